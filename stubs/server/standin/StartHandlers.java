/*
 * Part of the server stand-in (see Server): the start path, the main screen and the 我 tab's user
 * requests: version and host config, tab bar, boot image, home tiles, sign-in, user info, VIP/SVIP
 * state (not VIP unless a test sets it; the SVIP offer from data/pay.json), ads config (the
 * placements of data/ads.json), and the OSS bucket of the uploads.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StartHandlers {
    /** Paths (e.g. "/config/host_list") that answer 500, to try the host failover. */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Objects uploaded to the OSS bucket (path style: /<k_ossFilePath>/<key>), by key. */
    public static final Map<String, byte[]> ossObjects = new ConcurrentHashMap<>();
    /**
     * Aliyun VOD's GetPlayInfo, which the player stand-in asks at <base>/vod/ (Server.start points it
     * there): each part of the app that has videos adds an answer, null for a video it doesn't know.
     */
    public static final List<Server.Handler> vod = new ArrayList<>();
    /** The points that a phone gets when it signs in the first time. */
    public static final int NEW_USER_POINTS = 200;
    /** The app configuration (data/config.json); a test may change it, reset() reads it again. */
    public static JsonObject config;

    public static void reset() {
        failing.clear();
        config = Server.json("config.json").getAsJsonObject();
    }

    static void register(Server s) {
        reset();
        JsonObject ads = Server.json("ads.json").getAsJsonObject();
        JsonObject pay = Server.json("pay.json").getAsJsonObject();

        // the layout of the home tab: type_show of the configuration for this app version
        s.on("user_downapk_by_version", r -> r.getInt("versioncode", 0) > 0
                ? Server.ok(config.get("type_show").getAsInt()) : Server.answer(2001, "no version", null));
        for (String path : new String[]{"/config/host_list", "/config/host_list_backup"}) {
            s.on(path, r -> {
                if (failing.contains(path)) {
                    return new Server.Reply(500, "text/plain", new byte[0]);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("domain", List.of(s.base));
                data.put("urls", absolute(s, config.getAsJsonObject("urls")));
                return Server.ok(data);
            });
        }
        s.on("home_tabbar", r -> Server.ok(config.getAsJsonObject("tabbar")));
        s.on("main_login_guideimg", r -> Server.ok(absolute(s, config.getAsJsonObject("boot"))));
        s.on("home_tools", r -> {
            List<JsonElement> tools = new ArrayList<>();
            for (JsonElement tool : Server.json("home_tools.json").getAsJsonArray()) {
                tools.add(absolute(s, tool.getAsJsonObject()));
            }
            return Server.ok(tools);
        });

        s.on("user_login", r -> {
            if (r.get("phone").isEmpty() || r.get("password").isEmpty()) {
                return Server.answer(1002, "请输入手机号和密码", null);
            }
            Store.User user = s.store.signIn(r.get("phone"));
            // the phone's first sign-in registers it, with the new-user gift of points
            boolean registered = user.signIns == 1;
            if (registered) {
                s.store.addPoints(user, NEW_USER_POINTS, "新人礼包");
            }
            Map<String, Object> data = userInfo(s, user);
            data.put("is_regintegral", registered ? "1" : "0");
            data.put("num_regintegral", String.valueOf(registered ? NEW_USER_POINTS : 0));
            return Server.ok(data);
        });
        s.on("get_userinfo", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
            }
            return Server.ok(userInfo(s, user));
        });
        s.on("user_getsvipinfo", r -> {
            Store.User user = s.store.user(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_svip", user != null && user.svip ? "1" : "0");
            // whether SVIP is offered, and the price of the card it recommends
            data.put("svip_config", pay.get("svip_config").getAsString());
            for (JsonElement goods : pay.getAsJsonArray("svip")) {
                if (goods.getAsJsonObject().get("goods_id").getAsString().equals(pay.get("svip_tuijian").getAsString())) {
                    data.put("svip_tuijian_price", goods.getAsJsonObject().get("price").getAsString());
                }
            }
            data.put("end_time", "");
            // the offer is the same for a visitor, who is no SVIP
            return Server.ok(data);
        });
        s.on("user_getvipinfo", r -> {
            Store.User user = s.store.user(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("vip_config", "1");
            data.put("isvip_old", "0");
            data.put("isvip_ad", user != null && user.vip ? "1" : "0");
            data.put("ip", "127.0.0.1");
            data.put("cdn_url_user", s.base + "/cdn/user/");
            data.put("oss_url_user", s.base + "/files/");
            data.put("cdn_url_content", s.base + "/cdn/content/");
            data.put("oss_url_content", s.base + "/files/");
            data.put("msg_report_num", "3");
            return user == null ? Server.answer(1001, "请先登录", data) : Server.ok(data);
        });
        // 1: no ads, when the data set turns them off or for a VIP or SVIP user; else 0
        s.on("ads_isadson", r -> {
            Store.User user = s.store.user(r);
            return Server.ok(ads.get("ads_off").getAsInt() == 1 || user != null && (user.vip || user.svip) ? 1 : 0);
        });
        // the ad placements of the asking device (1 Android, 2 iOS): each network node with its
        // position id, share and placeholder image (the ad SDKs here never fill)
        s.on("main_ads_ads_new", r -> {
            List<JsonElement> placements = new ArrayList<>();
            for (JsonElement node : ads.getAsJsonArray("placements")) {
                if (node.getAsJsonObject().get("devices").getAsString().equals(r.get("devices"))) {
                    placements.add(absolute(s, node.getAsJsonObject()));
                }
            }
            return Server.ok(placements);
        });
        s.on("upload_useinfo", r -> Server.ok(null));
        s.on("jubao_config", r -> Server.ok(1));
        s.on("/vod/", r -> {
            for (Server.Handler videos : vod) {
                Object answer = videos.handle(r);
                if (answer != null) {
                    return answer;
                }
            }
            return new Server.Reply(404, "application/json", "{\"Code\":\"InvalidVideo.NotFound\",\"Message\":\"视频不存在\"}".getBytes(StandardCharsets.UTF_8));
        });
        // Aliyun OSS, path style: PUT stores the object, GET gives it back
        String bucket = config.getAsJsonObject("urls").get("k_ossFilePath").getAsString();
        s.on("/" + bucket + "/*", r -> {
            String key = r.path.substring(bucket.length() + 2);
            if ("PUT".equals(r.method)) {
                ossObjects.put(key, r.body);
                return new Server.Reply(200, "application/xml", new byte[0]);
            }
            byte[] body = ossObjects.get(key);
            return body == null ? new Server.Reply(404, "application/xml", new byte[0]) : new Server.Reply(200, "image/jpeg", body);
        });
    }

    /** The object with "/files/..." values made absolute URLs of this server. */
    static JsonObject absolute(Server s, JsonObject object) {
        JsonObject copy = object.deepCopy();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsString().startsWith("/")) {
                copy.addProperty(entry.getKey(), s.base + entry.getValue().getAsString());
            }
        }
        return copy;
    }

    static Map<String, Object> userInfo(Server s, Store.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        data.put("key", user.key);
        data.put("name", user.name);
        data.put("username", user.phone);
        data.put("avatar", s.file("share.png"));
        data.put("integral", String.valueOf(user.integral));
        data.put("grade_id", "3");
        data.put("gradename", "三年级");
        data.put("level", CepingWebHandlers.level(user).get("level").getAsString());
        data.put("setpwd", "1");
        data.put("share_img", s.file("share.png"));
        return data;
    }
}
