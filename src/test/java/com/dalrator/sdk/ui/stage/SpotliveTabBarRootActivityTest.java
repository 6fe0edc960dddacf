/*
 * Robolectric tests for the root tab activity and for resource lookup by name. Built with no
 * intent, the activity shows the tab bar; the open helper instead passes a type and ids to
 * MousekeTools.displayNextUi from a launcher activity and builds a second activity from the intent
 * it started. The about screen is reached with type 100009 and must show a fixed text, the logo
 * drawable and a title. ResourceLookup must turn strings such as "R.drawable.app_logo" into the
 * same ints as R, and an unknown name into 0.
 */
package com.dalrator.sdk.ui.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrator.TestSupport;
import com.dalrator.apps.shangchengshenghuo.R;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.ui.module.AboutDalratorModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpotliveTabBarRootActivityTest {

    /**
     * displayNextUi needs a running activity to start from, and getNextStartedActivity takes the
     * intent off the queue, so each call to open uses its own launcher.
     */
    private SpotliveTabBarRootActivity open(int type, Long itemId, Long parentId) {
        Activity launcher = Robolectric.buildActivity(SpotliveTabBarRootActivity.class).setup().get();
        MousekeTools.displayNextUi(itemId, parentId, type, "dark", null, SpotLiveEngine.userInfo, launcher);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(SpotliveTabBarRootActivity.class, next).setup().get();
    }

    @Test
    public void launcherShowsTheItemTreeAsTabs() {
        SpotliveTabBarRootActivity launcher = Robolectric.buildActivity(SpotliveTabBarRootActivity.class).setup().get();
        // The launcher with no intent must show seven tab buttons, with 论坛 first and 我的 last, and
        // must have a module set.
        assertEquals(7, launcher.tabBar.getChildCount());
        assertEquals("论坛", ((Button) launcher.tabBar.getChildAt(0)).getText().toString());
        assertEquals("我的", ((Button) launcher.tabBar.getChildAt(6)).getText().toString());
        assertTrue(launcher.module != null);
    }

    @Test
    public void aboutShowsLogoAndThisBuildsText() {
        // Type 100009 with no item or parent ids must give an AboutDalratorModule; the cast on the
        // next line fails otherwise.
        SpotliveTabBarRootActivity host = open(100009, null, null);
        AboutDalratorModule about = (AboutDalratorModule) host.module;
        TextView text = (TextView) about.findViewById(R.id.txt_about);
        assertEquals("Compilation Amberwood V2.5.6\nCopyright 2013 Example Corp. USA\n"
                + "All right reserved - info@examplecorp.example.", text.getText().toString());
        ImageView logo = (ImageView) about.findViewById(R.id.current_app_logo);
        // The logo is checked through the resource id that its drawable was created from, not by
        // comparing images.
        assertEquals(R.drawable.app_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertTrue(TestSupport.texts(about.title_layout).contains("|" + host.getString(R.string._about_us_) + "|"));
    }

    @Test
    public void resourcesAreLookedUpByName() {
        // Three lookup methods (getResourceId, getResId and find) are expected to give the same
        // ints as R for the same name, and an unknown name must give 0 instead of throwing.
        assertEquals(R.layout.com_bjrn_spotlive_foundation_activity_about,
                ResourceLookup.getResourceId("R.layout.com_bjrn_spotlive_foundation_activity_about"));
        assertEquals(R.drawable.app_logo, ResourceLookup.getResourceId("R.drawable.app_logo"));
        assertEquals(R.string._about_us_, ResourceLookup.getResId("R.string._about_us_"));
        assertEquals(R.id.txt_about, ResourceLookup.find("R.id.txt_about"));
        assertEquals(0, ResourceLookup.getResourceId("R.drawable.no_such_thing"));
    }
}
