/*
 * Robolectric checks that text stays readable. A forum row's author name must contrast enough with
 * its cell. On another user's personal space, the three head titles must show whole and clear of
 * the follow button.
 */
package com.dalrator;

import static com.dalrator.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrator.apps.shangchengshenghuo.R;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.pulltorefresh.pullableview.PullableListView;
import com.dalrator.stub.ForumEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ReadableTextTest {

    /** The forum tab with one post by 13900000001: its row's cell (author line first). */
    private static ViewGroup forumCell(SpotliveTabBarRootActivity forum) {
        // Takes the adapter's first row; the row's first child is the cell, and the cell's first
        // child holds the author line.
        PullableListView list = find(forum.module, PullableListView.class);
        return (ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
    }

    @Test
    public void authorNameIsDarkOnTheForumRow() throws Exception {
        String author = loginAs("13900000001", "123456");
        ForumEndpoints.current.addPost(author, 1, "今日推荐", "帖子", "");
        ViewGroup cell = forumCell(openTab(0));
        TextView name = find(cell.getChildAt(0), TextView.class);
        assertEquals("13900000001", name.getText().toString());
        float text = Color.luminance(name.getCurrentTextColor());
        float background = Color.luminance(((ColorDrawable) cell.getBackground()).getColor());
        // Ratio of relative luminances, the lighter background over the text, at least 4.5, the
        // usual minimum for normal text; e.g. 1.0 against 0.18 gives 1.05 / 0.23, about 4.57.
        assertTrue((background + 0.05f) / (text + 0.05f) >= 4.5f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void personalSpaceTitlesShowBesideTheFollowButton() throws Exception {
        String author = loginAs("13900000001", "123456");
        ForumEndpoints.current.addPost(author, 1, "今日推荐", "帖子", "");
        // A second login, so the space opened belongs to someone other than the viewer.
        loginAs("13900000002", "123456");
        SpotliveTabBarRootActivity forum = openTab(0);
        // Tapping the author line starts the personal space as a new activity, which startedFrom
        // builds.
        tap(forumCell(forum).getChildAt(0));
        SpotliveTabBarRootActivity space = startedFrom(forum);
        View button = space.findViewById(R.id.personal_space_head_guanzhu_btn);
        for (int id : new int[] { R.id.personal_space_head_forum, R.id.personal_space_head_guanzhuzhe,
                R.id.personal_space_head_guanzhu }) {
            TextView title = space.findViewById(id);
            assertTrue(title.getWidth() > 0 && title.getHeight() > 0);
            // whole: not cut shorter than its line
            assertTrue(title.getLayout().getHeight() <= title.getHeight());
            // Rect.intersects needs real overlap, so a title that only touches the button's edge
            // still passes.
            assertFalse(Rect.intersects(onScreen(title), onScreen(button)));
        }
    }

    private static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }
}
