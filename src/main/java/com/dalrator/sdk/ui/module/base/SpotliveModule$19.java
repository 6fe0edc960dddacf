package com.dalrator.sdk.ui.module.base;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.ui.module.task.UploadFilesAndMapTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SpotliveModule$19 implements View.OnClickListener {
    final SpotliveModule owner;

    SpotliveModule$19(SpotliveModule spotliveModule) {
        this.owner = spotliveModule;
    }

    @Override
    public void onClick(View v) {
        if (AvoidDoubleClick.clickAble()) {
            String firstName = this.owner.lastName.getText().toString().trim();
            String lastName = this.owner.firstName.getText().toString().trim();
            String displayName = this.owner.displayName.getText().toString().trim();
            // Only the first value read and the display name are required. The other name may be
            // empty.
            if (firstName.equals("") || displayName.equals("")) {
                Toast.makeText(this.owner.context,
                        MousekeTools.getTextFromResId(this.owner.context, ResourceLookup.getResId("R.string._incomplete_information_")),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> map = new HashMap();
            String text = null;
            try {
                // Every profile key is sent, and the ones this form does not collect are empty
                // strings.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("birthDay", "");
                jsonObject.put("birthMonth", "");
                jsonObject.put("birthYear", "");
                jsonObject.put("contactPhone", "");
                jsonObject.put("email", "");
                jsonObject.put("firstName", lastName);
                jsonObject.put("gender", SpotliveModule.access$22(this.owner, this.owner.sexChooseStr));
                jsonObject.put("lastName", firstName);
                jsonObject.put("organization", "");
                jsonObject.put("street", "");
                jsonObject.put("username", displayName);
                text = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("requestData", text);
            UploadFilesAndMapTask uploadFilesAndMapTask = new UploadFilesAndMapTask(this.owner.context, null, map);
            // The request goes to CR_Edit_UserInfo_URL_New, and the listener completes the login
            // on success.
            uploadFilesAndMapTask.setCurrentUrl(DalratorConfSetting.CR_Edit_UserInfo_URL_New);
            uploadFilesAndMapTask.setResponseListener(new SpotliveModule$19$1(this));
            uploadFilesAndMapTask.execute(new String[0]);
        }
    }
}
