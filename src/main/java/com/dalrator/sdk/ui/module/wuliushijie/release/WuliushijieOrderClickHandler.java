/*
 * Opens one order's detail screen by storing the order in NormalOrderDetailsModule's static
 * orderClass, then asking MousekeTools to show type 100203, which the host's registry maps to
 * NormalOrderDetailsModule.
 */
package com.dalrator.sdk.ui.module.wuliushijie.release;

import android.content.Context;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.neworder.NormalOrderDetailsModule;
import com.dalrator.sdk.ui.module.suyun.order.OrderResponseItem;

/**
 * Opens an order's details (type 100203).
 */
public class WuliushijieOrderClickHandler {
    public static final int TYPE_ORDER_DETAILS = 100203;

    private Context context;
    private OrderResponseItem order;

    public WuliushijieOrderClickHandler(Context context, OrderResponseItem order) {
        this.context = context;
        this.order = order;
    }

    public void gotoDetail() {
        // The order travels through a shared static field, so it is set before the screen is
        // requested, and a later call replaces it.
        NormalOrderDetailsModule.orderClass = order;
        MousekeTools.displayNextUi(null, null, TYPE_ORDER_DETAILS, "", null, SpotLiveEngine.userInfo, context);
    }
}
