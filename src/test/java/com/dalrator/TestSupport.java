/*
 * Holds the static state that tests share: the stub backend, the queued AsyncTask work and the
 * Application it was prepared for, all reset when a new test's Application appears. Helpers call
 * server() or prepare() first, then drive the app through taps and touches. They call settle()
 * after each step, so background tasks and their main-thread follow-ups finish before the test
 * looks. Views are searched depth-first, and dialogs are read through Robolectric's shadows.
 */
package com.dalrator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.pulltorefresh.PullToRefreshLayout;
import com.dalrator.sdk.ui.view.pulltorefresh.pullableview.PullableListView;
import com.dalrator.stub.BackendServer;
import com.dalrator.stub.UserEndpoints;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shared test helpers: the backend stand-in, running the app's background work to the end, logging
 * in, and opening the app's screens from its start.
 */
public final class TestSupport {

    private static BackendServer server;
    /** AsyncTask background parts, run by settle() on the test's thread. */
    private static final ConcurrentLinkedQueue<Runnable> background = new ConcurrentLinkedQueue<>();
    /**
     * Robolectric gives each test a new Application, so comparing against it by identity tells
     * whether this test is prepared.
     */
    private static Application preparedFor;

    private TestSupport() {
    }

    /** Once per test (per application): routes AsyncTasks to settle() and forgets the last login. */
    private static void prepare() {
        if (preparedFor == RuntimeEnvironment.getApplication()) {
            return;
        }
        preparedFor = RuntimeEnvironment.getApplication();
        // Drops background work that a previous test left queued, so it never runs against this
        // test's state.
        background.clear();
        // AsyncTask background parts go into the queue instead of a thread, so they run only
        // inside settle(), in order.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        DalratorLoginAdapter.dalrator_credential_value = null;
        DalratorLoginAdapter.tagEditUserInfo();
        try {
            // the clock starts again each test: forget the last tap of the one before
            java.lang.reflect.Field lastClick = AvoidDoubleClick.class.getDeclaredField("lastClick");
            lastClick.setAccessible(true);
            // Far in the past, so the first tap of this test is not taken for a double click.
            lastClick.setLong(null, -10000);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The stand-in, started once a test (fresh state); the app points at it. */
    public static BackendServer server() {
        // Checked before prepare(), which updates preparedFor; after that, a previous test's
        // server would look current and be reused.
        if (preparedFor != RuntimeEnvironment.getApplication() && server != null) {
            server.stop();
            server = null;
        }
        prepare();
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // Set on every call, so the app's requests reach this server.
        SpotLiveEngine.serverUrl = server.getUrl();
        return server;
    }

    /** Runs pending AsyncTasks and main-looper work until nothing is left (delayed posts stay). */
    public static void settle() {
        prepare();
        for (int i = 0; i < 10000; i++) {
            // The idle runs only main-looper work that is already due; then one background part
            // runs, and whatever it posts to the main thread runs on the next pass. The loop ends
            // when the queue is empty after an idle.
            shadowOf(Looper.getMainLooper()).idle();
            Runnable next = background.poll();
            if (next == null) {
                return;
            }
            next.run();
        }
        // 10000 rounds without emptying the queue means the work keeps requeueing itself.
        throw new IllegalStateException("the app never settled");
    }

    /** Taps v as a user would (past AvoidDoubleClick's interval), then settles. */
    public static void tap(View v) {
        // Advancing the clock 600 ms also runs any main-thread posts due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        settle();
    }

    /** Logs the app in as phone (made on the stand-in with psd if new), as TelLoginTask would. */
    public static String loginAs(String phone, String psd) {
        try {
            // Calling server() inside this call makes the static field non-null before the next
            // line reads it directly.
            String userId = UserEndpoints.createUser(server(), phone, psd).getString("userId");
            JSONObject answer = UserEndpoints.login(server, userId);
            DalratorLoginAdapter.saveLogin(answer.getString("credential"), answer.getJSONObject("user").toString());
            return userId;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the app and shows the tab at index (0 is the first, shown at start). */
    public static SpotliveTabBarRootActivity openTab(int index) {
        server();
        // server() ran first, so serverUrl is set before setup() creates, starts and resumes the
        // activity.
        SpotliveTabBarRootActivity host = Robolectric.buildActivity(SpotliveTabBarRootActivity.class).setup().get();
        settle();
        if (index != 0) {
            host.tabBar.getChildAt(index).performClick();
            settle();
        }
        return host;
    }

    /** Starts the app, then opens that type's screen as MousekeTools.displayNextUi does. */
    public static SpotliveTabBarRootActivity openType(int type, Long itemId, Long parentId) {
        SpotliveTabBarRootActivity launcher = openTab(0);
        MousekeTools.displayNextUi(itemId, parentId, type, "", null, SpotLiveEngine.userInfo, launcher);
        return startedFrom(launcher);
    }

    /** The host activity that from last started (null when it started none). */
    public static SpotliveTabBarRootActivity startedFrom(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call sees the next activity
        // started, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        SpotliveTabBarRootActivity host = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        settle();
        return host;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends SpotliveTabBarRootActivity> classOf(Intent intent) {
        try {
            return (Class<? extends SpotliveTabBarRootActivity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The first view of that type in view's tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Pre-order: view itself first, then each child's subtree in turn, so a match early in
        // child order wins over a shallower one in a later branch.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger drag of dy pixels over the module's pull layout; at the bottom first when pulling up. */
    public static void pull(View module, float dy) {
        PullableListView list = find(module, PullableListView.class);
        if (dy < 0) {
            // Scrolls to the last row first so canPullUp holds when the up arrives.
            list.setSelection(list.getCount() - 1);
            settle();
        }
        PullToRefreshLayout layout = find(module, PullToRefreshLayout.class);
        long t = SystemClock.uptimeMillis();
        // The down is at y 300 and the up at 300 + dy, e.g. dy -400 ends at -100; the layout reads
        // only these two, and the moves reach the children.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300 + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
        settle();
    }

    /** The texts of the visible views in view's tree, "|" after each. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        // A TextView ends the walk for its branch; empty text still adds its separator, e.g. label
        // A then an empty one give A||.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The message of the latest message dialog while it shows, else null. */
    public static String lastMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog reads as null, so after ok() this returns null until a new dialog
        // shows.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    /** Answers OK to the latest message dialog. */
    public static void ok() {
        // The positive button's click runs its listener and closes the dialog; settle lets any
        // work it started finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps v, answers OK to the message dialog it shows and returns that message. */
    public static String tapAndAnswer(View v) {
        tap(v);
        // Read before ok(), since the dialog no longer shows afterwards.
        String msg = lastMessage();
        ok();
        return msg;
    }
}
