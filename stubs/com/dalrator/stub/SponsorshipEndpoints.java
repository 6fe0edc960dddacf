package com.dalrator.stub;

import com.dalrator.sdk.settings.DalratorConfSetting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's sponsorship endpoints (recommendation codes, the tie of a user to
 * the owner of a code, clients and recommender) and its membership-audit endpoint (the comment a
 * user sends is kept as that user's membership application). In memory, one state per server.
 */
public class SponsorshipEndpoints {

    static final int PAGE_SIZE = 10;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final Map<BackendServer, SponsorshipEndpoints> STATES =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, SponsorshipEndpoints>());

    /** userId → that user's recommendation code. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** userId → {"owner": recommender's userId, "tiedDate"}, in the order the ties were made. */
    private final Map<String, JSONObject> ties = new LinkedHashMap<>();
    /** userId → the comment of that user's membership application. */
    public final Map<String, String> applications = new ConcurrentHashMap<>();
    private final Random random = new Random();

    public static SponsorshipEndpoints of(BackendServer server) {
        return STATES.get(server);
    }

    static void register(BackendServer server) {
        SponsorshipEndpoints state = new SponsorshipEndpoints();
        STATES.put(server, state);
        server.route(DalratorConfSetting.CR_sponsorship_new, r -> {
            if (r.userId == null) {
                return BackendServer.error("请先登录");
            }
            return new JSONObject().put("err", 0).put("code", state.codeOf(r.userId));
        });
        server.route(DalratorConfSetting.CR_sponsorship_tie, r -> {
            if (r.userId == null) {
                return BackendServer.error("请先登录");
            }
            String owner = state.ownerOfCode(r.body.optString("code"));
            if (owner == null) {
                return BackendServer.error("推荐码不存在");
            }
            state.tie(r.userId, owner);
            return new JSONObject().put("err", 0);
        });
        server.route(DalratorConfSetting.CR_sponsorship_farm, r -> {
            String userId = r.body.optString("userId", r.userId);
            if (userId == null) {
                return BackendServer.error("请先登录");
            }
            List<String[]> clients = state.clientsOf(userId);
            int from = (Math.max(1, r.body.optInt("page", 1)) - 1) * PAGE_SIZE;
            JSONObject friends = new JSONObject();
            for (int i = from; i < clients.size() && i < from + PAGE_SIZE; i++) {
                String[] client = clients.get(i);
                friends.put(client[0], new JSONObject().put("tiedDate", client[1])
                        .put("tiedUser", server.users.get(client[0])));
            }
            return new JSONObject().put("err", 0).put("downLevelFriends", friends);
        });
        server.route(DalratorConfSetting.CR_sponsorship_who, r -> {
            if (r.userId == null) {
                return BackendServer.error("请先登录");
            }
            JSONArray shoppers = new JSONArray();
            JSONObject tie = state.tieOf(r.userId);
            if (tie != null) {
                shoppers.put(new JSONObject().put("tiedDate", tie.getString("tiedDate"))
                        .put("tiedUser", server.users.get(tie.getString("owner"))));
            }
            return new JSONObject().put("err", 0).put("shoppers", shoppers);
        });
        server.route(DalratorConfSetting.CR_User_Audit, r -> {
            if (r.userId == null) {
                return BackendServer.error("请先登录");
            }
            state.applications.put(r.userId, r.body.optString("comment"));
            return new JSONObject().put("err", 0);
        });
    }

    /** The user's code, made on first use: unique, upper-case letters and digits. */
    public synchronized String codeOf(String userId) {
        String code = codes.get(userId);
        while (code == null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            code = ownerOfCode(sb.toString()) == null ? sb.toString() : null;
        }
        codes.put(userId, code);
        return code;
    }

    synchronized String ownerOfCode(String code) {
        for (Map.Entry<String, String> entry : codes.entrySet()) {
            if (entry.getValue().equals(code)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Ties the user to the owner; a new tie replaces the user's earlier one. */
    public synchronized void tie(String userId, String owner) throws Exception {
        ties.remove(userId);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ties.put(userId, new JSONObject().put("owner", owner).put("tiedDate", date));
    }

    public synchronized JSONObject tieOf(String userId) {
        return ties.get(userId);
    }

    /** The users tied to the owner as {userId, tiedDate}, oldest tie first. */
    public synchronized List<String[]> clientsOf(String owner) throws Exception {
        List<String[]> clients = new ArrayList<>();
        for (Map.Entry<String, JSONObject> entry : ties.entrySet()) {
            if (entry.getValue().getString("owner").equals(owner)) {
                clients.add(new String[] {entry.getKey(), entry.getValue().getString("tiedDate")});
            }
        }
        return clients;
    }
}
