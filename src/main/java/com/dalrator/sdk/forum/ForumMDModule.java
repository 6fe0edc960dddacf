/*
 * Shows one forum's message list as a pull-to-refresh list with a floating button that opens the
 * posting screen, and fetches pages through ForumTools. setAndStart must run first: it reads the
 * forum id, picks the row adapter and builds the list view that the other methods rely on.
 * Pull-down, pull-up, resume, user-info arrival and a "post_ok" notice all end in getMessages.
 * Each request reads the page from currentState, and the result is merged into allMessages and
 * showMessages by notifySuccessResult. The list view and empty-state hint are then updated.
 */
package com.dalrator.sdk.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrator.myapp.UserSession;
import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.forum.objs.ForumMessage;
import com.dalrator.sdk.helpers.UserInfo;
import com.dalrator.sdk.system.DalratorSoundMessage;
import com.dalrator.sdk.ui.fragment.GetUserInfoInterface;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.module.dazibao.PostingActivity;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.pulltorefresh.PullToRefreshLayout;
import com.dalrator.sdk.ui.view.pulltorefresh.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumMDModule extends SpotliveModule implements GetUserInfoInterface {

    /**
     * Stays 0 when the transaction item is missing or its option2 is not a number.
     */
    long             forumId   = 0;
    public static final int adapter_MD = 1;
    public static final int adapter_Sape = 2;

    /**
     * Values of currentState: REFRESH reloads the first page and LoadMore appends nextPage.
     */
    private static final int REFRESH = 1;
    private static final int LoadMore = 2;

    public static final String key_whichAdapter = "forum_adapter_kind";
    private PullToRefreshLayout refreshLayout = null;
    private PullableListView pullableListView = null;

    private int currentAdapter = adapter_MD;
    int currentState = REFRESH;
    private int firstPage = 1;
    /**
     * Page the next load-more asks for. A refresh resets it to 2, and a non-empty load-more adds
     * one.
     */
    private int nextPage = firstPage;

    final private int initImage = 0;

    /**
     * showMessages is the list the adapter holds. allMessages collects every loaded message, and
     * showMessages is rebuilt from it after a non-empty load-more.
     */
    private List showMessages;
    private List allMessages;

    /**
     * A missing key or a JSON error keeps adapter_MD. 2 creates the Sape adapter; any other value
     * creates the MD adapter.
     */
    private void initCurrentAdapterKind () {
    	JSONObject data = this.getObject();
    	if (null != data) {
    		if (data.has(key_whichAdapter))
				try {
					currentAdapter = data.getInt(key_whichAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
    	} // end if
    	switch (currentAdapter) {
		case adapter_MD:
			forumAdapter = new ForumMessageMDAdapter(context);
			break;
		case adapter_Sape:
			forumAdapter = new ForumMessageSapeAdapter(context);
			break;
		default:
			forumAdapter = new ForumMessageMDAdapter(context);
			break;
		}
    }

    private ForumMessageBaseAdapter forumAdapter;

    public ForumMDModule(Context context) {
        super(context);
        postTiezi = new ImageView(context);
        showMessages = new ArrayList();
        allMessages = new ArrayList();
    }

    @Override
    public void afterHideLoginUi() {
        super.afterHideLoginUi();
        if (postTiezi != null) {
            postTiezi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterShowLoginUi() {
        super.afterShowLoginUi();
        if (postTiezi != null) {
            postTiezi.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAyTitle(String ayTitle) {
    }

    /**
     * Bound to the Looper of the thread that creates the module. A successful post therefore plays
     * a sound and reloads page 1 on that thread, not on the thread that called
     * sendInitImageMessage.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case initImage:
                    String message = (String) msg.obj;
                    if (message.equals("post_ok")) {
                        DalratorSoundMessage.playSound(context, ResourceLookup.getResourceId("R.raw.android_success"));
                        currentState = REFRESH;
                        getMessages(true, null);
                    }
                    break;
            }
        }
    };

    @Override
    public void sendInitImageMessage(String message) {
        super.sendInitImageMessage(message);
        Message msg = new Message();
        msg.what = initImage;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    private void initRefreshListView() {

        // Both pull directions set currentState before fetching, since getMessages derives the
        // page number from it.
        refreshLayout = (PullToRefreshLayout) View.inflate(context, ResourceLookup.getResourceId("R.layout.personal_space"), null);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                currentState = REFRESH;
                getMessages(true, pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                currentState = LoadMore;
                getMessages(true, pullToRefreshLayout);
            }
        });
        pullableListView = (PullableListView) findViewById(refreshLayout, ResourceLookup.getResourceId("R.id.personal_space_listview"));
        pullableListView.setDividerHeight(0);
    }

    @Override
    public void setAndStart(final AyTransaction transaction) {
        // Steps run in order. Login check, then the menu item and forum id, then the adapter
        // (which needs the adapter kind), then the list view. The adapter is attached last, once
        // forumId is known.
        DalratorLoginAdapter.tagEditUserInfo();
        this.transaction = transaction;
        mustLogin = true;
        if (DalratorLoginAdapter.needLogin(transaction, null, true)) {
            showLoginUi();
            UserInfoModule.isLogining = true;
        }
        item = MousekeTools.getItemFromItemId(transaction.getTransactionId(), transaction.getParentId());
        if (item != null) {
            setTitle(item.getTitle());
        }

        // A null item or a bad number throws here; the catch swallows it and forumId keeps its old
        // value.
        try {
            forumId = Long.parseLong(item.getOption2());
        } catch (Exception e) {
        }

        initCurrentAdapterKind();
        initRefreshListView();
        currentLayout.addView(refreshLayout, params);

        addView(postTiezi);
        // The button is a square one sixth of the screen width, inset by a quarter of its side. On
        // a 1080 px screen that is 180 px with 45 px margins.
        int length = SpotliveTabBarRootActivity.getScreenWidth() / 6;
        postTiezi.setImageResource(ResourceLookup.getResourceId("R.drawable.add_dazibao"));
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(length, length);
        frameParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        frameParams.rightMargin = frameParams.bottomMargin = length / 4;
        postTiezi.setLayoutParams(frameParams);
        postTiezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PostingActivity.class);
                intent.putExtra("currentPostForumId", forumId);
                intent.putExtra("currentPostWay", true);
                intent.putExtra("currentPostTopic", "今日推荐");
                ((Activity) context).startActivityForResult(intent, DazibaoModule.RESULT_posting_success);
            }
        });

        // The adapter gets the showMessages object itself, so later clear/add calls on it show up
        // after notifyDatas.
        forumAdapter.setMessages(showMessages);
        forumAdapter.setForumId(forumId);
        pullableListView.setAdapter(forumAdapter);
    }

    private ImageView postTiezi;

    @Override
    public void updateList() {
        super.updateList();
        hideNodataLayout();
    }

    @Override
    public void spotliveOnResume() {
        super.spotliveOnResume();
        // Without a login only the login UI shows. With one, messages load unless jump2XingAudit
        // has already sent the user elsewhere.
        if (!DalratorLoginAdapter.hasLogin()) {
            showLoginUi();
        } else {
            hideLoginUi();
            if (!jump2XingAudit())
                getMessages(false, null);
        }
    }
    
    @Override
	public void afterGetUserInfo(String result) {
    	if (!jump2XingAudit())
            getMessages(false, null);
	}

    /**
     * Only acts when CurrentApp.currentAppIsShigewanlixing() is true and a local user is found who
     * is not a member. Then it clears the session, opens the UI for id 100115 and returns true so
     * callers skip fetching. A missing local user returns false.
     */
    private boolean jump2XingAudit() {
        boolean need = false;

        if (CurrentApp.currentAppIsShigewanlixing()) {
            UserInfo userInfo = DalratorLoginAdapter.getUserInfoFromLocal();
            if(userInfo != null && !userInfo.isHuiyuanOfXing()) {
                UserSession.clearLoginInfo();
                MousekeTools.displayNextUi(null, null, 100115, "", null, SpotLiveEngine.userInfo, context);
                need = true;
            }else {
                need = false;
            }
        }

        return need;
    }

    /**
     * Worked case: a refresh with 10 messages leaves both lists at 10 and nextPage 2. A load-more
     * with 5 gives 15 shown and nextPage 3. A load-more with 0 changes nothing, so the same page
     * is asked for next time.
     */
    final void notifySuccessResult(String jsonResult) {
        List messages = ForumMessage.getForumMessages(jsonResult);
        switch (currentState) {
            case REFRESH:
                allMessages.clear();
                showMessages.clear();
                for (ForumMessage message : (List<ForumMessage>)messages) {
                    showMessages.add(message);
                    allMessages.add(message);
                }
                nextPage = firstPage + 1;
                break;
            case LoadMore:
                for (ForumMessage message : (List<ForumMessage>)messages) {
                    allMessages.add(message);
                }
                if (messages.size() > 0) {
                    nextPage++;

                    showMessages.clear();

                    for (Object message : allMessages) {
                        showMessages.add(message);
                    }
                }
                break;
            default:
                break;
        }
        forumAdapter.setMessages(showMessages);
        forumAdapter.notifyDatas();

        // Passing null only updates the empty-state hint. getMessages calls afterOperationList
        // again with the pull layout to end the indicator.
        afterOperationList(null);
    }

    final void notifyFailedResult() {
        forumAdapter.setMessages(showMessages);
        forumAdapter.notifyDatas();

        afterOperationList(null);
    }

    /**
     * Any state other than REFRESH or LoadMore yields page 0.
     */
    private int getCurrentPage() {
        int page = 0;
        switch (currentState) {
            case REFRESH:
                page = firstPage;
                break;
            case LoadMore:
                page = nextPage;
                break;
            default:
                break;
        }
        return page;
    }

    final void afterOperationList(PullToRefreshLayout pullToRefreshLayout) {
        // The pull indicator is closed with the call that matches the gesture that started it,
        // chosen from currentState.
        checkForums();
        if (pullToRefreshLayout != null) {
            switch (currentState) {
                case REFRESH:
                    pullToRefreshLayout.refreshFinish(0);
                    break;
                case LoadMore:
                    pullToRefreshLayout.loadmoreFinish(0);
                    break;
                default:
                    break;
            }
        }
    }

    private void checkForums() {
        // An empty list shows the no-data layout with a hint to post from the bottom-right button.
        if (showMessages != null && showMessages.size() > 0) {
            hideNodataLayout();
        } else {
            showNodataLayout();
            setNodataDesc("点击右下角按钮发帖");
        }
    }

    /**
     * needRefresh is passed straight to ForumTools.toViewForums. The pull gestures and the post_ok
     * path pass true, while resume and user-info arrival pass false. The page is fixed when the
     * request starts.
     */
    final void getMessages(boolean needRefresh, final PullToRefreshLayout pullToRefreshLayout) {
        ForumTools.toViewForums(context, forumId, getCurrentPage(), needRefresh, new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                notifySuccessResult(result);
                afterOperationList(pullToRefreshLayout);
            }

            @Override
            public void onFailed(String result) {
                notifyFailedResult();
                afterOperationList(pullToRefreshLayout);
            }
        });
    }

    @Override
    public void ayRecycle() {
        super.ayRecycle();
        // Relies on setAndStart having created forumAdapter.
        forumAdapter.clear();
    }

}
