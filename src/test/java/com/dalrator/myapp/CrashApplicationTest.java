/*
 * Checks CrashApplication's activity list. A built instance finishes each registered activity
 * once, passes over a null entry and clears the list. The running application finishes a host
 * activity that the app started.
 */
package com.dalrator.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrator.TestSupport;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashApplicationTest {

    /**
     * Counts finish() calls, so a repeated finish would show up as 2.
     */
    public static class CountingActivity extends Activity {
        int finished;

        @Override
        public void finish() {
            finished++;
            super.finish();
        }
    }

    @Test
    public void finishAllActivitiesSkipsNullsAndClearsTheList() {
        CrashApplication application = new CrashApplication();
        CountingActivity first = Robolectric.buildActivity(CountingActivity.class).setup().get();
        CountingActivity second = Robolectric.buildActivity(CountingActivity.class).setup().get();
        application.addActivity(first);
        application.addActivity(null);
        application.addActivity(second);
        application.finishAllActivities();
        // The second call must finish nothing: the counts stay at 1 only if the first call emptied
        // the list.
        application.finishAllActivities();
        assertEquals(1, first.finished);
        assertEquals(1, second.finished);
    }

    @Test
    public void theRunningApplicationFinishesTheHostsThatRegistered() {
        SpotliveTabBarRootActivity host = TestSupport.openTab(0);
        ((CrashApplication) RuntimeEnvironment.getApplication()).finishAllActivities();
        assertTrue(host.isFinishing());
    }
}
