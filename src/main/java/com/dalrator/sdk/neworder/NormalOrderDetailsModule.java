/*
 * Shows the details of one order, held in the static orderClass, and lets the user act on it.
 * setAndStart builds the view tree, hides it, and asks the server for the order's current payment
 * status. When that status arrives, it is merged into orderClass, and an UpdateUiHander message
 * runs updateMainUi. updateMainUi fills every label and the goods list, then initDoneFunction
 * picks the action button's text from the service, shipping and payment codes. A button click
 * either submits a "service" state update or starts a Fiap payment; on success each one changes
 * orderClass and posts another refresh. orderClass must be set before setAndStart, and
 * initMainLayout must run before any refresh, since it binds the views.
 */
package com.dalrator.sdk.neworder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.alipay.Fiap;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.helpers.BitmapDisplaySize;
import com.dalrator.sdk.helpers.PostImageState;
import com.dalrator.sdk.pay.ShopOrder;
import com.dalrator.sdk.tools.UpdateUiHander;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchants.Merchants;
import com.dalrator.sdk.tools.merchants.MerchantsAddress;
import com.dalrator.sdk.tools.merchants.MerchantsImage;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.subsidy.order.SubsidyGetOrderStateTask;
import com.dalrator.sdk.ui.module.subsidy.order.SubsidyUpdateOrderStateTask;
import com.dalrator.sdk.ui.module.suyun.order.OrderResponseItem;
import com.dalrator.sdk.ui.module.suyun.order.ResponseProduct;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.AyListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 普通订单详情
 * 
 */
public class NormalOrderDetailsModule extends SpotliveModule {
    /**
     * Action button. initDoneFunction sets its text and visibility from the order's status codes,
     * and its click listener acts on those same codes.
     */
    private AyButton done;
    private TextView stateTitle;
    private TextView moneyTitle;
    private TextView timeTitle;
    private TextView storeTitle;
    private TextView storeTelTitle;
    private TextView storeAddressTitle;
    private TextView installMoneyTitle;
    private TextView totalMoneyTitle;
    private TextView orderNumberTitle;
    private TextView state;
    private TextView money;
    private TextView time;
    private TextView storeName;
    private TextView storeTel;
    private TextView storeAddress;
    private TextView installMoney;
    private TextView totalMoney;
    private TextView payWay;
    private TextView fapiao;
    private TextView orderNumber;
    private TextView callStore;
    private TextView naviStore;
    private ImageView orderIcon;
    private ImageView storeIcon;
    /**
     * Kept so the status request started in postOrderStateRequest has a reference while it runs.
     */
    private SubsidyGetOrderStateTask getOrderStateTask;
    private GoodsListAdapter goodsListAdapter;
    LinearLayout mainLayout;
    LinearLayout installStoreLayout;
    /**
     * Static, so it is shared by every instance of this module and must be assigned by the caller
     * before setAndStart. The request and button callbacks write new status codes into it and then
     * redraw from it.
     */
    public static OrderResponseItem orderClass;
    AyListView goodsListView;
    /**
     * One LayoutParams instance, built in the constructor and given to both the order icon and the
     * store icon, so the two are always the same square size.
     */
    private LinearLayout.LayoutParams iconParams;
    /**
     * Created in setAndStart. Its listener calls updateMainUi, so every callback that changes
     * orderClass redraws the page by sending it a message.
     */
    UpdateUiHander uiHander;

    public NormalOrderDetailsModule(Context context) {
        super(context);
        // Icons are a square one eleventh of the screen width, with margins a tenth of that. For
        // example, a 1080 px wide screen gives 98 px icons with 9 px margins.
        int width = SpotliveTabBarRootActivity.getScreenWidth() / 11;
        iconParams = new LinearLayout.LayoutParams(width, width);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        int margin = width / 10;
        iconParams.setMargins(margin, margin, margin, margin);
        // Lowers the inherited text size by one step before initMainLayout and the adapter read
        // it. Every text size in this module is therefore one smaller than the base module's.
        currentTxtSize--;
    }

    @Override
    public void setAndStart(AyTransaction transaction) {
        setTitle("订单详情");
        // With no order set, nothing is inflated and no request is sent, so the page shows only
        // its title.
        if (orderClass != null) {
            uiHander = new UpdateUiHander(new UpdateUiHander.UpdateUiListener() {

                @Override
                public void updateUi() {
                    updateMainUi();
                }
            });
            // The layout must exist before the request starts, because the request's callbacks
            // show the content and refresh views that initMainLayout binds.
            initMainLayout();
            postOrderStateRequest();
        }
    }

    private void postOrderStateRequest() {
        // The content stays hidden until the server reports the payment status, so stale status
        // text is never shown. On failure it stays hidden and the no-data layout replaces it.
        currentLayout.setVisibility(View.GONE);
        getOrderStateTask = new SubsidyGetOrderStateTask(context,
                orderClass.orderSerialNumber);
        getOrderStateTask.setGetOrderStateListener(new SubsidyGetOrderStateTask.GetOrderStateListener() {

            @Override
            public void onSuccess(String response) {
                // A response without "paymentStatus", or one that fails to parse, keeps the
                // order's own payment status.
                int backPaymentStatus = orderClass.paymentStatus;
                try {
                    JSONObject json = new JSONObject(response);
                    // Only the payment status is taken from the response. Every other field shown
                    // comes from orderClass as it was passed in.
                    if (json.has("paymentStatus")) {
                        backPaymentStatus = json.getInt("paymentStatus");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Written back into the shared order, so the button logic and later clicks see the
                // server's value.
                orderClass.paymentStatus = backPaymentStatus;
                uiHander.sendUpdateUiMsg();
                // The content is revealed only after the refresh message has been sent.
                currentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {
                // Shows the empty-state layout with a failure message instead of the order
                // content. No retry is made.
                showNodataLayout();
                setNodataDesc("订单详情获取失败");
            }
        });
        getOrderStateTask.execute();
    }

    /**
     * Redraws the whole page from orderClass each time it is called: the initial load, a completed
     * service update, and a finished payment. It ends with the button logic so the action matches
     * the latest status codes.
     */
    final void updateMainUi() {
        // An order without a merchant has its whole store section hidden, so the merchant name,
        // address and phone lines are not shown.
        if (orderClass.merchants == null) {
            installStoreLayout.setVisibility(View.GONE);
        } else {
            storeIcon
                    .setImageResource(ResourceLookup.getResourceId("R.drawable.order_details_address"));
            installStoreLayout.setVisibility(View.VISIBLE);
            storeName.setText(orderClass.merchants.getName());

            String contactTel;
            String contactAddress;
            List<MerchantsAddress> address = orderClass.merchants
                    .getAddressesList();
            // Only the first address is displayed. With a null or empty list, the phone and
            // address views keep whatever text they already had.
            if (address != null && address.size() > 0) {
                contactTel = address.get(0).contactTelephone;
                contactAddress = address.get(0).streetAddress;
                storeAddress.setText(contactAddress);
                storeTel.setText(contactTel);
            }
            installMoney.setText("¥0");
        }

        orderIcon
                .setImageResource(ResourceLookup.getResourceId("R.drawable.order_details_icon"));

        stateTitle.setText("订单状态:");
        moneyTitle.setText("订单金额:");
        // The order amount and the total both show totalDue. Shipping is shown separately and is
        // not added to either.
        money.setText("¥" + orderClass.totalDue);
        timeTitle.setText("下单时间:");
        time.setText(ShopOrder.getStrTime(orderClass.orderDate));
        storeTitle.setText("安装商家:");
        storeAddressTitle.setText("商家地址:");
        storeTelTitle.setText("商家电话:");
        callStore.setText("联系商家");
        naviStore.setText("地图导航");

        installMoneyTitle.setText("运费:");
        installMoney.setText("¥" + orderClass.shipping);
        totalMoneyTitle.setText("总计:");
        totalMoney.setText("¥" + orderClass.totalDue);
        payWay.setText("支付方式:支付宝");
        fapiao.setText("发票信息:不要发票");
        orderNumberTitle.setText("订单编号:");
        // The visible order number is invoiceNumber, while the server requests and the payment use
        // orderSerialNumber.
        orderNumber.setText(orderClass.invoiceNumber);
        // A new adapter is built on every refresh, so the goods list always reflects the current
        // orderClass.products list.
        goodsListAdapter = new GoodsListAdapter(orderClass.products);
        goodsListView.setAdapter(goodsListAdapter);
        initDoneFunction(orderClass);
    }

    /**
     * Looks up the divider above the action button by resource id on each call. It is hidden
     * together with the button once the order is complete.
     */
    private void hideLineTopPay() {
        View paidLine = mainLayout
                .findViewById(ResourceLookup.getResourceId("R.id.subsidy_order_details_ok_upline"));
        paidLine.setVisibility(View.GONE);
    }

    private void showLineTopPay() {
        View paidLine = mainLayout
                .findViewById(ResourceLookup.getResourceId("R.id.subsidy_order_details_ok_upline"));
        paidLine.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the three status codes to the button text and the status label. Service complete hides
     * the button and shows "已完成". Otherwise the button is shown. Shipping code 15 gives
     * "安装完成"/"未安装" when there is a merchant and "收货完成"/"配送中" when there is none. Any other
     * shipping code falls back to payment code 200 ("去付款") or 220 ("等待配送"). Other payment codes
     * leave the previous texts.
     */
    private void initDoneFunction(OrderResponseItem orderItem) {
        int payState = orderItem.paymentStatus;
        int orderState = orderItem.serviceStatus;
        int deliverState = orderItem.shippingStatus;
        Merchants merchants = orderItem.merchants;
        // 是否显示确认按钮
        if (orderState == OrderResponseItem.complete) {
            done.setVisibility(View.GONE);
            hideLineTopPay();
            state.setText("已完成");
        } else {
            showLineTopPay();
            done.setVisibility(View.VISIBLE);
            // 完成订单和确认收货
            if (deliverState == 15) {
                if (merchants == null) {
                    done.setText("收货完成");
                    state.setText("配送中");
                } else {
                    state.setText("未安装");
                    done.setText("安装完成");
                }
            } else {
                // 付款和付款链接
                if (payState == 200) {
                    done.setText("去付款");
                    state.setText("待付款");
                } else if (payState == 220) {
                    done.setText("等待配送");
                    state.setText("已付款");
                }
            }
            // Checked after the shipping branch, so payment code 211 overrides it. For example,
            // shipping 15 with payment 211 shows "确认完成" and "货到付款" rather than the installation
            // texts.
            if (payState == 211) {
                done.setText("确认完成");
                state.setText("货到付款");
            }
        }
    }

    /**
     * Inflates the details layout into currentLayout and binds each view. It applies the
     * decremented text size and theme colors and wires the click listeners. Label texts are not
     * set here; updateMainUi supplies them once the status is known.
     */
    private void initMainLayout() {
        mainLayout = (LinearLayout) View.inflate(context,
                ResourceLookup.getResourceId("R.layout.subsidy_order_details"), null);
        currentLayout.addView(mainLayout, SpotliveModule.params);
        orderIcon = (ImageView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_icon"));
        storeIcon = (ImageView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_address_icon"));

        // Replaces the icons' XML layout params with the shared square size computed in the
        // constructor.
        orderIcon.setLayoutParams(iconParams);
        storeIcon.setLayoutParams(iconParams);

        installStoreLayout = (LinearLayout) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_storelayout"));
        stateTitle = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_state_title"));
        stateTitle.setTextSize(currentTxtSize);
        stateTitle.setTextColor(ThemeColors.textColor);
        state = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_state"));
        state.setTextSize(currentTxtSize);
        state.setTextColor(ThemeColors.textColor);
        moneyTitle = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_money_title"));
        moneyTitle.setTextSize(currentTxtSize);
        moneyTitle.setTextColor(ThemeColors.textColor);
        money = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_money"));
        money.setTextSize(currentTxtSize);
        money.setTextColor(ThemeColors.textColor);
        timeTitle = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_time_title"));
        timeTitle.setTextSize(currentTxtSize);
        timeTitle.setTextColor(ThemeColors.textColor);
        time = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_time"));
        time.setTextSize(currentTxtSize);
        time.setTextColor(ThemeColors.textColor);
        storeTitle = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_name_title"));
        storeTitle.setTextSize(currentTxtSize);
        storeTitle.setTextColor(ThemeColors.textColor);
        storeName = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_name"));
        storeName.setTextSize(currentTxtSize);
        storeName.setTextColor(ThemeColors.textColor);
        storeTelTitle = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_phone_title"));
        storeTelTitle.setTextSize(currentTxtSize);
        storeTelTitle.setTextColor(ThemeColors.textColor);
        storeTel = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_phone"));
        storeTel.setTextSize(currentTxtSize);
        storeTel.setTextColor(ThemeColors.textColor);
        storeAddressTitle = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_address_title"));
        storeAddressTitle.setTextSize(currentTxtSize);
        storeAddressTitle.setTextColor(ThemeColors.textColor);
        storeAddress = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_address"));
        storeAddress.setTextSize(currentTxtSize);
        storeAddress.setTextColor(ThemeColors.textColor);
        callStore = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_lianxi"));
        // 比其他字大1号
        callStore.setTextSize(currentTxtSize + 1);
        // The two store actions use the accent color and a larger size, unlike the plain labels.
        callStore.setTextColor(ThemeColors.accentColor);
        callStore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials the merchant-level contact telephone, which may differ from the first
                // address's phone shown in the store section.
                String phoneNumber = orderClass.merchants
                        .getContactTelephone();
                // A null or empty number makes the tap do nothing. Surrounding spaces are trimmed
                // before building the tel: URI.
                if (phoneNumber != null && !phoneNumber.equals("")) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phoneNumber.trim()));
                    NormalOrderDetailsModule.this.context.startActivity(intent);
                }
            }
        });
        naviStore = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_map"));
        naviStore.setTextSize(currentTxtSize + 1);
        naviStore.setTextColor(ThemeColors.accentColor);
        naviStore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 地图导航
            }
        });
        installMoneyTitle = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_install_money_title"));
        installMoneyTitle.setTextSize(currentTxtSize);
        installMoneyTitle.setTextColor(ThemeColors.textColor);
        installMoney = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_install_money"));
        installMoney.setTextSize(currentTxtSize);
        installMoney.setTextColor(ThemeColors.textColor);
        totalMoneyTitle = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_total_money_title"));
        totalMoneyTitle.setTextSize(currentTxtSize);
        totalMoneyTitle.setTextColor(ThemeColors.textColor);
        totalMoney = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_total_money"));
        totalMoney.setTextSize(currentTxtSize);
        // The total is the only value drawn in the price color.
        totalMoney.setTextColor(ThemeColors.priceColor);
        payWay = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_pay_way"));
        // The payment, invoice and order-number lines are one size smaller than the other labels.
        payWay.setTextSize(currentTxtSize - 1);
        payWay.setTextColor(ThemeColors.textColor);
        fapiao = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_fapiao"));
        fapiao.setTextSize(currentTxtSize - 1);
        fapiao.setTextColor(ThemeColors.textColor);
        orderNumber = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_ordernumber"));
        orderNumber.setTextSize(currentTxtSize - 1);
        orderNumber.setTextColor(ThemeColors.textColor);
        orderNumberTitle = (TextView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_ordernumber_title"));
        orderNumberTitle.setTextSize(currentTxtSize - 1);
        orderNumberTitle.setTextColor(ThemeColors.textColor);
        goodsListView = (AyListView) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_goodslist"));
        done = (AyButton) findViewById(mainLayout,
                ResourceLookup.getResourceId("R.id.subsidy_order_details_ok"));
        done.setBackGroundResource(
                ResourceLookup.getResourceId("R.drawable.lable_unseclect"),
                ResourceLookup.getResourceId("R.drawable.lable_seclect"),
                ThemeColors.buttonTextColor, ThemeColors.accentColor);
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The codes are read again at click time from the shared order, so the action
                // follows the latest refresh rather than the values captured when the view was
                // built.
                int payState = orderClass.paymentStatus;
                int orderState = orderClass.serviceStatus;
                int deliverState = orderClass.shippingStatus;
                // A completed order does nothing on click. The button is already hidden in that
                // state.
                if (orderState != OrderResponseItem.complete) {
                    // 完成订单和确认收货
                    if (deliverState == 15 || payState == 211) {
                        // Sends a "service" update for this serial number. The remaining arguments
                        // are passed as -1 and two nulls.
                        SubsidyUpdateOrderStateTask orderStateTask = new SubsidyUpdateOrderStateTask(
                                context,
                                "service",
                                orderClass.orderSerialNumber, -1, null, null);
                        orderStateTask
                                .setResponseListener(new BaseTask.ResponseListener() {

                                    @Override
                                    public void onSuccess(String response) {
                                        try {
                                            JSONObject json = new JSONObject(
                                                    response);
                                            // A response without an "err" field shows nothing.
                                            // Error 0 counts as success, and any other value shows
                                            // the server's "msg" text.
                                            if (json.has("err")) {
                                                int errNo = json.getInt("err");
                                                if (errNo == 0) {
                                                    AyDialog.showSimpleMsgOnlyOk(
                                                            context,
                                                            "订单已完成",
                                                            new AyDialog.AyDialogListener() {

                                                                @Override
                                                                public void afterClick() {
                                                                    // The order is marked complete locally only after
                                                                    // the user dismisses the dialog. The refresh then
                                                                    // hides the button and shows "已完成".
                                                                    orderClass.serviceStatus = OrderResponseItem.complete;
                                                                    uiHander.sendUpdateUiMsg();
                                                                }
                                                            });
                                                } else {
                                                    String errMsg = json
                                                            .getString("msg");
                                                    AyDialog
                                                            .showSimpleMsgOnlyOk(
                                                                    context,
                                                                    errMsg);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // A malformed response is only logged, and the user
                                            // sees no message.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailed(String errMsg) {
                                        // A transport failure shows a generic failure dialog, and
                                        // the order state is left unchanged.
                                        AyDialog.showSimpleMsgOnlyOk(context,
                                                "提交失败");
                                    }
                                });
                        orderStateTask.execute();
                    } else {
                        // 付款和付款链接
                        if (payState == 200) {
                            // Joins product names, each followed by a space; products "A" and "B"
                            // give "A B ". This text is passed to Fiap as the product description.
                            StringBuffer productName = new StringBuffer();
                            for (ResponseProduct product : (List<ResponseProduct>) orderClass.products) {
                                productName.append(new StringBuilder(String.valueOf(product.product
                                        .getName())).append(" ").toString());
                            }
                            // Casts the module's context to Activity, so this module must be
                            // created with an Activity context for payment to work.
                            Fiap alipay = new Fiap((Activity) context, orderClass.orderSerialNumber,// 订单号
                                    productName.toString(), // 产品名称
                                    true);
                            alipay.android_pay(orderClass.totalDue);// 价格
                            alipay.setAlipayListener(new Fiap.AlipayListener() {
                                @Override
                                public void onSuccess() {
                                    // On success, the order is marked paid locally with code 220,
                                    // without asking the server again. The refresh then shows
                                    // "已付款" with "等待配送".
                                    orderClass.paymentStatus = 220;
                                    uiHander.sendUpdateUiMsg();
                                }

                                // A failed or cancelled payment leaves the order at code 200, so
                                // the button still offers payment.
                                @Override
                                public void onFailed() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Adapter over the order's product list. Each element is cast to ResponseProduct when its row
     * is drawn, so the list must contain only that type.
     */
    class GoodsListAdapter extends BaseAdapter {
        List currentGoodsList;
        BitmapDisplaySize displaySize;

        public GoodsListAdapter(List currentGoodsList) {
            // Computes a square thumbnail size of one fifth of the screen width and stores it in
            // displaySize.
            int itemIconHeight = SpotliveTabBarRootActivity.getScreenWidth() / 5;
            displaySize = new BitmapDisplaySize();
            displaySize.setHeight(itemIconHeight);
            displaySize.setWidth(itemIconHeight);
            this.currentGoodsList = currentGoodsList;
        }

        @Override
        public int getCount() {
            // The list must not be null, or this call fails when the list view asks for its count.
            return currentGoodsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the product at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled rows. A new row is inflated, styled and tagged with a ViewHolder only
         * when convertView is null. A recycled row reuses its holder and is only refilled with the
         * product's data.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View
                        .inflate(
                                context,
                                ResourceLookup.getResourceId("R.layout.user_order_details_goodlist"),
                                null);
                holder.goodIcon = (SpotliveImageView) convertView
                        .findViewById(ResourceLookup.getResourceId("R.id.user_order_details_shoplist_icon"));
                holder.goodName = (TextView) convertView
                        .findViewById(ResourceLookup.getResourceId("R.id.user_order_details_shoplist_goodsname"));
                holder.goodNum = (TextView) convertView
                        .findViewById(ResourceLookup.getResourceId("R.id.user_order_details_shoplist_goodsnum"));
                holder.goodPrice = (TextView) convertView
                        .findViewById(ResourceLookup.getResourceId("R.id.user_order_details_shoplist_goodsprice"));

                holder.goodName.setTextColor(ThemeColors.textColor);
                holder.goodNum.setTextColor(ThemeColors.textColor);
                holder.goodPrice.setTextColor(ThemeColors.textColor);
                holder.goodName.setTextSize(currentTxtSize);
                holder.goodNum.setTextSize(currentTxtSize);
                holder.goodPrice.setTextSize(currentTxtSize);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ResponseProduct product = (ResponseProduct) currentGoodsList
                    .get(position);
            holder.goodName.setText(product.product.getName());
            // The quantity is prefixed with "x" and the unit price with "¥". For example, quantity
            // 2 at price 9.9 gives "x2" and "¥9.9".
            holder.goodNum.setText("x" + product.productOrder.quantity);
            holder.goodPrice.setText("¥" + product.productOrder.price);

            MerchantsImage productImg = product.product.getProductImg();
            // A product with no image shows the placeholder drawable. This also clears any
            // thumbnail left in a recycled row.
            if (productImg != null) {
                productImg.showPimgthumb(holder.goodIcon);
            } else {
                holder.goodIcon
                        .setImageResource(ResourceLookup.getResourceId("R.drawable.no_image_icone"));
            }
            return convertView;
        }
    }

    /**
     * Static holder cached in each row's tag, so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        SpotliveImageView goodIcon;
        TextView goodName;
        TextView goodNum;
        TextView goodPrice;
        PostImageState pis;
    }
}
