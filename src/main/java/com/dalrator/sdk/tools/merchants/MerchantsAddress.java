/*
 * Parses a JSON array of address objects into a raw List of MerchantsAddress, one entry per
 * element, in array order. A text field stays null when its key is absent. Missing coordinates
 * default to 0.
 */
package com.dalrator.sdk.tools.merchants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One address of a merchant. closingDate is in seconds (text); latitude and longitude place it
 * for the distance to the phone.
 */
public class MerchantsAddress implements Serializable {
	public String closingDate;
	public String contactTelephone;
	public String streetAddress;
	public double latitude;
	public double longitude;

	public static List getMerchantsAddress(String jsonContent) {
		List addresses = new ArrayList();
		try {
			// A malformed document or an element that is not an object ends parsing here. The
			// catch below keeps the addresses added before the failure, so bad input yields a
			// partial or empty list rather than an exception.
			JSONArray array = new JSONArray(jsonContent);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				MerchantsAddress address = new MerchantsAddress();
				if (json.has("closingDate"))
					address.closingDate = json.getString("closingDate");
				if (json.has("contactTelephone"))
					address.contactTelephone = json.getString("contactTelephone");
				if (json.has("streetAddress"))
					address.streetAddress = json.getString("streetAddress");
				// With the 0 default, an address lacking coordinates is placed at 0,0, and
				// MerchantsTool measures distance to that point like any other.
				address.latitude = json.optDouble("latitude", 0);
				address.longitude = json.optDouble("longitude", 0);
				addresses.add(address);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return addresses;
	}
}
