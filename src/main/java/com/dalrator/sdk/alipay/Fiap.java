/*
 * Wraps one order for payment. The constructor keeps the order number and product name, and
 * setAlipayListener registers the listener. android_pay asks PaymentService with the price and
 * maps the returned status string to exactly one listener call.
 */
package com.dalrator.sdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalrator.stub.PaymentService;

/**
 * 支付宝支付: hands an order to the payment service and tells the listener the outcome.
 */
public class Fiap {

    public interface AlipayListener {
        void onSuccess();

        void onFailed();

        void onCancel();
    }

    private String orderNumber;
    private String productName;
    private AlipayListener alipayListener;

    public Fiap(Activity activity, String orderNumber, String productName, boolean showPayLoading) {
        this.orderNumber = orderNumber;
        this.productName = productName;
    }

    public void setAlipayListener(AlipayListener alipayListener) {
        this.alipayListener = alipayListener;
    }

    /**
     * Pays the price; the answer comes later on the main looper, as a payment app's would:
     * "9000" paid, "6001" cancelled, anything else failed.
     */
    public void android_pay(final double price) {
        // The work is posted to the main looper, so the listener is always called later on the
        // main thread, never inside android_pay itself; PaymentService.pay also runs there.
        new Handler(Looper.getMainLooper()).post(() -> {
            String status = PaymentService.pay(orderNumber, productName, price);
            // The listener is read when the posted task runs, so one set after android_pay but
            // before then still hears the outcome; with none set, the status is dropped.
            if (alipayListener == null) {
                return;
            }
            if ("9000".equals(status)) {
                alipayListener.onSuccess();
            } else if ("6001".equals(status)) {
                alipayListener.onCancel();
            } else {
                alipayListener.onFailed();
            }
        });
    }
}
