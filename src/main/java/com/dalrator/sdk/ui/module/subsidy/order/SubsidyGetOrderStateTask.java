/*
 * Wraps a one-shot Task_Body_JsonEntity that posts {"orderSerialNumber":...} to CR_order_state
 * without a progress dialog, and turns its two callbacks into the caller's listener. Construct it,
 * set the listener, then call execute(). On success the raw response text is handed on unparsed.
 */
package com.dalrator.sdk.ui.module.subsidy.order;

import android.content.Context;

import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;

import org.json.JSONObject;

/**
 * Asks the server for an order's state: {"err":0,"paymentStatus",...}; onFailed when the request
 * fails or the server answers an error.
 */
public class SubsidyGetOrderStateTask {
    public static final String CR_order_state = "/order/state";

    public interface GetOrderStateListener {
        void onSuccess(String response);

        void onFailed();
    }

    private Context context;
    private String orderSerialNumber;
    /**
     * Called without a null check, so it must be set before a response can arrive.
     */
    private GetOrderStateListener listener;

    public SubsidyGetOrderStateTask(Context context, String orderSerialNumber) {
        this.context = context;
        this.orderSerialNumber = orderSerialNumber;
    }

    public void setGetOrderStateListener(GetOrderStateListener listener) {
        this.listener = listener;
    }

    public void execute() {
        Task_Body_JsonEntity task = new Task_Body_JsonEntity(context);
        task.hideDialog(true);
        try {
            task.setRequestUrl(CR_order_state, new JSONObject().put("orderSerialNumber", orderSerialNumber));
        } catch (Exception e) {
            e.printStackTrace();
        }
        task.setResponseListener(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Only an answer naming an error fails; any other text goes on to the caller.
                int err = 0;
                try {
                    // Example: {"err":3,"msg":"x"} goes to onFailed, while {"err":0,...}, text
                    // that is not JSON or an object with no err are all passed to onSuccess.
                    err = new JSONObject(response).optInt("err", 0);
                } catch (Exception e) {
                }
                if (err == 0) {
                    listener.onSuccess(response);
                } else {
                    listener.onFailed();
                }
            }

            @Override
            public void onFailed(String errorInfo) {
                // The error text is dropped; the caller only learns that the request failed.
                listener.onFailed();
            }
        });
        task.execute();
    }
}
