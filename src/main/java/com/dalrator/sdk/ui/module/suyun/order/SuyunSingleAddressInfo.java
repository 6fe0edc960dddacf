/*
 * Converts order addresses between JSON and SuyunSingleAddressInfo objects. getAddressList reads
 * an array into a list, and toJson writes one address back with the same three keys, so a parsed
 * address can be sent again unchanged.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One address of an order: contact name, phone and street.
 */
public class SuyunSingleAddressInfo implements Serializable {
	/**
	 * Fields start as empty strings and the reader defaults missing keys to "", so a parsed
	 * address has no null fields.
	 */
	public String firstname = "";
	public String phone = "";
	public String street = "";

	public static List getAddressList(String jsonContent) {
		List addresses = new ArrayList();
		try {
			JSONArray array = new JSONArray(jsonContent);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				SuyunSingleAddressInfo info = new SuyunSingleAddressInfo();
				info.firstname = json.optString("firstname", "");
				info.phone = json.optString("phone", "");
				info.street = json.optString("street", "");
				addresses.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return addresses;
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("firstname", firstname).put("phone", phone).put("street", street);
	}
}
