/*
 * Converts a JSON array string into a list of PlanDetailsBeans objects with Gson. The caller gets
 * either a non-empty list or DataNotFoundException.
 */
package org.cocos2dx.cpp.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.cocos2dx.cpp.beans.PlanDetailsBeans;
import org.cocos2dx.cpp.exception.DataNotFoundException;
import org.json.JSONException;

public class PlanDetailParser {

	private String JSON_String = "";

	public PlanDetailParser(String JSON) throws JSONException,
			DataNotFoundException {
		this.JSON_String = JSON;

		// Only null or the exact text "[]" fails here; any other text is kept for ParseJSON.
		if (JSON_String == null || JSON_String.equals("[]")) {
			throw new DataNotFoundException();
		}
	}

	public List<PlanDetailsBeans> ParseJSON() throws JSONException,
			DataNotFoundException {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<List<PlanDetailsBeans>>() {
			}.getType();
			List<PlanDetailsBeans> planDetails = gson.fromJson(JSON_String,
					type);

			if (planDetails.size() > 0) {
				return planDetails;
			} else {
				throw new DataNotFoundException();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataNotFoundException();
		}

	}

}
