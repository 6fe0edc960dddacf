/*
 * Parses a JSON array of booths into OrderByBooth objects, each holding the product list parsed
 * from its boothProducts field.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import com.dalrator.sdk.tools.merchants.MerchantsProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order's cloud directory by booth: the products each booth supplies.
 */
public class OrderByBooth implements Serializable {
	public List<MerchantsProduct> boothProducts = new ArrayList<MerchantsProduct>();

	/**
	 * Returns a raw List of OrderByBooth.
	 */
	public static List getOrderByBooths(String jsonContent) {
		List list = new ArrayList();
		// Input that is not an array yields an empty list. A bad element ends the loop, and the
		// booths parsed before it are kept.
		try {
			JSONArray array = new JSONArray(jsonContent);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				OrderByBooth byBooth = new OrderByBooth();
				byBooth.boothProducts = MerchantsProduct.getMerchantsProductsFromJsonArray(json
						.optString("boothProducts"));
				list.add(byBooth);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
