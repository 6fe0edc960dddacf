/*
 * A base screen built entirely in code. A FrameLayout holds a vertical root made of a title bar
 * and a weighted content layout, with a no-data text overlaid on it. On first demand a three-page
 * login ViewPager is added above both. setAndStart binds a transaction, resolves its item and
 * configures the title bar's right-hand button, and subclasses add their content to currentLayout.
 * The login pages' views live in public fields shared with static nested listeners, which reach
 * back through an owner reference to run password login, SMS registration or reset, and profile
 * completion. Methods such as clearChildMemery and sendInitImageMessage are empty hooks for
 * subclasses to override.
 */
package com.dalrator.sdk.ui.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.dalrator.apps.shangchengshenghuo.AppConfig;
import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.ShowHtmlModule;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.TelLoginTask;
import com.dalrator.sdk.ui.module.task.UploadFilesAndMapTask;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyDialog;
import com.dalrator.sdk.ui.view.GetCodeForSMSButton;
import com.dalrator.sdk.ui.view.pulltorefresh.pullableview.PullableListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of every screen: a title bar, a content layout and a no-data text over it.
 */
public class SpotliveModule extends FrameLayout {

    /**
     * Passed to TelLoginTask. LoginClear (password login) and SmsClear (SMS registration or reset)
     * are the two implementations in this class.
     */
    public interface ClearSmsLoginUiListener {
        void clear();
    }

    /**
     * One shared static MATCH_PARENT instance that subclasses such as ShowHtmlModule use when
     * adding to currentLayout. Changing its fields would affect every module that uses it.
     */
    public static LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    public Context context;
    public AyTransaction transaction;
    /**
     * Resolved from the transaction in setAndStart. Until then getObject returns null.
     */
    public Item item;
    public LinearLayout title_layout;
    public LinearLayout currentLayout;
    public int currentTxtSize = 16;
    public String taskTag;
    public boolean mustLogin = false;
    /**
     * Views to detach in ayRecycle. Subclasses add to it in clearChildMemery, and it is emptied at
     * the end of each recycle.
     */
    public List allViewsInLayout = new ArrayList();
    public PullableListView listView;
    /**
     * Set true by DazibaoClick after it opens the next screen. Nothing in this class resets it.
     */
    public boolean dazibaoModule = false;

    private TextView titleText;
    private TextView nodataText;

    // 登录层
    public ViewPager loginViewpager;
    /**
     * These page references are null until initLoginUi runs on the first showLoginUi. For that
     * reason LoginClear, SmsClear and ProfileSaved null-check phone and psd before clearing them.
     */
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
    /**
     * Starts as 男. toggleSex flips it, and sexValue turns it into the submitted 1 or 2.
     */
    public String sexChooseStr = "男";
    /**
     * The loginX fields hold the trimmed inputs that LoginSubmitClick and SmsSubmitClick read just
     * before validating, and they are overwritten on every submit.
     */
    public String loginId;
    public String loginPsd;
    public String loginSmsCode;
    public String loginPsdAg;
    /**
     * Decides the page-1 labels. NewUserClick, ForgetPsdClick and the SMS button's checkUser
     * report all set it.
     */
    public boolean isNewUser = true;
    /**
     * SmsClear reads this to choose page 2 over the success dialog. Nothing in this class sets it,
     * so it stays false unless a subclass or caller changes it.
     */
    public boolean register = false;
    /**
     * Guards showXieyi against opening the page twice. XieyiClosed clears it one second after the
     * page opens.
     */
    public boolean htmlIsShowing = false;

    public SpotliveModule(Context context) {
        super(context);
        this.context = context;
        // Unique per instance: the simple class name plus the identity hash as a decimal int, for
        // example ShowHtmlModule@12345678.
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
                // Back finishes the hosting activity only when the context is an Activity.
                // Otherwise the tap does nothing.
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
        // Zero width with weight 1 lets the title take all width left between the back and right
        // buttons, centred there.
        title_layout.addView(titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        AyButton right = new AyButton(context);
        // initTitleButtons and editRightBtn2Share later find the right button by this id. It stays
        // GONE until one of them configures it.
        right.setId(ResourceLookup.getResourceId("R.id.title_right"));
        right.setVisibility(View.GONE);
        title_layout.addView(right);
        root.addView(title_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        currentLayout = new LinearLayout(context);
        currentLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 lets the content fill all the height under the title bar.
        root.addView(currentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after root, so the no-data text draws over the content while it is visible.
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

    /**
     * Subclasses override this and call super first, as ShowHtmlModule does. The title buttons,
     * getObject and the click handlers all depend on the transaction and item set here.
     */
    public void setAndStart(AyTransaction transaction) {
        this.transaction = transaction;
        item = MousekeTools.getItemWithTransaction(transaction);
        // Must follow the transaction assignment, because initTitleButtons reads its id.
        initTitleButtons();
    }

    /**
     * 标题栏右边按钮：搜索、大字报、扫码
     */
    private void initTitleButtons() {
        AyButton right = (AyButton) title_layout.findViewById(ResourceLookup.getResourceId("R.id.title_right"));
        Long thisId = transaction.getTransactionId();
        // Only one button is shown, chosen by priority. A type "22" item for this transaction
        // gives search, otherwise a type "18" item gives 大字报, otherwise a QR-code app gives scan.
        // When none applies, the early return skips setVisibility and the button stays hidden.
        if (MousekeTools.getItemsFromType(thisId, "22", 0).size() > 0) {
            right.setText("搜索");
            right.setBackgroundResource(AppConfig.app_search_icon);
            right.setOnClickListener(new SearchClick(this));
        } else if (MousekeTools.getItemsFromType(thisId, "18", 0).size() > 0) {
            right.setText("大字报");
            right.setBackgroundResource(AppConfig.app_menu_icon);
            right.setOnClickListener(new DazibaoClick(this));
        } else if (CurrentApp.currentAppIsQrcode()) {
            right.setText("扫一扫");
            // Only the scan branch sets a text colour and a transparent background. The other two
            // branches use icon backgrounds from AppConfig.
            right.setTextColor(DalratorConfSetting.app_title_color);
            right.setBackgroundColor(Color.TRANSPARENT);
            right.setOnClickListener(new QrCodeClick(this));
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
            // Any exception while parsing is caught and turned into null, just like a missing
            // item, so callers must check for null.
            return new JSONObject(item.getOptions());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Searches inside the given parent rather than this module. initLoginUi needs this because its
     * inflated pages are not attached anywhere yet.
     */
    public View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    public void showNodataLayout() {
        nodataText.setVisibility(View.VISIBLE);
        // bringToFront is needed because views added later, such as the login pager, would
        // otherwise draw above the no-data text.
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

    /**
     * An empty hook. initTimeWindow delivers its chosen date-time here, so a subclass must
     * override this to receive the result.
     */
    public void sendInitImageMessage(String message) {
    }

    /**
     * An empty hook that ayRecycle runs first. Overrides call super and add views to
     * allViewsInLayout so they get detached, as ShowHtmlModule does.
     */
    public void clearChildMemery() {
    }

    public void ayRecycle() {
        clearChildMemery();
        // Only entries that are Views with a ViewGroup parent are detached, so other objects and
        // views already detached are skipped. The list is then emptied so no entry carries over to
        // the next call.
        for (Object view : allViewsInLayout) {
            if (view instanceof View && ((View) view).getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) ((View) view).getParent()).removeView((View) view);
            }
        }
        allViewsInLayout.clear();
    }

    public void displayNextLevel(Long itemId, Long parentId, String type, String theme, Object object) {
        // type is decimal text parsed here, so non-numeric text throws NumberFormatException.
        // DazibaoClick, for example, passes "100018".
        MousekeTools.displayNextUi(itemId, parentId, Integer.parseInt(type), theme, object, SpotLiveEngine.userInfo, context);
    }

    public void editRightBtn2Share() {
        // Repurposes the same right-hand button and overrides the text, background and listener
        // that initTitleButtons may have set.
        AyButton share = (AyButton) title_layout.findViewById(ResourceLookup.getResourceId("R.id.title_right"));
        // Made visible even when initTitleButtons left the button hidden.
        share.setVisibility(View.VISIBLE);
        share.setText("分享");
        share.setTextColor(DalratorConfSetting.app_title_color);
        share.setBackgroundColor(Color.TRANSPARENT);
        share.setOnClickListener(new ShareClick(this));
    }

    /**
     * 日期时间选择，选择结果以 sendInitImageMessage("yyyy-MM-dd HH:mm:ss") 返回
     */
    public void initTimeWindow(View view, int txtSize, String title) {
        final android.widget.DatePicker datePicker = new android.widget.DatePicker(context);
        final android.widget.TimePicker timePicker = new android.widget.TimePicker(context);
        // The 24-hour view matches the HH field of the string sent back.
        timePicker.setIs24HourView(true);
        LinearLayout chooser = new LinearLayout(context);
        chooser.setOrientation(LinearLayout.VERTICAL);
        chooser.addView(datePicker);
        chooser.addView(timePicker);
        android.widget.ScrollView scroll = new android.widget.ScrollView(context);
        scroll.addView(chooser);
        // A custom title view lets txtSize apply to the heading, which a plain dialog title would
        // not.
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(txtSize);
        titleView.setGravity(Gravity.CENTER);
        // getMonth is zero-based, hence the +1, so month index 2 is written as 03. Seconds are
        // always 00, and Locale.US keeps the digits ASCII. Cancel has a null listener and just
        // closes the dialog without a callback.
        new android.app.AlertDialog.Builder(context).setCustomTitle(titleView).setView(scroll)
                .setPositiveButton("确定", (dialog, which) -> sendInitImageMessage(String.format(
                        java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:00", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getHour(),
                        timePicker.getMinute())))
                .setNegativeButton("取消", null).show();
    }

    // ---- 登录层 ----

    public void showLoginUi() {
        // The layer is built lazily on the first show and reused afterwards. Field contents
        // therefore persist between shows unless a clear listener or resetViewpager2 empties them.
        if (loginViewpager == null) {
            initLoginUi();
        }
        loginViewpager.setVisibility(View.VISIBLE);
        // Lifts the pager above the content and the no-data text, even if showNodataLayout raised
        // that text later.
        loginViewpager.bringToFront();
        // Runs on every show, after the layer is visible.
        afterShowLoginUi();
    }

    public void hideLoginUi() {
        // Before the layer has ever been built there is nothing to hide, but afterHideLoginUi
        // still runs.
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
        // Pages are inflated with a null root, so they have no parent until LoginPages adds them
        // to the pager.
        View page0 = inflater.inflate(ResourceLookup.getResourceId("R.layout.login_page_login"), null);
        View page1 = inflater.inflate(ResourceLookup.getResourceId("R.layout.login_page_sms"), null);
        View page2 = inflater.inflate(ResourceLookup.getResourceId("R.layout.login_page_profile"), null);
        phone = (EditText) findViewById(page0, ResourceLookup.getResourceId("R.id.phone"));
        psd = (EditText) findViewById(page0, ResourceLookup.getResourceId("R.id.psd"));
        // Every listener keeps this module as owner and works through the field references
        // assigned in this method.
        findViewById(page0, ResourceLookup.getResourceId("R.id.login_submit")).setOnClickListener(new LoginSubmitClick(this));
        findViewById(page0, ResourceLookup.getResourceId("R.id.login_new_user")).setOnClickListener(new NewUserClick(this));
        findViewById(page0, ResourceLookup.getResourceId("R.id.login_forget_psd")).setOnClickListener(new ForgetPsdClick(this));
        findViewById(page0, ResourceLookup.getResourceId("R.id.login_xieyi")).setOnClickListener(new XieyiClick(this));
        viewpager2_phone = (EditText) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_phone"));
        viewpager2_getcode = (GetCodeForSMSButton) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_getcode"));
        // The SMS button asks GetCodeListener for the phone number and reports back through
        // checkUser and checkOver.
        viewpager2_getcode.setListener(new GetCodeListener(this));
        viewpager2_code_num = (EditText) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_code_num"));
        viewpager2_psd = (EditText) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_psd"));
        viewpager2_psd_ag = (EditText) findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_psd_ag"));
        findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_submit")).setOnClickListener(new SmsSubmitClick(this));
        findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_back")).setOnClickListener(new BackToLoginClick(this));
        findViewById(page1, ResourceLookup.getResourceId("R.id.viewpager2_xieyi")).setOnClickListener(new XieyiClick(this));
        lastName = (EditText) findViewById(page2, ResourceLookup.getResourceId("R.id.lastName"));
        firstName = (EditText) findViewById(page2, ResourceLookup.getResourceId("R.id.firstName"));
        displayName = (EditText) findViewById(page2, ResourceLookup.getResourceId("R.id.displayName"));
        findViewById(page2, ResourceLookup.getResourceId("R.id.sex_choose")).setOnClickListener(new SexChooseClick(this));
        findViewById(page2, ResourceLookup.getResourceId("R.id.profile_submit")).setOnClickListener(new ProfileSubmitClick(this));
        // The white background hides the module underneath, since the pager covers the whole
        // frame.
        loginViewpager = new ViewPager(context);
        loginViewpager.setBackgroundColor(Color.WHITE);
        loginViewpager.setAdapter(new LoginPages(page0, page1, page2));
        // Added last, so the pager sits above the content and the no-data text.
        addView(loginViewpager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Must come after setAdapter, because showSex finds page 2 through the adapter.
        showSex();
    }

    /** The login layer's page at index. */
    private View loginPage(int index) {
        // Casts the pager's adapter back to LoginPages. This only works after initLoginUi, because
        // loginViewpager is null before then.
        return ((LoginPages) loginViewpager.getAdapter()).pages[index];
    }

    /**
     * Called once when the layer is built and again after every toggle, so the label always
     * matches sexChooseStr.
     */
    private void showSex() {
        ((TextView) findViewById(loginPage(2), ResourceLookup.getResourceId("R.id.sex_choose"))).setText("性别：" + sexChooseStr);
    }

    /**
     * 清空第二页
     */
    public void resetViewpager2() {
        // Needs the login layer built, because these fields are null before initLoginUi runs.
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
        // Also stores the flag, so any later step that reads isNewUser agrees with the labels on
        // screen.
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
        // The flag and the one-second postDelayed below act as a debounce. Repeated taps within a
        // second of opening are ignored, then XieyiClosed clears the flag whether or not the page
        // is still open.
        if (htmlIsShowing) {
            return;
        }
        htmlIsShowing = true;
        // The title goes into ShowHtmlModule's static field before displayNextUi runs, because
        // ShowHtmlModule reads it in setAndStart.
        ShowHtmlModule.htmlTitle = MousekeTools.getTextFromResId(context, ResourceLookup.getResourceId("R.string._xieyi_title_"));
        MousekeTools.displayNextUi(null, null, 100047, "", null, SpotLiveEngine.userInfo, context);
        postDelayed(new XieyiClosed(this), 1000);
    }

    /** 性别在男、女之间切换 */
    static void toggleSex(SpotliveModule owner) {
        // Any value other than 男, null included, toggles to 男.
        owner.sexChooseStr = "男".equals(owner.sexChooseStr) ? "女" : "男";
        owner.showSex();
    }

    /** 提交的性别值：男 1，女 2 */
    static String sexValue(String sex) {
        // Any value other than 女, null included, is sent as 1.
        return "女".equals(sex) ? "2" : "1";
    }

    /**
     * A fixed three-page adapter over views built beforehand. Each view is its own key object,
     * which isViewFromObject checks by identity.
     */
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
            // The same view objects are reused every time, so a page keeps its field contents
            // after it is destroyed and instantiated again.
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

    static class SearchClick implements View.OnClickListener {
        final SpotliveModule owner;

        SearchClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void onClick(View v) {
            if (AvoidDoubleClick.clickAble()) {
                Long thisId = this.owner.transaction.getTransactionId();
                // Assumes at least one type "22" item exists, because an empty list makes get(0)
                // throw.
                Item tappedItem = (Item) MousekeTools.getItemsFromType(thisId, "22", 0).get(0);
                // On the home page, the item's own id replaces the transaction id.
                if (thisId == DalratorConfSetting.HomePageId) {
                    thisId = tappedItem.getItemId();
                }
                // Two fixed titles route to UI types 100095 and 100094. Any other title opens the
                // generic type-22 next level.
                if (tappedItem.getTitle().equals("搜索云商品")) {
                    MousekeTools.displayNextUi(thisId, this.owner.transaction.getParentId(), 100095, "", null, SpotLiveEngine.userInfo, this.owner.context);
                } else if (tappedItem.getTitle().equals("搜索云商家")) {
                    MousekeTools.displayNextUi(thisId, this.owner.transaction.getParentId(), 100094, "", null, SpotLiveEngine.userInfo, this.owner.context);
                } else {
                    // The type goes in as text here, and displayNextLevel parses it back to an
                    // int.
                    this.owner.displayNextLevel(thisId, this.owner.transaction.getParentId(), "22", "", null);
                }
            }
        }
    }

    static class QrCodeClick implements View.OnClickListener {
        final SpotliveModule owner;

        QrCodeClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void onClick(View v) {
            if (AvoidDoubleClick.clickAble()) {
                // Opens QrCodeScannerActivity with an explicit intent started from the owner's
                // context.
                Intent intent = new Intent();
                intent.setClass(this.owner.context, QrCodeScannerActivity.class);
                this.owner.context.startActivity(intent);
            }
        }
    }

    static class DazibaoClick implements View.OnClickListener {
        final SpotliveModule owner;

        DazibaoClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void onClick(View v) {
            if (AvoidDoubleClick.clickAble()) {
                List dazibaoList = MousekeTools.getItemsFromType(this.owner.transaction.getTransactionId(), "18", 0);
                // Does nothing when no type "18" item exists. Otherwise it opens the first one as type
                // 100018 and sets dazibaoModule.
                if (dazibaoList.size() > 0) {
                    Item item = (Item) dazibaoList.get(0);
                    // Uses the item's own id and parent id, unlike SearchClick, which uses the
                    // transaction's.
                    this.owner.displayNextLevel(item.getItemId(), item.getParentId(), "100018", "", null);
                    this.owner.dazibaoModule = true;
                }
            }
        }
    }

    static class ShareClick implements View.OnClickListener {
        final SpotliveModule owner;

        ShareClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void onClick(View v) {
            if (AvoidDoubleClick.clickAble()) {
                // Opens sharing with only the context, and both other arguments are null.
                SpotLiveEngine.startShareActivity(this.owner.context, null, null);
            }
        }
    }

    static class XieyiClick implements View.OnClickListener {
        final SpotliveModule owner;

        XieyiClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void onClick(View v) {
            // Calls showXieyi only when AvoidDoubleClick.clickAble() lets this tap through.
            if (AvoidDoubleClick.clickAble()) {
                this.owner.showXieyi();
            }
        }
    }

    static class NewUserClick implements View.OnClickListener {
        final SpotliveModule owner;

        NewUserClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void onClick(View v) {
            // isNewUser is set before changeViewPager2 is given it, after the pager moves to page 1.
            this.owner.isNewUser = true;
            this.owner.loginViewpager.setCurrentItem(1);
            // Clearing page 1 keeps input from an earlier registration or reset attempt out of
            // this one.
            this.owner.resetViewpager2();
            this.owner.changeViewPager2(this.owner.isNewUser);
        }
    }

    static class ForgetPsdClick implements View.OnClickListener {
        final SpotliveModule owner;

        ForgetPsdClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void onClick(View v) {
            // Same steps as the page-1 handler for new users, but with isNewUser false.
            this.owner.isNewUser = false;
            this.owner.loginViewpager.setCurrentItem(1);
            this.owner.resetViewpager2();
            this.owner.changeViewPager2(this.owner.isNewUser);
        }
    }

    static class LoginSubmitClick implements View.OnClickListener {
        final SpotliveModule owner;

        LoginSubmitClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void onClick(View v) {
            if (AvoidDoubleClick.clickAble()) {
                // Both inputs are trimmed, so a field holding only spaces counts as empty.
                this.owner.loginId = this.owner.phone.getText().toString().trim();
                this.owner.loginPsd = this.owner.psd.getText().toString().trim();
                // Checks run in order and stop at the first one that fails: a phone shorter than 11
                // characters, then a password shorter than 6.
                if (this.owner.loginId != null && this.owner.loginId.length() < 11) {
                    // For example, a 10-digit phone stops here, and the password is never checked.
                    Toast.makeText(this.owner.context, "\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
                } else if (this.owner.loginPsd != null && this.owner.loginPsd.length() < 6) {
                    Toast.makeText(this.owner.context, "\u8bf7\u8f93\u5165\u81f3\u5c116\u4f4d\u6570\u5b57\u5bc6\u7801", Toast.LENGTH_SHORT).show();
                } else if (!this.owner.loginId.equals("") && !this.owner.loginPsd.equals("")) {
                    // Stays null if the owner is not a GetUserInfoInterface, because the failed cast
                    // is caught. TelLoginTask then gets null.
                    GetUserInfoInterface getUserInfoInterface = null;
                    try {
                        getUserInfoInterface = (GetUserInfoInterface) this.owner;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Password login passes null as the SMS code.
                    new TelLoginTask(this.owner.loginId, this.owner.loginPsd, null, this.owner.context, getUserInfoInterface,
                            this.owner, new LoginClear(this)).execute(new String[0]);
                } else {
                    Toast.makeText(this.owner.context,
                            MousekeTools.getTextFromResId(this.owner.context, ResourceLookup.getResId("R.string._incomplete_information_")),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    static class LoginClear implements ClearSmsLoginUiListener {
        final LoginSubmitClick loginClick;

        LoginClear(LoginSubmitClick loginClick) {
            this.loginClick = loginClick;
        }

        /**
         * Passed to TelLoginTask for password login. It empties the phone and password fields,
         * skipping any that is null, then hides the login UI.
         */
        @Override
        public void clear() {
            if (this.loginClick.owner.phone != null) {
                this.loginClick.owner.phone.setText("");
            }
            if (this.loginClick.owner.psd != null) {
                this.loginClick.owner.psd.setText("");
            }
            this.loginClick.owner.hideLoginUi();
        }
    }

    static class GetCodeListener implements GetCodeForSMSButton.SMSBtnListener {
        final SpotliveModule owner;

        GetCodeListener(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        /**
         * Stores the new-user flag reported by the SMS button.
         */
        @Override
        public void checkUser(boolean isNewUser) {
            this.owner.isNewUser = isNewUser;
        }

        @Override
        public void checkOver() {
            // Re-enables the phone field that onClick disabled, so the number cannot be changed
            // while a code request is running.
            this.owner.viewpager2_phone.setEnabled(true);
        }

        /**
         * Disables the phone field while a code is requested, until checkOver re-enables it. Returns
         * the trimmed number.
         */
        @Override
        public String onClick() {
            this.owner.viewpager2_phone.setEnabled(false);
            return this.owner.viewpager2_phone.getText().toString().trim();
        }
    }

    static class BackToLoginClick implements View.OnClickListener {
        final SpotliveModule owner;

        BackToLoginClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void onClick(View v) {
            // Returns the login pager to page 0 without clearing any field.
            this.owner.loginViewpager.setCurrentItem(0);
        }
    }

    static class SmsSubmitClick implements View.OnClickListener {
        final SpotliveModule owner;

        SmsSubmitClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void onClick(View v) {
            if (AvoidDoubleClick.clickAble()) {
                // All four inputs are trimmed before they are checked.
                this.owner.loginId = this.owner.viewpager2_phone.getText().toString().trim();
                this.owner.loginPsd = this.owner.viewpager2_psd.getText().toString().trim();
                this.owner.loginSmsCode = this.owner.viewpager2_code_num.getText().toString().trim();
                this.owner.loginPsdAg = this.owner.viewpager2_psd_ag.getText().toString().trim();
                // Checks run in order: a password under 6 characters, then an empty phone, password or
                // code, then a mismatch with the repeated password. Any non-empty phone passes.
                if (this.owner.loginPsd != null && this.owner.loginPsd.length() < 6) {
                    // For example, password 12345 stops here even when the phone and code are
                    // empty.
                    Toast.makeText(this.owner.context, "\u8bf7\u8f93\u5165\u81f3\u5c11\u516d\u4f4d\u6570\u5b57\u5bc6\u7801", Toast.LENGTH_SHORT).show();
                } else if (!this.owner.loginId.equals("") && !this.owner.loginPsd.equals("") && !this.owner.loginSmsCode.equals("")) {
                    // Both values were trimmed, so a trailing space in either box does not count
                    // as a mismatch.
                    if (!this.owner.loginPsd.equals(this.owner.loginPsdAg)) {
                        Toast.makeText(this.owner.context, "\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
                    } else {
                        // Unlike password login, this passes the SMS code and a null
                        // GetUserInfoInterface.
                        new TelLoginTask(this.owner.loginId, this.owner.loginPsd, this.owner.loginSmsCode, this.owner.context,
                                null, this.owner, new SmsClear(this)).execute(new String[0]);
                    }
                } else {
                    // Reached when the password has at least 6 characters but the phone or the
                    // code is empty.
                    Toast.makeText(this.owner.context,
                            MousekeTools.getTextFromResId(this.owner.context, ResourceLookup.getResId("R.string._incomplete_information_")),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    static class SmsClear implements ClearSmsLoginUiListener {
        final SmsSubmitClick smsClick;

        SmsClear(SmsSubmitClick smsClick) {
            this.smsClick = smsClick;
        }

        /**
         * Runs after SMS registration. It clears the phone and password fields, skipping null ones,
         * then branches on register.
         */
        @Override
        public void clear() {
            // Clears the page-0 fields, not page 1's. Page 1 is emptied by resetViewpager2 the
            // next time NewUserClick or ForgetPsdClick opens it.
            if (this.smsClick.owner.phone != null) {
                this.smsClick.owner.phone.setText("");
            }
            if (this.smsClick.owner.psd != null) {
                this.smsClick.owner.psd.setText("");
            }
            // With register set, the flow moves to page 2. Otherwise a dialog is shown and its
            // listener finishes the login.
            if (this.smsClick.owner.register) {
                // Page 2 collects the profile, and ProfileSubmitClick and then ProfileSaved finish
                // the flow from there.
                this.smsClick.owner.loginViewpager.setCurrentItem(2);
            } else {
                AyDialog confirm = new AyDialog(this.smsClick.owner.context);
                confirm.show("温馨提示", "注册成功");
                confirm.setListener(new RegisteredDialogListener(this));
            }
            // The code timer is stopped in both branches, if that view exists.
            if (this.smsClick.owner.viewpager2_getcode != null) {
                this.smsClick.owner.viewpager2_getcode.stopTimer();
            }
        }
    }

    static class RegisteredDialogListener implements AyDialog.AyDialogListener {
        final SmsClear smsClear;

        RegisteredDialogListener(SmsClear smsClear) {
            this.smsClear = smsClear;
        }

        /**
         * Runs after the success dialog is clicked. It resets the pager to page 0, hides the login UI,
         * then tags and saves the user info.
         */
        @Override
        public void afterClick() {
            // Page 0 is selected before the layer is hidden, so the next showLoginUi opens on the
            // login page.
            this.smsClear.smsClick.owner.loginViewpager.setCurrentItem(0);
            this.smsClear.smsClick.owner.hideLoginUi();
            // Stays null if the owner does not implement GetUserInfoInterface.
            GetUserInfoInterface getUserInfoInterface = null;
            try {
                getUserInfoInterface = (GetUserInfoInterface) this.smsClear.smsClick.owner;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tags first and then saves, the same order ProfileSaved follows.
            DalratorLoginAdapter.tagEditUserInfo();
            DalratorLoginAdapter.saveUserInfo(this.smsClear.smsClick.owner.context, getUserInfoInterface);
        }
    }

    static class SexChooseClick implements View.OnClickListener {
        final SpotliveModule owner;

        SexChooseClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        /**
         * Unlike most handlers here, this has no AvoidDoubleClick guard.
         */
        @Override
        public void onClick(View v) {
            toggleSex(this.owner);
        }
    }

    static class ProfileSubmitClick implements View.OnClickListener {
        final SpotliveModule owner;

        ProfileSubmitClick(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void onClick(View v) {
            if (AvoidDoubleClick.clickAble()) {
                String lastName = this.owner.lastName.getText().toString().trim();
                String firstName = this.owner.firstName.getText().toString().trim();
                // These locals shadow the module's EditText fields of the same names, so inside
                // this method they are the trimmed strings.
                String displayName = this.owner.displayName.getText().toString().trim();
                // Only the last name and the display name are required. The first name may be
                // empty.
                if (lastName.equals("") || displayName.equals("")) {
                    Toast.makeText(this.owner.context,
                            MousekeTools.getTextFromResId(this.owner.context, ResourceLookup.getResId("R.string._incomplete_information_")),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map = new HashMap();
                String text = null;
                try {
                    // Every profile key is sent, and the ones this form does not collect are empty
                    // strings.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("birthDay", "");
                    jsonObject.put("birthMonth", "");
                    jsonObject.put("birthYear", "");
                    jsonObject.put("contactPhone", "");
                    jsonObject.put("email", "");
                    jsonObject.put("firstName", firstName);
                    // The gender comes from sexValue, so the submitted value is always 1 or 2.
                    jsonObject.put("gender", sexValue(this.owner.sexChooseStr));
                    jsonObject.put("lastName", lastName);
                    jsonObject.put("organization", "");
                    jsonObject.put("street", "");
                    // The display name is sent under the username key.
                    jsonObject.put("username", displayName);
                    text = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put("requestData", text);
                UploadFilesAndMapTask uploadFilesAndMapTask = new UploadFilesAndMapTask(this.owner.context, null, map);
                // The request goes to CR_Edit_UserInfo_URL_New, and the listener completes the login
                // on success.
                uploadFilesAndMapTask.setCurrentUrl(DalratorConfSetting.CR_Edit_UserInfo_URL_New);
                uploadFilesAndMapTask.setResponseListener(new ProfileSaved(this));
                uploadFilesAndMapTask.execute(new String[0]);
            }
        }
    }

    static class ProfileSaved implements BaseTask.ResponseListener {
        final ProfileSubmitClick profileClick;

        ProfileSaved(ProfileSubmitClick profileClick) {
            this.profileClick = profileClick;
        }

        /**
         * Runs after the profile upload succeeds. It clears the login fields, returns to page 0, hides
         * the login UI, then tags and saves the user info.
         */
        @Override
        public void onSuccess(String response) {
            if (this.profileClick.owner.phone != null) {
                this.profileClick.owner.phone.setText("");
            }
            if (this.profileClick.owner.psd != null) {
                this.profileClick.owner.psd.setText("");
            }
            // Returning to page 0 before hiding means the next showLoginUi starts on the login
            // page, not the profile page.
            this.profileClick.owner.loginViewpager.setCurrentItem(0);
            this.profileClick.owner.hideLoginUi();
            DalratorLoginAdapter.tagEditUserInfo();
            // Null unless the owner implements GetUserInfoInterface, the same as on the other save
            // path in RegisteredDialogListener.
            GetUserInfoInterface getUserInfoInterface = null;
            try {
                getUserInfoInterface = (GetUserInfoInterface) this.profileClick.owner;
            } catch (Exception e) {
                e.printStackTrace();
            }
            DalratorLoginAdapter.saveUserInfo(this.profileClick.owner.context, getUserInfoInterface);
        }

        /**
         * This listener does nothing on failure.
         */
        @Override
        public void onFailed(String errorInfo) {
        }
    }

    static class XieyiClosed implements Runnable {
        final SpotliveModule owner;

        XieyiClosed(SpotliveModule spotliveModule) {
            this.owner = spotliveModule;
        }

        @Override
        public void run() {
            // Only resets the guard. showXieyi posts this one second after it opens the page.
            this.owner.htmlIsShowing = false;
        }
    }
}
