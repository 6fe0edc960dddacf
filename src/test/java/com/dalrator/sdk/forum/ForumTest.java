/*
 * Drives the forum module, the personal space module and their adapters against ForumEndpoints on
 * the server from TestSupport. setUp empties the server's post list and logs in the author; tests
 * add posts under that author, usually log in as another user, open tab 0 and read rows through
 * the list adapter. TestSupport.pull with a positive distance refreshes and with a negative one
 * loads the next page, as the counts show. openAuthor taps the first row's avatar to reach the
 * author's space, and from there the follow button and follower lists lead to further spaces, each
 * a new activity found through TestSupport.startedFrom.
 */
package com.dalrator.sdk.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.TestSupport;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.pulltorefresh.pullableview.PullableListView;
import com.dalrator.stub.DeviceEndpoints;
import com.dalrator.stub.ForumEndpoints;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.forum.objs.ForumMessage;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.dazibao.PostingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    private ForumEndpoints forum;
    private String author;

    @Before
    public void setUp() throws Exception {
        // The server is started before ForumEndpoints.current is read, so the field refers to the
        // server this test uses.
        TestSupport.server();
        forum = ForumEndpoints.current;
        // Emptying the posts makes every count in a test start from zero.
        forum.posts.clear();
        // The author's user id is kept for addPost and for the avatar image key.
        author = TestSupport.loginAs("13900000001", "123456");
    }

    private void addPosts(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Titles are numbered from the current size plus one, so later calls continue the
            // numbering: addPosts(11) then addPosts(10) gives posts 1 to 21.
            forum.addPost(author, 1, "今日推荐", "帖子" + (forum.posts.size() + 1), "");
        }
    }

    private static String row(PullableListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row each call, so the text reflects
        // the adapter's current data.
        return TestSupport.texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void forumListPagesRefreshesAndLoadsMore() throws Exception {
        TestSupport.loginAs("13900000002", "123456");
        SpotliveTabBarRootActivity host = TestSupport.openTab(0);
        assertTrue(TestSupport.texts(host.module).contains("点击右下角按钮发帖"));
        PullableListView list = TestSupport.find(host.module, PullableListView.class);
        assertTrue(list.getAdapter() instanceof ForumMessageMDAdapter);

        addPosts(11);
        TestSupport.pull(host.module, 250);
        assertFalse(TestSupport.texts(host.module).contains("点击右下角按钮发帖"));
        // Eleven posts fill one page of 10, newest first, so row 0 is post 11.
        assertEquals(10, list.getCount());
        assertTrue(row(list, 0), row(list, 0).startsWith("13900000001|帖子11|"));

        TestSupport.pull(host.module, -250);
        // Loading more fetches page 2, which holds only post 1, giving 11 rows; the next load
        // returns an empty page 3 and the count stays.
        assertEquals(11, list.getCount());
        TestSupport.pull(host.module, -250);
        assertEquals(11, list.getCount());
        // the empty page 3 is asked for again: it now holds the oldest post
        addPosts(10);
        TestSupport.pull(host.module, -250);
        // With 21 posts, pages of 10 put posts 21 to 12 on page 1, 11 to 2 on page 2 and post 1
        // alone on page 3, so the list grows by one and row 11 is post 1.
        assertEquals(12, list.getCount());
        assertTrue(row(list, 11).contains("帖子1|"));
    }

    @Test
    public void postingSendsThePostAndReloadsTheForum() throws Exception {
        addPosts(1);
        TestSupport.loginAs("13900000002", "123456");
        SpotliveTabBarRootActivity host = TestSupport.openTab(0);
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 100 ms duration, and each created player's shadow is
        // collected so the sound played after posting can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The post button is the module's ImageView child, so every such child is clicked.
        for (int i = 0; i < host.module.getChildCount(); i++) {
            if (host.module.getChildAt(i) instanceof ImageView) host.module.getChildAt(i).performClick();
        }
        // The posting screen is started for a result and carries forum id 1.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(1L, intent.getLongExtra("currentPostForumId", 0));
        PostingActivity posting = Robolectric.buildActivity(PostingActivity.class, intent).setup().get();
        View send = posting.findViewById(ResourceLookup.getResourceId("R.id.posting_send"));
        send.performClick();
        TestSupport.settle();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // With an empty title, the send is refused with a toast and the posting screen stays open.
        assertFalse(posting.isFinishing());

        ((EditText) posting.findViewById(ResourceLookup.getResourceId("R.id.posting_title"))).setText("新帖");
        send.performClick();
        TestSupport.settle();
        assertTrue(posting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(posting).getResultCode());
        // The result is handed back to the host through its shadow; the host then reloads the
        // forum, which now holds two posts.
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, null);
        TestSupport.settle();
        PullableListView list = TestSupport.find(host.module, PullableListView.class);
        assertEquals(2, list.getCount());
        assertTrue(row(list, 0).contains("新帖"));
        // The first player created must have been started.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void adapterKindTwoFromTheItemGivesListRows() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("spotlive.db", 0, null);
        ContentValues values = new ContentValues();
        values.put("options", "{\"forum_adapter_kind\":2}");
        // The forum's adapter kind is read from the options JSON of item 10.
        db.update("item", values, "itemId = ?", new String[] {"10"});
        db.close();
        TestSupport.loginAs("13900000002", "123456");
        SpotliveTabBarRootActivity host = TestSupport.openTab(0);
        // Kind 2 gives the list-style adapter.
        assertTrue(TestSupport.find(host.module, PullableListView.class).getAdapter() instanceof ForumMessageSapeAdapter);

        db = RuntimeEnvironment.getApplication().openOrCreateDatabase("spotlive.db", 0, null);
        values.put("options", "{\"forum_adapter_kind\":3}");
        db.update("item", values, "itemId = ?", new String[] {"10"});
        db.close();
        // Reopening the tab builds the module again, so it reads the changed options; kind 3 gives
        // the same adapter as the default forum.
        host = TestSupport.openTab(0);
        assertTrue(TestSupport.find(host.module, PullableListView.class).getAdapter() instanceof ForumMessageMDAdapter);
    }

    /** Taps the first post's author in the forum and gives his space. */
    private static SpotliveTabBarRootActivity openAuthor(SpotliveTabBarRootActivity host) {
        PullableListView list = TestSupport.find(host.module, PullableListView.class);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        // The tapped view is the first child of the row's first child, which in this row layout is
        // the author's avatar.
        TestSupport.tap(((ViewGroup) row.getChildAt(0)).getChildAt(0));
        return TestSupport.startedFrom(host);
    }

    private static View head(SpotliveTabBarRootActivity space) {
        PullableListView list = TestSupport.find(space.module, PullableListView.class);
        // Row 0 of a space's list is the header with the counts and the follow and style buttons.
        return list.getAdapter().getView(0, null, list);
    }

    private static TextView view(View parent, String id) {
        // Resolves through getResId, not the getResourceId used in the other test files.
        return (TextView) parent.findViewById(ResourceLookup.getResId("R.id." + id));
    }

    @Test
    public void authorsSpaceShowsHisCountsAndPagesHisPostsInBothStyles() throws Exception {
        addPosts(11);
        TestSupport.loginAs("13900000002", "123456");
        SpotliveTabBarRootActivity space = openAuthor(TestSupport.openTab(0));
        PersonalSpaceModule module = (PersonalSpaceModule) space.module;
        PullableListView list = TestSupport.find(module, PullableListView.class);
        // The header text is the name, the post count 11, the follower and following counts with
        // their labels, the follow label, then the grid and list switches.
        assertTrue(row(list, 0), row(list, 0).matches("13900000001\\|11\\|帖子\\|\\d+\\|关注者\\|\\d+\\|关注\\|关注\\|宫格\\|列表\\|"));
        assertNotNull(TestSupport.find(head(space), SpotliveImageView.class).getDrawable());
        // Grid style shows the header plus 4 rows for the first 10 posts; three posts a row gives
        // ceil(10/3) = 4, and ceil(11/3) is also 4 after loading more.
        assertEquals(1 + 4, list.getCount());

        TestSupport.pull(module, -250);
        // Loading more brings the second page, so the space holds all 11 posts.
        assertEquals(11, module.showMessages.size());
        TestSupport.tap(view(head(space), "personal_space_head_list"));
        // List style shows one row per post after the header, with the oldest post last.
        assertEquals(1 + 11, list.getCount());
        assertTrue(row(list, 11).contains("帖子1|"));
        TestSupport.tap(view(head(space), "personal_space_head_grid"));
        assertEquals(1 + 4, list.getCount());
    }

    @Test
    public void followAndUnfollowChangeLabelAndFollowerCount() throws Exception {
        addPosts(1);
        TestSupport.loginAs("13900000003", "123456");
        SpotliveTabBarRootActivity space = openAuthor(TestSupport.openTab(0));
        TextView button = view(head(space), "personal_space_head_guanzhu_btn");
        TextView followers = view(head(space), "personal_space_head_guanzhuzhe_count");
        int before = Integer.parseInt(followers.getText().toString());
        TestSupport.tap(button);
        assertEquals("已关注", button.getText().toString());
        // Following raises the follower count by one and changes the label at once.
        assertEquals(before + 1 + "", followers.getText().toString());
        // A refresh reloads from the server, which must agree with the state just shown.
        TestSupport.pull(space.module, 250);
        assertEquals("已关注", button.getText().toString());
        assertEquals(before + 1 + "", followers.getText().toString());

        TestSupport.tap(button);
        assertEquals("关注", button.getText().toString());
        assertEquals(before + "", followers.getText().toString());
        // the stand-in refuses (the session ended there): label and count go back
        TestSupport.server().credentials.remove(DalratorLoginAdapter.dalrator_credential_value);
        TestSupport.tap(button);
        assertEquals("关注", button.getText().toString());
        assertEquals(before + "", followers.getText().toString());
        // logged out nothing changes
        DalratorLoginAdapter.clearLogin();
        TestSupport.tap(button);
        assertEquals("关注", button.getText().toString());
        assertEquals(before + "", followers.getText().toString());
    }

    @Test
    public void followersAndFollowingListOpenEachUsersSpace() throws Exception {
        addPosts(1);
        TestSupport.loginAs("13900000004", "123456");
        SpotliveTabBarRootActivity space = openAuthor(TestSupport.openTab(0));
        TestSupport.tap(view(head(space), "personal_space_head_guanzhu_btn"));
        TestSupport.tap(view(head(space), "personal_space_head_guanzhuzhe"));
        // The followers list opens in a new activity whose title carries the label.
        SpotliveTabBarRootActivity followers = TestSupport.startedFrom(space);
        assertTrue(TestSupport.texts(followers.module.title_layout).contains("|关注者|"));
        ListView list = TestSupport.find(followers.module, ListView.class);
        View mine = null;
        // Rows are compared by their whole text, so only the row holding just the follower's name
        // is picked.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (TestSupport.texts(row).equals("13900000004|")) mine = row;
        }
        TestSupport.tap(mine);
        SpotliveTabBarRootActivity own = TestSupport.startedFrom(followers);
        // The logged-in user's own space shows the edit button in place of the follow button.
        assertEquals("编辑个人主页", view(head(own), "personal_space_head_guanzhu_btn").getText().toString());
        TestSupport.tap(view(head(own), "personal_space_head_guanzhu"));
        SpotliveTabBarRootActivity following = TestSupport.startedFrom(own);
        assertTrue(TestSupport.texts(following.module.title_layout).contains("|关注|"));
        list = TestSupport.find(following.module, ListView.class);
        // The user follows only the author, so the following list has one row.
        assertEquals(1, list.getCount());
        assertEquals("13900000001|", TestSupport.texts(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void eachSpaceKeepsItsFollowStateAndActsOnItsOwnUser() throws Exception {
        addPosts(1);
        TestSupport.loginAs("13900000005", "123456");
        // A first visit follows the author; the second openAuthor builds a new space, which must
        // read the followed state from the server.
        TestSupport.tap(view(head(openAuthor(TestSupport.openTab(0))), "personal_space_head_guanzhu_btn"));
        SpotliveTabBarRootActivity space = openAuthor(TestSupport.openTab(0));
        TextView button = view(head(space), "personal_space_head_guanzhu_btn");
        assertEquals("已关注", button.getText().toString());
        TestSupport.tap(view(head(space), "personal_space_head_guanzhuzhe"));
        SpotliveTabBarRootActivity followers = TestSupport.startedFrom(space);
        ListView list = TestSupport.find(followers.module, ListView.class);
        // Opening another user's space from the followers list must not change which user the
        // earlier space's button acts on.
        TestSupport.tap(list.getAdapter().getView(0, null, list));
        assertNotNull(TestSupport.startedFrom(followers));

        TestSupport.tap(button);
        assertEquals("关注", button.getText().toString());
        // Unfollowing changes only the follow state; the author's post count stays 1.
        assertEquals("1", view(head(space), "personal_space_head_forum_count").getText().toString());
        // A fresh visit to the author's space shows the unfollow took effect on the server.
        assertEquals("关注", view(head(openAuthor(TestSupport.openTab(0))), "personal_space_head_guanzhu_btn").getText().toString());
    }

    private static Bitmap avatar(View row) {
        return ((BitmapDrawable) TestSupport.find(row, SpotliveImageView.class).getDrawable()).getBitmap();
    }

    @Test
    public void avatarsAreTheUsersOwnImagesOrTheDefault() throws Exception {
        addPosts(1);
        // The second user's post is newer, so row 0 is that user, who has no image, and row 1 is
        // the author.
        forum.addPost(TestSupport.loginAs("13900000006", "123456"), 1, "今日推荐", "无头像", "");
        // The author's avatar is served under the person key for the author's user id.
        DeviceEndpoints.of(TestSupport.server()).images.put(DeviceEndpoints.imageKey("person", author),
                Files.readAllBytes(Paths.get("src/main/res/drawable/menu.png")));
        PullableListView list = TestSupport.find(TestSupport.openTab(0).module, PullableListView.class);
        View without = list.getAdapter().getView(0, null, list);
        View with = list.getAdapter().getView(1, null, list);
        // Settling lets the avatar loads finish before the drawables are read.
        TestSupport.settle();
        Bitmap fallback = ((BitmapDrawable) list.getContext().getDrawable(
                ResourceLookup.getResId("R.drawable.default_person_icon"))).getBitmap();
        assertSame(fallback, avatar(without));
        assertNotSame(fallback, avatar(with));
    }

    @Test
    public void forumMessageAdapterRowsShowTagsOnlyForTaggedAndAwardedPosts() throws Exception {
        addPosts(2);
        // Posts are stored oldest first, so the tagged and awarded one is post 1, shown in row 1
        // once the list is newest first.
        forum.posts.get(0).put("tagged", 1).put("awarded", 1);
        SpotliveTabBarRootActivity host = TestSupport.openTab(0);
        // A one-element array lets the anonymous listener hand back the raw answer; onFailed
        // leaves it null.
        final String[] answer = new String[1];
        ForumTools.toViewForums(host, 1, 1, true, new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(String result) {
            }
        });
        TestSupport.settle();
        ForumMessageAdapter adapter = new ForumMessageAdapter(host);
        List messages = ForumMessage.getForumMessages(answer[0]);
        // A third message with a title and creation time but no author is added after the server's
        // two.
        messages.addAll(ForumMessage.getForumMessages("{\"messages\":[{\"title\":\"无名\",\"created\":\"0\"}]}"));
        adapter.setMessages(messages);
        View plain = adapter.getView(0, null, null);
        // The row text is title, author name and creation time as date and minutes.
        assertTrue(TestSupport.texts(plain).matches("帖子2\\|13900000001\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|"));
        assertEquals(View.GONE, view(plain, "forum_message_item_top").getVisibility());
        assertEquals(View.GONE, view(plain, "forum_message_item_best").getVisibility());
        // Row 1 reuses row 0's view, so the tag views must be turned visible, not just left as
        // inflated.
        View marked = adapter.getView(1, plain, null);
        assertEquals(View.VISIBLE, view(marked, "forum_message_item_top").getVisibility());
        assertEquals(View.VISIBLE, view(marked, "forum_message_item_best").getVisibility());
        // a post without its author's user names no one, not the recycled row's author
        assertEquals("", view(adapter.getView(2, marked, null), "forum_message_item_name").getText().toString());
    }

    @Test
    public void aSpaceWithoutItsUserOpensNoFollowList() {
        // With no login and no current info, the space opened by type has no user behind it.
        DalratorLoginAdapter.clearLogin();
        PersonalSpaceModule.currentInfo = null;
        SpotliveTabBarRootActivity space = TestSupport.openType(100202, null, null);
        TestSupport.tap(view(head(space), "personal_space_head_guanzhuzhe"));
        TestSupport.tap(view(head(space), "personal_space_head_guanzhu"));
        // Neither tap may start a follow list.
        assertNull(TestSupport.startedFrom(space));
    }
}
