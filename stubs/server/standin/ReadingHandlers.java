/*
 * Part of the server stand-in (see Server): the read-along books. Grades and terms, the subjects
 * and books of a grade and term, the book grid with its filters, a book's units and lessons, a
 * lesson's pages (picture, read-along parts with their audio, video and game areas), a page's
 * tools, the home list's books, and the video credentials with the VOD play info they unlock.
 * Data: data/reading_books.json and data/files/reading_*.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ReadingHandlers {
    /** Requests (NetConfig names) that answer 500, to try the app's error paths. */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Books each user put on the home list (by uid). */
    static final Map<String, Set<String>> homeBooks = new ConcurrentHashMap<>();

    static void register(Server s) {
        JsonObject data = Server.json("reading_books.json").getAsJsonObject();

        on(s, "diandushu_grade_list", r -> Server.ok(data.get("grades")));

        on(s, "diandushu_subject_list", r -> {
            List<JsonElement> subjects = new ArrayList<>();
            for (JsonElement subject : data.getAsJsonArray("subjects")) {
                int id = subject.getAsJsonObject().get("id").getAsInt();
                if (!books(data, r.getInt("gid", 0), r.getInt("ceci", 0), id, 0).isEmpty()) {
                    subjects.add(subject);
                }
            }
            return subjects.isEmpty() ? Server.answer(2001, "内容正在制作中", null) : Server.ok(subjects);
        });

        on(s, "diandushu_book_list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject book : books(data, r.getInt("gid", 0), r.getInt("ceci", 0), r.getInt("subject", 0), 0)) {
                list.add(book(s, data, book));
            }
            return list.isEmpty() ? Server.answer(2001, "内容正在制作中", null) : Server.ok(list);
        });

        // 点读书 grid: "0" is any grade, term, subject or edition; pages of pageSize
        on(s, "diandubook_allpaylist", r -> {
            List<JsonObject> found = books(data, r.getInt("grade", 0), r.getInt("ceci", 0), r.getInt("subject", 0), r.getInt("edition", 0));
            int size = r.getInt("pageSize", 15);
            int from = (r.getInt("page", 1) - 1) * size;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                list.add(book(s, data, found.get(i)));
            }
            return list.isEmpty() ? Server.answer(2001, "没有找到相关点读书", null) : Server.ok(list);
        });

        // the options of a filter: 1 grades, 2 terms, 3 subjects, 4 editions
        on(s, "diandubook_courseselectlist", r -> {
            int type = r.getInt("type", 0);
            List<Map<String, Object>> options = new ArrayList<>();
            options.add(option("0", "全部"));
            if (type == 2) {
                options.add(option("1", "上册"));
                options.add(option("2", "下册"));
            } else if (type >= 1 && type <= 4) {
                String key = type == 1 ? "grades" : type == 3 ? "subjects" : "editions";
                for (JsonElement e : data.getAsJsonArray(key)) {
                    options.add(option(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString()));
                }
            } else {
                return Server.answer(2001, "没有这个筛选", null);
            }
            return Server.ok(options);
        });

        on(s, "home_unit", r -> {
            JsonObject book = bookById(data, r.get("bid"));
            return book == null || book.getAsJsonArray("units").size() == 0
                    ? Server.answer(2001, "暂无目录", null) : Server.ok(book.get("units"));
        });

        // a lesson's pages; is_login "1" for a lesson that needs login, codeX "2099" for a key
        // that is not the user's current one; the book is bought when it is free or the user
        // bought it ("book:<id>" in the user's purchases); the lesson's explanation parts have
        // its vas_price, and are bought with the book (the reader sends them to its buying screen)
        on(s, "home_neirong", r -> {
            JsonArray pages = data.getAsJsonObject("lessons").getAsJsonArray(r.get("cid"));
            JsonObject book = bookOfLesson(data, r.get("cid"));
            if (pages == null || book == null) {
                return Server.answer(2001, "内容正在制作中", null);
            }
            Store.User user = s.store.user(r);
            boolean free = "0".equals(book.get("price").getAsString());
            boolean bought = user != null && user.bought.contains("book:" + book.get("id").getAsString());
            JsonObject unitLesson = lessonOf(book, r.getInt("cid", 0));
            Map<String, Object> lesson = new LinkedHashMap<>();
            lesson.put("is_login", String.valueOf(unitLesson.get("is_login").getAsInt()));
            lesson.put("codeX", s.store.elsewhere(r) ? "2099" : "");
            lesson.put("vas_price", unitLesson.get("vas_price").getAsString());
            lesson.put("vas_buy", bought ? "1" : "0");
            lesson.put("is_buy", free || bought ? "1" : "0");
            Map<String, Object> sale = new LinkedHashMap<>();
            sale.put("id", book.get("id").getAsString());
            sale.put("name", book.get("name").getAsString());
            sale.put("famous", s.file(book.get("famous").getAsString()));
            sale.put("edition_name", name(data, "editions", book.get("edition").getAsInt()));
            sale.put("days", book.get("days").getAsString());
            sale.put("price_point", book.get("price_point").getAsString());
            sale.put("price_yuan", book.get("price").getAsString());
            lesson.put("book", sale);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : pages) {
                list.add(page(s, e.getAsJsonObject()));
            }
            lesson.put("list", list);
            return Server.ok(lesson);
        });

        on(s, "elist_of_yuan", r -> {
            JsonArray pages = data.getAsJsonObject("lessons").getAsJsonArray(r.get("cid"));
            List<Map<String, Object>> tools = new ArrayList<>();
            for (JsonElement e : pages == null ? new JsonArray() : pages) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.get("pid"))) {
                    for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tools")) {
                        Map<String, Object> tool = map(t.getAsJsonObject());
                        if ("1".equals(tool.get("project_type"))) {
                            tool.put("value", s.file((String) tool.get("value")));
                        }
                        tools.add(tool);
                    }
                }
            }
            return Server.ok(tools);
        });

        on(s, "add_book", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
            }
            if (bookById(data, r.get("book_id")) == null) {
                return Server.answer(2001, "没有这本书", null);
            }
            homeBooks.computeIfAbsent(user.uid, k -> new LinkedHashSet<>()).add(r.get("book_id"));
            return Server.ok(null);
        });

        on(s, "has_collect", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
            }
            return Server.ok(homeBooks.getOrDefault(user.uid, Set.of()).contains(r.get("bookid")) ? 1 : 0);
        });

        // the credentials for a video (they name the user they were made for)
        on(s, "diandu_videobysts", r -> {
            if (!data.getAsJsonObject("videos").has(r.get("video_id"))) {
                return Server.answer(2001, "视频不存在", null);
            }
            Map<String, Object> sts = new LinkedHashMap<>();
            sts.put("vid", r.get("video_id"));
            sts.put("accessKeyId", "STS.reading" + r.get("uid"));
            sts.put("accessKeySecret", "secret" + r.get("video_id"));
            sts.put("securityToken", "token" + r.get("video_id"));
            sts.put("region", "cn-shanghai");
            return Server.ok(sts);
        });

        // the VOD GetPlayInfo of the player stand-in: credentials made above give the video's file
        StartHandlers.vod.add(r -> {
            if (!data.getAsJsonObject("videos").has(r.get("VideoId"))) {
                return null;
            }
            String file = data.getAsJsonObject("videos").get(r.get("VideoId")).getAsString();
            // Unlike the real VOD service, which verifies signed STS credentials and their expiry,
            // this stub only checks that the key id starts with "STS." and that the token is
            // "token" plus the video id. Any mismatch gives the same 403 body reporting an expired
            // token.
            if (!r.get("AccessKeyId").startsWith("STS.") || !r.get("SecurityToken").equals("token" + r.get("VideoId"))) {
                return new Server.Reply(403, "application/json", "{\"Code\":\"InvalidSecurityToken.Expired\",\"Message\":\"凭证已过期\"}".getBytes(StandardCharsets.UTF_8));
            }
            // The real GetPlayInfo reply carries more per-stream fields, such as duration and
            // definition. This stub returns a single PlayInfo with only PlayURL and Format, and
            // the format is always mp4.
            return Map.of("PlayInfoList", Map.of("PlayInfo", List.of(Map.of("PlayURL", s.file(file), "Format", "mp4"))));
        });
    }

    private static void on(Server s, String name, Server.Handler handler) {
        s.on(name, r -> failing.contains(name) ? new Server.Reply(500, "text/plain", new byte[0]) : handler.handle(r));
    }

    /** The books of a grade, term, subject and edition (0: any). */
    private static List<JsonObject> books(JsonObject data, int grade, int ceci, int subject, int edition) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            if ((grade == 0 || book.get("gid").getAsInt() == grade) && (ceci == 0 || book.get("ceci").getAsInt() == ceci)
                    && (subject == 0 || book.get("subject").getAsInt() == subject) && (edition == 0 || book.get("edition").getAsInt() == edition)) {
                found.add(book);
            }
        }
        return found;
    }

    private static JsonObject bookById(JsonObject data, String id) {
        for (JsonElement e : data.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject bookOfLesson(JsonObject data, String cid) {
        for (JsonElement e : data.getAsJsonArray("books")) {
            if (lessonOf(e.getAsJsonObject(), Integer.parseInt(cid.isEmpty() ? "0" : cid)) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject lessonOf(JsonObject book, int cid) {
        for (JsonElement unit : book.getAsJsonArray("units")) {
            for (JsonElement lesson : unit.getAsJsonObject().getAsJsonArray("classes")) {
                if (lesson.getAsJsonObject().get("id").getAsInt() == cid) {
                    return lesson.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String name(JsonObject data, String key, int id) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** A book as the book grids read it (both HomeBookBean and DianDuBookPayBean). */
    private static Map<String, Object> book(Server s, JsonObject data, JsonObject book) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : new String[]{"id", "name", "bookname", "price", "owns_type", "fstatus"}) {
            map.put(key, book.get(key).getAsString());
        }
        map.put("famous", s.file(book.get("famous").getAsString()));
        map.put("pic_corner", book.get("pic_corner").getAsString().isEmpty() ? "" : s.file(book.get("pic_corner").getAsString()));
        map.put("ali_book_url", book.get("ali_book_url").getAsString().isEmpty() ? "" : s.file(book.get("ali_book_url").getAsString()));
        map.put("owns_id", book.get("id").getAsString());
        map.put("owns_id_pep", "");
        map.put("discipline", name(data, "subjects", book.get("subject").getAsInt()));
        map.put("edition_name", name(data, "editions", book.get("edition").getAsInt()));
        JsonObject grade = null;
        for (JsonElement e : data.getAsJsonArray("grades")) {
            if (e.getAsJsonObject().get("id").getAsInt() == book.get("gid").getAsInt()) {
                grade = e.getAsJsonObject();
            }
        }
        map.put("gradename", grade == null ? "" : grade.get("name").getAsString());
        map.put("ceciname", book.get("ceci").getAsInt() == 1 ? "上册" : "下册");
        return map;
    }

    /** A page with its picture, parts (audio and translation audio), videos and games. */
    private static Map<String, Object> page(Server s, JsonObject page) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", page.get("id").getAsString());
        map.put("pic", s.file("reading_page_" + page.get("id").getAsString() + ".png"));
        map.put("page", page.get("page").getAsString());
        map.put("page_mulu", page.get("page").getAsString());
        map.put("add_page", "0");
        map.put("isSelf", "0");
        map.put("isContent", true);
        map.put("show_rank", 0);
        map.put("pic_note", "");
        List<Map<String, Object>> parts = new ArrayList<>();
        for (JsonElement e : page.getAsJsonArray("parts")) {
            Map<String, Object> part = map(e.getAsJsonObject());
            for (String audio : new String[]{"audiooss", "audio_cn", "g_img1", "g_img2"}) {
                part.put(audio, ((String) part.get(audio)).isEmpty() ? "" : s.file((String) part.get(audio)));
            }
            parts.add(part);
        }
        Map<String, Object> partdata = new LinkedHashMap<>();
        partdata.put("pic_part", parts);
        List<Map<String, Object>> games = new ArrayList<>();
        for (JsonElement e : page.getAsJsonArray("games")) {
            Map<String, Object> game = map(e.getAsJsonObject());
            game.put("url", s.file((String) game.get("url")));
            games.add(game);
        }
        partdata.put("pic_part_video", page.get("videos"));
        partdata.put("pic_part_game", games);
        map.put("partdata", partdata);
        return map;
    }

    private static Map<String, Object> option(String id, String name) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("type", "0");
        return map;
    }

    private static Map<String, Object> map(JsonObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            JsonElement v = e.getValue();
            map.put(e.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? v.getAsString() : v);
        }
        return map;
    }
}
