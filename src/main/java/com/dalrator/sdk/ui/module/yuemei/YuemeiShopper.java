/*
 * Parses the "shoppers" array of a response object into YuemeiShopper objects, each carrying the
 * UserInfo built from its "tiedUser" value.
 */
package com.dalrator.sdk.ui.module.yuemei;

import com.dalrator.sdk.helpers.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A shopping guide (recommender) the user is tied to.
 */
public class YuemeiShopper {

	public UserInfo tiedUser;

	/**
	 * Reads the "shoppers" array of a response. Absent or unreadable: an empty list; entries read
	 * before an error are kept.
	 */
	public static List<YuemeiShopper> getYuemeiShoppers(String result) {
		List<YuemeiShopper> list = new ArrayList<YuemeiShopper>();
		try {
			JSONArray shoppers = new JSONObject(result).optJSONArray("shoppers");
			for (int i = 0; shoppers != null && i < shoppers.length(); i++) {
				JSONObject json = shoppers.getJSONObject(i);
				YuemeiShopper shopper = new YuemeiShopper();
				// An entry without "tiedUser" is still added with tiedUser null; getString passes
				// the value to UserInfo.getUserInfo as text, so a nested object arrives as its
				// JSON string.
				if (json.has("tiedUser")) {
					shopper.tiedUser = UserInfo.getUserInfo(json.getString("tiedUser"));
				}
				list.add(shopper);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
