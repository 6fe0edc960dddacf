/*
 * A Task_Body_JsonEntity whose constructor only prepares the request. It posts kind,
 * orderSerialNumber and state as JSON to CR_order_update_state, and the caller runs it with the
 * inherited execute().
 */
package com.dalrator.sdk.ui.module.subsidy.order;

import android.content.Context;

import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;

import org.json.JSONObject;

/**
 * Updates one state of an order on the server: kind "service", "payment" or "shipping", the order's
 * serial number and the new state (-1: the step that completes it). The server answers {"err":0},
 * or err and msg.
 */
public class SubsidyUpdateOrderStateTask extends Task_Body_JsonEntity {
    public static final String CR_order_update_state = "/order/update_state";

    /**
     * The last two arguments are never read.
     */
    public SubsidyUpdateOrderStateTask(Context context, String kind, String orderSerialNumber, int state,
            Object object, Object object2) {
        super(context);
        try {
            setRequestUrl(CR_order_update_state, new JSONObject().put("kind", kind)
                    .put("orderSerialNumber", orderSerialNumber).put("state", state));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
