/*
 * Exercises the forum tab's login layer, a three-page pager of login, phone code and profile that
 * is shown while no one is logged in. Each test opens tab 0 through openForumLoggedOut and fills
 * the module's public fields. It taps buttons found through page(), then checks toasts, dialog
 * messages, data from server() and DalratorLoginAdapter's static credential. Registration and
 * password reset share page 1; its submit label and the isNewUser flag tell them apart.
 * submitWithCode taps getcode before reading the code back from the server by phone number.
 */
package com.dalrator.sdk.ui.module.base;

import static com.dalrator.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.apps.shangchengshenghuo.R;
import com.dalrator.myapp.UserSession;
import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.ui.module.ShowHtmlModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.stub.ForumEndpoints;
import com.dalrator.stub.UserEndpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginLayerTest {

    SpotliveModule module;

    /** The forum tab, logged out: its login layer. */
    private void openForumLoggedOut() {
        // Tab 0 hosts the forum; the layer must already be visible there for every test that
        // starts logged out.
        module = openTab(0).module;
        assertEquals(View.VISIBLE, module.loginViewpager.getVisibility());
    }

    private View page(int index, int id) {
        // Pages come from the adapter's pages array rather than the pager's children, so a view is
        // found even on a page not currently shown.
        return ((SpotliveModule.LoginPages) module.loginViewpager.getAdapter()).pages[index].findViewById(id);
    }

    private int forumRows() {
        ListView list = (ListView) module.findViewById(R.id.personal_space_listview);
        // Counts the forum list's adapter rows; one row means the post added before opening was
        // loaded after login.
        return list.getAdapter().getCount();
    }

    /** Page 1 filled for phone with the code the stand-in sent, then submitted. */
    private void submitWithCode(String phone, String psd) {
        module.viewpager2_phone.setText(phone);
        tap(module.viewpager2_getcode);
        // Reads the code the server recorded for this phone, which is why the getcode tap must
        // come first.
        module.viewpager2_code_num.setText(UserEndpoints.lastCode(server(), phone));
        module.viewpager2_psd.setText(psd);
        // Both password fields get the same value so the mismatch check passes.
        module.viewpager2_psd_ag.setText(psd);
        tap(page(1, R.id.viewpager2_submit));
    }

    @Test
    public void passwordLogin() throws Exception {
        String userId = UserEndpoints.createUser(server(), "13800000001", "123456").getString("userId");
        ForumEndpoints.current.addPost(userId, 1, "今日推荐", "第一帖", "内容");
        openForumLoggedOut();
        // Checks run in order: a 7-digit phone is refused first, then a 3-digit password, both as
        // toasts; the wrong password comes back as a message and leaves the credential null.
        module.phone.setText("1380000");
        module.psd.setText("123456");
        tap(page(0, R.id.login_submit));
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        module.phone.setText("13800000001");
        module.psd.setText("123");
        tap(page(0, R.id.login_submit));
        assertEquals("请输入至少6位数字密码", ShadowToast.getTextOfLatestToast());
        module.psd.setText("654321");
        tap(page(0, R.id.login_submit));
        assertEquals("手机号或密码错误", lastMessage());
        assertNull(DalratorLoginAdapter.dalrator_credential_value);

        module.psd.setText("123456");
        tap(page(0, R.id.login_submit));
        assertEquals(View.GONE, module.loginViewpager.getVisibility());
        // The stored credential must map to this user on the server, and both inputs are cleared
        // after success.
        assertEquals(userId, server().credentials.get(DalratorLoginAdapter.dalrator_credential_value));
        assertEquals("", module.phone.getText().toString());
        assertEquals("", module.psd.getText().toString());
        assertEquals(1, forumRows());
    }

    @Test
    public void newUserRegistersBySmsCodeAndLandsOnProfilePage() {
        openForumLoggedOut();
        tap(page(0, R.id.login_new_user));
        assertEquals(1, module.loginViewpager.getCurrentItem());
        assertEquals("注册", ((TextView) page(1, R.id.viewpager2_submit)).getText().toString());
        module.viewpager2_phone.setText("13900000002");
        tap(module.viewpager2_getcode);
        // Tapping getcode on the registration page sets isNewUser and starts a countdown that
        // disables the button and ends its label with 秒后重新获取.
        assertTrue(module.isNewUser);
        assertFalse(module.viewpager2_getcode.isEnabled());
        assertTrue(module.viewpager2_getcode.getText().toString().endsWith("秒后重新获取"));

        String code = UserEndpoints.lastCode(server(), "13900000002");
        module.viewpager2_code_num.setText(code);
        module.viewpager2_psd.setText("abcdef");
        module.viewpager2_psd_ag.setText("abcdeg");
        tap(page(1, R.id.viewpager2_submit));
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        module.viewpager2_psd_ag.setText("abcdef");
        // Picks six digits that always differ from the issued code, so the wrong-code path is hit
        // whatever code was sent.
        module.viewpager2_code_num.setText(code.equals("000000") ? "111111" : "000000");
        tap(page(1, R.id.viewpager2_submit));
        assertEquals("验证码错误", lastMessage());

        module.viewpager2_code_num.setText(code);
        tap(page(1, R.id.viewpager2_submit));
        // A correct code logs in and moves to page 2, the profile page, and the countdown label is
        // reset to 获取验证码.
        assertEquals(2, module.loginViewpager.getCurrentItem());
        assertTrue(DalratorLoginAdapter.hasLogin());
        assertEquals("获取验证码", module.viewpager2_getcode.getText().toString());
    }

    @Test
    public void knownUserResetsPasswordAndIsLoggedInAfterOk() throws Exception {
        String userId = UserEndpoints.createUser(server(), "13800000003", "123456").getString("userId");
        ForumEndpoints.current.addPost(userId, 1, "今日推荐", "第一帖", "内容");
        openForumLoggedOut();
        tap(page(0, R.id.login_forget_psd));
        assertEquals("重置密码", ((TextView) page(1, R.id.viewpager2_submit)).getText().toString());
        // Reset uses the same page and helper; the answer message must be confirmed with ok()
        // before the layer closes and the forum loads.
        submitWithCode("13800000003", "999999");
        assertEquals("注册成功", lastMessage());
        assertEquals(View.VISIBLE, module.loginViewpager.getVisibility());
        ok();
        assertEquals(View.GONE, module.loginViewpager.getVisibility());
        assertEquals(1, forumRows());
        // The reset keeps the user id created before opening rather than making a new user.
        assertEquals(userId, UserSession.getUserId());
    }

    @Test
    public void profilePageSendsTheProfileAndClosesTheLayer() throws Exception {
        openForumLoggedOut();
        tap(page(0, R.id.login_new_user));
        submitWithCode("13900000004", "abcdef");
        assertEquals(2, module.loginViewpager.getCurrentItem());
        module.displayName.setText("小王");
        tap(page(2, R.id.profile_submit));
        // A display name alone is not enough; the incomplete-information toast comes from the
        // app's string resource.
        assertEquals(module.context.getString(R.string._incomplete_information_), ShadowToast.getTextOfLatestToast());

        module.lastName.setText("王");
        // One tap on the gender chooser switches it to female, which the server then stores as
        // gender 2.
        tap(page(2, R.id.sex_choose));
        assertEquals("性别：女", ((TextView) page(2, R.id.sex_choose)).getText().toString());
        tap(page(2, R.id.profile_submit));
        // The profile is read back from the server's users map under the session's user id.
        JSONObject user = server().users.get(UserSession.getUserId());
        assertEquals("王", user.getString("lastName"));
        assertEquals("小王", user.getString("username"));
        assertEquals("2", user.getString("gender"));
        assertEquals(View.GONE, module.loginViewpager.getVisibility());
        // Local user info is updated as well, so its show name equals the new display name.
        assertEquals("小王", DalratorLoginAdapter.getUserInfoFromLocal().getShowName());
    }

    @Test
    public void agreementOpensOnceWhileItOpens() {
        openForumLoggedOut();
        View link = page(0, R.id.login_xieyi);
        // The first tap opens a ShowHtmlModule screen titled 用户协议 that loads the bundled asset
        // xieyi.html.
        tap(link);
        SpotliveTabBarRootActivity html = startedFrom((SpotliveTabBarRootActivity) module.context);
        assertTrue(html.module instanceof ShowHtmlModule);
        assertTrue(texts(html.module.title_layout).contains("|用户协议|"));
        WebView web = (WebView) ((android.view.ViewGroup) html.module.currentLayout).getChildAt(0);
        assertEquals("file:///android_asset/xieyi.html", shadowOf(web).getLastLoadedUrl());
        // A second tap while that screen is open must start nothing further.
        tap(link);
        assertNull(shadowOf((SpotliveTabBarRootActivity) module.context).getNextStartedActivity());
    }

    @Test
    public void logoutBringsTheLayerBackOnResume() {
        server();
        // The login happens before the activity is built, so the layer is either never created or
        // hidden.
        loginAs("13800000005", "123456");
        ActivityController<SpotliveTabBarRootActivity> app = Robolectric.buildActivity(SpotliveTabBarRootActivity.class).setup();
        settle();
        module = app.get().module;
        // A null loginViewpager is accepted here, since a logged-in start may never inflate the
        // layer.
        assertTrue(module.loginViewpager == null || module.loginViewpager.getVisibility() == View.GONE);
        UserSession.clearLoginInfo();
        // Clearing the session and cycling pause then resume must bring the layer back without
        // recreating the activity.
        app.pause().resume();
        settle();
        assertEquals(View.VISIBLE, module.loginViewpager.getVisibility());
        assertNull(UserSession.getUserId());
    }

    @Test
    public void codeForAShortPhoneFailsAndFreesTheButton() {
        openForumLoggedOut();
        tap(page(0, R.id.login_new_user));
        module.viewpager2_phone.setText("139");
        // A 3-digit phone is refused, and both the button and the phone field stay enabled, so no
        // countdown started.
        tap(module.viewpager2_getcode);
        assertEquals("请输入11位手机号", lastMessage());
        assertTrue(module.viewpager2_getcode.isEnabled());
        assertTrue(module.viewpager2_phone.isEnabled());
    }
}
