/*
 * Gathers device details and registers the device with a server. getDeviceInformation picks an
 * email from the device accounts and reads the telephony device id. When a push registration id
 * exists, sendDeviceInformationToServer builds a JSON body from the engine's last location, its
 * stored device info, the registration id and a per-install random key. It then encodes the body
 * with MousekeTools.saveJson and sends it.
 */
package com.dalrator.sdk.adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.handler.DeviceInformation;
import com.dalrator.sdk.helpers.EmailAddressIslegal;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.AyLog;
import com.dalrator.sdk.tools.PreferenceUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DalratorClientDevice {
    // 获取设备信息

    public static final String TAG = "DalratorClientDevice";

    public static DeviceInformation getDeviceInformation(Context context) {
        DeviceInformation info = new DeviceInformation();

        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccounts();
        if (null != accounts) {
            for (Account account : accounts) {
                String possibleEmail = null;
                if (account.type.equals("com.android.email")) {
                    possibleEmail = account.name;
                    if (possibleEmail != null) {
                        if (EmailAddressIslegal.isEmail(possibleEmail)) {
                            info.setGmail(possibleEmail);
                        }
                        break;
                    }
                } else if (account.type.equals("com.google")) {
                    possibleEmail = account.name;
                    if (possibleEmail != null) {
                        if (EmailAddressIslegal.isEmail(possibleEmail)) {
                            info.setGmail(possibleEmail);
                        }
                        break;
                    }
                }
                info.setGmail("用户未绑定邮箱");
            }
        } else {
            info.setGmail("用户未绑定邮箱");
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        info.setImei(tm.getDeviceId());
        return info;
    }

    private static JSONObject creatRegisterJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            // readLastKnownLocation must return a non-null location here; it is called separately
            // for each coordinate.
            object.put("latitude", SpotLiveEngine.instance.readLastKnownLocation().getLatitude());
            object.put("longitude", SpotLiveEngine.instance.readLastKnownLocation().getLongitude());
            object.put(DalratorConfSetting.Send_email, SpotLiveEngine.deviceInformation.getGmail());
            object.put(DalratorConfSetting.Send_registration_id, SpotLiveEngine.registration_id);
            object.put("zappKey", SpotLiveEngine.SecretKey);
            object.put("bundleId", "com.dalrator.apps.shangchengshenghuo");
            object.put("switching", true);
            object.put("air_user_id", "");
            object.put("air_domain", "");
            object.put("userlogin", "");
            object.put("air_bundle_key", getAir_bundle_key(context));
            object.put(DalratorConfSetting.Send_type, "1");
            // 日志中不输出密钥
            JSONObject logObject = new JSONObject(object.toString());
            logObject.remove("zappKey");
            AyLog.d("注册", logObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * On first use (stored value absent or empty) a random UUID is created and saved, so every
     * later registration from this install sends the same key.
     */
    private static String getAir_bundle_key(Context context) {
        PreferenceUtil.init(context);
        String air_bundle_key = PreferenceUtil.getString("air_bundle_key", "");
        if (air_bundle_key == null || "".equals(air_bundle_key)) {
            air_bundle_key = UUID.randomUUID().toString();
            PreferenceUtil.commitString("air_bundle_key", air_bundle_key);
        }

        return air_bundle_key;
    }

    public static void sendDeviceInformationToServer(Context context, DeviceInformation deviceInformation) {
        // registration_id must be non-null; when it is empty nothing is built or sent.
        if (SpotLiveEngine.registration_id.length() == 0) {
            //推送不开始/推送服务号获取失败
        } else {
            JSONObject object = creatRegisterJson(context);
            String result = MousekeTools.saveJson(object.toString(), 2);
            MousekeTools.sendToServer(result);
        }
    }
}
