/*
 * Checks under Robolectric that each share target turns one stored catalogue item into the
 * expected outgoing request. Setup opens tab 6 and inserts item 900 under parent 40 straight into
 * spotlive.db, so every test shares that row. It also empties the static WeChat outbox, so indexes
 * 0, 1 and 2 count only this test's sends. The QQ test reads Tencent's recorded params and answers
 * it, the WeChat test reads queued SendMessageToWX requests, one test uses an id with no row, and
 * the last goes from the share screen's list to the chooser intent.
 */
package com.dalrator.sdk.tools.ayshare;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dalrator.TestSupport;
import com.dalrator.apps.shangchengshenghuo.AppConfig;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.tools.ayshare.Items.AyQQ;
import com.dalrator.sdk.tools.ayshare.Items.AyWeixin;
import com.dalrator.sdk.tools.imagecache.SpotliveBitmap;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareTargetsTest {

	/**
	 * Link every share is expected to carry, whether or not the item row is found.
	 */
	static final String LINK = "http://share.example/zapp/your_app_id";
	SpotliveTabBarRootActivity host;
	/**
	 * Counts afterShareInterface callbacks; every answer, whether success, error or cancel, must
	 * add exactly one.
	 */
	int shared;

	@Before
	public void openUserTabWithAProduct() {
		// The activity whose database path receives the row and which hosts every share call
		// below.
		host = TestSupport.openTab(6);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(host.getDatabasePath("spotlive.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues values = new ContentValues();
		values.put("itemId", 900);
		values.put("parentId", 40);
		values.put("type", "100206");
		values.put("title", "有机蔬菜");
		values.put("subtitle", "每日直送");
		// The HTML description is expected back with tags dropped, &amp; decoded and the
		// paragraphs joined with no separator: 新鲜&健康产地直供.
		values.put("description", "<p>新鲜&amp;健康</p><p>产地直供</p>");
		values.put("time", "1700000100");
		db.insert("item", null, values);
		db.close();
		// The outbox is static and outlives a test, so it is emptied here to keep outbox.get(0)
		// this test's first request.
		WXAPIFactory.outbox.clear();
	}

	@Test
	public void qqBothScenesSendTheItemAndEveryAnswerEndsTheShare() {
		// One Tencent instance serves both scenes, so lastTarget and lastParams always hold the
		// most recent send.
		Tencent tencent = Tencent.createInstance(AppConfig.QQ_App_Id, host);
		AyQQ friend = new AyQQ(host, AyQQ.share_haoyou, tencent);
		AyQQ zone = new AyQQ(host, AyQQ.share_kongjian, tencent);
		assertEquals("QQ好友", friend.getAyTitle());
		assertEquals("QQ空间", zone.getAyTitle());
		// Both targets bump the same counter, so the totals 1, 2 and 3 below show that each answer
		// ends exactly one share.
		friend.afterShareInterface = () -> shared++;
		zone.afterShareInterface = () -> shared++;

		friend.showSendUi(host, 900L, 40L);
		Bundle p = tencent.lastParams;
		assertEquals("qq", tencent.lastTarget);
		assertEquals("有机蔬菜", p.getString("title"));
		assertEquals("新鲜&健康产地直供", p.getString("summary"));
		assertEquals(LINK, p.getString("targetUrl"));
		// The friend scene takes the image as one local path string; the zone scene below gets the
		// same path as a one-element list under imageUrl.
		assertEquals("/sdcard/Images/share2qq.png", p.getString("imageLocalUrl"));
		assertEquals("上乘生活", p.getString("appName"));
		tencent.answerComplete("{\"ret\":0}");
		TestSupport.settle();
		assertEquals(1, shared);

		zone.showSendUi(host, 900L, 40L);
		assertEquals("qzone", tencent.lastTarget);
		assertEquals("新鲜&健康产地直供", tencent.lastParams.getString("summary"));
		assertEquals(Arrays.asList("/sdcard/Images/share2qq.png"), tencent.lastParams.getStringArrayList("imageUrl"));
		// An error answer still ends the share and takes the total from 1 to 2; the cancel that
		// follows takes it to 3.
		tencent.answerError("分享失败");
		TestSupport.settle();
		assertEquals(2, shared);
		zone.showSendUi(host, 900L, 40L);
		tencent.answerCancel();
		TestSupport.settle();
		assertEquals(3, shared);
	}

	@Test
	public void weixinBothScenesSendTheItemToWeChat() {
		AyWeixin friend = new AyWeixin(host, AyWeixin.share_haoyou);
		AyWeixin moments = new AyWeixin(host, AyWeixin.share_pengyouquan);
		assertEquals("微信好友", friend.getAyTitle());
		assertEquals("微信朋友圈", moments.getAyTitle());
		// A 120x120 ARGB_8888 bitmap cached under item 900 supplies the thumbnail bytes checked
		// below.
		SpotliveBitmap.webImageCache.putBitmap("cached", 900L, Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));

		friend.showSendUi(host, 900L, 40L);
		moments.showSendUi(host, 900L, 40L);
		SendMessageToWX.Req chat = WXAPIFactory.outbox.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertEquals("有机蔬菜", chat.message.title);
		assertEquals("新鲜&健康产地直供", chat.message.description);
		assertEquals(LINK, chat.message.mediaObject.webpageUrl);
		assertTrue(chat.message.thumbData.length > 0);
		assertTrue(chat.transaction.startsWith("webpage"));
		SendMessageToWX.Req timeline = WXAPIFactory.outbox.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
		// The timeline scene joins title and subtitle with a newline and sends no description,
		// unlike the chat scene.
		assertEquals("有机蔬菜\n每日直送", timeline.message.title);
		assertNull(timeline.message.description);

		// a small cached picture (under 32 KB) is sent too
		SpotliveBitmap.webImageCache.putBitmap("cached", 900L, Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
		friend.showSendUi(host, 900L, 40L);
		assertTrue(WXAPIFactory.outbox.get(2).message.thumbData.length > 0);
	}

	@Test
	public void anItemOutsideTheTreeSharesOnlyTheLinkWithoutAPicture() {
		Tencent tencent = Tencent.createInstance(AppConfig.QQ_App_Id, host);
		// Item 901 was never inserted, so the QQ share falls back to empty title and summary but
		// still carries LINK.
		new AyQQ(host, AyQQ.share_haoyou, tencent).showSendUi(host, 901L, 40L);
		assertEquals("", tencent.lastParams.getString("title"));
		assertEquals("", tencent.lastParams.getString("summary"));
		assertEquals(LINK, tencent.lastParams.getString("targetUrl"));

		new AyWeixin(host, AyWeixin.share_haoyou).showSendUi(host, 901L, 40L);
		SendMessageToWX.Req req = WXAPIFactory.outbox.get(0);
		// WeChat leaves title and thumbnail null rather than empty for the missing item; index 0
		// works because setup cleared the outbox.
		assertNull(req.message.title);
		assertNull(req.message.thumbData);
		assertEquals(LINK, req.message.mediaObject.webpageUrl);
	}

	@Test
	public void theShareScreenSendsTheItemItWasOpenedFor() {
		// The share screen is reached through the intent the engine starts from host, then built
		// into a real activity.
		SpotLiveEngine.startShareActivity(host, 900L, 40L);
		Intent open = shadowOf(host).getNextStartedActivity();
		DalratorShareActivity share = Robolectric.buildActivity(DalratorShareActivity.class, open).setup().get();
		// Clicking row 0 must start a chooser whose wrapped EXTRA_INTENT carries the title, a
		// space, then LINK.
		share.shareList.performItemClick(null, 0, 0);
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("有机蔬菜 " + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("有机蔬菜", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
