/*
 * Turns a JSON array of order entries into OrderByProduct objects, one per element. Each one gets
 * its cloudBooth from Merchants.getMerchants when the entry carries a "cloudBooth" object. A parse
 * error is printed and the entries read before it are returned, so callers always get a list,
 * possibly empty.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import com.dalrator.sdk.tools.merchants.Merchants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order's cloud directory by product: the booth (merchant) that supplies each product.
 */
public class OrderByProduct implements Serializable {
	public Merchants cloudBooth;

	public static List getOrderByProducts(String jsonContent) {
		List list = new ArrayList();
		try {
			JSONArray array = new JSONArray(jsonContent);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				OrderByProduct byProduct = new OrderByProduct();
				JSONObject booth = json.optJSONObject("cloudBooth");
				// An entry without a cloudBooth object still adds an element with cloudBooth null,
				// so list positions match the array positions.
				if (booth != null)
					byProduct.cloudBooth = Merchants.getMerchants(booth);
				list.add(byProduct);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
