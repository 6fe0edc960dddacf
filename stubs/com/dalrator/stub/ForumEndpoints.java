package com.dalrator.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the backend's forum service: a forum's posts and one user's posts (newest first,
 * PAGE a page), posting, follow / unfollow and the following / follower lists. Each post carries
 * its author ("user") and its related users ("users") with their counts (totalPosts,
 * totalFollowers, totalUserFollowed = how many he follows) and iFollowHim for the asking user.
 * A user is named by his userId or his imageId.
 */
public class ForumEndpoints {
    static final int PAGE = 10;

    /** The forum data of the last server made. */
    public static ForumEndpoints current;

    private final BackendServer server;
    /** The posts in the order they were made. */
    public final List<JSONObject> posts = new ArrayList<>();
    /** "a>b": user a follows user b. */
    private final Set<String> follows = new LinkedHashSet<>();

    private ForumEndpoints(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        ForumEndpoints forum = new ForumEndpoints(server);
        current = forum;
        server.route("/forum/messages", r -> forum.page(r, null));
        server.route("/forum/user_messages", r -> {
            String author = forum.findUser(r.body.optString("userImageId"));
            return author == null ? BackendServer.error("没有这个用户") : forum.page(r, author);
        });
        server.route("/forum/post", forum::post);
        server.route("/forum/follow", r -> forum.follow(r, true));
        server.route("/forum/unfollow", r -> forum.follow(r, false));
        server.route("/forum/follows", forum::follows);
    }

    public synchronized JSONObject addPost(String userId, long forumId, String topic, String title, String content)
            throws Exception {
        JSONObject post = new JSONObject().put("id", posts.size() + 1).put("forumId", forumId).put("userId", userId)
                .put("topic", topic).put("title", title).put("content", content)
                .put("created", String.valueOf(System.currentTimeMillis() / 1000)).put("tagged", 0).put("awarded", 0);
        posts.add(post);
        return post;
    }

    /** A page of the forum's posts, or of author's (in all forums when forumId is 0). */
    private synchronized Object page(BackendServer.Request r, String author) throws Exception {
        long forumId = r.body.optLong("forumId");
        int first = (r.body.optInt("page", 1) - 1) * PAGE;
        JSONArray out = new JSONArray();
        int index = 0;
        for (int i = posts.size() - 1; i >= 0; i--) {
            JSONObject post = posts.get(i);
            boolean inForum = post.getLong("forumId") == forumId || author != null && forumId == 0;
            if (inForum && (author == null || author.equals(post.getString("userId"))) && index++ >= first
                    && out.length() < PAGE) {
                JSONObject user = user(post.getString("userId"), r.userId);
                out.put(new JSONObject(post.toString()).put("user", user).put("users", new JSONArray().put(user)));
            }
        }
        return new JSONObject().put("err", 0).put("messages", out);
    }

    private synchronized Object post(BackendServer.Request r) throws Exception {
        if (r.userId == null) return BackendServer.error("请先登录");
        String title = r.body.optString("title").trim();
        if (title.isEmpty()) return BackendServer.error("标题不能为空");
        addPost(r.userId, r.body.optLong("forumId"), r.body.optString("topic"), title, r.body.optString("content"));
        return new JSONObject().put("err", 0);
    }

    private synchronized Object follow(BackendServer.Request r, boolean on) throws Exception {
        if (r.userId == null) return BackendServer.error("请先登录");
        String him = findUser(r.body.optString("userId"));
        if (him == null) return BackendServer.error("没有这个用户");
        if (on) follows.add(r.userId + ">" + him);
        else follows.remove(r.userId + ">" + him);
        return new JSONObject().put("err", 0);
    }

    /** state 1: the users he follows; state 2: the users who follow him. */
    private synchronized Object follows(BackendServer.Request r) throws Exception {
        String who = findUser(r.body.optString("who"));
        if (who == null) return BackendServer.error("没有这个用户");
        boolean followers = r.body.optInt("state") == 2;
        JSONArray out = new JSONArray();
        for (String pair : follows) {
            String[] ab = pair.split(">");
            if (ab[followers ? 1 : 0].equals(who)) out.put(user(ab[followers ? 0 : 1], r.userId));
        }
        return new JSONObject().put("err", 0).put("users", out);
    }

    private JSONObject user(String userId, String viewer) throws Exception {
        int total = 0, followers = 0, following = 0;
        for (JSONObject post : posts) {
            if (userId.equals(post.getString("userId"))) total++;
        }
        for (String pair : follows) {
            if (pair.endsWith(">" + userId)) followers++;
            if (pair.startsWith(userId + ">")) following++;
        }
        return new JSONObject(server.users.get(userId).toString()).put("totalPosts", total)
                .put("totalFollowers", followers).put("totalUserFollowed", following)
                .put("iFollowHim", follows.contains(viewer + ">" + userId));
    }

    /** The userId of the user with that userId or imageId; null when there is none. */
    private String findUser(String id) {
        if (server.users.containsKey(id)) return id;
        for (JSONObject u : server.users.values()) {
            if (!id.isEmpty() && id.equals(u.optString("imageId"))) return u.optString("userId");
        }
        return null;
    }
}
