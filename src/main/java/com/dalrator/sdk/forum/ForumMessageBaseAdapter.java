package com.dalrator.sdk.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the message list, forum id, text size and user-icon layout shared by the forum row
 * adapters. As written it reports no rows and returns a null view.
 */
public class ForumMessageBaseAdapter extends BaseAdapter {
	List messages;
	Context context;
	int textSize = 0;
	int gridViewSpace = SpotliveTabBarRootActivity.getScreenWidth() / 100;
	/**
	 * Icon side is a seventh of the screen width, with an eighth of that as margin: 1080 px gives
	 * 154 px icons and 19 px margins.
	 */
	int userImgSize = SpotliveTabBarRootActivity.getScreenWidth() / 7;

	int cloum = 3;

	LinearLayout.LayoutParams userIconP;

	public boolean userIconCanClick = true;

	public void setUserIconCanClick(boolean userIconCanClick) {
		this.userIconCanClick = userIconCanClick;
	}

	public ForumMessageBaseAdapter(Context context) {
		this.context = context;
		messages = new ArrayList();
		textSize = DalratorConfSetting.window_title_txtsize - 3;
		// One LayoutParams instance that is built here and held by every user of userIconP.
		userIconP = new LinearLayout.LayoutParams(userImgSize, userImgSize);
		int userIconMargin = userImgSize / 8;
		userIconP.setMargins(userIconMargin, userIconMargin, userIconMargin, userIconMargin);
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}

	public void notifyDatas() {
		notifyDataSetChanged();
	}

	long forumId;

	public void setForumId(long forumId) {
		this.forumId = forumId;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		return null;
	}

	public void clear() {
	}

}
