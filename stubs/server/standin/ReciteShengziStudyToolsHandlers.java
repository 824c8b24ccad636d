/*
 * Part of the server stand-in (see Server): reciting (背诵), handwriting (生字) and the study tools
 * (电子教辅, 名著阅读, 作业答案, 预习笔记), from data/recite.json, shengzi.json and studytools.json; the study-tool book lists and
 * the recite records of each user are kept in memory. Also the course video STS credentials with
 * the Aliyun VOD GetPlayInfo they are good for (both answered through CourseLiuyanSquareLockHandlers' course
 * video routes).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ReciteShengziStudyToolsHandlers {
    /** The most books a study-tool list may hold. */
    static final int BOOK_LIMIT = 11;
    /** uid -> tag -> the book ids on the user's list. */
    private static final Map<String, Map<String, List<String>>> myBooks = new ConcurrentHashMap<>();
    /** uid -> the user's recite records, newest first. */
    private static final Map<String, List<Map<String, Object>>> records = new ConcurrentHashMap<>();
    /** The flaky pages asked for once already. */
    private static final java.util.Set<String> once = ConcurrentHashMap.newKeySet();
    /** The STS tokens handed out and still good. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    private ReciteShengziStudyToolsHandlers() {
    }

    /** A recite record of the user (what the reciting screen keeps when a text was recited). */
    public static void addRecord(Store.User user, String title) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("title", title);
        record.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        records.computeIfAbsent(user.uid, k -> new ArrayList<>()).add(0, record);
    }

    private static final JsonObject shengzi = Server.json("shengzi.json").getAsJsonObject();

    static void register(Server s) {
        JsonObject recite = Server.json("recite.json").getAsJsonObject();
        JsonObject tools = Server.json("studytools.json").getAsJsonObject();

        // ---- 背诵
        s.on("recite_grade_list", r -> Server.ok(recite.get("grades")));
        s.on("recite_book_list", r -> {
            List<JsonElement> books = new ArrayList<>();
            for (JsonElement book : recite.getAsJsonArray("books")) {
                if (book.getAsJsonObject().get("grade").getAsString().equals(r.get("grade"))) {
                    books.add(files(s, book));
                }
            }
            return books.isEmpty() ? Server.answer(2001, "内容上传中，敬请期待~", null) : Server.ok(books);
        });
        s.on("recite_unit_list", r -> {
            JsonElement units = recite.getAsJsonObject("units").get(r.get("bid"));
            return units == null ? Server.answer(2001, "内容上传中，敬请期待~", null) : Server.ok(units);
        });
        s.on("recite_content", r -> {
            JsonElement lesson = recite.getAsJsonObject("lessons").get(r.get("cid"));
            if (lesson == null) {
                return Server.answer(2001, "内容上传中，敬请期待~", null);
            }
            if (lesson.getAsJsonObject().get("is_login").getAsInt() != 0 && s.store.user(r) == null) {
                return signedOut(s, r);
            }
            return Server.ok(lesson);
        });
        s.on("recite_record_list", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return signedOut(s, r);
            }
            List<Map<String, Object>> list = records.get(user.uid);
            return list == null || list.isEmpty() ? Server.answer(2001, "暂无背诵记录", null) : Server.ok(list);
        });

        // ---- 生字
        s.on("shengzi_gradelist", r -> Server.ok(shengzi.get("grades")));
        s.on("shengzi_unitlist", r -> {
            JsonElement units = shengzi.getAsJsonObject("units").get(r.get("grade"));
            return units == null ? Server.answer(2001, "内容上传中，敬请期待~", null) : Server.ok(units);
        });
        s.on("shengzi_content", r -> {
            JsonElement words = shengzi.getAsJsonObject("lessons").get(r.get("cid"));
            return words == null ? Server.answer(2001, "内容正在制作中", null) : Server.ok(files(s, words));
        });
        s.on("shengzi_ranklist", r -> {
            if (s.store.user(r) == null) {
                return signedOut(s, r);
            }
            JsonElement works = shengzi.getAsJsonObject("works").get(r.get("wordid"));
            if (works == null) {
                return Server.answer(2001, "还没有作品，快来写第一个吧", null);
            }
            return Server.ok(Map.of("rankinfo", files(s, works)));
        });
        s.on("shengzi_zitieyulanlist", r -> {
            JsonObject type = shengzi.getAsJsonObject("zitie").getAsJsonObject(r.get("type"));
            JsonElement pages = type == null ? null : type.get(r.get("classid"));
            return pages == null ? Server.answer(2001, "该课暂无字帖", null) : Server.ok(Map.of("list", files(s, pages)));
        });

        // a page that fails the first time it is asked for (a flaky line), then loads
        s.on("/shengzi_once/*", r -> once.add(r.path)
                ? new Server.Reply(503, "text/plain", new byte[0])
                : new Server.Reply(200, "image/png", java.nio.file.Files.readAllBytes(Server.data("files/shengzi_zitie.png"))));

        // ---- 视频 (STS credentials, and Aliyun VOD's GetPlayInfo answered for them)

        // ---- 学习工具: tag 1 电子教辅 (electron), 2 名著阅读 (read), 3 作业答案 (answer), 4 预习笔记 (mynotebook)
        String[] names = {"electron", "read", "answer", "mynotebook"};
        for (int i = 0; i < names.length; i++) {
            String tag = String.valueOf(i + 1);
            s.on(names[i] + "_add", r -> {
                Store.User user = s.store.user(r);
                if (user == null) {
                    return signedOut(s, r);
                }
                List<String> list = books(user, tag);
                if (list.contains(r.get("book_id"))) {
                    return Server.answer(1004, "已在书单", null);
                }
                if (list.size() >= BOOK_LIMIT) {
                    return Server.answer(1003, "书单数量已达上限", null);
                }
                if (book(tools, tag, r.get("book_id")) == null) {
                    return Server.answer(2001, "没有这本书", null);
                }
                list.add(r.get("book_id"));
                return Server.ok(null);
            });
            s.on(names[i] + "_dle", r -> {
                Store.User user = s.store.user(r);
                if (user == null) {
                    return signedOut(s, r);
                }
                return books(user, tag).remove(r.get("book_id")) ? Server.ok(null) : Server.answer(2001, "不在书单中", null);
            });
        }
        s.on("studytool_mybooks", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return signedOut(s, r);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : books(user, r.get("tag"))) {
                JsonObject book = book(tools, r.get("tag"), id);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", id);
                data.put("name", book.get("book_name").getAsString());
                data.put("famous", s.base + book.get("famous").getAsString());
                data.put("first_pid", book.get("first_pid").isJsonNull() ? null : book.get("first_pid").getAsString());
                list.add(data);
            }
            return Server.ok(list);
        });
        s.on("studytool_books", r -> {
            JsonElement all = tools.getAsJsonObject("books").get(r.get("tag"));
            if (all == null) {
                return Server.answer(2001, "内容上传中，敬请期待~", null);
            }
            Store.User user = s.store.user(r);
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement element : all.getAsJsonArray()) {
                JsonObject book = files(s, element).getAsJsonObject();
                book.addProperty("is_collect", user != null && books(user, r.get("tag")).contains(book.get("id").getAsString()) ? 1 : 0);
                list.add(book);
            }
            return Server.ok(list);
        });
        s.on("studytool_chapters", r -> {
            JsonElement chapters = tools.getAsJsonObject("chapters").get(r.get("bid"));
            return chapters == null ? Server.answer(2001, "内容正在制作中", null) : Server.ok(chapters);
        });
        s.on("studytool_content", r -> {
            JsonElement pages = tools.getAsJsonObject("pages").get(r.get("pid"));
            return pages == null ? Server.answer(2001, "内容正在制作中", null) : Server.ok(files(s, pages));
        });
    }

    /** 2099 when the uid signed in elsewhere since, else 1001. */
    private static Map<String, Object> signedOut(Server s, Server.Request r) {
        return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
    }

    private static List<String> books(Store.User user, String tag) {
        return myBooks.computeIfAbsent(user.uid, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(tag, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static JsonObject book(JsonObject tools, String tag, String id) {
        JsonElement all = tools.getAsJsonObject("books").get(tag);
        if (all != null) {
            for (JsonElement book : all.getAsJsonArray()) {
                if (book.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return book.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A copy with every "/files/..." (or "/shengzi_once/...") string (at any depth) made an absolute URL of this server. */
    private static JsonElement files(Server s, JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && (element.getAsString().startsWith("/files/") || element.getAsString().startsWith("/shengzi_once/"))) {
            return new com.google.gson.JsonPrimitive(s.base + element.getAsString());
        }
        if (element.isJsonArray()) {
            com.google.gson.JsonArray copy = new com.google.gson.JsonArray();
            element.getAsJsonArray().forEach(e -> copy.add(files(s, e)));
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(e -> copy.add(e.getKey(), files(s, e.getValue())));
            return copy;
        }
        return element;
    }

    /** COURSE_VIDEOBYSTS for a 生字 video: STS credentials (see CourseLiuyanSquareLockHandlers, which answers it). */
    static Object video(Server s, Server.Request r) {
        if (s.store.elsewhere(r)) {
            return Server.answer(2099, "账号在其他设备登录", null);
        }
        JsonObject video = shengzi.getAsJsonObject("videos").getAsJsonObject(r.get("video_id"));
        if (video == null) {
            return Server.answer(2001, "视频不存在", null);
        }
        String token = UUID.randomUUID().toString();
        // The token recorded here stays valid until the process ends; Aliyun STS tokens, by
        // contrast, carry an expiration time and stop working after it.
        tokens.put(token, video.get("vid").getAsString());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vid", video.get("vid").getAsString());
        data.put("accessKeyId", "STS.shengzi");
        data.put("accessKeySecret", "shengzi-secret");
        data.put("securityToken", token);
        return Server.ok(data);
    }

    /** Aliyun VOD's GetPlayInfo for the credentials of video(); null for another video (see StartHandlers.vod). */
    static Object playInfo(Server s, Server.Request r) {
        for (JsonElement video : shengzi.getAsJsonObject("videos").asMap().values()) {
            if (video.getAsJsonObject().get("vid").getAsString().equals(r.get("VideoId"))) {
                // The only check made is that this security token was issued by video() for this
                // VideoId. The request's AccessKeyId and Signature parameters are ignored, whereas
                // Aliyun VOD verifies the signature computed with the key secret and rejects any
                // request where it doesn't match.
                if (!r.get("VideoId").equals(tokens.get(r.get("SecurityToken")))) {
                    // This error body holds only Code and Message. Aliyun's error responses also
                    // carry a RequestId.
                    return Map.of("Code", "InvalidSecurityToken.Expired", "Message", "Specified SecurityToken is expired.");
                }
                String url = s.file(video.getAsJsonObject().get("file").getAsString());
                // Each answer has exactly one PlayInfo entry, with only PlayURL and Format.
                // Aliyun's GetPlayInfo also returns fields such as Definition, Duration and Size
                // for each stream, plus VideoBase and RequestId, so client code that reads those
                // gets nothing here.
                return Map.of("PlayInfoList", Map.of("PlayInfo", List.of(Map.of("PlayURL", url, "Format", "mp4"))));
            }
        }
        return null;
    }
}
