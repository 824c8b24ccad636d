/*
 * Part of the server stand-in (see Server): courses (filters, list, detail, directory, play
 * credentials and the Aliyun VOD play info), messages (sessions, conversations, profiles,
 * favourites, blocking, reports), the Q&A square, the parent lock (projects, status, password, the
 * face check) and the OSS bucket the app uploads photos to. Data: data/courses.json, liuyan.json, parentlock.json and square.json. A course is
 * bought only when a test's own call adds "course_<id>" to the user's bought list.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class CourseLiuyanSquareLockHandlers {
    /** A message between two users (uids). */
    static final class Msg {
        final String id;
        final String from;
        final String to;
        final String content;
        final long time;
        boolean read;

        Msg(String id, String from, String to, String content, long time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.content = content;
            this.time = time;
        }
    }

    /** A user's parent lock: password, the time it was set, the lock per project, the face token. */
    static final class Lock {
        String password = "";
        long setTime;
        final Map<Integer, Integer> status = new HashMap<>();
        String stoken = "";
    }

    private static final List<Msg> messages = new ArrayList<>();
    private static final Map<String, Long> cleared = new HashMap<>();
    private static final Map<String, Set<String>> blocked = new HashMap<>();
    private static final Map<String, Set<String>> collected = new HashMap<>();
    private static final Map<String, Lock> locks = new HashMap<>();
    /** Reports received: reporter, target, type, message id. */
    public static final List<String> reports = new ArrayList<>();
    private static int nextMsg = 1;

    private CourseLiuyanSquareLockHandlers() {
    }

    static void register(Server s) {
        courses(s);
        messages(s);
        square(s);
        parentLock(s);
    }

    /** The signed-in user, or the answer for a request without one (1001, or 2099 when signed in elsewhere). */
    private static Object refuse(Server s, Server.Request r) {
        return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
    }

    // ---------------------------------------------------------------- courses

    private static void courses(Server s) {
        JsonObject data = Server.json("courses.json").getAsJsonObject();
        JsonObject filters = data.getAsJsonObject("filters");
        JsonArray courses = data.getAsJsonArray("courses");
        String[] keys = {"grade", "ceci", "subject", "edition"};

        Server.Handler selectList = r -> {
            JsonArray options = filters.getAsJsonArray(r.get("type"));
            if (options == null) {
                return Server.answer(2001, "没有筛选项", null);
            }
            List<Map<String, String>> list = new ArrayList<>();
            list.add(Map.of("id", "0", "name", "全部", "type", "0"));
            for (JsonElement option : options) {
                list.add(Map.of("id", option.getAsJsonObject().get("id").getAsString(), "name", option.getAsJsonObject().get("name").getAsString(), "type", "0"));
            }
            return Server.ok(list);
        };
        s.on("course_courseselectlist", selectList);
        s.on("adv_course_select_list", selectList);

        Server.Handler allCourse = r -> {
            if (s.store.elsewhere(r)) {
                return Server.answer(2099, "账号在其他设备登录", null);
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonElement element : courses) {
                JsonObject course = element.getAsJsonObject();
                boolean match = true;
                for (String key : keys) {
                    String want = r.get(key);
                    match &= want.isEmpty() || "0".equals(want) || want.equals(course.get(key).getAsString());
                }
                // an advertisement (id) shows the courses of the subject it names
                if (r.path.endsWith("adv_course_list")) {
                    match &= r.get("id").equals(course.get("subject").getAsString());
                }
                if (match) {
                    found.add(courseItem(s, course));
                }
            }
            int size = r.getInt("pagesize", 16);
            int from = (r.getInt("page", 1) - 1) * size;
            if (from >= found.size()) {
                return Server.answer(2001, "没有找到相关视频", null);
            }
            return Server.ok(found.subList(from, Math.min(found.size(), from + size)));
        };
        s.on("course_allcourse", allCourse);
        s.on("adv_course_list", allCourse);

        s.on("course_coursedetail", r -> {
            JsonObject course = course(courses, r.get("cid"));
            Store.User user = s.store.user(r);
            if (s.store.elsewhere(r)) {
                return Server.answer(2099, "账号在其他设备登录", null);
            }
            if (course == null) {
                return Server.answer(2001, "课程不存在", null);
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("title", course.get("title").getAsString());
            detail.put("img", s.file(course.get("img").getAsString().substring(7)));
            detail.put("price", course.get("price").getAsString());
            detail.put("integral", course.get("integral").getAsInt());
            detail.put("user_integral", user == null ? 0 : user.integral);
            detail.put("goods_id", course.get("goods_id").getAsString());
            detail.put("notice", "");
            detail.put("is_buy", bought(user, course) ? "0" : "1");
            detail.put("knowledge_show", 0);
            detail.put("practice_show", 0);
            return Server.ok(detail);
        });

        s.on("course_coursedirectory", r -> {
            if (s.store.elsewhere(r)) {
                return Server.answer(2099, "账号在其他设备登录", null);
            }
            JsonObject course = course(courses, r.get("cid"));
            if (course == null) {
                return Server.answer(2001, "内容正在制作中", null);
            }
            List<Map<String, Object>> lessons = new ArrayList<>();
            int count = course.get("lessons").getAsInt();
            int from = (r.getInt("page", 1) - 1) * 10;
            for (int i = from + 1; i <= Math.min(count, from + 10); i++) {
                lessons.add(lesson(course, i));
            }
            return lessons.isEmpty() ? Server.answer(2001, "没有更多了", null) : Server.ok(lessons);
        });

        // the play credentials of a lesson ("<course>_<n>"): only for a trial lesson, a bought course or SVIP
        s.on("course_videobysts", r -> {
            String[] id = r.get("video_id").split("_");
            JsonObject course = id.length == 2 ? course(courses, id[0]) : null;
            if (course == null) {
                return ReciteShengziStudyToolsHandlers.video(s, r);
            }
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            int n = Integer.parseInt(id[1]);
            if (!((int) lesson(course, n).get("try_watch") == 1 || bought(user, course) || user.svip)) {
                return Server.answer(2001, "请先购买视频", null);
            }
            Map<String, Object> sts = new LinkedHashMap<>();
            sts.put("vid", "vod_" + r.get("video_id"));
            sts.put("accessKeyId", "STS." + user.uid);
            sts.put("accessKeySecret", user.key);
            sts.put("securityToken", UUID.randomUUID().toString());
            return Server.ok(sts);
        });
        // Aliyun VOD's GetPlayInfo for the lessons' credentials
        StartHandlers.vod.add(r -> {
            if (!r.get("VideoId").startsWith("vod_") || !r.get("AccessKeyId").startsWith("STS.")) {
                return null;
            }
            Map<String, Object> info = Map.of("PlayURL", s.file("course_lesson.mp4"), "Format", "mp4");
            return Map.of("PlayInfoList", Map.of("PlayInfo", List.of(info)));
        });
        StartHandlers.vod.add(r -> ReciteShengziStudyToolsHandlers.playInfo(s, r));
    }

    private static JsonObject course(JsonArray courses, String id) {
        for (JsonElement element : courses) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, Object> courseItem(Server s, JsonObject course) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String key : new String[]{"id", "name", "title", "edition_name", "grade_name", "subject_name"}) {
            item.put(key, course.get(key).getAsString());
        }
        item.put("img", s.file(course.get("img").getAsString().substring(7)));
        return item;
    }

    /** Lesson n of a course; the first two of a paid course can be watched on trial. */
    private static Map<String, Object> lesson(JsonObject course, int n) {
        Map<String, Object> lesson = new LinkedHashMap<>();
        lesson.put("id", course.get("id").getAsString() + "_" + n);
        lesson.put("title", "第" + n + "课 " + course.get("title").getAsString().replaceAll(".*：", ""));
        lesson.put("try_watch", n <= 2 ? 1 : 0);
        return lesson;
    }

    private static boolean bought(Store.User user, JsonObject course) {
        return user != null && (user.bought.contains("course_" + course.get("id").getAsString()) || course.get("integral").getAsInt() <= 0);
    }

    // ---------------------------------------------------------------- messages

    private static void messages(Server s) {
        JsonObject data = Server.json("liuyan.json").getAsJsonObject();
        Map<String, JsonObject> friends = new LinkedHashMap<>();
        for (JsonElement user : data.getAsJsonArray("users")) {
            friends.put(user.getAsJsonObject().get("uid").getAsString(), user.getAsJsonObject());
        }
        JsonObject honors = data.getAsJsonObject("honors");
        JsonObject greetings = data.getAsJsonObject("greetings");

        s.on("liuyan_getmsglist", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            greet(user, greetings);
            Map<String, Msg> last = new LinkedHashMap<>();
            synchronized (messages) {
                for (Msg msg : visible(user.uid)) {
                    last.put(msg.from.equals(user.uid) ? msg.to : msg.from, msg);
                }
            }
            List<Map<String, Object>> sessions = new ArrayList<>();
            for (Map.Entry<String, Msg> entry : last.entrySet()) {
                Msg msg = entry.getValue();
                Map<String, Object> session = profile(s, friends, entry.getKey());
                session.put("uid", entry.getKey());
                session.put("session_time", time(msg.time));
                session.put("isSend", msg.from.equals(user.uid) ? 0 : 1);
                session.put("isread", msg.from.equals(user.uid) || msg.read ? 1 : 0);
                session.put("has_collect", set(collected, user.uid).contains(entry.getKey()) ? "1" : "0");
                sessions.add(0, session);
            }
            int size = r.getInt("pagesize", 20);
            int from = (r.getInt("page", 1) - 1) * size;
            return from >= sessions.size() ? Server.answer(2001, "暂无留言", null) : Server.ok(sessions.subList(from, Math.min(sessions.size(), from + size)));
        });

        s.on("liuyan_getmsgcontent", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            String other = r.get("other_uid");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (messages) {
                for (Msg msg : visible(user.uid)) {
                    if (msg.from.equals(other) || msg.to.equals(other)) {
                        if (msg.to.equals(user.uid)) {
                            msg.read = true;
                        }
                        Map<String, Object> item = profile(s, friends, msg.from);
                        item.put("id", msg.id);
                        item.put("uid", msg.from);
                        item.put("content", msg.content);
                        item.put("create_time", time(msg.time));
                        list.add(item);
                    }
                }
            }
            return list.isEmpty() ? Server.answer(2001, "暂无留言", null) : Server.ok(list);
        });

        s.on("liuyan_sendmsg", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            String other = r.get("other_uid");
            if (!friends.containsKey(other) && s.store.byUid(other) == null) {
                return Server.answer(2001, "用户不存在", null);
            }
            if (r.get("content").trim().isEmpty()) {
                return Server.answer(1002, "请输入留言内容", null);
            }
            if (set(blocked, user.uid).contains(other)) {
                return Server.answer(2001, "你已将ta加入黑名单，不能留言", null);
            }
            if (set(blocked, other).contains(user.uid)) {
                return Server.answer(2001, "对方不接收你的留言", null);
            }
            add(user.uid, other, r.get("content"));
            return Server.answer(2000, "留言成功", null);
        });

        s.on("liuyan_delmsglist", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            synchronized (messages) {
                cleared.put(user.uid + ">" + r.get("uid_from"), System.currentTimeMillis() + 1);
            }
            return Server.answer(2000, "已清空留言", null);
        });

        s.on("liuyan_add_blocked_user", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            return set(blocked, user.uid).add(r.get("other_uid")) ? Server.answer(2000, "已加入黑名单", null) : Server.answer(2001, "ta已在黑名单中", null);
        });

        s.on("liuyan_collect", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            if ("1".equals(r.get("state"))) {
                set(collected, user.uid).add(r.get("other_uid"));
                return Server.answer(2000, "收藏成功", null);
            }
            set(collected, user.uid).remove(r.get("other_uid"));
            return Server.answer(2000, "已取消收藏", null);
        });

        s.on("liuyan_aboutta", r -> {
            if (s.store.user(r) == null) {
                return refuse(s, r);
            }
            String other = r.get("other_uid");
            if (!friends.containsKey(other) && s.store.byUid(other) == null) {
                return Server.answer(2001, "用户不存在", null);
            }
            Map<String, Object> about = profile(s, friends, other);
            List<Map<String, Object>> honorList = new ArrayList<>();
            if (friends.containsKey(other)) {
                for (JsonElement id : friends.get(other).getAsJsonArray("honors")) {
                    honorList.add(Map.of("id", id.getAsInt(), "name", honors.get(id.getAsString()).getAsString(), "is_get", "1"));
                }
            }
            about.put("honorlist", honorList);
            return Server.ok(about);
        });

        s.on("user_add_report_user", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            synchronized (reports) {
                reports.add(user.uid + ">" + r.get("other_uid") + ":" + r.get("reporttype") + ":" + r.get("msg_id"));
            }
            return Server.answer(2000, "举报成功，我们会尽快处理", null);
        });
    }

    /** A test's own call: a message from one user to another. */
    public static void send(String from, String to, String content) {
        add(from, to, content);
    }

    private static void add(String from, String to, String content) {
        synchronized (messages) {
            messages.add(new Msg(String.valueOf(nextMsg++), from, to, content, System.currentTimeMillis()));
        }
    }

    /** The data set's friends greet each new user once. */
    private static void greet(Store.User user, JsonObject greetings) {
        synchronized (messages) {
            for (Msg msg : messages) {
                if (msg.to.equals(user.uid) && greetings.has(msg.from)) {
                    return;
                }
            }
            for (Map.Entry<String, JsonElement> greeting : greetings.entrySet()) {
                add(greeting.getKey(), user.uid, greeting.getValue().getAsString());
            }
        }
    }

    /** The user's messages, oldest first, less the conversations cleared since. */
    private static List<Msg> visible(String uid) {
        List<Msg> list = new ArrayList<>();
        for (Msg msg : messages) {
            String other = msg.from.equals(uid) ? msg.to : msg.to.equals(uid) ? msg.from : null;
            if (other != null && msg.time >= cleared.getOrDefault(uid + ">" + other, 0L)) {
                list.add(msg);
            }
        }
        return list;
    }

    private static Map<String, Object> profile(Server s, Map<String, JsonObject> friends, String uid) {
        Map<String, Object> profile = new LinkedHashMap<>();
        JsonObject friend = friends.get(uid);
        Store.User user = s.store.byUid(uid);
        profile.put("name", friend != null ? friend.get("name").getAsString() : user != null ? user.name : "游客");
        profile.put("avatar", s.file("liuyan_avatar.png"));
        profile.put("level", friend != null ? friend.get("level").getAsString() : "1");
        profile.put("grade_name", friend != null ? friend.get("grade_name").getAsString() : "三年级");
        profile.put("address_name", friend != null ? friend.get("address_name").getAsString() : "");
        return profile;
    }

    private static Set<String> set(Map<String, Set<String>> map, String uid) {
        synchronized (map) {
            return map.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
        }
    }

    private static String time(long ms) {
        return new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(ms));
    }

    // ---------------------------------------------------------------- the Q&A square

    private static void square(Server s) {
        JsonArray questions = Server.json("square.json").getAsJsonArray();
        s.on("ask_get_ask_square_list", r -> {
            if (s.store.elsewhere(r)) {
                return Server.answer(2099, "账号在其他设备登录", null);
            }
            String keyword = r.get("keyword").trim().toLowerCase();
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement question : questions) {
                JsonObject q = question.getAsJsonObject();
                if ((q.get("title").getAsString() + q.get("content").getAsString()).toLowerCase().contains(keyword)) {
                    found.add(question);
                }
            }
            int size = r.getInt("pagesize", 10);
            int from = (r.getInt("page", 1) - 1) * size;
            return from >= found.size() ? Server.answer(2001, "没有找到相关问题", null) : Server.ok(found.subList(from, Math.min(found.size(), from + size)));
        });
    }

    // ---------------------------------------------------------------- the parent lock

    private static void parentLock(Server s) {
        JsonArray projects = Server.json("parentlock.json").getAsJsonArray();
        s.on("parentlook_getlocklist", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement project : projects) {
                int kind = project.getAsJsonObject().get("pro_kind").getAsInt();
                list.add(Map.of("pro_kind", kind, "name", project.getAsJsonObject().get("name").getAsString(),
                        "img", s.file(project.getAsJsonObject().get("img").getAsString().substring(7)), "status", lock(user).status.getOrDefault(kind, 0)));
            }
            return Server.ok(list);
        });
        s.on("parentlook_getlockstatus", r -> {
            Store.User user = s.store.user(r);
            return user == null ? refuse(s, r) : Server.ok(lock(user).status.getOrDefault(r.getInt("pro_kind", 0), 0));
        });
        s.on("parentlook_getuserlockstatus", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            Lock lock = lock(user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("lock_word", lock.password.isEmpty() ? "0" : lock.password);
            data.put("lastday", String.valueOf(lock.password.isEmpty() ? 0 : (System.currentTimeMillis() - lock.setTime) / 86_400_000L));
            data.put("limit_days", "30");
            data.put("status", String.valueOf(lock.status.getOrDefault(r.getInt("pro_kind", 0), 0)));
            return Server.ok(data);
        });
        // sets the password (the first time, with the old one, or after the face check with its
        // token) and locks or unlocks a project (status 1 or 0)
        s.on("parentlook_setuserlock", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            Lock lock = lock(user);
            String word = r.get("lock_word");
            if (word.isEmpty()) {
                return Server.answer(1002, "请输入密码", null);
            }
            if (!r.get("stoken").isEmpty()) {
                if (!r.get("stoken").equals(lock.stoken)) {
                    return Server.answer(2001, "验证已过期，请重新验证", null);
                }
                lock.stoken = "";
            } else if (!lock.password.isEmpty() && !lock.password.equals(word)) {
                return Server.answer(2001, "密码错误", null);
            }
            if (!word.equals(lock.password)) {
                lock.password = word;
                lock.setTime = System.currentTimeMillis();
            }
            if (!r.get("status").isEmpty()) {
                lock.status.put(r.getInt("pro_kind", 0), r.getInt("status", 0));
            }
            return Server.answer(2000, "设置成功", null);
        });
        // the face check: the photo must be in the bucket and a picture; a user whose lock a parent
        // has set up (a password) passes and gets a token to set a new password
        s.on("parentlook_uploaduserlock", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return refuse(s, r);
            }
            String key = r.get("url_image").replaceFirst("^https?://[^/]+/[^/]+/", "").replaceFirst("\\?.*", "");
            byte[] photo = StartHandlers.ossObjects.get(key);
            BufferedImage image = photo == null ? null : ImageIO.read(new ByteArrayInputStream(photo));
            if (image == null || image.getWidth() < 100 || image.getHeight() < 100) {
                return Server.answer(2003, "没有检测到人脸，请重新拍照", null);
            }
            Lock lock = lock(user);
            if (lock.password.isEmpty()) {
                return Server.answer(2002, "没有找到家长信息", null);
            }
            lock.stoken = UUID.randomUUID().toString();
            return Server.ok(Map.of("stoken", lock.stoken, "step", "1"));
        });
    }

    private static Lock lock(Store.User user) {
        synchronized (locks) {
            return locks.computeIfAbsent(user.uid, k -> new Lock());
        }
    }
}
