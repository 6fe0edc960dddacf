/*
 * Robolectric tests for the user tab, reached through TestSupport.openTab(6), whose module is a
 * UserInfoModule. They drive its function list through the list's own adapter and check what each
 * entry shows: its name, its icon and a badge that appears only when an entry has a count. They
 * also check what each tapped entry starts, whether a screen, a dialog or a share flow. row builds
 * a fresh row view for a position, and tapEntry clicks that row and then calls TestSupport.settle
 * before the test reads any started activity or dialog. Every test depends on openUserTab having
 * run first.
 */
package com.dalrator.sdk.ui.module.userinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.TestSupport;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.tools.ayshare.DalratorShareActivity;
import com.dalrator.sdk.ui.module.AboutDalratorModule;
import com.dalrator.sdk.ui.module.ShowHtmlModule;
import com.dalrator.sdk.ui.module.userinfo.functions.UserInfoFuctionMain;
import com.dalrator.sdk.ui.stage.DalratorFavorites;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

	/**
	 * host and page are replaced before every test by openUserTab, so no test sees the activity or
	 * module of another test.
	 */
	SpotliveTabBarRootActivity host;
	UserInfoModule page;

	@Before
	public void openUserTab() {
		// The cast on the next line fails every test with a ClassCastException if tab 6 holds any
		// module other than a UserInfoModule.
		host = TestSupport.openTab(6);
		page = (UserInfoModule) host.module;
	}

	private View row(int position) {
		// Passing null as convertView makes the adapter build a new row on every call, so a row
		// reflects the entry data at the moment it is requested; the badge check in the first test
		// relies on this, since it sets a count before building the rows.
		return page.functionList.getAdapter().getView(position, null, page.functionList);
	}

	private void tapEntry(int position) {
		ListView list = page.functionList;
		// The click passes the position both as the position and as the id, and the row it passes
		// is a detached view that the adapter has just built rather than a child of the list.
		list.performItemClick(row(position), position, position);
		TestSupport.settle();
	}

	@Test
	public void listsTheEntriesWithNamesIconsAndBadge() {
		// The expected entries in adapter order; index 8 is the entry whose badge is checked
		// below.
		String[] names = { "关于我们", "地址管理", "联系客服", "意见反馈", "我的收藏", "个人资料", "分享应用", "购物车",
				"系统消息", "我的钱包", "用户协议" };
		assertEquals(names.length, page.functionList.getAdapter().getCount());
		((UserInfoFuctionMain) page.functions.get(8)).count = 3;
		// The count is set to 3 on function 8 before any row is built, so only row 8 may show its
		// badge, with the text "3", and every other badge must be GONE.
		for (int i = 0; i < names.length; i++) {
			ViewGroup row = (ViewGroup) row(i);
			// Each row is a ViewGroup: child 0 is the name TextView with the icon as its left
			// compound drawable (index 0), and child 1 is the badge TextView; the entry name
			// serves as the assertion message to identify a failing row.
			TextView name = (TextView) row.getChildAt(0);
			assertEquals(names[i], name.getText().toString());
			assertNotNull(names[i], name.getCompoundDrawables()[0]);
			TextView badge = (TextView) row.getChildAt(1);
			assertEquals(names[i], i == 8 ? View.VISIBLE : View.GONE, badge.getVisibility());
		}
		assertEquals("3", ((TextView) ((ViewGroup) row(8)).getChildAt(1)).getText().toString());
	}

	@Test
	public void eachTapOpensItsScreen() {
		// The entries are tapped one at a time, and each startedFrom(host) call reads the screen
		// started by the tap just before it: entry 0 opens the about screen, entry 10 opens an
		// HTML page, and entries 1 and 4 open screens whose no-data text names their type.
		tapEntry(0);
		assertTrue(TestSupport.startedFrom(host).module instanceof AboutDalratorModule);

		tapEntry(10);
		SpotliveTabBarRootActivity agreement = TestSupport.startedFrom(host);
		assertTrue(agreement.module instanceof ShowHtmlModule);
		// TestSupport.texts is expected to join the texts with "|" on both sides, so matching
		// "|用户协议|" requires the whole title text and not just part of one.
		assertTrue(TestSupport.texts(agreement.module.title_layout).contains("|用户协议|"));

		tapEntry(1);
		assertTrue(TestSupport.startedFrom(host).nodataView.getText().toString().contains("100034"));

		tapEntry(4);
		// peekNextStartedActivity leaves the intent queued, so the startedFrom(host) call further
		// down can still reach the screen that entry 4 started.
		Intent favourites = shadowOf(host).peekNextStartedActivity();
		assertEquals(DalratorFavorites.class.getName(), favourites.getComponent().getClassName());
		// Entry 4 is expected to write itemId 1, type 100010 and an empty theme into
		// SpotLiveEngine.userInfo and to set UserInfo_weidao.favoriteFromWeidao before it starts
		// DalratorFavorites.
		assertEquals(1L, SpotLiveEngine.userInfo.getLong("itemId", -1));
		assertEquals(100010, SpotLiveEngine.userInfo.getInt("type", 0));
		assertEquals("", SpotLiveEngine.userInfo.getString("theme", null));
		assertTrue(UserInfo_weidao.favoriteFromWeidao);
		assertTrue(TestSupport.startedFrom(host).nodataView.getText().toString().contains("100010"));
	}

	@Test
	public void contactServiceCallsTheNumberOrLetsTheUserChoose() {
		// Three cases follow on entry 2: with one number it shows an alert for that number; with
		// two numbers it shows a sheet to pick one; with none it shows nothing.
		UserInfoFuctionMain contact = (UserInfoFuctionMain) page.functions.get(2);
		tapEntry(2);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(call.isShowing());
		assertEquals("010-55501234", shadowOf(call).getMessage().toString());
		call.dismiss();

		// After this call the sheet still lists the first number in child 0, so the test expects
		// setPhoneNumbers to add to the numbers already there rather than replace them.
		contact.setPhoneNumbers(new String[] { "010-55509999" });
		tapEntry(2);
		Dialog sheet = ShadowDialog.getLatestDialog();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
		// Two numbers give three children in the sheet's button column; tapping child 1 must close
		// the sheet and open an alert for the second number.
		assertEquals(3, buttons.getChildCount());
		assertEquals("010-55501234", ((TextView) buttons.getChildAt(0)).getText().toString());
		buttons.getChildAt(1).performClick();
		TestSupport.settle();
		assertFalse(sheet.isShowing());
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("010-55509999", shadowOf(second).getMessage().toString());
		second.dismiss();

		// With the list emptied, a tap must open no dialog, so the latest dialog is still the
		// second alert.
		contact.getPhoneNumbers().clear();
		tapEntry(2);
		assertSame(second, ShadowDialog.getLatestDialog());
	}

	@Test
	public void shareAppListsTheAllowedTargetsAndOpensTheChooser() {
		// Entry 6 starts DalratorShareActivity. That activity is then built from the very intent
		// entry 6 started, so it gets the same extras, and it must offer exactly one target.
		tapEntry(6);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(DalratorShareActivity.class.getName(), open.getComponent().getClassName());
		DalratorShareActivity share = Robolectric.buildActivity(DalratorShareActivity.class, open).setup().get();
		assertEquals(1, share.shareList.getAdapter().getCount());
		assertEquals("短信/邮件等", share.shareItems.get(0).getAyTitle());

		// A null view is enough here, because the test expects the click to use only the position.
		// The click must start a chooser that wraps an ACTION_SEND with the shared text, and it
		// must finish the share activity.
		share.shareList.performItemClick(null, 0, 0);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("上乘生活 http://share.example/zapp/your_app_id", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());
	}
}
