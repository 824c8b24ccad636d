/*
 * Part of the server stand-in (see Server): dictation and words. The dictation lists (grades, books
 * of a grade, units and lessons of a book, words of a lesson: locked lessons need a signed-in user),
 * the word lists (grades, books, units and lessons, the words of a lesson, a search by keyword),
 * the daily point tasks and the handwriting check of a photo uploaded to the OSS bucket.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class DectationHandlers {
    /** What each user wrote on the paper of the photo check, by uid (the stand-in can't read handwriting). */
    private static final Map<String, List<String>> written = new ConcurrentHashMap<>();
    /** The words of each user's last dictation lesson, by uid: written when a test gave nothing else. */
    private static final Map<String, List<String>> lastLesson = new ConcurrentHashMap<>();
    /** The point tasks done, as "uid|type|date". */
    private static final Set<String> tasksDone = ConcurrentHashMap.newKeySet();

    /** A test's switch: the word lessons' server fails (answers 500). */
    public static volatile boolean wordsDown;

    private DectationHandlers() {
    }

    /** A test's call: the lines that the user wrote on the paper that the photo check photographs. */
    public static void write(String uid, String... lines) {
        written.put(uid, List.of(lines));
    }

    static void register(Server s) {
        JsonObject dectation = Server.json("dectation.json").getAsJsonObject();
        JsonObject words = Server.json("words.json").getAsJsonObject();

        s.on("dectation_gradelist", r -> Server.ok(absolute(s, dectation.get("grades"))));
        s.on("dectation_booklist", r -> {
            JsonArray books = new JsonArray();
            for (JsonElement book : dectation.getAsJsonArray("books")) {
                if (book.getAsJsonObject().get("grade").getAsInt() == r.getInt("grade", -1)) {
                    books.add(absolute(s, book));
                }
            }
            return books.size() == 0 ? Server.answer(2001, "该年级暂无课本", null) : Server.ok(books);
        });
        s.on("dectation_unitlist", r -> {
            JsonElement units = dectation.getAsJsonObject("units").get(r.get("bookid"));
            return units == null || units.getAsJsonArray().size() == 0 ? Server.answer(2001, "内容正在制作中", null) : Server.ok(units);
        });
        s.on("dectation_wordlist", r -> {
            JsonObject lesson = lesson(dectation, r.getInt("cid", -1));
            JsonElement list = dectation.getAsJsonObject("words").get(r.get("cid"));
            if (lesson == null || list == null) {
                return Server.answer(2001, "本课暂无词语", null);
            }
            Store.User user = s.store.user(r);
            if (lesson.get("is_login").getAsInt() == 1 && user == null) {
                return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
            }
            List<String> names = new ArrayList<>();
            for (JsonElement word : list.getAsJsonArray()) {
                names.add(word.getAsJsonObject().get("name").getAsString());
            }
            if (user != null) {
                lastLesson.put(user.uid, names);
            }
            return Server.ok(absolute(s, list));
        });

        s.on("word_gradelist", r -> Server.ok(absolute(s, words.get("grades"))));
        s.on("word_booklist", r -> {
            JsonArray books = new JsonArray();
            for (JsonElement book : words.getAsJsonArray("books")) {
                if (book.getAsJsonObject().get("grade").getAsInt() == r.getInt("grade", -1)) {
                    books.add(absolute(s, book));
                }
            }
            return books.size() == 0 ? Server.answer(2001, "该年级暂无单词书", null) : Server.ok(books);
        });
        s.on("word_unitlist", r -> {
            JsonElement units = words.getAsJsonObject("units").get(r.get("bookid"));
            return units == null || units.getAsJsonArray().size() == 0 ? Server.answer(2001, "内容正在制作中", null) : Server.ok(units);
        });
        // a lesson without words yet answers an empty list; an unknown one 2001; a locked one needs a user
        s.on("word_contentlist", r -> {
            if (wordsDown) {
                return new Server.Reply(500, "text/plain", new byte[0]);
            }
            JsonElement list = words.getAsJsonObject("lessons").get(r.get("classid"));
            if (list == null) {
                return Server.answer(2001, "本课暂无单词", null);
            }
            JsonObject lesson = lesson(words, r.getInt("classid", -1));
            if (lesson != null && lesson.get("is_login").getAsInt() == 1 && s.store.user(r) == null) {
                return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
            }
            return Server.ok(absolute(s, list));
        });
        // the words of every lesson whose word or meaning holds the keyword, each once
        s.on("word_search", r -> {
            Map<String, JsonElement> found = new LinkedHashMap<>();
            String keyword = r.get("keyword").trim();
            for (Map.Entry<String, JsonElement> lesson : words.getAsJsonObject("lessons").entrySet()) {
                for (JsonElement word : lesson.getValue().getAsJsonArray()) {
                    String name = word.getAsJsonObject().get("word").getAsString();
                    if (!keyword.isEmpty() && (name.contains(keyword) || word.getAsJsonObject().get("mean").getAsString().contains(keyword))) {
                        found.putIfAbsent(name, absolute(s, word));
                    }
                }
            }
            return found.isEmpty() ? Server.answer(2001, "没有找到相关单词", null) : Server.ok(new ArrayList<>(found.values()));
        });

        // a point task (type) gives its score once a day to a signed-in user
        s.on("main_userinfo_integraltask_new", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
            }
            if (!tasksDone.add(user.uid + "|" + r.get("type") + "|" + LocalDate.now())) {
                return Server.answer(2001, "今日任务已完成", null);
            }
            s.store.addPoints(user, r.getInt("score", 0), "任务" + r.get("type"));
            return Server.answer(2000, "积分+" + r.getInt("score", 0), null);
        });

        // the handwriting check, a plain stand-in that reads no handwriting: one line per line written
        // (or per word of the last lesson), laid out down the uploaded picture
        s.on("dectation_hwocr", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return Server.answer(1001, "请先登录", null);
            }
            byte[] photo = StartHandlers.ossObjects.get(URI.create(r.get("file_path")).getPath().replaceFirst("^/[^/]+/", ""));
            BufferedImage image = photo == null ? null : ImageIO.read(new ByteArrayInputStream(photo));
            if (image == null) {
                return Server.answer(2001, "图片读取失败", null);
            }
            List<String> lines = written.getOrDefault(user.uid, lastLesson.getOrDefault(user.uid, List.of()));
            int rowHeight = image.getHeight() / (lines.size() + 1);
            List<Object> lineList = new ArrayList<>();
            for (int i = 0; i < lines.size(); i++) {
                List<Object> wordList = new ArrayList<>();
                for (String word : lines.get(i).trim().split(" +")) {
                    wordList.add(Map.of("content", word));
                }
                int top = rowHeight * i + rowHeight / 2;
                Map<String, Object> location = new LinkedHashMap<>();
                location.put("top_left", Map.of("x", image.getWidth() / 10, "y", top));
                location.put("right_bottom", Map.of("x", image.getWidth() / 10 + 40 * lines.get(i).length(), "y", top + rowHeight * 2 / 3));
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("location", location);
                line.put("word", wordList);
                lineList.add(line);
            }
            Map<String, Object> block = Map.of("line", lineList);
            return Server.ok(Map.of("block", List.of(block)));
        });
    }

    /** The lesson (class) with this id in the units of any book of the list (dictation or words), or null. */
    private static JsonObject lesson(JsonObject list, int id) {
        for (Map.Entry<String, JsonElement> book : list.getAsJsonObject("units").entrySet()) {
            for (JsonElement unit : book.getValue().getAsJsonArray()) {
                for (JsonElement lesson : unit.getAsJsonObject().getAsJsonArray("classes")) {
                    if (lesson.getAsJsonObject().get("id").getAsInt() == id) {
                        return lesson.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A copy with every "/files/..." string made an absolute URL of this server. */
    static JsonElement absolute(Server s, JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(e -> copy.add(absolute(s, e)));
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(e -> copy.add(e.getKey(), absolute(s, e.getValue())));
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(s.base + element.getAsString());
        }
        return element;
    }
}
