/*
 * Shows one user's personal page: a header with avatar, name, post, follower and following counts
 * and a follow or edit button, above a pull-to-refresh list of that user's forum posts.
 * setAndStart copies the static currentInfo and relatedUsers into instance fields, builds the
 * layout, then loads page one of posts. If no user was set, it first saves the local user info and
 * loads once that succeeds. Each successful fetch that returns posts replaces relatedUsersTemp
 * with the user list carried by the first post, and that list drives the counts and the follow
 * state. Refresh resets paging to page one, while load-more appends posts and advances nextPage
 * only when posts came back. Follow and unfollow go through LoginUtil with listener objects that
 * call afterFollow or afterUnFollow to adjust the local counts.
 */
package com.dalrator.sdk.forum;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.forum.objs.ForumMessage;
import com.dalrator.sdk.helpers.UserInfo;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.pulltorefresh.PullToRefreshLayout;
import com.dalrator.sdk.ui.view.pulltorefresh.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonalSpaceModule extends SpotliveModule {
    /**
     * Read when setAndStart runs and by LoginUtil, after the tapped page points it at its own user;
     * later changes do not reach a page already shown.
     */
    public static UserInfo currentInfo;

    /**
     * Shared by every instance and passed to each personal-posts request; starts at 0.
     */
    public static long forumId = 0;

    /**
     * Static list of UserInfo entries, read only once, when setAndStart copies it into
     * relatedUsersTemp.
     */
    public static List relatedUsers;
    /**
     * This page's UserInfo list, searched for the entry matching currentInfoTemp to get counts and
     * follow state; replaced by each successful fetch that returns posts.
     */
    public List relatedUsersTemp;
    /**
     * The user whose page is shown, fixed at setAndStart or, when none was set, the locally saved
     * user once saving succeeds; every fetch and lookup depends on it.
     */
    UserInfo currentInfoTemp;
    private LinearLayout headView;
    private PullToRefreshLayout refreshLayout;
    private PullableListView pullableListView;
    private TextView userName;
    private TextView forumCount;
    private TextView forumTitle;
    private TextView guanzhuzheCount;
    private TextView guanzhuzheTitle;
    private TextView guanzhuCount;
    private TextView guanzhuTitle;
    private AyButton guanzhuBtn;
    private AyButton chooseGridBtn;
    private AyButton chooseListBtn;

    private SpotliveImageView userIcon;
    /**
     * Both are sized in the constructor from a quarter of the screen width.
     */
    private LinearLayout.LayoutParams iconP;
    private LinearLayout.LayoutParams infoP;

    private ForumMessageBaseAdapter forumAdapter;

    private final static int style_Grid = 1;
    private final static int style_List = 2;

    /**
     * Chooses which adapter setForumAdapter builds; grid by default, forced to list when
     * hideChoose is true.
     */
    int style_current = style_Grid;

    /**
     * Set before each fetch; it picks the page requested, how results merge and which finish call
     * the pull layout gets. The first load uses the REFRESH default.
     */
    int currentState = REFRESH;

    private final static int REFRESH = 1;
    private final static int LoadMore = 2;

    private int firstPage = 1;
    /**
     * Page the next load-more asks for: a refresh sets it to 2, and each load-more that returns
     * posts adds one, so load-more requests go 2, 3 and so on.
     */
    private int nextPage = firstPage;
    /**
     * The list handed to the adapter; rebuilt from allMessages only when a page actually adds
     * posts.
     */
    List showMessages = new ArrayList();
    /**
     * Every post loaded since the last refresh, in arrival order.
     */
    private List allMessages = new ArrayList();

    public PersonalSpaceModule(Context context) {
        super(context);
        int width = SpotliveTabBarRootActivity.getScreenWidth();
        // For example, a width of 1080 gives a 270 by 270 icon and an info row 270 high with a 67
        // pixel left margin.
        int iconWidth = width / 4;
        iconP = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        infoP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iconWidth);
        infoP.leftMargin = iconWidth / 4;
        // Lowers the inherited text size one step for every text on this page.
        currentTxtSize--;
    }

    @Override
    public void setAndStart(AyTransaction transaction) {
        setTitle("个人主页");

        // Snapshots the statics so later changes to them do not reach a page already shown.
        currentInfoTemp = currentInfo;
        relatedUsersTemp = relatedUsers;

        initMainLayout();

        // With no user, nothing loads until the save succeeds; if the save is cancelled, the list
        // stays empty.
        if (currentInfoTemp != null) getMessages(false, null);
        else {
            DalratorLoginAdapter.tagEditUserInfo();
            DalratorLoginAdapter.saveUserInfo(context, new OnUserInfoSaveListener() {

                @Override
                public void onUserInfoSaveOk() {
                    currentInfoTemp = DalratorLoginAdapter.getUserInfoFromLocal();
                    getMessages(false, null);
                }

                @Override
                public void onUserInfoCancelSave() {}
            }, false);
        }

        // setViewValue resets all counts to "0", so updateViewClick, which refreshes the counts,
        // must run after it.
        setViewValue();
        updateViewClick();

        setViewClick();
    }

    private void setViewClick() {
        guanzhuzheTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both checks are needed: the click is ignored while no user is known, as well as
                // for rapid repeats.
                if (AvoidDoubleClick.clickAble() && currentInfoTemp != null) {
                    // The followers module reads these statics when it opens; the followers title
                    // sets state 2 and the following title sets state 1.
                    FollowersModule.currentFollowState = 2;
                    FollowersModule.who = currentInfoTemp.getImageId();

                    displayNextLevel(null, null, "100114", "", null);
                }
            }
        });

        guanzhuTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AvoidDoubleClick.clickAble() && currentInfoTemp != null) {
                    FollowersModule.currentFollowState = 1;
                    FollowersModule.who = currentInfoTemp.getImageId();

                    displayNextLevel(null, null, "100113", "", null);
                }
            }
        });
    }

    private void updateViewClick() {
        final UserInfo userInfoFromLocal = DalratorLoginAdapter.getUserInfoFromLocal();
        // When the page belongs to the logged-in local user, the button opens editing instead of
        // toggling a follow.
        if (currentInfoTemp != null && userInfoFromLocal != null && userInfoFromLocal.theSameUserInfo(currentInfoTemp)) {
            guanzhuBtn.setText("编辑个人主页");
            guanzhuBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AvoidDoubleClick.clickAble()) {
                        displayNextLevel(null, null, "100029", "", null);
                    }
                }
            });
        } else {
            // The label reflects the follow state at the moment this runs; afterFollow and
            // afterUnFollow keep it current.
            guanzhuBtn.setText(hasFollow() ? "已关注" : "关注");
            guanzhuBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AvoidDoubleClick.clickAble()) {
                        // Points the shared static back at this page's user, because LoginUtil
                        // reads it and another page may have changed it.
                        currentInfo = currentInfoTemp;
                        // Each branch passes a listener whose OK and cancel callbacks map onto
                        // afterFollow and afterUnFollow, so the local counts match the outcome.
                        if (hasFollow()) {
                            LoginUtil.doWhileUserLogin(context, DalratorLoginAdapter.FROM_HASFOLLOW,
                                    new UnfollowOnOkListener(PersonalSpaceModule.this));
                        } else {
                            LoginUtil.doWhileUserLogin(context, DalratorLoginAdapter.FROM_FOLLOWHIM,
                                    new FollowOnOkListener(PersonalSpaceModule.this));
                        }
                    }
                }
            });
        }

        updateCount();
    }

    private void updateCount() {
        // With no user list yet, the labels keep whatever text they had, which is the "0" set by
        // setViewValue.
        if (relatedUsersTemp != null) {
            updateGuanzhuzheCount();
            updateGuanzhuCount();
            updateForumsCount();
        }
    }

    private void updateForumsCount() {
        forumCount.setText(getTotalForums() + "");
    }

    private void updateGuanzhuCount() {
        guanzhuCount.setText(getTotalUserFollowed() + "");
    }

    private void updateGuanzhuzheCount() {
        guanzhuzheCount.setText(getTotalFollowers() + "");
    }

    private int getTotalUserFollowed() {
        // Linear scan in which the first entry matching currentInfoTemp supplies the count; a null
        // or empty list, no user, or no match all give 0.
        if (relatedUsersTemp != null && relatedUsersTemp.size() > 0 && currentInfoTemp != null) {
            Iterator iterator = relatedUsersTemp.iterator();
            while (iterator.hasNext()) {
                UserInfo next = (UserInfo) iterator.next();
                if (next.theSameUserInfo(currentInfoTemp)) return next.totalUserFollowed;
            }
            return 0;
        } else {
            return 0;
        }
    }

    private int getTotalForums() {
        // Same lookup as getTotalUserFollowed, but returns the post count.
        if (relatedUsersTemp != null && relatedUsersTemp.size() > 0 && currentInfoTemp != null) {
            Iterator iterator = relatedUsersTemp.iterator();
            while (iterator.hasNext()) {
                UserInfo next = (UserInfo) iterator.next();
                if (next.theSameUserInfo(currentInfoTemp)) return next.totalPosts;
            }
            return 0;
        } else {
            return 0;
        }
    }

    private int getTotalFollowers() {
        // Same lookup, but returns the follower count that modifyFollow adjusts locally.
        if (relatedUsersTemp != null && relatedUsersTemp.size() > 0 && currentInfoTemp != null) {
            Iterator iterator = relatedUsersTemp.iterator();
            while (iterator.hasNext()) {
                UserInfo next = (UserInfo) iterator.next();
                if (next.theSameUserInfo(currentInfoTemp)) return next.totalFollowers;
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Example: an entry with 5 followers moves to 6, and the button then reads as followed because
     * hasFollow sees iFollowHim as true.
     */
    void afterFollow() {
        modifyFollow(true);
        if (hasFollow()) guanzhuBtn.setText("已关注");
        else guanzhuBtn.setText("关注");
        updateCount();
    }

    /**
     * The mirror of afterFollow: the follower count drops by one and the label is taken from
     * hasFollow again.
     */
    void afterUnFollow() {
        modifyFollow(false);
        if (hasFollow()) guanzhuBtn.setText("已关注");
        else guanzhuBtn.setText("关注");
        updateCount();
    }

    /**
     * Changes only the local copy in relatedUsersTemp; the next fetch that returns posts replaces
     * it with server data.
     */
    private void modifyFollow(boolean iFollowHim) {
        if (relatedUsersTemp != null && relatedUsersTemp.size() > 0 && currentInfoTemp != null) {
            Iterator iterator = relatedUsersTemp.iterator();
            // Unlike the count getters, this scan does not stop at the first match, so every
            // matching entry is updated.
            while (iterator.hasNext()) {
                UserInfo next = (UserInfo) iterator.next();
                if (next.theSameUserInfo(currentInfoTemp)) {
                    next.iFollowHim = iFollowHim;
                    // The count moves by one on every call, whatever iFollowHim held before.
                    if (iFollowHim) next.totalFollowers++;
                    else next.totalFollowers--;
                }
            }
        }
    }

    boolean hasFollow() {
        boolean iFollowHim = false;
        // Matches on image id equality rather than theSameUserInfo, and the first match wins; a
        // null or empty list, a missing user, or no match gives false.
        if (relatedUsersTemp != null && relatedUsersTemp.size() != 0 && currentInfoTemp != null) {
            Iterator iterator = relatedUsersTemp.iterator();
            while (iterator.hasNext()) {
                UserInfo next = (UserInfo) iterator.next();
                if (next.getImageId().equals(currentInfoTemp.getImageId())) {
                    iFollowHim = next.iFollowHim;
                    break;
                }
            }
        }
        return iFollowHim;
    }

    /**
     * When true, the grid and list chooser is hidden and list style is forced in initMainLayout.
     */
    private boolean hideChoose() {
        return CurrentApp.currentAppIsShigewanlixing();
    }

    private void hideChooseLayout() {
        headView.findViewById(ResourceLookup.getResId("R.id.personal_space_head_choose_all"))
                .setVisibility(View.GONE);
    }

    /**
     * Assigns every header view field, so it must run before setViewValue, setViewClick or
     * updateViewClick touch them.
     */
    private void initHeadView() {
        headView = (LinearLayout) View.inflate(context, ResourceLookup.getResId("R.layout.personal_space_head"),
                null);
        headView.setBackgroundColor(ThemeColors.backgroundColor);

        headView.findViewById(ResourceLookup.getResId("R.id.personal_space_head_infolayout")).setLayoutParams(
                infoP);

        userIcon = (SpotliveImageView) findViewById(headView, ResourceLookup
                .getResId("R.id.personal_space_head_icon"));
        userName = (TextView) findViewById(headView, ResourceLookup.getResId("R.id.personal_space_head_name"));
        forumTitle = (TextView) findViewById(headView, ResourceLookup
                .getResId("R.id.personal_space_head_forum"));
        forumCount = (TextView) findViewById(headView, ResourceLookup
                .getResId("R.id.personal_space_head_forum_count"));
        guanzhuzheTitle = (TextView) findViewById(headView, ResourceLookup
                .getResId("R.id.personal_space_head_guanzhuzhe"));
        guanzhuzheCount = (TextView) findViewById(headView, ResourceLookup
                .getResId("R.id.personal_space_head_guanzhuzhe_count"));
        guanzhuTitle = (TextView) findViewById(headView, ResourceLookup.getResId("R.id.personal_space_head_guanzhu"));
        guanzhuCount = (TextView) findViewById(headView, ResourceLookup
                .getResId("R.id.personal_space_head_guanzhu_count"));
        guanzhuBtn = (AyButton) findViewById(headView, ResourceLookup
                .getResId("R.id.personal_space_head_guanzhu_btn"));

        chooseGridBtn = (AyButton) findViewById(headView, ResourceLookup.getResId("R.id.personal_space_head_grid"));
        chooseListBtn = (AyButton) findViewById(headView, ResourceLookup.getResId("R.id.personal_space_head_list"));

        guanzhuBtn.setText("关注");
        chooseGridBtn.setText("宫格");
        chooseListBtn.setText("列表");

        // Switching style builds a fresh adapter over the same showMessages list, so the posts
        // shown do not need to be fetched again.
        chooseGridBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                style_current = style_Grid;
                setForumAdapter();
            }
        });

        chooseListBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                style_current = style_List;
                setForumAdapter();
            }
        });
    }

    /**
     * Runs at startup and on each style tap; the adapter set here is the one that later fetches
     * notify.
     */
    void setForumAdapter() {
        switch (style_current) {
            case style_Grid:
                forumAdapter = new PersonalSpaceGridAdapter(context);
                break;
            case style_List:
                forumAdapter = new ForumMessageSapeAdapter(context);
                break;
        }
        forumAdapter.setMessages(showMessages);
        forumAdapter.setUserIconCanClick(false);
        pullableListView.setAdapter(forumAdapter);
    }

    private void setViewValue() {
        // Before the first fetch the name and avatar may be blank; notifySuccessResult sets them
        // again after every successful load.
        if (currentInfoTemp != null) {
            currentInfoTemp.showPersonImg(userIcon, true, true);
            userName.setText(currentInfoTemp.getShowName());
        }

        userIcon.setLayoutParams(iconP);

        userName.setTextColor(ThemeColors.primaryTextColor);
        userName.setTextSize(currentTxtSize);

        forumCount.setTextSize(currentTxtSize);
        forumCount.setTextColor(ThemeColors.accentTextColor);
        forumTitle.setTextSize(currentTxtSize);
        forumTitle.setTextColor(ThemeColors.secondaryTextColor);

        guanzhuzheCount.setTextSize(currentTxtSize);
        guanzhuzheCount.setTextColor(ThemeColors.accentTextColor);
        guanzhuzheTitle.setTextSize(currentTxtSize);
        guanzhuzheTitle.setTextColor(ThemeColors.secondaryTextColor);

        guanzhuCount.setTextSize(currentTxtSize);
        guanzhuCount.setTextColor(ThemeColors.accentTextColor);
        guanzhuTitle.setTextSize(currentTxtSize);
        guanzhuTitle.setTextColor(ThemeColors.secondaryTextColor);

        // Placeholder counts; updateCount overwrites them once relatedUsersTemp is set.
        forumTitle.setText("帖子");
        forumCount.setText("0");
        guanzhuzheTitle.setText("关注者");
        guanzhuzheCount.setText("0");
        guanzhuTitle.setText("关注");
        guanzhuCount.setText("0");

        guanzhuBtn.setBackGroundResource(ResourceLookup.getResId("R.drawable.bg_aybutton_green_light"),
                ThemeColors.secondaryTextColor, ThemeColors.backgroundColor);
        chooseGridBtn.setBackGroundResource(ResourceLookup.getResId("R.drawable.bg_aybutton_transparent"),
                ThemeColors.secondaryTextColor, ThemeColors.primaryTextColor);
        chooseListBtn.setBackGroundResource(ResourceLookup.getResId("R.drawable.bg_aybutton_transparent"),
                ThemeColors.secondaryTextColor, ThemeColors.primaryTextColor);
    }

    private void initMainLayout() {
        initHeadView();

        // The pull-to-refresh container is the page body, and the post list is looked up inside
        // it.
        refreshLayout = (PullToRefreshLayout) View.inflate(context, ResourceLookup
                .getResId("R.layout.personal_space"), null);
        currentLayout.addView(refreshLayout, params);

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The state must be set before getMessages, since both the page number and the
                // finish call read it.
                currentState = REFRESH;
                getMessages(true, pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                currentState = LoadMore;
                // The true flag marks fetches started by a pull gesture; the first load in
                // setAndStart passes false.
                getMessages(true, pullToRefreshLayout);
            }
        });

        pullableListView = (PullableListView) findViewById(refreshLayout, ResourceLookup
                .getResId("R.id.personal_space_listview"));
        pullableListView.setDividerHeight(0);
        // The header is added before setForumAdapter runs; older Android ListView versions require
        // headers to be added before an adapter is set.
        pullableListView.addHeaderView(headView);

        // Forcing list style here, before setForumAdapter, means the first adapter built is
        // already the list one.
        if (hideChoose()) {
            style_current = style_List;
            hideChooseLayout();
        }
        setForumAdapter();
    }

    void notifySuccessResult(String result) {
        if (currentInfoTemp != null) {
            currentInfoTemp.showPersonImg(userIcon, true, true);
            userName.setText(currentInfoTemp.getShowName());
        }

        List messages = ForumMessage.getForumMessages(result);
        // The user list for counts and follow state comes only from the first post, so an empty
        // page leaves the previous list and buttons unchanged.
        if (messages != null && messages.size() > 0) {
            ForumMessage forumMessage = (ForumMessage) messages.get(0);
            relatedUsersTemp = forumMessage.getUserInfos();
            updateViewClick();
        }

        switch (currentState) {
            // A refresh replaces both lists with page one and resets paging so the next load-more
            // asks for page 2.
            case REFRESH:
                allMessages.clear();
                showMessages.clear();
                for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
                    ForumMessage next = (ForumMessage) iterator.next();
                    showMessages.add(next);
                    allMessages.add(next);
                }
                nextPage = firstPage + 1;
                break;
            case LoadMore:
                // Example: 20 posts shown and load-more returns 10, so allMessages grows to 30,
                // showMessages is rebuilt to 30 and nextPage goes from 2 to 3. An empty page
                // changes nothing, and the same page is requested next time.
                for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
                    ForumMessage next = (ForumMessage) iterator.next();
                    allMessages.add(next);
                }
                if (messages.size() > 0) {
                    nextPage += 1;
                    showMessages.clear();
                    for (Iterator iterator = allMessages.iterator(); iterator.hasNext();) {
                        ForumMessage next = (ForumMessage) iterator.next();
                        showMessages.add(next);
                    }
                }
                break;
        }

        // The adapter is re-pointed and redrawn in both modes, even when nothing changed.
        forumAdapter.setMessages(showMessages);
        forumAdapter.notifyDatas();

        afterOperationList();
    }

    /**
     * Leaves the lists and nextPage untouched, so the page keeps its posts and a later load-more
     * asks for the same page.
     */
    void notifyFailedResult() {
        forumAdapter.setMessages(showMessages);
        forumAdapter.notifyDatas();

        afterOperationList();
    }

    /**
     * Gives 1 for a refresh and nextPage for load-more; any other state gives 0.
     */
    private int getCurrentPage() {
        int pagNum = 0;
        switch (currentState) {
            case REFRESH:
                pagNum = firstPage;
                break;
            case LoadMore:
                pagNum = nextPage;
                break;
        }
        return pagNum;
    }

    private void afterOperationList() {
        // When listView is null this returns early, so the empty-state check is skipped as well.
        if (listView == null) return;

        switch (currentState) {
            case REFRESH:
                listView.onRefreshComplete();
                break;
            case LoadMore:
                listView.hideFooterView();
                break;
        }

        checkForums();
    }

    private void checkForums() {
        // With no posts, the empty placeholder shows a hint to post.
        if (showMessages != null && showMessages.size() > 0) hideNodataLayout();
        else {
            showNodataLayout();
            setNodataDesc("点击右下角按钮发帖");
        }
    }

    /**
     * Requires currentInfoTemp to be non-null; setAndStart calls it only once a user is known.
     */
    void getMessages(boolean refresh, final PullToRefreshLayout layout) {
        // Without an image id, fall back to the follower id, then to the user id
        String userImageId = currentInfoTemp.getImageId();
        // Null, empty and the literal text "null" are all treated as missing.
        if (userImageId == null || userImageId.equals("") || userImageId.equals("null")) userImageId = currentInfoTemp.followerUserId;

        if (userImageId == null || userImageId.equals("null") || userImageId.equals("")) userImageId = currentInfoTemp.userId;

        // The page is read from currentState at call time, so that state must be set before this
        // call.
        ForumTools.getPersonalMessages(context, forumId, getCurrentPage(), refresh, userImageId,
                new BaseTask.ResponseListener() {

                    @Override
                    public void onSuccess(String result) {
                        notifySuccessResult(result);

                        // The initial load passes no layout, so only fetches started by a pull
                        // gesture end the layout's refresh or load-more state; this runs after the
                        // list has been updated.
                        if (layout != null) switch (currentState) {
                            case REFRESH:
                                layout.refreshFinish(0);
                                break;
                            case LoadMore:
                                layout.loadmoreFinish(0);
                                break;
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // Failure still finishes the pull gesture, so the indicator does not stay
                        // stuck.
                        notifyFailedResult();

                        if (layout != null) switch (currentState) {
                            case REFRESH:
                                layout.refreshFinish(0);
                                break;
                            case LoadMore:
                                layout.loadmoreFinish(0);
                                break;
                        }
                    }
                });
    }
}
