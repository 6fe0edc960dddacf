/*
 * Turns product JSON into MerchantsProduct objects, either from JSON array text or from tagged
 * text that MerStringOperator splits into segments. Both paths end in getMerchantsProduct. Each
 * product carries its own images, which MerchantsImage parses. Missing fields fall back to 0, an
 * empty string or an empty image list. Parse errors are logged through AyLog rather than thrown,
 * so callers always get a list back.
 */
package com.dalrator.sdk.tools.merchants;

import com.dalrator.sdk.tools.AyLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A merchant's product. newFrom is the time (seconds, text) it is offered from.
 */
public class MerchantsProduct implements Serializable {
	int id;
	String name;
	double price;
	String newFrom;
	List images;

	public static List getMerchantsProductsFromJsonArray(String jsonContent) {
		List products = new ArrayList();
		// Returning before parsing means a category whose products or cloudProducts key is absent
		// gets an empty list with nothing logged.
		if (jsonContent == null || "".equals(jsonContent))
			return products;
		try {
			JSONArray array = new JSONArray(jsonContent);
			for (int i = 0; i < array.length(); i++) {
				// A bad element ends the loop, and the products added before it are kept.
				products.add(getMerchantsProduct(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			AyLog.d("MerchantsProduct", "MerchantsProduct  => " + e.getMessage());
		}
		return products;
	}

	/**
	 * Reads tagged text (see MerStringOperator) as Merchants.getMerchants(String) does; a
	 * malformed segment is skipped.
	 */
	public static List getMerchantsProductsFromStr(String content) {
		List products = new ArrayList();
		if (content == null || "".equals(content))
			return products;
		MerStringOperator segments = new MerStringOperator(content);
		while (segments.hasNext()) {
			try {
				products.add(getMerchantsProduct(new JSONObject(segments.getStringBetweenTag())));
			} catch (JSONException e) {
				AyLog.d("MerchantsProduct", "MerchantsProduct  => " + e.getMessage());
			}
		}
		return products;
	}

	public static MerchantsProduct getMerchantsProduct(JSONObject json) throws JSONException {
		MerchantsProduct product = new MerchantsProduct();
		// A missing or non-numeric id becomes 0.
		product.id = json.optInt("id");
		product.name = json.optString("name", "");
		product.price = json.optDouble("price", 0);
		product.newFrom = json.optString("newFrom", "");
		// getString passes the value on as text, so an images array is parsed again by
		// MerchantsImage. A product without the key gets an empty list, which lets getProductImg
		// return null instead of failing on a null list.
		product.images = json.has("images") ? MerchantsImage.getMerchantsImages(json.getString("images"))
				: new ArrayList();
		return product;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public String getNewFrom() {
		return newFrom;
	}

	/**
	 * The first image, or null when there is none.
	 */
	public MerchantsImage getProductImg() {
		return images.size() > 0 ? (MerchantsImage) images.get(0) : null;
	}
}
