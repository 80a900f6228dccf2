/*
 * Turns JSON text into BaseModel results. makeJSON2List parses a JSON array and passes each
 * element to makeJSON2Object, which takes the element's "appList" object and hands it to the given
 * model's generate.
 */
package com.zenvinor.market4pad.network;

import com.zenvinor.market4pad.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	
	/**
	 * JSONObject转到Object
	 * @param json
	 * @return
	 * @throws JSONException 
	 */
	public static BaseModel<?> makeJSON2Object( JSONObject json,BaseModel<?> model) throws JSONException{
		// Throws JSONException when the key is missing or is not an object; the same model
		// instance is used for every element of a list.
		json = json.getJSONObject("appList");
		return model.generate(json);
	}
	

	
	
	/**
	 * JSONArray转化到 list
	 * @param jsonstr
	 * @return
	 * @throws JSONException 
	 */
	public static List<BaseModel<?>> makeJSON2List(String jsonstr,BaseModel<?> model) throws JSONException{
		JSONArray jsons = new JSONArray(jsonstr);
		List<BaseModel<?>> list = new ArrayList<BaseModel<?>>();
		for (int i = 0; i < jsons.length(); i++) {
			list.add(makeJSON2Object(jsons.getJSONObject(i),model));
		}
		return list;
	}
		
}
