package com.dalrator.stub;

import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.subsidy.order.SubsidyGetOrderStateTask;
import com.dalrator.sdk.ui.module.subsidy.order.SubsidyUpdateOrderStateTask;
import com.dalrator.sdk.ui.module.suyun.order.OrderResponseItem;
import com.dalrator.sdk.ui.module.wuliushijie.release.WuliushijieOrderListModule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the backend's order service: creates orders (answering their orderNumber), lists
 * the logged-in user's orders, answers an order's states and updates one of them. Orders are kept
 * in the shape OrderResponseItem reads (itemsJson, addressJson, options as JSON text; orderDate
 * in whole seconds). Paths: DalratorConfSetting.CR_New_Goods_OrderNumber_Zhifubao,
 * WuliushijieOrderListModule.CR_my_orders, SubsidyGetOrderStateTask.CR_order_state and
 * SubsidyUpdateOrderStateTask.CR_order_update_state.
 */
public class OrderEndpoints {

    private static final Map<BackendServer, OrderEndpoints> byServer = new WeakHashMap<>();

    /** orderSerialNumber → order (with its owner under "userId"), in creation order. */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private int sequence = 0;

    static void register(BackendServer server) {
        OrderEndpoints endpoints = new OrderEndpoints();
        synchronized (byServer) {
            byServer.put(server, endpoints);
        }
        server.route(DalratorConfSetting.CR_New_Goods_OrderNumber_Zhifubao, endpoints::create);
        server.route(WuliushijieOrderListModule.CR_my_orders, endpoints::mine);
        server.route(SubsidyGetOrderStateTask.CR_order_state, endpoints::state);
        server.route(SubsidyUpdateOrderStateTask.CR_order_update_state, endpoints::update);
    }

    /** The server's orders by serial number (live: changes show in the next answers). */
    public static Map<String, JSONObject> orders(BackendServer server) {
        synchronized (byServer) {
            return byServer.get(server).orders;
        }
    }

    /** Creates an order for userId as the create path does; returns its serial number. */
    public static String createOrder(BackendServer server, String userId, JSONObject body) throws Exception {
        OrderEndpoints endpoints;
        synchronized (byServer) {
            endpoints = byServer.get(server);
        }
        return endpoints.newOrder(userId, body).getString("orderSerialNumber");
    }

    private synchronized JSONObject newOrder(String userId, JSONObject body) throws Exception {
        String now = String.valueOf(System.currentTimeMillis() / 1000L);
        String serial = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++sequence);
        JSONArray items = new JSONArray();
        JSONArray products = body.optJSONArray("products");
        double subTotal = 0;
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            int quantity = product.optInt("quantity", 1);
            double price = product.optDouble("price", 0);
            subTotal += price * quantity;
            items.put(new JSONObject()
                    .put("product", new JSONObject().put("id", product.optInt("productId")).put("name", product.optString("name"))
                            .put("price", price).put("newFrom", now))
                    .put("productOrder", new JSONObject().put("quantity", quantity).put("price", price)));
        }
        JSONArray addresses = body.optJSONArray("addresses");
        JSONObject order = new JSONObject();
        order.put("userId", userId);
        order.put("id", sequence);
        order.put("orderSerialNumber", serial);
        order.put("invoiceNumber", serial);
        order.put("orderDate", now);
        order.put("paymentStatus", 200);
        order.put("serviceStatus", 0);
        order.put("shippingStatus", 0);
        order.put("itemsJson", items.toString());
        order.put("addressJson", (addresses == null ? new JSONArray() : addresses).toString());
        order.put("options", body.optJSONObject("options") == null ? "{}" : body.getJSONObject("options").toString());
        order.put("subTotal", subTotal);
        order.put("shipping", 0);
        order.put("totalDue", subTotal);
        orders.put(serial, order);
        return order;
    }

    private Object create(BackendServer.Request request) throws Exception {
        if (request.userId == null) {
            return BackendServer.error("请先登录");
        }
        JSONObject order = newOrder(request.userId, request.body);
        return new JSONObject().put("err", 0).put("orderNumber", order.getString("orderSerialNumber"))
                .put("totalDue", order.getDouble("totalDue"));
    }

    /** The user's orders as one object: serial number → order. */
    private synchronized Object mine(BackendServer.Request request) throws Exception {
        if (request.userId == null) {
            return BackendServer.error("请先登录");
        }
        JSONObject answer = new JSONObject();
        for (JSONObject order : orders.values()) {
            if (request.userId.equals(order.optString("userId"))) {
                answer.put(order.getString("orderSerialNumber"), order);
            }
        }
        return answer;
    }

    /** The user's own order named in the body, or null. */
    private JSONObject find(BackendServer.Request request) {
        JSONObject order = orders.get(request.body.optString("orderSerialNumber"));
        return order != null && order.optString("userId").equals(request.userId) ? order : null;
    }

    private synchronized Object state(BackendServer.Request request) throws Exception {
        JSONObject order = find(request);
        if (order == null) {
            return BackendServer.error("订单不存在");
        }
        return new JSONObject().put("err", 0).put("orderSerialNumber", order.getString("orderSerialNumber"))
                .put("paymentStatus", order.getInt("paymentStatus")).put("serviceStatus", order.getInt("serviceStatus"))
                .put("shippingStatus", order.getInt("shippingStatus"));
    }

    /** The service state (the app sends kind "service"); state -1 means complete (30). */
    private synchronized Object update(BackendServer.Request request) throws Exception {
        JSONObject order = find(request);
        if (order == null) {
            return BackendServer.error("订单不存在");
        }
        int state = request.body.optInt("state", -1);
        order.put("serviceStatus", state < 0 ? OrderResponseItem.complete : state);
        return new JSONObject().put("err", 0);
    }
}
