/*
 * Part of the server stand-in (see Server): exercises (practise/). Books with units and classes,
 * each class a list of questions (single and multiple choice, true/false, fill-in blanks, open
 * questions; pictures, formulas and audio in the text). Uploaded answers are graded here and kept
 * for the class's rank list; the wrong book's single question is looked up by id.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PractiseHandlers {
    private static final Pattern FILL = Pattern.compile("@#fill#(.*?)@#");
    private static final int PAGE_SIZE = 10;

    /** One graded upload, for the rank list (level: of a data set user, who is not in the store). */
    private static final class Result {
        final String uid;
        final String name;
        final int level;
        final int score;
        final long times;
        final LocalDate day;

        Result(String uid, String name, int level, int score, long times, LocalDate day) {
            this.uid = uid;
            this.name = name;
            this.level = level;
            this.score = score;
            this.times = times;
            this.day = day;
        }
    }

    static void register(Server s) {
        JsonObject data = Server.json("practise.json").getAsJsonObject();
        JsonArray books = data.getAsJsonArray("books");
        JsonObject questions = data.getAsJsonObject("questions");
        Map<String, List<Result>> results = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("ranks")) {
            JsonObject r = e.getAsJsonObject();
            results.computeIfAbsent(r.get("cid").getAsString(), k -> new ArrayList<>()).add(new Result(
                    r.get("uid").getAsString(), r.get("name").getAsString(), r.get("level").getAsInt(), r.get("score").getAsInt(),
                    r.get("times").getAsLong(), LocalDate.now().minusDays(r.get("days_ago").getAsInt())));
        }

        // the books as picker entries: "1" the one chosen (bid, else the first), "2" one with
        // units, "3" one still being made
        s.on("practise_get_select_list", r -> {
            JsonObject chosen = book(books, r.get("bid"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : books) {
                JsonObject b = e.getAsJsonObject();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", b.get("id").getAsString());
                item.put("name", b.get("grade").getAsString() + b.get("ceci").getAsString());
                item.put("type", b == chosen ? "1" : b.getAsJsonArray("units").size() > 0 ? "2" : "3");
                list.add(item);
            }
            return Server.ok(list);
        });
        s.on("practise_get_unit_list", r -> {
            JsonObject b = book(books, r.get("bid"));
            if (b.getAsJsonArray("units").size() == 0) {
                return Server.answer(2001, "内容正在制作中~", null);
            }
            Map<String, Object> unit = new LinkedHashMap<>();
            unit.put("id", b.get("id").getAsString());
            unit.put("grade_name", b.get("grade").getAsString());
            unit.put("ceci_name", b.get("ceci").getAsString());
            unit.put("discipline", b.get("discipline").getAsString());
            unit.put("edition_name", b.get("edition").getAsString());
            unit.put("list", b.getAsJsonArray("units"));
            return Server.ok(unit);
        });

        // the questions to answer or print: no right answers, analysis or reference answer
        s.on("practise_get_content_list", r -> {
            JsonArray list = questions.has(r.get("cid")) ? questions.getAsJsonArray(r.get("cid")) : new JsonArray();
            if (list.size() == 0) {
                return Server.answer(2001, "内容正在制作中~", null);
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : list) {
                JsonObject q = absolute(s, e.getAsJsonObject());
                q.remove("right");
                q.remove("answer_content");
                q.remove("explain_content");
                q.remove("is_del");
                q.addProperty("cid", r.get("cid"));
                out.add(q);
            }
            return Server.ok(out);
        });

        // answers = [{"id", "type", "answer": [option names or blank texts]}] of one class
        s.on("practise_upload_result", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
            }
            String cid = r.get("cid");
            if (!questions.has(cid)) {
                return Server.answer(2001, "没有这个练习", null);
            }
            Map<String, List<String>> answers = new LinkedHashMap<>();
            for (JsonElement e : JsonParser.parseString(r.get("answers").isEmpty() ? "[]" : r.get("answers")).getAsJsonArray()) {
                List<String> given = new ArrayList<>();
                JsonElement answer = e.getAsJsonObject().get("answer");
                if (answer != null && answer.isJsonArray()) {
                    answer.getAsJsonArray().forEach(a -> given.add(a.isJsonNull() ? "" : a.getAsString()));
                }
                answers.put(e.getAsJsonObject().get("id").getAsString(), given);
            }
            List<JsonObject> graded = new ArrayList<>();
            int right = 0, counted = 0;
            JsonArray list = questions.getAsJsonArray(cid);
            for (int i = 0; i < list.size(); i++) {
                JsonObject q = grade(s, list.get(i).getAsJsonObject(), i + 1, answers.getOrDefault(
                        list.get(i).getAsJsonObject().get("id").getAsString(), new ArrayList<>()));
                String rightType = q.getAsJsonObject("result").get("right_type").getAsString();
                if (!"5".equals(rightType)) {
                    counted++;
                    right += "1".equals(rightType) ? 1 : 0;
                }
                graded.add(q);
            }
            int score = counted == 0 ? 0 : Math.round(right * 100f / counted);
            long times = Math.max(0, r.getInt("times", 0));
            synchronized (results) {
                results.computeIfAbsent(cid, k -> new ArrayList<>()).add(new Result(user.uid, user.name, 0, score, times, LocalDate.now()));
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("score", score);
            report.put("right_num", right);
            report.put("times", times);
            report.put("list", graded);
            return Server.ok(report);
        });

        // type "1": today's uploads, else all; each user's best (score, then the shorter time)
        s.on("practise_get_rank_list", r -> {
            boolean today = "1".equals(r.get("type"));
            Map<String, Result> best = new LinkedHashMap<>();
            synchronized (results) {
                for (Result result : results.getOrDefault(r.get("cid"), new ArrayList<>())) {
                    if (today && !result.day.equals(LocalDate.now())) {
                        continue;
                    }
                    Result old = best.get(result.uid);
                    if (old == null || ORDER.compare(result, old) < 0) {
                        best.put(result.uid, result);
                    }
                }
            }
            List<Result> sorted = new ArrayList<>(best.values());
            sorted.sort(ORDER);
            int page = Math.max(1, r.getInt("page", 1));
            int size = Math.max(1, r.getInt("pagesize", PAGE_SIZE));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(sorted.size(), page * size); i++) {
                Result result = sorted.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", result.uid);
                row.put("name", result.name);
                row.put("avatar", s.file("practise_avatar.png"));
                // the user's level now (by the user's points), else the data set's
                Store.User user = s.store.byUid(result.uid);
                row.put("level", user != null ? CepingWebHandlers.level(user).get("level").getAsInt() : result.level);
                row.put("score", result.score);
                row.put("times", result.times);
                rows.add(row);
            }
            return rows.isEmpty() ? Server.answer(2001, "暂无排行", null) : Server.ok(rows);
        });

        // one question of the wrong book, with its answers, analysis and where it comes from
        s.on("practise_error_content", r -> {
            if (s.store.user(r) == null) {
                return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
            }
            for (Map.Entry<String, JsonElement> entry : questions.entrySet()) {
                for (JsonElement e : entry.getValue().getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    if (q.get("id").getAsString().equals(r.get("tid"))) {
                        JsonObject full = absolute(s, q);
                        if (!full.has("right")) {
                            full.add("right", fills(q.get("question").getAsString()));
                        }
                        JsonArray source = new JsonArray();
                        source.add(source(books, entry.getKey()));
                        full.add("source", source);
                        return Server.ok(full);
                    }
                }
            }
            return Server.answer(2001, "没有这道题", null);
        });
    }

    private static final Comparator<Result> ORDER = Comparator.<Result>comparingInt(x -> -x.score).thenComparingLong(x -> x.times);

    /** The book with this id, else the first one. */
    private static JsonObject book(JsonArray books, String id) {
        for (JsonElement e : books) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return books.get(0).getAsJsonObject();
    }

    /** "三年级上册 Unit 1 Hello! Part A 课时练习" for a class id. */
    private static String source(JsonArray books, String cid) {
        for (JsonElement b : books) {
            JsonObject book = b.getAsJsonObject();
            for (JsonElement u : book.getAsJsonArray("units")) {
                for (JsonElement c : u.getAsJsonObject().getAsJsonArray("classes")) {
                    if (c.getAsJsonObject().get("id").getAsString().equals(cid)) {
                        return book.get("grade").getAsString() + book.get("ceci").getAsString() + " "
                                + u.getAsJsonObject().get("name").getAsString() + " " + c.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        return "";
    }

    /** The question with its picture and audio paths made URLs of this server. */
    private static JsonObject absolute(Server s, JsonObject q) {
        JsonObject copy = q.deepCopy();
        for (String field : new String[]{"question", "explain_content", "answer_content"}) {
            if (copy.has(field)) {
                copy.addProperty(field, copy.get(field).getAsString().replace("@#pic#/files/", "@#pic#" + s.base + "/files/"));
            }
        }
        if (copy.has("audio_url")) {
            copy.addProperty("audio_url", s.base + copy.get("audio_url").getAsString());
        }
        return copy;
    }

    /** The right texts of the blanks, in order. */
    private static JsonArray fills(String question) {
        JsonArray list = new JsonArray();
        Matcher m = FILL.matcher(question);
        while (m.find()) {
            list.add(m.group(1).trim());
        }
        return list;
    }

    /** Spaces dropped and full-width signs as half-width ones, for comparing blanks. */
    private static String plain(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= 0xFF01 && c <= 0xFF5E) {
                c = (char) (c - 0xFEE0);
            }
            if (!Character.isWhitespace(c) && c != 0x3000) {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * The question as the review shows it: right answers, option flags (and for blanks one entry
     * per blank with the user's text), analysis and result {order, type, option_id, right_type}.
     * right_type: "1" right, "2" wrong, "3" partly right, "4" unanswered, "5" not graded (open).
     */
    private static JsonObject grade(Server s, JsonObject question, int order, List<String> given) {
        JsonObject q = absolute(s, question);
        String type = q.get("type").getAsString();
        List<String> answered = new ArrayList<>();
        for (String g : given) {
            if (!plain(g).isEmpty()) {
                answered.add(g);
            }
        }
        String rightType;
        if ("4".equals(type)) {
            JsonArray right = fills(q.get("question").getAsString());
            JsonArray blanks = new JsonArray();
            int ok = 0;
            for (int i = 0; i < right.size(); i++) {
                String user = i < given.size() ? given.get(i) : "";
                boolean isRight = !plain(user).isEmpty() && plain(user).equals(plain(right.get(i).getAsString()));
                ok += isRight ? 1 : 0;
                JsonObject blank = new JsonObject();
                blank.addProperty("name", String.valueOf(i + 1));
                blank.addProperty("content", "");
                blank.addProperty("user_answer", user);
                blank.addProperty("right", isRight);
                blank.addProperty("selected", !user.isEmpty());
                blanks.add(blank);
            }
            q.add("right", right);
            q.add("answers", blanks);
            rightType = answered.isEmpty() ? "4" : ok == right.size() ? "1" : ok > 0 ? "3" : "2";
        } else if ("5".equals(type)) {
            q.add("right", new JsonArray());
            rightType = "5";
        } else {
            Set<String> right = new HashSet<>();
            q.getAsJsonArray("right").forEach(e -> right.add(e.getAsString()));
            Set<String> chosen = new HashSet<>(answered);
            for (JsonElement e : q.getAsJsonArray("answers")) {
                JsonObject option = e.getAsJsonObject();
                option.addProperty("right", right.contains(option.get("name").getAsString()));
                option.addProperty("selected", chosen.contains(option.get("name").getAsString()));
            }
            if (chosen.isEmpty()) {
                rightType = "4";
            } else if (chosen.equals(right)) {
                rightType = "1";
            } else if ("2".equals(type) && right.containsAll(chosen)) {
                rightType = "3";
            } else {
                rightType = "2";
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("order", order);
        result.addProperty("type", type);
        JsonArray optionId = new JsonArray();
        given.forEach(optionId::add);
        result.add("option_id", optionId);
        result.addProperty("right_type", rightType);
        q.add("result", result);
        q.remove("is_del");
        return q;
    }
}
