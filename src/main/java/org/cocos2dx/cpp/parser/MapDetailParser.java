/*
 * Converts a JSON array string into a list of MapDetailsBean objects with Gson. The caller gets
 * either a non-empty list or DataNotFoundException.
 */
package org.cocos2dx.cpp.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.cocos2dx.cpp.beans.MapDetailsBean;
import org.cocos2dx.cpp.exception.DataNotFoundException;
import org.json.JSONException;

public class MapDetailParser {
	private String JSON_String = "";

	public MapDetailParser(String JSON) throws JSONException,
			DataNotFoundException {

		this.JSON_String = JSON;

		// This catches only null or the exact text "[]"; other empty forms are left for ParseJSON
		// to reject.
		if (JSON_String == null || JSON_String.equals("[]")) {

			throw new DataNotFoundException();
		}
	}

	public List<MapDetailsBean> ParseJSON() throws JSONException,
			DataNotFoundException {
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<List<MapDetailsBean>>() {
			}.getType();
			List<MapDetailsBean> mapDetails = gson.fromJson(JSON_String, type);
			if (mapDetails.size() > 0) {

				return mapDetails;
			} else {
				throw new DataNotFoundException();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataNotFoundException();

		}
	}
}
