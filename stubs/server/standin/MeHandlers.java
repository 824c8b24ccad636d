/*
 * Part of the server stand-in (see Server): the main screen's and the 我 tab's requests:
 * self-made book quota, the other-app notice, the update check, badges, avatar frames, OSS uploads,
 * bought lists, points history, the feedback chat and the area list.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MeHandlers {
    private static final JsonObject ME = Server.json("me.json").getAsJsonObject();

    /** NetConfig names that answer 500 (a network error for the app); a test's own switch. */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Self-made books per uid (made by the photo screen; a test may set them). */
    public static final Map<String, Integer> selfBooks = new ConcurrentHashMap<>();
    /** The other-app notice is sent while on: off unless a test or -Dstandin.notice=on turns it on. */
    public static volatile boolean notice = "on".equals(System.getProperty("standin.notice"));
    /** The newest app version offered to the update check (data's version unless a test raises it). */
    public static volatile int latestVersion = ME.getAsJsonObject("version").get("version_code").getAsInt();
    /** System messages, newest last (the data set's; a test may add one). */
    public static final List<JsonObject> messages = new ArrayList<>();
    /** Each user's feedback chat, oldest first; begun from the data set on first use. */
    private static final Map<String, List<Map<String, Object>>> chats = new ConcurrentHashMap<>();

    public static void reset() {
        failing.clear();
        selfBooks.clear();
        notice = "on".equals(System.getProperty("standin.notice"));
        latestVersion = ME.getAsJsonObject("version").get("version_code").getAsInt();
        synchronized (messages) {
            messages.clear();
            for (JsonElement m : ME.getAsJsonArray("messages")) {
                messages.add(m.getAsJsonObject());
            }
        }
        chats.clear();
    }

    static void register(Server s) {
        reset();
        s.on("diandushu_canaddselfbook", r -> guarded(s, r, "diandushu_canaddselfbook", user ->
                selfBooks.getOrDefault(user.uid, 0) >= ME.get("selfbook_limit").getAsInt()
                        ? Server.answer(2001, "自制点读书数量已达上限", null) : Server.ok(null)));
        s.on("home_newversion", r -> {
            if (failing.contains("home_newversion")) {
                return new Server.Reply(500, "text/plain", new byte[0]);
            }
            return notice ? Server.ok(StartHandlers.absolute(s, ME.getAsJsonObject("notice")))
                    : Server.answer(2001, "没有新的通知", null);
        });
        // the update module's check: a newer version than the one asking, or nothing
        s.on("main_apk_download", r -> {
            JsonObject version = StartHandlers.absolute(s, ME.getAsJsonObject("version"));
            version.addProperty("version_code", latestVersion);
            return r.getInt("version_code", 0) < latestVersion ? Server.ok(version) : Server.answer(2001, "已是最新版本", null);
        });
        s.on("main_userinfo_getbadge", r -> guarded(s, r, "main_userinfo_getbadge", user -> {
            Map<String, Object> data = new LinkedHashMap<>();
            synchronized (messages) {
                data.put("pushmessage_id", messages.isEmpty() ? "" : messages.get(messages.size() - 1).get("id").getAsString());
            }
            data.put("istasklistread", "1");
            data.put("feedback_id", lastReplyId(s, user.uid));
            return Server.ok(data);
        }));
        s.on("user_avatar", r -> {
            List<Map<String, Object>> frames = new ArrayList<>();
            for (int level = 1; level <= 3; level++) {
                frames.add(Map.of("level", level, "level_img", s.file("me_frame_" + level + ".png")));
            }
            return Server.answer(2000, "me-frames-" + frames.size(), frames);
        });

        s.on("user_buybooklist", r -> guarded(s, r, "user_buybooklist", user -> bought(s, user, "books")));
        s.on("user_buyvaslist", r -> guarded(s, r, "user_buyvaslist", user -> bought(s, user, "vas")));
        s.on("user_integrallist", r -> guarded(s, r, "user_integrallist", user -> {
            List<Map<String, Object>> lines = new ArrayList<>();
            synchronized (s.store) {
                for (Map<String, Object> line : user.points) {
                    int points = (Integer) line.get("integral");
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("c_name", line.get("title"));
                    item.put("num", (points > 0 ? "+" : "") + points);
                    item.put("number", time(Long.parseLong((String) line.get("create_time")) * 1000));
                    lines.add(item);
                }
            }
            return page(r, lines);
        }));
        s.on("feedback_msglist", r -> guarded(s, r, "feedback_msglist", user -> Server.ok(chat(s, user.uid))));

        // provinces (lev 1), or the cities / districts under area_code (lev 2 / 3)
        s.on("tool_getarealist", r -> {
            JsonArray level = Server.json("me_area.json").getAsJsonArray();
            if (r.getInt("lev", 1) > 1) {
                level = children(level, r.get("area_code"));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement area : level) {
                list.add(Map.of("area_name", area.getAsJsonObject().get("area_name").getAsString(),
                        "area_code", area.getAsJsonObject().get("area_code").getAsString()));
            }
            return list.isEmpty() ? Server.answer(2001, "没有数据", null) : Server.ok(list);
        });
    }

    /** The children of the area with the code, searched in the tree; empty when there is none. */
    private static JsonArray children(JsonArray areas, String code) {
        for (JsonElement area : areas) {
            JsonArray children = area.getAsJsonObject().getAsJsonArray("children");
            if (area.getAsJsonObject().get("area_code").getAsString().equals(code)) {
                return children == null ? new JsonArray() : children;
            }
            JsonArray found = children == null ? new JsonArray() : children(children, code);
            if (found.size() > 0) {
                return found;
            }
        }
        return new JsonArray();
    }

    /** A staff reply in the user's feedback chat (a test's own call, as the service desk would). */
    public static void reply(Server s, String uid, String text) {
        List<Map<String, Object>> chat = chat(s, uid);
        synchronized (chat) {
            chat.add(message(s, chat.size() + 1, 0, text, List.of(), ""));
        }
    }

    private interface UserAnswer {
        Object answer(Store.User user);
    }

    /** 500 when failing, 2099 signed in elsewhere, 1001 not signed in, else the user's answer. */
    private static Object guarded(Server s, Server.Request r, String name, UserAnswer answer) {
        if (failing.contains(name)) {
            return new Server.Reply(500, "text/plain", new byte[0]);
        }
        Store.User user = s.store.user(r);
        if (user == null) {
            return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
        }
        return answer.answer(user);
    }

    private static Object bought(Server s, Store.User user, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : ME.getAsJsonArray(kind)) {
            if (user.bought.contains(item.getAsJsonObject().get("id").getAsString())) {
                list.add(StartHandlers.absolute(s, item.getAsJsonObject()));
            }
        }
        list.addAll(PayHandlers.bought(s, user, kind)); // bought through the buying screens
        return list.isEmpty() ? Server.answer(2001, "暂无已购", null) : Server.ok(list);
    }

    /** Page "page" (from 1) of pagesize (default 20) lines; 2001 when it is empty. */
    private static Object page(Server.Request r, List<?> all) {
        int size = r.getInt("pagesize", 20), from = (r.getInt("page", 1) - 1) * size;
        List<?> part = from < 0 || from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
        return part.isEmpty() ? Server.answer(2001, "暂无记录", null) : Server.ok(new ArrayList<>(part));
    }

    private static List<Map<String, Object>> chat(Server s, String uid) {
        return chats.computeIfAbsent(uid, u -> {
            List<Map<String, Object>> chat = new ArrayList<>();
            for (JsonElement m : ME.getAsJsonArray("feedback")) {
                JsonObject o = m.getAsJsonObject();
                List<String> imgs = new ArrayList<>();
                for (JsonElement img : o.getAsJsonArray("imgs")) {
                    imgs.add(s.base + img.getAsString());
                }
                chat.add(message(s, chat.size() + 1, o.get("isuser").getAsInt(), o.get("text").getAsString(), imgs, o.get("video").getAsString()));
            }
            return chat;
        });
    }

    private static Map<String, Object> message(Server s, int id, int isuser, String text, List<String> imgs, String video) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(id));
        m.put("pid", "1");
        m.put("isuser", isuser);
        m.put("text", text);
        m.put("imgs", imgs);
        m.put("video", video);
        m.put("create_time", time(System.currentTimeMillis()));
        m.put("avatar", isuser == 0 ? s.base + ME.getAsJsonObject("staff").get("avatar").getAsString() : s.file("share.png"));
        m.put("nickname", isuser == 0 ? ME.getAsJsonObject("staff").get("nickname").getAsString() : "");
        return m;
    }

    /** The id of the newest staff message in the user's chat ("0" without one). */
    static String lastReplyId(Server s, String uid) {
        List<Map<String, Object>> chat = chat(s, uid);
        synchronized (chat) {
            for (int i = chat.size() - 1; i >= 0; i--) {
                if ((Integer) chat.get(i).get("isuser") == 0) {
                    return (String) chat.get(i).get("id");
                }
            }
        }
        return "0";
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }
}
