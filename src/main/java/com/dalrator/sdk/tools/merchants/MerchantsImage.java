/*
 * Parses a JSON array of image objects and displays a thumbnail through the project's image view.
 * A missing full-picture URL becomes an empty string, and a missing thumbnail falls back to the
 * full picture's URL.
 */
package com.dalrator.sdk.tools.merchants;

import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A merchant's or product's image: the full picture and its thumbnail (URLs).
 */
public class MerchantsImage implements Serializable {
	String pimg;
	String pimgthumb;

	public static List getMerchantsImages(String jsonContent) {
		List images = new ArrayList();
		try {
			JSONArray array = new JSONArray(jsonContent);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				MerchantsImage image = new MerchantsImage();
				image.pimg = json.optString("pimg", "");
				// The fallback is read after pimg is set, so an element with only pimg uses that
				// URL for both fields, and one with neither key gets empty strings for both.
				image.pimgthumb = json.optString("pimgthumb", image.pimg);
				images.add(image);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return images;
	}

	/**
	 * Shows the thumbnail, with the no-image icon until it arrives.
	 */
	public void showPimgthumb(SpotliveImageView imageView) {
		// The thumbnail URL fills both of the first two arguments, and the resource id looked up
		// by name is the placeholder drawable.
		imageView.setImageUrl(pimgthumb, pimgthumb, null, null,
				ResourceLookup.getResourceId("R.drawable.no_image_icone"), false);
	}
}
