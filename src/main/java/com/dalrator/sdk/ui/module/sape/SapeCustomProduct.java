package com.dalrator.sdk.ui.module.sape;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 自定义产品
 * 
 *
 */
public class SapeCustomProduct {
	
	private String label;
	private JSONObject options;
	private String description;
	private JSONArray imageList;
	
	/**
	 * org.json drops a key whose value is null, so unset fields are left out of the result instead
	 * of appearing as null.
	 */
	public JSONObject toJson(){
		JSONObject json = new JSONObject();
		try{
			json.put("label", label);
			json.put("options", options);
			json.put("description", description);
			json.put("imageList", imageList);
		}catch (JSONException e) {
			// The keys are fixed literals, so this is not expected to fire; on failure the partly
			// filled object is still returned.
			e.printStackTrace();
		}
		
		return json;
	}
	

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * @return the options
	 */
	public JSONObject getOptions() {
		return options;
	}
	/**
	 * @param options the options to set
	 */
	public void setOptions(JSONObject options) {
		this.options = options;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the imageList
	 */
	public JSONArray getImageList() {
		return imageList;
	}
	/**
	 * @param imageList the imageList to set
	 */
	public void setImageList(JSONArray imageList) {
		this.imageList = imageList;
	}
}
