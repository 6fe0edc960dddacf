/*
 * Builds MerchantsCategory objects from a JSON array and reuses MerchantsProduct's array parser
 * for both product lists. Each element's products and cloudProducts values are read as text and
 * parsed separately. A missing key therefore becomes an empty string and then an empty list rather
 * than an error.
 */
package com.dalrator.sdk.tools.merchants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A menu category of a merchant: its tag ("CLOUD" for a cloud category), its own products and
 * the cloud products it carries.
 */
public class MerchantsCategory implements Serializable {
	String tag;
	/**
	 * Both lists start empty and are replaced wholesale by getMerchantsCategory, so a parsed
	 * category never holds null lists.
	 */
	List products = new ArrayList();
	List cloudProducts = new ArrayList();

	public static List getMerchantsCategoriesFromJsonArray(String jsonContent) {
		List categories = new ArrayList();
		try {
			JSONArray array = new JSONArray(jsonContent);
			for (int i = 0; i < array.length(); i++) {
				// A JSON error stops the loop, and the categories added before it are still
				// returned.
				categories.add(getMerchantsCategory(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categories;
	}

	public static MerchantsCategory getMerchantsCategory(JSONObject json) {
		MerchantsCategory category = new MerchantsCategory();
		// The isNull check keeps tag null for an explicit JSON null as well as for a missing key,
		// instead of storing text read from the null value.
		if (json.has("tag") && !json.isNull("tag"))
			category.tag = json.optString("tag");
		category.products = MerchantsProduct.getMerchantsProductsFromJsonArray(json.optString("products"));
		category.cloudProducts = MerchantsProduct.getMerchantsProductsFromJsonArray(json.optString("cloudProducts"));
		return category;
	}

	public String getTag() {
		return tag;
	}

	public List getProducts() {
		return products;
	}

	public List getCloudProducts() {
		return cloudProducts;
	}
}
