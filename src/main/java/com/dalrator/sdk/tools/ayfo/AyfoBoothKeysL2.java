/*
 * Parses a JSON array string into AyfoBoothKeysL2 leaf entries, each holding a title and an
 * actionField/actionValue pair; absent keys leave those fields null.
 */
package com.dalrator.sdk.tools.ayfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AyfoBoothKeysL2 {
	public String showTitle;
	public String actionField;
	public String actionValue;

	public static List getL2s(String l2sString) {
		List l2s = new ArrayList();
		try {
			JSONArray ja = new JSONArray(l2sString);
			for (int i = 0, len = ja.length(); i < len; i++) {
				JSONObject jo = ja.getJSONObject(i);
				AyfoBoothKeysL2 l2 = new AyfoBoothKeysL2();
				if (jo.has("actionField")) {
					l2.actionField = jo.getString("actionField");
				}
				if (jo.has("actionValue")) {
					l2.actionValue = jo.getString("actionValue");
				}
				if (jo.has("showTitle")) {
					l2.showTitle = jo.getString("showTitle");
				}
				l2s.add(l2);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return l2s;
	}
}
