/*
 * Turns a server answer into ForumMessage objects, with each author and related user parsed by
 * UserInfo.getUserInfo, and exposes them only through getters.
 */
package com.dalrator.sdk.forum.objs;

import com.dalrator.sdk.helpers.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One forum post as the server sends it: {"title","content","created" (seconds),"tagged","awarded",
 * "user" (the author),"users" (the related users with their counts and iFollowHim)}.
 */
public class ForumMessage {
    private String title;
    private String created;
    private int tagged;
    private int awarded;
    private UserInfo currentUser;
    /**
     * May hold null entries, since getUserInfo returns null for a user it cannot parse; it stays
     * empty when the post has no "users" array.
     */
    private List userInfos = new ArrayList();

    /**
     * The posts of an answer {"messages":[…]}; an empty list when the text is not such an answer.
     */
    public static List getForumMessages(String json) {
        List list = new ArrayList();
        try {
            JSONArray array = new JSONObject(json).getJSONArray("messages");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ForumMessage message = new ForumMessage();
                // The opt reads give "" for a missing text and 0 for a missing number, so an
                // absent field never throws.
                message.title = o.optString("title");
                message.created = o.optString("created");
                message.tagged = o.optInt("tagged");
                message.awarded = o.optInt("awarded");
                // currentUser stays null when the post has no "user" object or that object cannot
                // be parsed.
                if (o.has("user")) {
                    message.currentUser = UserInfo.getUserInfo(o.getJSONObject("user").toString());
                }
                JSONArray users = o.optJSONArray("users");
                for (int j = 0; users != null && j < users.length(); j++) {
                    message.userInfos.add(UserInfo.getUserInfo(users.getJSONObject(j).toString()));
                }
                list.add(message);
            }
        } catch (Exception e) {
            return new ArrayList();
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated() {
        return created;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public int getTagged() {
        return tagged;
    }

    public int getAwarded() {
        return awarded;
    }

    public List getUserInfos() {
        return userInfos;
    }
}
