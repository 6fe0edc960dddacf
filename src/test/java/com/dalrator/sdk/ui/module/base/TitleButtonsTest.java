/*
 * Checks which right-hand title button a plain module shows, as chosen by the type of its child
 * item, and where each button leads. Helpers write rows straight into spotlive.db and open type
 * 100047 for item 800 under parent 20. They find title_right through ResourceLookup, and noData
 * reads the no-data text of the next screen started from the module, which names the opened type
 * in parentheses. The share test opens type 100009 instead, and the last test drives the QR
 * scanner when no camera is available.
 */
package com.dalrator.sdk.ui.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrator.TestSupport;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.tools.ayshare.DalratorShareActivity;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleButtonsTest {

    private static void addItem(long id, long parentId, String type) {
        ContentValues values = new ContentValues();
        values.put("itemId", id);
        values.put("parentId", parentId);
        values.put("type", type);
        values.put("title", "子项");
        // try-with-resources closes the database after each insert; openOrCreateDatabase creates
        // the file if it does not exist yet.
        try (SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("spotlive.db", 0, null)) {
            db.insert("item", null, values);
        }
    }

    /** Opens a plain module (the agreement page) for item 800, given a child of that type. */
    private static SpotliveModule moduleWithChild(long id, String type) {
        // Parent item 800 is always added; a child is added only when a type is given.
        addItem(800, 20, "100047");
        if (type != null) {
            addItem(id, 800, type);
        }
        // Type, item id and parent id, in that order; the child rows are inserted first so the
        // module sees them when it opens.
        return TestSupport.openType(100047, 800L, 20L).module;
    }

    private static View right(SpotliveModule module) {
        return module.title_layout.findViewById(ResourceLookup.getResourceId("R.id.title_right"));
    }

    private static String noData(SpotliveModule module) {
        SpotliveTabBarRootActivity next = TestSupport.startedFrom((SpotliveTabBarRootActivity) module.context);
        return next.nodataView.getText().toString();
    }

    @Test
    public void type22ChildGivesTheSearchButton() {
        SpotliveModule module = moduleWithChild(801, "22");
        assertEquals(View.VISIBLE, right(module).getVisibility());
        // A type-22 child makes the button open a type-22 screen, which here shows only its
        // no-data text.
        right(module).performClick();
        assertTrue(noData(module).contains("(22)"));
    }

    @Test
    public void type18ChildGivesTheDazibaoButtonOpeningIt() {
        SpotliveModule module = moduleWithChild(802, "18");
        right(module).performClick();
        // A type-18 child sets dazibaoModule, stores the child's id 802 in userInfo under itemId
        // and opens type 100018, so 18 maps to 100018 while 22 stays 22.
        assertTrue(module.dazibaoModule);
        assertEquals(802, SpotLiveEngine.userInfo.getLong("itemId", -1));
        assertTrue(noData(module).contains("(100018)"));
    }

    @Test
    public void shareButtonOpensSharing() {
        // A secret key is set on the engine before the share button is used.
        SpotLiveEngine.SecretKey = "YOUR_WULIUSHIJIE_SECRET_KEY_1";
        SpotliveTabBarRootActivity about = TestSupport.openType(100009, null, null);
        right(about.module).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(DalratorShareActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noButtonInThisBuildButTheScannerSaysThereIsNoCamera() {
        SpotliveModule module = moduleWithChild(0, null);
        // With no child item the button stays hidden.
        assertEquals(View.GONE, right(module).getVisibility());

        // QrCodeClick is called directly with a null view because no button is shown; the scanner
        // built from its intent shows the no-camera text as its only content child.
        new SpotliveModule.QrCodeClick(module).onClick(null);
        Intent next = shadowOf((SpotliveTabBarRootActivity) module.context).getNextStartedActivity();
        QrCodeScannerActivity scanner = Robolectric.buildActivity(QrCodeScannerActivity.class, next).setup().get();
        TextView text = (TextView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("没有可用的摄像头，无法扫描二维码", text.getText().toString());
    }
}
