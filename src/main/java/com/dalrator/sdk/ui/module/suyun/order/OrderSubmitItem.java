/*
 * Collects an order's product and address arrays, which callers fill directly, plus an optional
 * options object, and turns them into one JSON object for submission.
 */
package com.dalrator.sdk.ui.module.suyun.order;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an order submits: its product lines, its addresses and its options.
 */
public class OrderSubmitItem {
	public JSONArray products = new JSONArray();
	public JSONArray addresses = new JSONArray();
	private JSONObject options;

	public void setOptions(JSONObject options) {
		this.options = options;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("products", products);
		json.put("addresses", addresses);
		// Unset options are sent as an empty object, so the "options" key is present in every
		// body.
		json.put("options", options == null ? new JSONObject() : options);
		return json;
	}
}
