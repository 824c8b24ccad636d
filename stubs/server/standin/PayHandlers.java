/*
 * Part of the server stand-in (see Server): buying. Points purchases of read-along
 * books, courses and SVIP take the user's own points and record the purchase; free items are had
 * only when they are free. WeChat H5 orders: the order is made unpaid at the amount the server
 * computes (price, coupon, level discount), its page hands it to WeChat (not here), and only a
 * test's own call (pay) marks it paid, which records the purchase. Purchases are the user's bought
 * items, read by the parts' own checks ("book:<id>" reading, "course_<id>" courses, "spoken:<id>"
 * ceping, "svip:<goods_id>" with the user's SVIP). Data: data/pay.json (coupons by discount
 * type, SVIP goods) with the books, courses and evaluation packs of their parts.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PayHandlers {
    private static final JsonObject PAY = Server.json("pay.json").getAsJsonObject();
    private static final JsonObject BOOKS = Server.json("reading_books.json").getAsJsonObject();
    private static final JsonObject COURSES = Server.json("courses.json").getAsJsonObject();
    private static final JsonObject CEPING = Server.json("ceping.json").getAsJsonObject();

    /** A WeChat order: the user, the purchase it records once paid, the amount, paid or not. */
    static final class Order {
        final String uid;
        final String item;
        final String money;
        boolean paid;

        Order(String uid, String item, String money) {
            this.uid = uid;
            this.item = item;
            this.money = money;
        }
    }

    /** Orders by trade_no, oldest first. */
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static int nextOrder = 1;

    private PayHandlers() {
    }

    static void register(Server s) {
        // a read-along book for its points price (free books for nothing)
        s.on("diandu_jifenbuy", r -> signedIn(s, r, user -> {
            JsonObject book = find(BOOKS.getAsJsonArray("books"), "id", r.get("book_id"));
            if (book == null || !"1".equals(r.get("goods_id"))) {
                return Server.answer(2001, "没有这本书", null);
            }
            int cost = "0".equals(book.get("price").getAsString()) ? 0 : book.get("price_point").getAsInt();
            return byPoints(s, user, cost, "book:" + r.get("book_id"), "购买点读书");
        }));
        s.on("diandu_alibookinfo", r -> signedIn(s, r, user -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isvipbig", user.svip ? 1 : 0);
            data.put("hasbuy", user.bought.contains("book:" + r.get("bid")) ? 1 : 0);
            return Server.ok(data);
        }));
        // the SVIP offers, with their pictures on this server
        s.on("svip_goodslist", r -> {
            JsonArray goods = new JsonArray();
            for (JsonElement item : PAY.getAsJsonArray("svip")) {
                JsonObject offer = item.getAsJsonObject().deepCopy();
                offer.addProperty("img", s.file(offer.get("img").getAsString()));
                goods.add(offer);
            }
            return Server.ok(goods);
        });
        s.on("exchange_svip_jifen", r -> signedIn(s, r, user -> {
            JsonObject goods = find(PAY.getAsJsonArray("svip"), "goods_id", r.get("goods_id"));
            return goods == null ? Server.answer(2001, "没有这个会员商品", null)
                    : byPoints(s, user, goods.get("integral").getAsInt(), "svip:" + r.get("goods_id"), "兑换超级会员");
        }));
        s.on("main_courselist_buyvideointegral", r -> signedIn(s, r, user -> {
            JsonObject course = course(r);
            return course == null ? Server.answer(2001, "课程不存在", null)
                    : byPoints(s, user, course.get("integral").getAsInt(), "course_" + r.get("video_type"), "购买视频");
        }));
        s.on("main_courselist_buyfreevideotype", r -> signedIn(s, r, user -> {
            JsonObject course = course(r);
            if (course == null) {
                return Server.answer(2001, "课程不存在", null);
            }
            if (course.get("integral").getAsInt() > 0 && new BigDecimal(course.get("price").getAsString()).signum() > 0) {
                return Server.answer(2002, "该视频需要购买", null);
            }
            return byPoints(s, user, 0, "course_" + r.get("video_type"), "领取免费视频");
        }));

        // a WeChat H5 order, unpaid, for what the type and ids name at the server's own amount
        s.on("main_h5_wxpay_pay", r -> signedIn(s, r, user -> {
            String type = r.get("type");
            String item;
            String price;
            String discountType;
            if ("buybook".equals(type)) {
                JsonObject book = find(BOOKS.getAsJsonArray("books"), "id", r.get("book_id"));
                item = "book:" + r.get("book_id");
                price = book == null || !"1".equals(r.get("goods_id")) ? null : book.get("price").getAsString();
                discountType = "1";
            } else if ("buyvideo".equals(type)) {
                JsonObject course = course(r);
                item = "course_" + r.get("video_type");
                price = course == null ? null : course.get("price").getAsString();
                discountType = "2";
            } else if ("bst".equals(type)) {
                JsonObject goods = find(CEPING.getAsJsonArray("goods"), "id", r.get("spoken_goods_id"));
                item = "spoken:" + r.get("spoken_goods_id");
                price = goods == null ? null : goods.get("price").getAsString();
                discountType = "3";
            } else if ("buyvipbig".equals(type)) {
                JsonObject goods = find(PAY.getAsJsonArray("svip"), "goods_id", r.get("goods_id"));
                item = "svip:" + r.get("goods_id");
                price = goods == null ? null : goods.get("price").getAsString();
                discountType = "4";
            } else {
                return Server.answer(1002, "缺少商品类型", null);
            }
            if (price == null) {
                return Server.answer(2001, "没有这个商品", null);
            }
            if (!"h5".equals(r.get("paytype"))) {
                return Server.answer(1002, "不支持的支付方式", null);
            }
            BigDecimal amount = amount(user, discountType, new BigDecimal(price), r.get("did"));
            if (amount.signum() <= 0 || !r.get("money").matches("\\d+(\\.\\d+)?") || new BigDecimal(r.get("money")).compareTo(amount) != 0) {
                return Server.answer(1002, "金额错误", null);
            }
            String tradeNo;
            synchronized (orders) {
                tradeNo = "T" + System.currentTimeMillis() + "_" + nextOrder++;
                orders.put(tradeNo, new Order(user.uid, item, amount.toPlainString()));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("trade_no", tradeNo);
            data.put("trade_url", s.base + "/h5pay/" + tradeNo);
            return Server.ok(data);
        }));
        s.on("main_h5_check_pay", r -> {
            synchronized (orders) {
                Order order = orders.get(r.get("trade_no"));
                return order == null ? Server.answer(2001, "订单不存在", null)
                        : order.paid ? Server.answer(2000, "支付成功", null) : Server.answer(2002, "订单未支付", null);
            }
        });
        // the order's pay page: it hands the order to WeChat (a weixin:// link)
        s.on("/h5pay/*", r -> {
            String tradeNo = r.path.substring("/h5pay/".length());
            synchronized (orders) {
                if (!orders.containsKey(tradeNo)) {
                    return new Server.Reply(404, "text/plain", new byte[0]);
                }
            }
            String page = "<html><body><script>location.href='" + weixinUrl(tradeNo) + "';</script></body></html>";
            return new Server.Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The WeChat link of an order's pay page. */
    public static String weixinUrl(String tradeNo) {
        return "weixin://wap/pay?prepayid%3D" + tradeNo + "&package=WAP&noncestr=" + Integer.toHexString(tradeNo.hashCode());
    }

    /** The newest order's trade_no, or null (for the tests). */
    public static String lastOrder() {
        synchronized (orders) {
            String last = null;
            for (String tradeNo : orders.keySet()) {
                last = tradeNo;
            }
            return last;
        }
    }

    /** A test's own call, as WeChat would report it: the order is paid and its purchase recorded. */
    public static void pay(Server s, String tradeNo) {
        synchronized (orders) {
            Order order = orders.get(tradeNo);
            if (!order.paid) {
                order.paid = true;
                record(s.store.byUid(order.uid), order.item);
            }
        }
    }

    /** The coupon of a discount type (1 book, 2 course, 3 evaluation pack, 4 SVIP), or null. */
    static JsonObject coupon(String type) {
        return "3".equals(type) ? CEPING.getAsJsonObject("coupon")
                : PAY.getAsJsonObject("coupons").has(type) ? PAY.getAsJsonObject("coupons").getAsJsonObject(type) : null;
    }

    /** The books and evaluation packs the user bought, as the bought lists show them ("books" or "vas"). */
    static List<JsonObject> bought(Server s, Store.User user, String kind) {
        List<JsonObject> list = new ArrayList<>();
        boolean books = "books".equals(kind);
        for (JsonElement e : books ? BOOKS.getAsJsonArray("books") : CEPING.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject();
            String id = item.get("id").getAsString();
            if (user.bought.contains((books ? "book:" : "spoken:") + id)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                row.addProperty("name", item.get("name").getAsString());
                if (books) {
                    row.addProperty("famous", s.file(item.get("famous").getAsString()));
                    row.addProperty("expire_days", item.get("days").getAsString());
                } else {
                    row.addProperty("img", s.file(PAY.getAsJsonObject("vas").get("img").getAsString()));
                    row.addProperty("days", PAY.getAsJsonObject("vas").get("days").getAsString());
                }
                list.add(row);
            }
        }
        return list;
    }

    /**
     * What the user pays: the price less the coupon (when did names the type's coupon and the price
     * reaches its full_money) and less the level saving ((price - coupon) x (1 - discount), rounded
     * up to the cent), which is dropped when both together would make the whole price.
     */
    private static BigDecimal amount(Store.User user, String type, BigDecimal price, String did) {
        JsonObject coupon = coupon(type);
        BigDecimal off = BigDecimal.ZERO;
        if (coupon != null && coupon.get("id").getAsString().equals(did) && price.compareTo(coupon.get("full_money").getAsBigDecimal()) >= 0) {
            off = coupon.get("money").getAsBigDecimal();
        }
        JsonObject level = CepingWebHandlers.level(user);
        BigDecimal saving = price.subtract(off).multiply(BigDecimal.ONE.subtract(level.get("discount").getAsBigDecimal())).setScale(2, BigDecimal.ROUND_UP);
        if (level.get("level").getAsInt() > 1 && off.add(saving).compareTo(price) != 0) {
            off = off.add(saving);
        }
        return price.subtract(off).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private interface UserAnswer {
        Object answer(Store.User user) throws Exception;
    }

    /** 2099 signed in elsewhere, 1001 not signed in, else the user's answer. */
    private static Object signedIn(Server s, Server.Request r, UserAnswer answer) throws Exception {
        Store.User user = s.store.user(r);
        if (user == null) {
            return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
        }
        return answer.answer(user);
    }

    /** Takes the points and records the purchase: 2002 when the balance falls short, 2003 when it is had already. */
    private static Object byPoints(Server s, Store.User user, int cost, String item, String title) {
        synchronized (s.store) {
            if (user.bought.contains(item)) {
                return Server.answer(2003, "您已购买", null);
            }
            if (user.integral < cost) {
                return Server.answer(2002, "积分不足", null);
            }
            if (cost > 0) {
                s.store.addPoints(user, -cost, title);
            }
            record(user, item);
        }
        return Server.answer(2000, cost > 0 ? "购买成功" : "领取成功", null);
    }

    private static void record(Store.User user, String item) {
        user.bought.add(item);
        if (item.startsWith("svip:")) {
            user.svip = true;
        }
    }

    /** The course that video_type names, when goods_id is its goods. */
    private static JsonObject course(Server.Request r) {
        JsonObject course = find(COURSES.getAsJsonArray("courses"), "id", r.get("video_type"));
        return course != null && course.get("goods_id").getAsString().equals(r.get("goods_id")) ? course : null;
    }

    private static JsonObject find(Iterable<JsonElement> list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
