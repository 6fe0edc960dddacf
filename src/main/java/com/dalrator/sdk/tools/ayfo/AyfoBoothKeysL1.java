/*
 * Parses a JSON array string into AyfoBoothKeysL1 entries, each with a title and an l2List that
 * AyfoBoothKeysL2.getL2s builds from the element's "nextNevelArray" value.
 */
package com.dalrator.sdk.tools.ayfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AyfoBoothKeysL1 {
	public boolean isChoose = false;
	public String showTitle;
	public List l2List;

	public static List getL1s(String l1sString) {
		List l1s = new ArrayList();
		try {
			JSONArray ja = new JSONArray(l1sString);
			for (int i = 0, len = ja.length(); i < len; i++) {
				JSONObject jo = ja.getJSONObject(i);
				AyfoBoothKeysL1 l1 = new AyfoBoothKeysL1();
				if (jo.has("showTitle")) {
					l1.showTitle = jo.getString("showTitle");
				}
				// The key is matched exactly as spelled here; without it l2List stays null.
				if (jo.has("nextNevelArray")) {
					String nextLevelArray = jo.getString("nextNevelArray");
					l1.l2List = AyfoBoothKeysL2.getL2s(nextLevelArray);
				}
				l1s.add(l1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return l1s;
	}
}
