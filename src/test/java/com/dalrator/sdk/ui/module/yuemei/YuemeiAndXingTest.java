/*
 * Robolectric tests for three screens backed by the in-memory BackendServer that
 * TestSupport.server() provides: the client list on tab 4, the referral code screen on tab 3 and
 * the audit form on tab 5. Each test seeds accounts and sponsorship ties through UserEndpoints and
 * SponsorshipEndpoints, opens a tab and acts on views found by their id names. It then checks the
 * screen and the server state that SponsorshipEndpoints.of(server) exposes. Messages shown by a
 * screen are read with TestSupport.lastMessage and acknowledged with TestSupport.ok before the
 * next step.
 */
package com.dalrator.sdk.ui.module.yuemei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrator.TestSupport;
import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.module.xing.XingAuditModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.pulltorefresh.pullableview.PullableListView;
import com.dalrator.stub.BackendServer;
import com.dalrator.stub.SponsorshipEndpoints;
import com.dalrator.stub.UserEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YuemeiAndXingTest {
    private BackendServer server;
    private SponsorshipEndpoints sponsorship;

    @Before
    public void setUp() {
        // Set again before every test; sponsorship is the state object that the server's
        // sponsorship endpoints keep, so what a test seeds there is what the screens read.
        server = TestSupport.server();
        sponsorship = SponsorshipEndpoints.of(server);
    }

    /**
     * Creates an account with the fixed password "123456" and returns only its userId, which is
     * what the sponsorship calls take.
     */
    private String user(String phone) throws Exception {
        return UserEndpoints.createUser(server, phone, "123456").getString("userId");
    }

    /**
     * Depth-first search in pre-order that returns the first TextView (a Button or EditText also
     * counts) whose whole text equals the given text, or null when none does; a view that is not a
     * ViewGroup ends the loop at once through its condition.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Looks an id up by its name string through ResourceLookup; an unknown name gives id 0, as
     * SpotliveTabBarRootActivityTest checks, so a mistyped name shows up only at run time.
     */
    private static <T extends View> T view(SpotliveTabBarRootActivity host, String id) {
        return host.module.findViewById(ResourceLookup.getResourceId("R.id." + id));
    }

    @Test
    public void clientsShowByPageReloadAppendAndOpenTheirOwnClients() throws Exception {
        String owner = TestSupport.loginAs("13811000000", "123456");
        // The padding keeps each suffix to two digits: i = 1 gives 13811000001 and i = 11 gives
        // 13811000011, so the owner gets eleven clients, one more than the page of ten that the
        // list first shows.
        for (int i = 1; i <= 11; i++) {
            sponsorship.tie(user("138110000" + (i < 10 ? "0" : "") + i), owner);
        }
        // Client 13811000001 gets a client of its own (13811000100), which the tap at the end of
        // the test must show on that client's list.
        sponsorship.tie(user("13811000100"), user("13811000001"));
        SpotliveTabBarRootActivity host = TestSupport.openTab(4);
        assertTrue(host.module instanceof YuemeiClientModule);
        PullableListView list = TestSupport.find(host.module, PullableListView.class);
        // The first load must hold 10 rows, with the first client tied at the top of the list.
        assertEquals(10, list.getCount());
        assertEquals("13811000001|", TestSupport.texts(list.getAdapter().getView(0, null, list)));

        // A pull of -250 must append the next page, which holds the single eleventh client at
        // index 10.
        TestSupport.pull(host.module, -250);
        assertEquals(11, list.getCount());
        assertEquals("13811000011|", TestSupport.texts(list.getAdapter().getView(10, null, list)));
        // A pull of 250 must reload from the first page, which brings the list back to 10 rows and
        // drops the appended one.
        TestSupport.pull(host.module, 250);
        assertEquals(10, list.getCount());

        // Tapping a client must open another YuemeiClientModule that lists that client's own
        // clients, here just the one tied above.
        TestSupport.tap(list.getAdapter().getView(0, null, list));
        SpotliveTabBarRootActivity next = TestSupport.startedFrom(host);
        assertTrue(next.module instanceof YuemeiClientModule);
        PullableListView theirs = TestSupport.find(next.module, PullableListView.class);
        assertEquals(1, theirs.getCount());
        assertEquals("13811000100|", TestSupport.texts(theirs.getAdapter().getView(0, null, theirs)));
    }

    @Test
    public void noClientsShowsTheNoDataText() throws Exception {
        // a client whose account is gone comes without a user: no row to show
        sponsorship.tie("gone", TestSupport.loginAs("13811000200", "123456"));
        SpotliveTabBarRootActivity host = TestSupport.openTab(4);
        assertTrue(TestSupport.texts(host.module).contains("您暂无被推荐客户"));
    }

    @Test
    public void shoppersShowMyCodeAndRecommenderAndBindAnUpperCasedCode() throws Exception {
        // The owner of the code is created without logging in; only the account logged in next is
        // the one using the screen.
        String owner = user("13812000000");
        String code = sponsorship.codeOf(owner);
        String me = TestSupport.loginAs("13812000001", "123456");
        SpotliveTabBarRootActivity host = TestSupport.openTab(3);
        assertTrue(host.module instanceof YuemeiShoppersModule);
        // The my-code field must show the code the server holds for the logged-in user, and the
        // recommender phone must be empty before any binding.
        assertEquals(sponsorship.codes.get(me), ((EditText) view(host, "yuemei_shoppers_mycode_value")).getText().toString());
        assertEquals("", ((EditText) view(host, "yuemei_shoppers_phone_value")).getText().toString());

        // Submitting with no code must be refused with a message and must bind nothing.
        TestSupport.tap(view(host, "yuemei_shoppers_submit"));
        assertEquals("请输入推荐码", TestSupport.lastMessage());
        TestSupport.ok();

        ((EditText) view(host, "yuemei_shoppers_code_value")).setText(" " + code.toLowerCase() + " ");
        // The code was typed in lower case with spaces around it, so binding it to the owner means
        // the screen or the server trims it and upper-cases it.
        TestSupport.tap(view(host, "yuemei_shoppers_submit"));
        assertEquals(1, sponsorship.clientsOf(owner).size());
        assertEquals(me, sponsorship.clientsOf(owner).get(0)[0]);

        // The tab is opened again so that the recommender phone is read fresh; it must now be the
        // owner's phone.
        host = TestSupport.openTab(3);
        assertEquals("13812000000", ((EditText) view(host, "yuemei_shoppers_phone_value")).getText().toString());
    }

    @Test
    public void anUnknownCodeBindsNoOne() throws Exception {
        String me = TestSupport.loginAs("13812000100", "123456");
        SpotliveTabBarRootActivity host = TestSupport.openTab(3);
        // The registered tie endpoint is kept before it is replaced, so that the wrapper below can
        // pass each call on to it; server.route replaces the entry for that path.
        BackendServer.Endpoint tie = server.routes.get(DalratorConfSetting.CR_sponsorship_tie);
        StringBuilder seen = new StringBuilder();
        // The wrapper records the code that arrived and the answer that was returned, separated by
        // a space.
        server.route(DalratorConfSetting.CR_sponsorship_tie, r -> {
            Object answer = tie.handle(r);
            seen.append(r.body.optString("code")).append(' ').append(answer);
            return answer;
        });
        ((EditText) view(host, "yuemei_shoppers_code_value")).setText("nosuch");
        TestSupport.tap(view(host, "yuemei_shoppers_submit"));
        // "nosuch" must arrive upper-cased as "NOSUCH", and the answer must print the same as
        // BackendServer.error with that message, since both are built the same way; no tie may be
        // stored.
        assertEquals("NOSUCH " + BackendServer.error("推荐码不存在"), seen.toString());
        assertNull(sponsorship.tieOf(me));
    }

    @Test
    public void xingAuditChecksInOrderPicksSexAndKeepsTheApplication() throws Exception {
        String me = TestSupport.loginAs("13813000000", "123456");
        SpotliveTabBarRootActivity host = TestSupport.openTab(5);
        assertTrue(host.module instanceof XingAuditModule);
        View submit = view(host, "xing_audit_submit");
        // The form is checked in a fixed order, one message per submit: name, then sex, then
        // email.
        TestSupport.tap(submit);
        assertEquals("请输入姓名", TestSupport.lastMessage());
        TestSupport.ok();
        ((EditText) view(host, "xing_audit_name")).setText("张三");
        TestSupport.tap(submit);
        assertEquals("请选择性别", TestSupport.lastMessage());
        TestSupport.ok();

        // The sex field opens an ActionSheet whose first options are 男 and 女; tapping one must
        // close the sheet and put that text into the field.
        TestSupport.tap(view(host, "xing_audit_sex"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheet);
        assertTrue(TestSupport.texts(sheet.getWindow().getDecorView()).startsWith("男|女|"));
        TestSupport.tap(withText(sheet.getWindow().getDecorView(), "女"));
        assertFalse(sheet.isShowing());
        assertEquals("女", ((EditText) view(host, "xing_audit_sex")).getText().toString());
        TestSupport.tap(submit);
        assertEquals("请输入邮箱", TestSupport.lastMessage());
        TestSupport.ok();

        ((EditText) view(host, "xing_audit_email")).setText("zs@example.com");
        ((EditText) view(host, "xing_audit_desc")).setText("美容师");
        TestSupport.tap(submit);
        // The description field is filled too, so the server must store all four values joined by
        // commas under the logged-in user.
        assertEquals("张三,女,zs@example.com,美容师", sponsorship.applications.get(me));
        assertEquals("资料上传成功，请等待审核结果", TestSupport.lastMessage());
        // showName is changed on the server before the success message is acknowledged; the test
        // expects acknowledging it to reload the user from the server into local storage, so the
        // order matters.
        server.users.get(me).put("showName", "张三");
        TestSupport.ok();
        assertEquals("张三", DalratorLoginAdapter.getUserInfoFromLocal().getShowName());
    }

    @Test
    public void aRefusedAuditUploadSaysSoAndKeepsTheForm() throws Exception {
        // Unlike the previous test, this one calls no loginAs, and its sex field is set directly
        // rather than picked from the sheet.
        SpotliveTabBarRootActivity host = TestSupport.openTab(5);
        ((EditText) view(host, "xing_audit_name")).setText("李四");
        ((EditText) view(host, "xing_audit_sex")).setText("男");
        ((EditText) view(host, "xing_audit_email")).setText("ls@example.com");
        TestSupport.tap(view(host, "xing_audit_submit"));
        // The upload must be refused: no application is stored, a failure message is shown and the
        // form keeps what was typed.
        assertTrue(sponsorship.applications.isEmpty());
        assertEquals("资料上传失败，请重新提交", TestSupport.lastMessage());
        assertEquals("李四", ((EditText) view(host, "xing_audit_name")).getText().toString());
    }
}
