/*
 * Checks the order list on tab 2 and the order details module against OrderEndpoints on the server
 * from TestSupport. order() creates a one-line order for a user and overwrites its orderDate, and
 * stored() gives the server's own order object, so tests can change payment and delivery fields
 * before the screens load them. openFirstDetails opens the list, can delete one order from the
 * server after the list has loaded, taps row 0 and keeps the started module in details; text(int)
 * and confirm() read and act on that module, so they need it first. Payment taps are checked
 * through the requests PaymentService records.
 */
package com.dalrator.sdk.neworder;

import static com.dalrator.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.apps.shangchengshenghuo.R;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.stub.OrderEndpoints;
import com.dalrator.stub.PaymentService;
import com.dalrator.stub.UserEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListAndDetailsTest {

    /**
     * Set by openFirstDetails; null until it runs.
     */
    SpotliveModule details;

    /** An order of userId on the stand-in (one line), placed at orderDate. */
    private static String order(String userId, String orderDate, int quantity, double price) throws Exception {
        JSONObject body = new JSONObject()
                .put("products", new JSONArray().put(new JSONObject().put("productId", 1).put("name", "上门美容护理")
                        .put("price", price).put("quantity", quantity)))
                .put("options", new JSONObject().put("用车时间", "明天上午"));
        // The date is overwritten after creation so each test controls the order in which the list
        // sorts its rows.
        String serial = OrderEndpoints.createOrder(server(), userId, body);
        OrderEndpoints.orders(server()).get(serial).put("orderDate", orderDate);
        return serial;
    }

    private static JSONObject stored(String serial) {
        // Returns the object the server keeps, so a put on it changes what the server answers
        // afterwards.
        return OrderEndpoints.orders(server()).get(serial);
    }

    private static ListView list(SpotliveModule module) {
        // The order list is the first child of the module's current layout.
        return (ListView) module.currentLayout.getChildAt(0);
    }

    /** The order list tab, then a tap on row 0 (gone removed from the stand-in before): the details. */
    private void openFirstDetails(String gone) {
        SpotliveTabBarRootActivity host = openTab(2);
        // The order is removed after the list has loaded but before the details ask for it, so the
        // details request finds nothing.
        OrderEndpoints.orders(server()).remove(gone);
        ListView list = list(host.module);
        list.getAdapter().getView(0, null, list).performClick();
        details = startedFrom(host).module;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(details, id);
    }

    private String confirm() {
        return tapAndAnswer(details.findViewById(R.id.subsidy_order_details_ok));
    }

    @Test
    public void listNewestFirstAndRowOpensDetails() throws Exception {
        String userId = loginAs("13900000003", "123456");
        // The third order belongs to another user, so the first user's list shows two.
        order(userId, "1700000000", 1, 199);
        String newer = order(userId, "1800000000", 1, 199);
        order(loginAs("13900000004", "123456"), "1900000000", 1, 199);
        // Logging back in makes the first user current again before the tab opens.
        loginAs("13900000003", "123456");
        SpotliveModule module = openTab(2).module;
        ListView list = list(module);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Rows are newest first, so row 0 is the order with the larger orderDate.
        assertEquals("订单编号: " + newer, text(row, R.id.wuliushijie_order_item_order_number));
        assertEquals("未支付", text(row, R.id.wuliushijie_order_item_paystate));
        assertEquals("用车时间: 明天上午", text(row, R.id.wuliushijie_order_item_use_time));

        openFirstDetails(null);
        assertTrue(texts(details.title_layout).contains("|订单详情|"));
        assertEquals(newer, text(R.id.subsidy_order_details_ordernumber));
    }

    @Test
    public void loginOnTheOrderTabShowsItsOrdersAtOnce() throws Exception {
        // The user is created on the server without logging in, so the tab opens on its login
        // pager.
        order(UserEndpoints.createUser(server(), "13900000009", "123456").getString("userId"), "1700000000", 1, 199);
        SpotliveModule module = openTab(2).module;
        module.phone.setText("13900000009");
        module.psd.setText("123456");
        tap(module.loginViewpager.findViewById(R.id.login_submit));
        assertEquals(View.GONE, module.loginViewpager.getVisibility());
        // After the login submit the pager hides and the order shows without reopening the tab.
        assertEquals(1, list(module).getAdapter().getCount());
    }

    @Test
    public void unpaidOrderShowsItsMerchantAndStaysUnpaid() throws Exception {
        String serial = order(loginAs("13900000005", "123456"), "1700000000", 2, 50);
        // Shipping 10 plus two lines at 50 gives the total of 110; supportOptions is a JSON string
        // whose booth entry is itself a JSON string.
        stored(serial).put("shipping", 10).put("totalDue", 110).put("supportOptions", new JSONObject().put("booth",
                new JSONObject().put("name", "丽人美容店").put("contactTelephone", "01088886666").put("addresses",
                        new JSONArray().put(new JSONObject().put("streetAddress", "王府井3号").put("contactTelephone", "01066668888")))
                        .toString()).toString());
        openFirstDetails(null);
        assertEquals("待付款", text(R.id.subsidy_order_details_state));
        assertEquals("去付款", text(R.id.subsidy_order_details_ok));
        assertEquals("丽人美容店", text(R.id.subsidy_order_details_name));
        assertEquals("王府井3号", text(R.id.subsidy_order_details_address));
        // The phone shown is the address entry's, not the booth's contact number.
        assertEquals("01066668888", text(R.id.subsidy_order_details_phone));
        // Amounts are formatted from doubles, so 10 shows as "¥10.0".
        assertEquals("¥10.0", text(R.id.subsidy_order_details_install_money));
        assertEquals("¥110.0", text(R.id.subsidy_order_details_total_money));
        ListView goods = (ListView) details.findViewById(R.id.subsidy_order_details_goodslist);
        View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("x2", text(line, R.id.user_order_details_shoplist_goodsnum));
        assertEquals("¥50.0", text(line, R.id.user_order_details_shoplist_goodsprice));

        tap(details.findViewById(R.id.subsidy_order_details_ok));
        assertEquals(serial, PaymentService.requests.get(PaymentService.requests.size() - 1));
        assertEquals("待付款", text(R.id.subsidy_order_details_state));
        // The pay tap sends a payment request for this serial but leaves the stored payment status
        // at 200 and the state unpaid.
        assertEquals(200, stored(serial).getInt("paymentStatus"));
    }

    @Test
    public void aStateAnswerWithoutThePaymentKeepsAPaidOrderPaid() throws Exception {
        stored(order(loginAs("13900000010", "123456"), "1700000000", 1, 199)).put("paymentStatus", 220);
        // Replacing the state route gives an answer that carries no payment field.
        server().route("/order/state", r -> new JSONObject().put("err", 0));
        openFirstDetails(null);
        assertEquals("已付款", text(R.id.subsidy_order_details_state));
    }

    @Test
    public void cashOnDeliveryOrderIsConfirmedOnTheServer() throws Exception {
        String serial = order(loginAs("13900000006", "123456"), "1700000000", 1, 199);
        // The order object is kept so the same one can be put back after it is deleted.
        JSONObject kept = stored(serial).put("paymentStatus", 211);
        openFirstDetails(null);
        assertEquals("货到付款", text(R.id.subsidy_order_details_state));
        assertEquals("确认完成", text(R.id.subsidy_order_details_ok));
        OrderEndpoints.orders(server()).remove(serial);
        // With the order gone from the server, the confirm answer says it does not exist and the
        // state is unchanged.
        assertEquals("订单不存在", confirm());
        assertEquals("货到付款", text(R.id.subsidy_order_details_state));
        OrderEndpoints.orders(server()).put(serial, kept);
        // Once the order is back, the confirm completes it: the server's serviceStatus becomes 30,
        // the button hides and the state reads done.
        assertEquals("订单已完成", confirm());
        assertEquals(30, kept.getInt("serviceStatus"));
        assertEquals(View.GONE, details.findViewById(R.id.subsidy_order_details_ok).getVisibility());
        assertEquals("已完成", text(R.id.subsidy_order_details_state));
    }

    @Test
    public void failedStateRequestShowsNoData() throws Exception {
        // The new order is the one removed after the list loads, so its details request fails.
        openFirstDetails(order(loginAs("13900000008", "123456"), "1700000000", 1, 199));
        assertTrue(texts(details).contains("订单详情获取失败"));
    }
}
