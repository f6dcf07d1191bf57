/*
 * Converts a JSON array string into a list of LoginBean objects with Gson. The caller gets either
 * a non-empty list or DataNotFoundException.
 */
package org.cocos2dx.cpp.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.cocos2dx.cpp.beans.LoginBean;
import org.cocos2dx.cpp.exception.DataNotFoundException;
import org.json.JSONException;

public class LoginParser {
	private String JSON_String = "";

	public LoginParser(String JSON) throws JSONException, DataNotFoundException {
		this.JSON_String = JSON;

		// Only null or exactly "[]" is rejected here, so "[ ]" with a space gets through and fails
		// later in ParseJSON.
		if (JSON_String == null || JSON_String.equals("[]")) {
			throw new DataNotFoundException();
		}
	}

	public List<LoginBean> ParseJSON() throws JSONException,
			DataNotFoundException {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<List<LoginBean>>() {
			}.getType();
			List<LoginBean> loginDetails = gson.fromJson(
					JSON_String, type);

			if (loginDetails.size() > 0) {
				return loginDetails;
			} else {
				throw new DataNotFoundException();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataNotFoundException();
		}

	}
}
