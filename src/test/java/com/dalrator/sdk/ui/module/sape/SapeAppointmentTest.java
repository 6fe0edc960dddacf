/*
 * Walks the appointment tab from a saved contact to a stored order and its row in the order list.
 * The contact saved in userInfo under ShoppingPeople.ADDRESS_KEY fills the three fields in
 * advance. submit() taps the button and returns the answered message, so the required-field checks
 * show in order: contact, phone, time, then address. A time picked in the chooser dialog ends up
 * in the order's options, and the last step wraps the server's order route to check a reply that
 * lacks an order number.
 */
package com.dalrator.sdk.ui.module.sape;

import static com.dalrator.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalrator.apps.shangchengshenghuo.R;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.pay.ShoppingPeople;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.stub.BackendServer;
import com.dalrator.stub.OrderEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SapeAppointmentTest {

    /** Submits and answers the message dialog shown. */
    private String submit(View module) {
        return tapAndAnswer(module.findViewById(R.id.sape_appointment_submit));
    }

    @Test
    public void appointmentFromSavedContactToOrder() throws Exception {
        SpotLiveEngine.userInfo.edit().putString(ShoppingPeople.ADDRESS_KEY, new JSONObject()
                .put("username", "王丽").put("phone", "13900000002").put("address", "长安街1号").toString()).commit();
        String userId = loginAs("13900000002", "123456");
        View module = openTab(1).module;
        TextView name = module.findViewById(R.id.sape_appointment_name);
        TextView phone = module.findViewById(R.id.sape_appointment_phone);
        TextView address = module.findViewById(R.id.sape_appointment_address);
        assertEquals("王丽/13900000002/长安街1号", name.getText() + "/" + phone.getText() + "/" + address.getText());

        // A single space counts as no contact, so the name is trimmed before the check.
        name.setText(" ");
        phone.setText("");
        address.setText("");
        assertEquals("请输入联系人", submit(module));
        name.setText("王丽");
        assertEquals("请输入手机号", submit(module));
        phone.setText("13900000002");
        assertEquals("请选择预约时间", submit(module));

        tap(module.findViewById(R.id.sape_appointment_time));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        View content = chooser.getWindow().getDecorView();
        // DatePicker months are zero-based, so month 0 appears as 01 in the field's year-month-day
        // hour:minute text.
        find(content, DatePicker.class).updateDate(2027, 0, 5);
        find(content, TimePicker.class).setHour(9);
        find(content, TimePicker.class).setMinute(30);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2027-01-05 09:30", ((TextView) module.findViewById(R.id.sape_appointment_time)).getText().toString());
        assertEquals("请输入上门地址", submit(module));
        // No order may be stored while any field is still missing.
        assertTrue(OrderEndpoints.orders(server()).isEmpty());

        address.setText("西单2号");
        assertEquals("预约成功", submit(module));
        // The only stored order is taken; it must belong to the logged-in user.
        JSONObject order = OrderEndpoints.orders(server()).values().iterator().next();
        assertEquals(userId, order.getString("userId"));
        JSONObject line = new JSONArray(order.getString("itemsJson")).getJSONObject(0);
        // itemsJson holds one line for the fixed service product with quantity 1.
        assertEquals("上门美容护理x1", line.getJSONObject("product").getString("name")
                + "x" + line.getJSONObject("productOrder").getInt("quantity"));
        assertEquals("西单2号", new JSONArray(order.getString("addressJson")).getJSONObject(0).getString("street"));
        // The chosen time is kept in options under 用车时间, and the order list on tab 2 shows it on
        // the first row.
        assertEquals("2027-01-05 09:30", new JSONObject(order.getString("options")).getString("用车时间"));
        ListView list = (ListView) openTab(2).module.currentLayout.getChildAt(0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("用车时间: 2027-01-05 09:30",
                ((TextView) row.findViewById(R.id.wuliushijie_order_item_use_time)).getText().toString());

        // a later answer without an order number is no booking of the earlier order
        BackendServer.Endpoint create = server().routes.get(DalratorConfSetting.CR_New_Goods_OrderNumber_Zhifubao);
        // Wraps the existing route, so the order is still created, but the reply is only err 0
        // with no order number.
        server().route(DalratorConfSetting.CR_New_Goods_OrderNumber_Zhifubao, r -> {
            create.handle(r);
            return new JSONObject().put("err", 0);
        });
        tap(module.findViewById(R.id.sape_appointment_submit));
        // lastMessage stays null, so no success message is shown for that reply.
        assertNull(lastMessage());
    }
}
