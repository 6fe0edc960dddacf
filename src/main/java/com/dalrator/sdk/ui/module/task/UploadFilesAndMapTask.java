/*
 * A BaseTask that posts its map as URL-encoded form fields to a path that setCurrentUrl may
 * replace before execution. An HTTP 200 answer carrying a nonzero "err" is turned into a failure.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.settings.DalratorConfSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Posts a map as form fields (the callers send no files). The path defaults to the
 * profile-audit path. An answer whose "err" is not 0 goes to onFailed.
 */
public class UploadFilesAndMapTask extends BaseTask {

    public UploadFilesAndMapTask(Context context, List files, Map map) {
        super(context);
        this.formFields = map;
        this.path = DalratorConfSetting.CR_User_Audit;
    }

    public void setCurrentUrl(String path) {
        this.path = path;
    }

    @Override
    protected void onSuccess(String result) {
        try {
            // optInt gives 0 when "err" is missing, so such an answer passes; an answer that is
            // not JSON is printed and still passed on as success.
            if (new JSONObject(result).optInt("err") != 0) {
                onFailed(result);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSuccess(result);
    }
}
