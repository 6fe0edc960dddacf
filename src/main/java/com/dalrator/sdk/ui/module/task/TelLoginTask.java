/*
 * A BaseTask for phone login, registration and password reset. The constructor picks the path and
 * builds the JSON body, and onSuccess checks the answer's "err" field before saving the login.
 * HTTP errors, unparsable JSON and a nonzero err all end in onFailed, which shows a dialog before
 * informing the listener.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.AyDialog;

import org.json.JSONObject;

/**
 * Logs in by phone: smsCode null is a password login, otherwise a registration (module.isNewUser)
 * or a password reset with the SMS code. On success the credential and the user's info are kept,
 * clear() runs, then afterGetUserInfo when an interface is given; on failure the server's message
 * is shown.
 */
public class TelLoginTask extends BaseTask {

    private final SpotliveModule module;
    private final GetUserInfoInterface getUserInfoInterface;
    private final SpotliveModule.ClearSmsLoginUiListener clearListener;

    public TelLoginTask(String phone, String psd, String smsCode, Context context,
            GetUserInfoInterface getUserInfoInterface, SpotliveModule module,
            SpotliveModule.ClearSmsLoginUiListener clearListener) {
        super(context);
        this.module = module;
        this.getUserInfoInterface = getUserInfoInterface;
        this.clearListener = clearListener;
        if (smsCode == null) {
            path = DalratorConfSetting.CR_Tel_Login;
        } else if (module != null && module.isNewUser) {
            // Registration needs a non-null module flagged isNewUser; an SMS code with a null
            // module always leads to password reset.
            path = DalratorConfSetting.CR_Tel_Register;
        } else {
            path = DalratorConfSetting.CR_Reset_Password;
        }
        jsonBody = new JSONObject();
        try {
            jsonBody.put("phone", phone);
            jsonBody.put("psd", psd);
            if (smsCode != null) {
                // "code" is sent only with an SMS code, so a password-login body holds just phone
                // and psd.
                jsonBody.put("code", smsCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSuccess(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            onFailed(result);
            return;
        }
        // A missing "err" defaults to 1 and counts as failure: {"err":0} passes, while {"msg":"x"}
        // shows "x", and an answer without msg shows the raw text.
        if (json.optInt("err", 1) != 0) {
            onFailed(json.optString("msg", result));
            return;
        }
        // The credential and user are stored before either callback runs, and module.register is
        // updated from the answer.
        DalratorLoginAdapter.saveLogin(json.optString("credential"), json.optString("user"));
        if (module != null) {
            module.register = json.optBoolean("register");
        }
        if (clearListener != null) {
            clearListener.clear();
        }
        if (getUserInfoInterface != null) {
            getUserInfoInterface.afterGetUserInfo(result);
        }
        // The listener hears of success last, after the login state is saved and the callbacks
        // have run.
        super.onSuccess(result);
    }

    @Override
    protected void onFailed(String result) {
        AyDialog.showSimpleMsgOnlyOk(context, result);
        super.onFailed(result);
    }
}
