/*
 * A BaseTask set up entirely in its constructor, with path CR_suyun_location and a JSON body of
 * userId, latitude and longitude, ready to execute without a dialog.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.task.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the logged-in user's position, in the background without a dialog.
 */
public class SuyunPostLocationTask extends BaseTask {

    public SuyunPostLocationTask(String userId, double latitude, double longitude) {
        // No Context is given to the base task.
        super(null);
        hideDialog(true);
        path = DalratorConfSetting.CR_suyun_location;
        jsonBody = new JSONObject();
        // A NaN or infinite coordinate makes put throw; the remaining keys are then left out.
        try {
            jsonBody.put("userId", userId);
            jsonBody.put("latitude", latitude);
            jsonBody.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
