/*
 * Converts a JSON array string into a list of MapListBean objects with Gson. The caller gets
 * either a non-empty list or DataNotFoundException.
 */
package org.cocos2dx.cpp.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.cocos2dx.cpp.beans.MapListBean;
import org.cocos2dx.cpp.exception.DataNotFoundException;
import org.json.JSONException;

public class MapListParser {

	private String JSON_String = "";

	public MapListParser(String JSON) throws JSONException,
			DataNotFoundException {
		this.JSON_String = JSON;

		// Rejects only null or the exact text "[]", so a padded form like " []" still reaches
		// ParseJSON.
		if (JSON_String == null || JSON_String.equals("[]")) {
			throw new DataNotFoundException();
		}
	}

	public List<MapListBean> ParseJSON() throws JSONException,
			DataNotFoundException {
		try {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic List<MapListBean> type, which
			// Gson needs to build beans rather than untyped maps.
			Type type = new TypeToken<List<MapListBean>>() {
			}.getType();
			List<MapListBean> mapListDetails = gson.fromJson(JSON_String, type);

			if (mapListDetails.size() > 0) {
				return mapListDetails;
			} else {
				throw new DataNotFoundException();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataNotFoundException();
		}

	}
}
