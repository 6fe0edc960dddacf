package com.dalrator.stub;

import com.dalrator.sdk.settings.DalratorConfSetting;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's device endpoints: device registration for push messages (kept by the
 * device's air_bundle_key), the positions users post (driver and merchant locations) and the item
 * images it serves. In memory, one state per server.
 */
public class DeviceEndpoints {

    private static final Map<BackendServer, DeviceEndpoints> STATES =
            Collections.synchronizedMap(new WeakHashMap<BackendServer, DeviceEndpoints>());

    /** air_bundle_key → the last registration JSON of that device. */
    public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** userId → {"latitude","longitude"} last posted as the user's position. */
    public final Map<String, JSONObject> locations = new ConcurrentHashMap<>();
    /** userId → {"latitude","longitude"} of the user's merchant. */
    public final Map<String, JSONObject> merchantLocations = new ConcurrentHashMap<>();
    /** imageKey(kind, id) → the PNG bytes. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();

    public static DeviceEndpoints of(BackendServer server) {
        return STATES.get(server);
    }

    public static String imageKey(String kind, String id) {
        return kind + "/" + id;
    }

    static void register(BackendServer server) {
        DeviceEndpoints state = new DeviceEndpoints();
        STATES.put(server, state);
        server.route(DalratorConfSetting.CR_device_register, r -> {
            String key = r.body.optString("air_bundle_key");
            if (key.isEmpty()) {
                return BackendServer.error("缺少设备标识");
            }
            state.devices.put(key, r.body);
            return new JSONObject().put("err", 0);
        });
        server.route(DalratorConfSetting.CR_suyun_location, r -> postPosition(r, state.locations));
        server.route(DalratorConfSetting.CR_merchants_location, r -> postPosition(r, state.merchantLocations));
        server.route(DalratorConfSetting.CR_image, r -> {
            byte[] image = state.images.get(imageKey(r.form.get("kind"), r.form.get("id")));
            return image != null ? image : BackendServer.error("没有图片");
        });
    }

    private static Object postPosition(BackendServer.Request r, Map<String, JSONObject> positions) throws Exception {
        if (r.userId == null) {
            return BackendServer.error("请先登录");
        }
        positions.put(r.userId, new JSONObject().put("latitude", r.body.getDouble("latitude"))
                .put("longitude", r.body.getDouble("longitude")));
        return new JSONObject().put("err", 0);
    }
}
