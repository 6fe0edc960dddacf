/*
 * Shows a list of users for the user in who: those he follows when currentFollowState is 1, and
 * his followers otherwise. setAndStart builds the ListView and its adapter, then asks
 * ForumTools.getFollows for the list. The answer's users array replaces the list, and showUsers
 * refreshes it or shows the empty state. Tapping a row hands that user and the whole list to
 * PersonalSpaceModule and opens screen type 100202.
 */
package com.dalrator.sdk.forum;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.helpers.UserInfo;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.BaseTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The users whom who follows (currentFollowState 1, type 100113) or who follow him (2, type
 * 100114). A row opens that user's personal space.
 */
public class FollowersModule extends SpotliveModule {
    /** The user (image id or user id) whose list shows; read once in setAndStart. */
    public static String who;
    /**
     * Static, so it must be set before the module starts; setAndStart copies it once.
     */
    public static int currentFollowState = 1;

    /**
     * Also handed to PersonalSpaceModule as relatedUsers, which then holds this same list object.
     */
    private final List users = new ArrayList();
    private BaseAdapter adapter;

    public FollowersModule(Context context) {
        super(context);
    }

    @Override
    public void setAndStart(AyTransaction transaction) {
        this.transaction = transaction;
        // Copied so that a later change to the static does not change this screen's title or
        // request.
        final int state = currentFollowState;
        setTitle(state == 1 ? "关注" : "关注者");
        ListView list = new ListView(context);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return users.size();
            }

            @Override
            public Object getItem(int position) {
                return users.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    // Rows are inflated only when no recycled view is passed. The layout and ids
                    // are looked up by name, so ResourceLookup must already be mounted, or the
                    // lookup gives 0.
                    row = View.inflate(context, ResourceLookup.getResourceId("R.layout.xing_nearby_item"), null);
                }
                final UserInfo user = (UserInfo) users.get(position);
                user.showPersonImg((SpotliveImageView) row.findViewById(
                        ResourceLookup.getResourceId("R.id.xing_nearby_item_icon")), true, true);
                TextView name = (TextView) row.findViewById(ResourceLookup.getResourceId("R.id.xing_nearby_item_name"));
                name.setText(user.getShowName());
                name.setTextColor(Color.BLACK);
                // Set on every bind, so a recycled row opens the user it now shows.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // AvoidDoubleClick.clickAble keeps quick repeated taps from opening the
                        // screen twice.
                        if (AvoidDoubleClick.clickAble()) {
                            PersonalSpaceModule.currentInfo = user;
                            PersonalSpaceModule.relatedUsers = users;
                            // displayNextUi stores the null ids as -1; the user to show travels
                            // through PersonalSpaceModule's statics instead.
                            MousekeTools.displayNextUi(null, null, 100202, "", null, SpotLiveEngine.userInfo, context);
                        }
                    }
                });
                return row;
            }
        };
        list.setAdapter(adapter);
        currentLayout.addView(list, params);

        ForumTools.getFollows(context, who, state, new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // The list is cleared first; if parsing fails midway, the users read before the
                // error stay and are shown.
                users.clear();
                try {
                    JSONArray array = new JSONObject(result).getJSONArray("users");
                    for (int i = 0; i < array.length(); i++) {
                        users.add(UserInfo.getUserInfo(array.getJSONObject(i).toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showUsers();
            }

            @Override
            public void onFailed(String result) {
                // On failure the current list is kept; on first load it is empty, which brings up
                // the no-data text.
                showUsers();
            }
        });
    }

    private void showUsers() {
        adapter.notifyDataSetChanged();
        // An empty list shows the no-data layout with its message; otherwise that layout is
        // hidden.
        if (users.size() > 0) {
            hideNodataLayout();
        } else {
            showNodataLayout();
            setNodataDesc("暂无用户");
        }
    }
}
