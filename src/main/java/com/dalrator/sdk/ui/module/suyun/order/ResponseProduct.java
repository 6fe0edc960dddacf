/*
 * Parses order lines from a JSON array into ResponseProduct objects. Each object pairs a
 * MerchantsProduct with a ProductOrder holding quantity and price, and the static reader returns
 * the list it managed to build.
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
 * One line of an order: the product and what was ordered of it.
 */
public class ResponseProduct implements Serializable {
	public MerchantsProduct product;
	public ProductOrder productOrder;

	public static class ProductOrder implements Serializable {
		public int quantity;
		public double price;
	}

	/**
	 * Reads a JSON array of {"product":{...},"productOrder":{"quantity","price"}}; stops at the
	 * first malformed entry.
	 */
	public static List getResponseProducts(String jsonContent) {
		List products = new ArrayList();
		try {
			JSONArray array = new JSONArray(jsonContent);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				ResponseProduct rp = new ResponseProduct();
				// "product" is required: getJSONObject throws when it is missing, while
				// "productOrder" below is optional.
				rp.product = MerchantsProduct.getMerchantsProduct(json.getJSONObject("product"));
				// productOrder is always created, so a parsed line never has it null; without a
				// "productOrder" object its quantity and price stay 0.
				rp.productOrder = new ProductOrder();
				JSONObject order = json.optJSONObject("productOrder");
				if (order != null) {
					rp.productOrder.quantity = order.optInt("quantity");
					// optInt and optDouble fall back to 0 when a field is missing or not a number,
					// e.g. {"quantity":2} gives quantity 2 and price 0.0.
					rp.productOrder.price = order.optDouble("price", 0);
				}
				products.add(rp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return products;
	}
}
