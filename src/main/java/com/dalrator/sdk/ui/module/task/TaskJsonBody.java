/*
 * Static helpers that build request bodies as JSONObjects; a JSON error is printed and the object
 * built so far is returned.
 */
package com.dalrator.sdk.ui.module.task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies of requests.
 */
public class TaskJsonBody {

	/**
	 * Body of a clients (or recommender) request: the page, and the user whose clients are asked
	 * for. A null user leaves "userId" out, so the server answers for the logged-in user.
	 */
	public static JSONObject makeYuemeiGetMyClients(int page, String userId) {
		JSONObject json = new JSONObject();
		try {
			json.put("page", page);
			json.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Body of a request binding the logged-in user to the owner of a recommendation code.
	 */
	public static JSONObject makeYuemeiRecommend(String code) {
		JSONObject json = new JSONObject();
		try {
			// A null code leaves the key out, because org.json's put removes a key given a null
			// value.
			json.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
