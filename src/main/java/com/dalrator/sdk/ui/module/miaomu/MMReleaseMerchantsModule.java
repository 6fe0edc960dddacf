/*
 * Sends the current user's merchant coordinates to the server once, with no dialog and no response
 * listener, so the caller never sees the result.
 */
package com.dalrator.sdk.ui.module.miaomu;

import android.content.Context;

import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The merchant release screen is not part of this app; only the location update is.
 */
public class MMReleaseMerchantsModule {

    /**
     * Posts the logged-in user's merchant location, without a dialog.
     */
    public static void updateMyMerchantsLocation(Context context, double longitude, double latitude) {
        JSONObject body = new JSONObject();
        try {
            body.put("longitude", longitude);
            body.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Task_Body_JsonEntity task = new Task_Body_JsonEntity(context);
        // The dialog is hidden so this update can run without interrupting the screen.
        task.hideDialog(true);
        task.setRequestUrl(DalratorConfSetting.CR_merchants_location, body);
        task.execute();
    }
}
