/*
 * Shows the logged-in user's orders in a ListView. setAndStart builds the list and adapter, and
 * each resume either shows the login layer or fetches the orders again. loadOrders posts to
 * "/order/mine" with an empty JSON body and no progress dialog, then parses the answer with
 * OrderResponseItem.getResponseOrders. An empty result or a failed request shows the no-data
 * layout with a matching message.
 */
package com.dalrator.sdk.ui.module.wuliushijie.release;

import android.content.Context;
import android.widget.ListView;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.suyun.order.OrderResponseItem;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;

import java.util.List;

/**
 * 我的订单: the logged-in user's orders, newest first; a row opens the order's details.
 */
public class WuliushijieOrderListModule extends SpotliveModule implements GetUserInfoInterface {
    public static final String CR_my_orders = "/order/mine";

    private ListView orderListView;
    private WuliushijieOrderListAdapter adapter;

    public WuliushijieOrderListModule(Context context) {
        super(context);
    }

    @Override
    public void setAndStart(AyTransaction transaction) {
        super.setAndStart(transaction);
        orderListView = new ListView(context);
        currentLayout.addView(orderListView, params);
        adapter = new WuliushijieOrderListAdapter(context);
    }

    @Override
    public void spotliveOnResume() {
        super.spotliveOnResume();
        // Without a login nothing is fetched; afterGetUserInfo loads the orders when it is called
        // as a GetUserInfoInterface.
        if (!DalratorLoginAdapter.hasLogin()) {
            showLoginUi();
            return;
        }
        hideLoginUi();
        loadOrders();
    }

    @Override
    public void afterGetUserInfo(String result) {
        loadOrders();
    }

    private void loadOrders() {
        Task_Body_JsonEntity task = new Task_Body_JsonEntity(context);
        task.hideDialog(true);
        task.setRequestUrl(CR_my_orders, null);
        task.setResponseListener(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                List orders = OrderResponseItem.getResponseOrders(response);
                adapter.setOrderList(orders);
                // The adapter is set again on every load, which makes the list redraw with the new
                // orders.
                orderListView.setAdapter(adapter);
                if (orders.size() == 0) {
                    setNodataDesc("暂无订单");
                    showNodataLayout();
                } else {
                    hideNodataLayout();
                }
            }

            @Override
            public void onFailed(String errorInfo) {
                setNodataDesc("订单获取失败");
                showNodataLayout();
            }
        });
        // execute() does not go through BaseTask's serial queue, so this load is not held back by
        // queued tasks.
        task.execute();
    }
}
