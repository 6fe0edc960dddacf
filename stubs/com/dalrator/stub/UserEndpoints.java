package com.dalrator.stub;

import com.dalrator.sdk.settings.DalratorConfSetting;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's user service and its SMS gateway: SMS codes (made here and printed
 * on the console, as the gateway would text them), registration, password login, password reset,
 * the user's info and profile edits. Users live in server.users (UserInfo's JSON shape); their
 * passwords stay here.
 */
public class UserEndpoints {

    private static final Map<BackendServer, UserEndpoints> byServer = new WeakHashMap<>();

    private final BackendServer server;
    /** phone → userId */
    private final Map<String, String> phones = new ConcurrentHashMap<>();
    /** userId → password */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** phone → the last SMS code sent */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextId = 1001;

    private UserEndpoints(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        UserEndpoints users = new UserEndpoints(server);
        synchronized (byServer) {
            byServer.put(server, users);
        }
        server.route(DalratorConfSetting.CR_Get_SMS_Code, users::smsCode);
        server.route(DalratorConfSetting.CR_Tel_Register, r -> users.withCode(r, true));
        server.route(DalratorConfSetting.CR_Reset_Password, r -> users.withCode(r, false));
        server.route(DalratorConfSetting.CR_Tel_Login, users::passwordLogin);
        server.route(DalratorConfSetting.CR_Get_UserInfo, users::info);
        server.route(DalratorConfSetting.CR_Edit_UserInfo_URL_New, users::edit);
    }

    static UserEndpoints of(BackendServer server) {
        synchronized (byServer) {
            return byServer.get(server);
        }
    }

    /** The last SMS code sent to phone, as the phone would have received it; null if none. */
    public static String lastCode(BackendServer server, String phone) {
        return of(server).codes.get(phone);
    }

    /** The user with that phone, made with that password when there is none yet. */
    public static synchronized JSONObject createUser(BackendServer server, String phone, String psd) throws Exception {
        UserEndpoints users = of(server);
        String userId = users.phones.get(phone);
        if (userId == null) {
            userId = String.valueOf(users.nextId++);
            JSONObject user = new JSONObject().put("userId", userId).put("imageId", userId).put("showName", phone)
                    .put("phone", phone).put("firstName", "").put("lastName", "").put("username", "")
                    .put("gender", "").put("email", "").put("huiyuanOfXing", false).put("sijiInWLSJ", false);
            server.users.put(userId, user);
            users.phones.put(phone, userId);
            users.passwords.put(userId, psd);
        }
        return server.users.get(userId);
    }

    /** A new credential for userId: the login answer {"err":0,"credential","userId","user"}. */
    public static JSONObject login(BackendServer server, String userId) throws Exception {
        String credential = UUID.randomUUID().toString();
        server.credentials.put(credential, userId);
        return new JSONObject().put("err", 0).put("credential", credential).put("userId", userId)
                .put("user", server.users.get(userId));
    }

    private static boolean isPhone(String phone) {
        return phone.matches("[0-9]{11}");
    }

    private Object smsCode(BackendServer.Request request) throws Exception {
        String phone = request.body.optString("phone");
        if (!isPhone(phone)) {
            return BackendServer.error("请输入11位手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[SMS " + phone + "] 您的验证码是 " + code);
        return new JSONObject().put("err", 0).put("isNewUser", !phones.containsKey(phone));
    }

    /** Registration (newUser) or password reset, both proven by the SMS code. */
    private Object withCode(BackendServer.Request request, boolean newUser) throws Exception {
        String phone = request.body.optString("phone");
        String psd = request.body.optString("psd");
        String code = codes.get(phone);
        if (code == null || !code.equals(request.body.optString("code"))) {
            return BackendServer.error("验证码错误");
        }
        String userId = phones.get(phone);
        if (newUser && userId != null) {
            return BackendServer.error("该手机号已注册");
        }
        if (!newUser && userId == null) {
            return BackendServer.error("该手机号未注册");
        }
        codes.remove(phone);
        if (newUser) {
            userId = createUser(server, phone, psd).getString("userId");
        } else {
            passwords.put(userId, psd);
        }
        return login(server, userId).put("register", newUser);
    }

    private Object passwordLogin(BackendServer.Request request) throws Exception {
        String userId = phones.get(request.body.optString("phone"));
        if (userId == null || !passwords.get(userId).equals(request.body.optString("psd"))) {
            return BackendServer.error("手机号或密码错误");
        }
        return login(server, userId);
    }

    private Object info(BackendServer.Request request) throws Exception {
        if (request.userId == null) {
            return BackendServer.error("请先登录");
        }
        return new JSONObject().put("err", 0).put("user", server.users.get(request.userId));
    }

    /** Keeps the profile the form sent (requestData); the display name becomes the shown name. */
    private Object edit(BackendServer.Request request) throws Exception {
        if (request.userId == null) {
            return BackendServer.error("请先登录");
        }
        JSONObject user = server.users.get(request.userId);
        String[] keys = {"firstName", "lastName", "username", "gender", "email", "birthYear", "birthMonth",
                "birthDay", "contactPhone", "organization", "street"};
        synchronized (user) {
            for (String key : keys) {
                if (request.body.has(key)) {
                    user.put(key, request.body.getString(key));
                }
            }
            if (!user.optString("username").isEmpty()) {
                user.put("showName", user.getString("username"));
            }
        }
        return new JSONObject().put("err", 0).put("user", user);
    }
}
