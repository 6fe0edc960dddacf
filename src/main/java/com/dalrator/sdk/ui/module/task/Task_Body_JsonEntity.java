/*
 * A BaseTask whose path and JSON body are set through setRequestUrl before execution; it adds no
 * answer checks, so results go straight to the listener.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import org.json.JSONObject;

/**
 * Posts a JSON body to one of the server's paths.
 */
public class Task_Body_JsonEntity extends BaseTask {

    public Task_Body_JsonEntity(Context context) {
        super(context);
    }

    /** body may be null: an empty JSON object is sent. */
    public void setRequestUrl(String path, JSONObject body) {
        this.path = path;
        this.jsonBody = body;
    }
}
