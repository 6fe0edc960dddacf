/*
 * Backs a list view of orders. setOrderList takes the OrderResponseItem list and sorts it in place
 * by orderDate, and the adapter then binds one row per item. getView inflates and styles a row
 * once, keeping its views and a per-row AddressAdapter in a ViewHolder. On every bind it fills the
 * texts from the item's options, loads the addresses, sets name and phone visibility through
 * setStateWithOrder, and attaches a click handler that opens the order detail. setOrderList must
 * run before the list is shown, because the count and item lookups read orderResponseItems
 * directly.
 */
package com.dalrator.sdk.ui.module.wuliushijie.release;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.pay.ShopOrder;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.suyun.AddressAdapter;
import com.dalrator.sdk.ui.module.suyun.SuyunOrderStep1Module;
import com.dalrator.sdk.ui.module.suyun.order.OrderResponseItem;
import com.dalrator.sdk.ui.module.suyun.order.ResponseProduct;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.TextView_Login;

import java.util.List;

public class WuliushijieOrderListAdapter extends BaseAdapter {
    
    Context context;
    
    List orderResponseItems;
    
    /**
     * Row text size is three below the window title size; the pay state label is set two smaller
     * again.
     */
    int currentTxtSize = DalratorConfSetting.window_title_txtsize - 3;
    
    int iconSize;
    int margin;
    LinearLayout.LayoutParams iconParams;
    
    public WuliushijieOrderListAdapter(Context context) {
        
        this.context = context;
        
        // The icon side comes from SuyunOrderStep1Module.drawableSize, with a fifth of it as the
        // margin on each side; for example, 50 gives a 50x50 icon with margins of 10. This one
        // LayoutParams object is shared by the distance icon of every row.
        iconSize = SuyunOrderStep1Module.drawableSize;
        margin = SuyunOrderStep1Module.drawableSize / 5;
        iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMargins(margin, margin, margin, margin);
    }
    
    public void setOrderList(List orderResponseItems) {
        // Keeps the caller's list object itself, so the sort below reorders that same list.
        this.orderResponseItems = orderResponseItems;
        insertSort(true);
    }
    
    /**
     * Insertion sort on orderDate parsed as an int: each item moves toward the front while the
     * swap test holds, and the inner loop stops at the first pair that needs no swap. With asc
     * true, a larger date moves ahead. For example, [3, 5, 1] becomes [5, 3, 1]: 5 swaps past 3,
     * then 1 stops at once against 3. An orderDate that is not a plain int, or is out of int
     * range, makes parseInt throw NumberFormatException.
     */
    private void insertSort(boolean asc) {
        int len = orderResponseItems.size();
        // With zero or one item there is nothing to order.
        if (len < 2) {
            return;
        }
        for (int i = 1; i < len; i++) {
            for (int j = i; j > 0; j--) {
                OrderResponseItem one = (OrderResponseItem) orderResponseItems.get(j);
                OrderResponseItem two = (OrderResponseItem) orderResponseItems.get(j - 1);
                int oneNum = Integer.parseInt(one.orderDate);
                int twoNum = Integer.parseInt(two.orderDate);
                // true如果大于就交换，false如果小于就交换
                boolean isSwap = asc ? oneNum > twoNum : oneNum < twoNum;
                if (isSwap) {
                    // swap() -->交换
                    OrderResponseItem temp = (OrderResponseItem) orderResponseItems.get(j);
                    orderResponseItems.set(j,
                        (OrderResponseItem) orderResponseItems.get(j - 1));
                    orderResponseItems.set(j - 1, temp);
                } else {
                    break;
                }
            }
        }
    }
    
    @Override
    public int getCount() {
        
        return orderResponseItems.size();
    }
    
    @Override
    public Object getItem(int position) {
        
        return orderResponseItems.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        
        // Every row reports id 0.
        return 0;
    }
    
    /**
     * Caches a row's views and its address adapter, so a recycled row skips the view lookups and
     * the styling.
     */
    class ViewHolder {
        
        TextView_Login allMoney;
        TextView_Login payState;
        TextView_Login useTime;
        TextView_Login creatTime;
        AyListView ayListView;
        TextView_Login orderNumber;
        
        TextView_Login distanceTitle;
        TextView_Login distance;
        ImageView distanceIcon;
        
        AddressAdapter addressAdapter;
        
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder;
        // Only a fresh row is inflated and styled. The setup up to setTag does not depend on the
        // item, so a recycled row keeps it as it is.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =
                    View.inflate(context, ResourceLookup.getResId("R.layout.wuliushijie_orderlist_item"),
                        null);
            viewHolder.allMoney =
                    (TextView_Login) convertView
                            .findViewById(ResourceLookup
                                    .getResId("R.id.wuliushijie_order_item_allmoney"));
            viewHolder.payState =
                    (TextView_Login) convertView
                            .findViewById(ResourceLookup
                                    .getResId("R.id.wuliushijie_order_item_paystate"));
            viewHolder.useTime =
                    (TextView_Login) convertView
                            .findViewById(ResourceLookup
                                    .getResId("R.id.wuliushijie_order_item_use_time"));
            viewHolder.creatTime =
                    (TextView_Login) convertView
                            .findViewById(ResourceLookup
                                    .getResId("R.id.wuliushijie_order_item_create_time"));
            viewHolder.ayListView =
                    (AyListView) convertView.findViewById(ResourceLookup
                            .getResId("R.id.wuliushijie_order_item_route"));
            viewHolder.orderNumber =
                    (TextView_Login) convertView
                            .findViewById(ResourceLookup
                                    .getResId("R.id.wuliushijie_order_item_order_number"));
            viewHolder.distanceTitle =
                    (TextView_Login) convertView
                            .findViewById(ResourceLookup
                                    .getResId("R.id.wuliushijie_order_item_distance_title"));
            viewHolder.distance =
                    (TextView_Login) convertView
                            .findViewById(ResourceLookup
                                    .getResId("R.id.wuliushijie_order_item_distance"));
            viewHolder.distanceIcon =
                    (ImageView) convertView
                            .findViewById(ResourceLookup
                                    .getResId("R.id.wuliushijie_order_item_distance_title_icon"));
            viewHolder.distanceIcon.setLayoutParams(iconParams);
            viewHolder.distanceIcon
                    .setImageResource(ResourceLookup.getResId("R.drawable.wuliushijie_distance"));
            
            viewHolder.distanceTitle.setVisibility(View.GONE);
            viewHolder.allMoney.setTextSize(currentTxtSize);
            viewHolder.payState.setTextSize(currentTxtSize - 2);
            viewHolder.useTime.setTextSize(currentTxtSize);
            viewHolder.creatTime.setTextSize(currentTxtSize);
            viewHolder.orderNumber.setTextSize(currentTxtSize);
            
            viewHolder.payState
                    .setBackgroundResource(ResourceLookup
                            .getResId("R.drawable.bg_white_bian_red_pad3pd"));
            
            viewHolder.allMoney.setTextColor(ThemeColors.primaryTextColor);
            viewHolder.payState.setTextColor(ThemeColors.accentTextColor);
            viewHolder.useTime.setTextColor(ThemeColors.primaryTextColor);
            viewHolder.creatTime.setTextColor(ThemeColors.primaryTextColor);
            viewHolder.orderNumber.setTextColor(ThemeColors.primaryTextColor);
            
            viewHolder.addressAdapter = new AddressAdapter(context);
            viewHolder.addressAdapter.setShowAddressBy(false);
            
            // This is only the starting state; setStateWithOrder sets name and phone again for
            // each item on every bind.
            if (WuliushijieTools.isSijiOnWuliushijie()) {
                viewHolder.addressAdapter.hideName();
                viewHolder.addressAdapter.hidePhone();
            }
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        OrderResponseItem response = (OrderResponseItem) orderResponseItems.get(position);
        
        viewHolder.allMoney.setText("订单车型: "
                + WuliushijieTools.getOptionsValue(response.options, "订单车型"));
        viewHolder.payState.setText(OrderResponseItem.getOrderStateName(response));
        viewHolder.useTime.setText("用车时间: "
                + WuliushijieTools.getOptionsValue(response.options, "用车时间"));
        // When the options have no submit time, the first product's newFrom is formatted instead.
        // Any exception there, such as an empty product list, is swallowed, and the row then shows
        // an empty time.
        String timeStr = WuliushijieTools.getOptionsValue(response.options, "提交时间");
        if (timeStr.equals("")) {
            try {
                timeStr = ShopOrder.getStrTime(((ResponseProduct) response.products.get(0)).product
                        .getNewFrom());
            } catch (Exception e) {
                
            }
        }
        viewHolder.creatTime.setText("提交时间: " + timeStr);
        // The addresses are set before setStateWithOrder and before the adapter is attached, so
        // the route list draws with this item's data and visibility.
        viewHolder.addressAdapter.setList(response.getAddresses());
        
        setStateWithOrder(response, viewHolder.addressAdapter);
        
        viewHolder.ayListView.setAdapter(viewHolder.addressAdapter);
        viewHolder.orderNumber.setText("订单编号: " + response.invoiceNumber);
        viewHolder.distance.setText(WuliushijieTools.getOptionsValue(response.options, "预计"));
        
        // A new listener is set on each bind, replacing the one from the row's previous item. It
        // looks up the item at click time by the captured position.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            
                new WuliushijieOrderClickHandler(context, (OrderResponseItem) orderResponseItems
                        .get(position)).gotoDetail();
            }
        });
        return convertView;
    }
    
    /**
     * Acts only when isSijiOnWuliushijie is true. In that case the name is always shown, and the
     * phone is shown for shipping status 15 or 14; otherwise the phone is hidden only when
     * paymentStatus is 200. Each branch sets the phone explicitly, which matters because a
     * recycled row's adapter keeps the previous item's settings. When the check is false, the
     * adapter keeps whatever was set when the row was created.
     */
    private void setStateWithOrder(OrderResponseItem response, AddressAdapter addressAdapter) {
        
        int state = response.shippingStatus;
        int payState = response.paymentStatus;
        
        if (WuliushijieTools.isSijiOnWuliushijie()) {
            addressAdapter.showName();
            if (state == 15) {
                addressAdapter.showPhone();
            } else if (state == 14) {
                addressAdapter.showPhone();
            } else {
                if (payState == 200) {
                    addressAdapter.hidePhone();
                } else {
                    addressAdapter.showPhone();
                }
            }
        }
    }
}
