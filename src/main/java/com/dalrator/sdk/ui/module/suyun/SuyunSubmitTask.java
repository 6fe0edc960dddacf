/*
 * Posts an OrderSubmitItem's JSON to a caller-chosen URL and reports the result to one listener.
 * Set the URL and the listener before execute().
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;

import com.dalrator.sdk.ui.module.suyun.order.OrderSubmitItem;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;

import org.json.JSONObject;

/**
 * Submits an order; the server answers {"err":0,"orderNumber","totalDue"} or err and msg.
 */
public class SuyunSubmitTask {

    public interface SuyunSubmitSuccessListener {
        void onSuccess(String json, double totalPrice);

        void onFailed();
    }

    private Context context;
    private OrderSubmitItem submitItem;
    /**
     * Null until setRequestUrl is called.
     */
    private String requestUrl;
    private SuyunSubmitSuccessListener listener;

    public SuyunSubmitTask(Context context, OrderSubmitItem submitItem) {
        this.context = context;
        this.submitItem = submitItem;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setSuyunSubmitSuccessListener(SuyunSubmitSuccessListener listener) {
        this.listener = listener;
    }

    public void execute() {
        // The progress dialog is not hidden, unlike the background tasks here.
        Task_Body_JsonEntity task = new Task_Body_JsonEntity(context);
        try {
            task.setRequestUrl(requestUrl, submitItem.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        task.setResponseListener(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Example: {"err":0,"totalDue":12.5} gives onSuccess(response, 12.5); without
                    // totalDue the price is 0. {"err":2} or a response that is not JSON falls
                    // through to onFailed, unlike SubsidyGetOrderStateTask, where such text counts
                    // as success.
                    if (json.optInt("err", 0) == 0) {
                        listener.onSuccess(response, json.optDouble("totalDue", 0));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onFailed();
            }

            @Override
            public void onFailed(String errorInfo) {
                // The error text is dropped; the listener only learns that the request failed.
                listener.onFailed();
            }
        });
        task.execute();
    }
}
