package com.dalrator.sdk.ui.module.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.shangchengshenghuo.AppConfig;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.ShowHtmlModule;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.GetCodeForSMSButton;
import com.dalrator.sdk.ui.view.pulltorefresh.pullableview.PullableListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of every screen: a title bar, a content layout and a no-data text over it.
 */
public class SpotliveModule extends FrameLayout {

    public interface ClearSmsLoginUiListener {
        void clear();
    }

    public static LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    public Context context;
    public AyTransaction transaction;
    public Item item;
    public LinearLayout title_layout;
    public LinearLayout currentLayout;
    public int currentTxtSize = 16;
    public String taskTag;
    public boolean mustLogin = false;
    public List allViewsInLayout = new ArrayList();
    public PullableListView listView;
    public boolean dazibaoModule = false;

    private TextView titleText;
    private TextView nodataText;

    // 登录层
    public ViewPager loginViewpager;
    public EditText phone;
    public EditText psd;
    public EditText viewpager2_phone;
    public GetCodeForSMSButton viewpager2_getcode;
    public EditText viewpager2_code_num;
    public EditText viewpager2_psd;
    public EditText viewpager2_psd_ag;
    public EditText lastName;
    public EditText firstName;
    public EditText displayName;
    public String sexChooseStr = "男";
    public String loginId;
    public String loginPsd;
    public String loginSmsCode;
    public String loginPsdAg;
    public boolean isNewUser = true;
    public boolean register = false;
    public boolean htmlIsShowing = false;

    public SpotliveModule(Context context) {
        super(context);
        this.context = context;
        taskTag = getClass().getSimpleName() + "@" + System.identityHashCode(this);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title_layout = new LinearLayout(context);
        title_layout.setGravity(Gravity.CENTER_VERTICAL);
        title_layout.setBackgroundColor(AppConfig.app_title_layout_color);
        AyButton back = new AyButton(context);
        back.setText("返回");
        back.setTextColor(DalratorConfSetting.app_title_color);
        back.setBackgroundColor(Color.TRANSPARENT);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpotliveModule.this.context instanceof Activity) {
                    ((Activity) SpotliveModule.this.context).finish();
                }
            }
        });
        title_layout.addView(back);
        titleText = new TextView(context);
        titleText.setTextColor(DalratorConfSetting.app_title_color);
        titleText.setTextSize(DalratorConfSetting.window_title_txtsize);
        titleText.setGravity(Gravity.CENTER);
        title_layout.addView(titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        AyButton right = new AyButton(context);
        right.setId(ResourceLookup.getResourceId("R.id.title_right"));
        right.setVisibility(View.GONE);
        title_layout.addView(right);
        root.addView(title_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        currentLayout = new LinearLayout(context);
        currentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(currentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        nodataText = new TextView(context);
        nodataText.setGravity(Gravity.CENTER);
        nodataText.setTextColor(Color.GRAY);
        nodataText.setVisibility(View.GONE);
        addView(nodataText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setAyTitle(String ayTitle) {
        setTitle(ayTitle);
    }

    public void setAndStart(AyTransaction transaction) {
        this.transaction = transaction;
        item = MousekeTools.getItemWithTransaction(transaction);
        initTitleButtons();
    }

    /**
     * 标题栏右边按钮：搜索、大字报、扫码
     */
    private void initTitleButtons() {
        AyButton right = (AyButton) title_layout.findViewById(ResourceLookup.getResourceId("R.id.title_right"));
        Long thisId = transaction.getTransactionId();
        if (MousekeTools.getItemsFromType(thisId, "22", 0).size() > 0) {
            right.setText("搜索");
            right.setBackgroundResource(AppConfig.app_search_icon);
            right.setOnClickListener(new SpotliveModule$6(this));
        } else if (MousekeTools.getItemsFromType(thisId, "18", 0).size() > 0) {
            right.setText("大字报");
            right.setBackgroundResource(AppConfig.app_menu_icon);
            right.setOnClickListener(new SpotliveModule$8(this));
        } else if (CurrentApp.currentAppIsQrcode()) {
            right.setText("扫一扫");
            right.setTextColor(DalratorConfSetting.app_title_color);
            right.setBackgroundColor(Color.TRANSPARENT);
            right.setOnClickListener(new SpotliveModule$7(this));
        } else {
            return;
        }
        right.setVisibility(View.VISIBLE);
    }

    /**
     * The item's options when they are a JSON object, else null.
     */
    public JSONObject getObject() {
        if (item == null) {
            return null;
        }
        try {
            return new JSONObject(item.getOptions());
        } catch (Exception e) {
            return null;
        }
    }

    public View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    public void showNodataLayout() {
        nodataText.setVisibility(View.VISIBLE);
        nodataText.bringToFront();
    }

    public void hideNodataLayout() {
        nodataText.setVisibility(View.GONE);
    }

    public void setNodataDesc(String desc) {
        nodataText.setText(desc);
    }

    public void updateList() {
    }

    public void spotliveOnResume() {
    }

    public void sendInitImageMessage(String message) {
    }

    public void clearChildMemery() {
    }

    public void ayRecycle() {
        clearChildMemery();
        for (Object view : allViewsInLayout) {
            if (view instanceof View && ((View) view).getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) ((View) view).getParent()).removeView((View) view);
            }
        }
        allViewsInLayout.clear();
    }

    public void displayNextLevel(Long itemId, Long parentId, String type, String theme, Object object) {
        MousekeTools.displayNextUi(itemId, parentId, Integer.parseInt(type), theme, object, SpotLiveEngine.userInfo, context);
    }

    public void editRightBtn2Share() {
        AyButton share = (AyButton) title_layout.findViewById(ResourceLookup.getResourceId("R.id.title_right"));
        share.setVisibility(View.VISIBLE);
        share.setText("分享");
        share.setTextColor(DalratorConfSetting.app_title_color);
        share.setBackgroundColor(Color.TRANSPARENT);
        share.setOnClickListener(new SpotliveModule$9(this));
    }

    /**
     * 日期时间选择，选择结果以 sendInitImageMessage("yyyy-MM-dd HH:mm:ss") 返回
     */
    public void initTimeWindow(View view, int txtSize, String title) {
        final android.widget.DatePicker datePicker = new android.widget.DatePicker(context);
        final android.widget.TimePicker timePicker = new android.widget.TimePicker(context);
        timePicker.setIs24HourView(true);
        LinearLayout chooser = new LinearLayout(context);
        chooser.setOrientation(LinearLayout.VERTICAL);
        chooser.addView(datePicker);
        chooser.addView(timePicker);
        android.widget.ScrollView scroll = new android.widget.ScrollView(context);
        scroll.addView(chooser);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(txtSize);
        titleView.setGravity(Gravity.CENTER);
        new android.app.AlertDialog.Builder(context).setCustomTitle(titleView).setView(scroll)
                .setPositiveButton("确定", (dialog, which) -> sendInitImageMessage(String.format(
                        java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:00", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getHour(),
                        timePicker.getMinute())))
                .setNegativeButton("取消", null).show();
    }

    // ---- 登录层 ----

    public void showLoginUi() {
        if (loginViewpager == null) {
            initLoginUi();
        }
        loginViewpager.setVisibility(View.VISIBLE);
        loginViewpager.bringToFront();
        afterShowLoginUi();
    }

    public void hideLoginUi() {
        if (loginViewpager != null) {
            loginViewpager.setVisibility(View.GONE);
        }
        afterHideLoginUi();
    }

    public void afterShowLoginUi() {
    }

    public void afterHideLoginUi() {
    }

    /**
     * 登录层：三页（0 密码登录，1 短信注册/找回密码，2 完善资料），盖在模块之上
     */
    private void initLoginUi() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View page0 = inflater.inflate(ResourceLookup.getResourceId("R.layout.login_page_login"), null);
        View page1 = inflater.inflate(ResourceLookup.getResourceId("R.layout.login_page_sms"), null);
        View page2 = inflater.inflate(ResourceLookup.getResourceId("R.layout.login_page_profile"), null);
        phone = (EditText) findViewById(page0, ResourceLookup.getResourceId("R.id.phone"));
        psd = (EditText) findViewById(page0, ResourceLookup.getResourceId("R.id.psd"));
        findViewById(page0, ResourceLookup.getResourceId("R.id.login_submit")).setOnClickListener(new SpotliveModule$13(this));
        findViewById(page0, ResourceLookup.getResourceId("R.id.login_new_user")).setOnClickListener(new SpotliveModule$11(this));
        findViewById(page0, ResourceLookup.getResourceId("R.id.login_forget_psd")).setOnClickListener(new SpotliveModule$12(this));
        findViewById(page0, ResourceLookup.getResourceId("R.id.login_xieyi")).setOnClickListener(new SpotliveModule$10(this));
        viewpager2_phone = (EditText) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_phone"));
        viewpager2_getcode = (GetCodeForSMSButton) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_getcode"));
        viewpager2_getcode.setListener(new SpotliveModule$15(this));
        viewpager2_code_num = (EditText) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_code_num"));
        viewpager2_psd = (EditText) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_psd"));
        viewpager2_psd_ag = (EditText) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_psd_ag"));
        findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_submit")).setOnClickListener(new SpotliveModule$17(this));
        findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_back")).setOnClickListener(new SpotliveModule$16(this));
        findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_xieyi")).setOnClickListener(new SpotliveModule$14(this));
        lastName = (EditText) findViewById(page2, ResourceLookup.getResourceId("R.id.lastName"));
        firstName = (EditText) findViewById(page2, ResourceLookup.getResourceId("R.id.firstName"));
        displayName = (EditText) findViewById(page2, ResourceLookup.getResourceId("R.id.displayName"));
        findViewById(page2, ResourceLookup.getResourceId("R.id.sex_choose")).setOnClickListener(new SpotliveModule$18(this));
        findViewById(page2, ResourceLookup.getResourceId("R.id.profile_submit")).setOnClickListener(new SpotliveModule$19(this));
        loginViewpager = new ViewPager(context);
        loginViewpager.setBackgroundColor(Color.WHITE);
        loginViewpager.setAdapter(new LoginPages(page0, page1, page2));
        addView(loginViewpager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        showSex();
    }

    /** The login layer's page at index. */
    private View loginPage(int index) {
        return ((LoginPages) loginViewpager.getAdapter()).pages[index];
    }

    private void showSex() {
        ((TextView) findViewById(loginPage(2), ResourceLookup.getResourceId("R.id.sex_choose"))).setText("性别：" + sexChooseStr);
    }

    /**
     * 清空第二页
     */
    public void resetViewpager2() {
        viewpager2_phone.setText("");
        viewpager2_code_num.setText("");
        viewpager2_psd.setText("");
        viewpager2_psd_ag.setText("");
        viewpager2_getcode.stopTimer();
    }

    /**
     * 第二页：新用户注册或找回密码
     */
    public void changeViewPager2(boolean isNewUser) {
        this.isNewUser = isNewUser;
        View page1 = loginPage(1);
        ((TextView) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_title"))).setText(isNewUser ? "新用户注册" : "找回密码");
        ((TextView) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_submit"))).setText(isNewUser ? "注册" : "重置密码");
        viewpager2_psd.setHint(isNewUser ? "设置密码（至少6位）" : "新密码（至少6位）");
    }

    /**
     * 用户协议；正在打开时再点无效
     */
    public void showXieyi() {
        if (htmlIsShowing) {
            return;
        }
        htmlIsShowing = true;
        ShowHtmlModule.htmlTitle = MousekeTools.getTextFromResId(context, ResourceLookup.getResourceId("R.string._xieyi_title_"));
        MousekeTools.displayNextUi(null, null, 100047, "", null, SpotLiveEngine.userInfo, context);
        postDelayed(new SpotliveModule$20(this), 1000);
    }

    /** 性别在男、女之间切换 */
    static void access$18(SpotliveModule owner) {
        owner.sexChooseStr = "男".equals(owner.sexChooseStr) ? "女" : "男";
        owner.showSex();
    }

    /** 提交的性别值：男 1，女 2 */
    static String access$22(SpotliveModule owner, String sex) {
        return "女".equals(sex) ? "2" : "1";
    }

    static class LoginPages extends PagerAdapter {

        final View[] pages;

        LoginPages(View... pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages[position]);
            return pages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
