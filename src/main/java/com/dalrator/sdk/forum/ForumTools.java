/*
 * Every forum call goes the same way: a public method names a path and builds a JSON body with
 * body. send then posts it with Task_Body_JsonEntity and chooses whether the progress dialog
 * shows. An err of 0 passes the full answer text to onSuccess. A missing err counts as a failure,
 * and text that is not JSON reaches onFailed unchanged, as do transport failures.
 */
package com.dalrator.sdk.forum;

import android.content.Context;

import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forum requests. An answer whose "err" is not 0 goes to onFailed with the server's "msg".
 */
public class ForumTools {

    public interface FollowListener {
        void onLocalModifyOk();

        void onLocalModifyCancel();
    }

    private static final String URL_forum_messages = "/forum/messages";
    private static final String URL_user_messages = "/forum/user_messages";
    private static final String URL_post = "/forum/post";
    private static final String URL_follow = "/forum/follow";
    private static final String URL_unfollow = "/forum/unfollow";
    private static final String URL_follows = "/forum/follows";

    /**
     * One page of a forum's posts, newest first. needRefresh (a pull or a new post) hides the
     * progress dialog, the pull view shows the progress then.
     */
    public static void toViewForums(Context context, long forumId, int page, boolean needRefresh,
            BaseTask.ResponseListener listener) {
        // needRefresh is passed straight on as hideDialog.
        send(context, URL_forum_messages, body("forumId", forumId, "page", page), needRefresh, listener);
    }

    /**
     * One page of the posts of the user named by userImageId (forumId 0: all forums).
     */
    public static void getPersonalMessages(Context context, long forumId, int page, boolean refresh,
            String userImageId, BaseTask.ResponseListener listener) {
        // forumId 0 asks for all forums; refresh hides the dialog, as in toViewForums.
        send(context, URL_user_messages, body("forumId", forumId, "page", page, "userImageId", userImageId),
                refresh, listener);
    }

    public static void postMessage(Context context, long forumId, String topic, String title, String content,
            BaseTask.ResponseListener listener) {
        // Always shows the progress dialog.
        send(context, URL_post, body("forumId", forumId, "topic", topic, "title", title, "content", content),
                false, listener);
    }

    /**
     * Follows (follow true) or unfollows the user with that id.
     */
    public static void follow(Context context, String userId, boolean follow, BaseTask.ResponseListener listener) {
        // The flag only chooses the path, and the body is the same either way; no dialog is shown.
        send(context, follow ? URL_follow : URL_unfollow, body("userId", userId), true, listener);
    }

    /**
     * The users he follows (state 1) or who follow him (state 2): {"users":[…]}.
     */
    public static void getFollows(Context context, String who, int state, BaseTask.ResponseListener listener) {
        // Shows the dialog. The success text is the full answer, so callers read its users array
        // themselves.
        send(context, URL_follows, body("who", who, "state", state), false, listener);
    }

    /**
     * Takes alternating keys and values: body("forumId", 5L, "page", 2) gives
     * {"forumId":5,"page":2}. The count must be even and each key a String; a put that throws is
     * logged, and the remaining pairs are skipped.
     */
    private static JSONObject body(Object... keysAndValues) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private static void send(Context context, String url, JSONObject body, boolean hideDialog,
            final BaseTask.ResponseListener listener) {
        Task_Body_JsonEntity task = new Task_Body_JsonEntity(context);
        task.hideDialog(hideDialog);
        task.setRequestUrl(url, body);
        task.setResponseListener(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                String msg;
                try {
                    JSONObject answer = new JSONObject(result);
                    // A missing err reads as 1, so it counts as a failure.
                    if (answer.optInt("err", 1) == 0) {
                        listener.onSuccess(result);
                        return;
                    }
                    // optString gives an empty string when msg is absent.
                    msg = answer.optString("msg");
                } catch (JSONException e) {
                    // Text that is not a JSON object goes to onFailed unchanged.
                    msg = result;
                }
                listener.onFailed(msg);
            }

            @Override
            public void onFailed(String result) {
                // Transport failures pass through unchanged.
                listener.onFailed(result);
            }
        });
        task.execute();
    }
}
