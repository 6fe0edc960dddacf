/*
 * Turns a JSON array string into a list of AyfoBoothKeys, one per element, each with a title, a
 * type and entries parsed from its nested data by AyfoBoothKeysL1.getL1s or
 * AyfoBoothKeysL2.getL2s.
 */
package com.dalrator.sdk.tools.ayfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AyfoBoothKeys {
	private static final String LEVEL_ONE_TYPE = "LevelOneSingle";
	private static final String LEVEL_TWO_TYPE = "LevelTwoSingle";
	public String showTitle;
	public String showType;
	public List l1List;
	public List l2List;

	public static List getBoothKeysList(String boothKeysListString) {
		List boothKeysList = new ArrayList();
		try {
			JSONArray ja = new JSONArray(boothKeysListString);
			for (int i = 0, len = ja.length(); i < len; i++) {
				JSONObject jo = ja.getJSONObject(i);
				AyfoBoothKeys boothKeys = new AyfoBoothKeys();
				if (jo.has("classifyTitle")) {
					boothKeys.showTitle = jo.getString("classifyTitle");
				}
				if (jo.has("classifyType")) {
					boothKeys.showType = jo.getString("classifyType");
				}
				if (jo.has("classifyData")) {
					String classifyData = jo.getString("classifyData");
					// showType was set just above, so a "LevelTwoSingle" element gets a two-tier
					// l1List, while any other type, including a missing one, gets a flat l2List.
					if (boothKeys.has2L()) {
						boothKeys.l1List = AyfoBoothKeysL1.getL1s(classifyData);
					} else {
						boothKeys.l2List = AyfoBoothKeysL2.getL2s(classifyData);
					}
				}
				boothKeysList.add(boothKeys);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return boothKeysList;
	}

	/**
	 * True only when showType is exactly "LevelTwoSingle"; a null showType gives false.
	 */
	public boolean has2L() {
		if (LEVEL_TWO_TYPE.equals(showType)) {
			return true;
		}
		return false;
	}
}
