/*
 * Part of the server stand-in (see Server): the web screen's WeChat order, the discount info (the
 * other types' coupons: PayHandlers), the user's evaluations and the evaluation pack's points
 * exchange (data/ceping.json). Orders are made unpaid; an exchange takes the user's own points.
 * Free evaluations: the data set's "free" less what its "used" lists for the user's phone (nothing
 * here scores, so nothing more is used).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

final class CepingWebHandlers {
    private static final JsonObject CEPING = Server.json("ceping.json").getAsJsonObject();

    /** The user's level (level, integral, discount): the highest whose points the user has. */
    static JsonObject level(Store.User user) {
        JsonObject level = null;
        for (JsonElement e : CEPING.getAsJsonArray("levels")) {
            if (user.integral >= e.getAsJsonObject().get("integral").getAsInt()) {
                level = e.getAsJsonObject();
            }
        }
        return level;
    }

    static void register(Server s) {
        // an unpaid WeChat order for the web page's payment; WeChat itself is not here
        s.on("main_wxpay_pay_www", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
            }
            if (r.get("money").isEmpty()) {
                return Server.answer(1002, "金额错误", null);
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("prepayid", "wx" + user.uid + r.get("type") + r.get("goods_id") + System.currentTimeMillis());
            order.put("partnerid", "1900000109");
            order.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.put("sign", Integer.toHexString((user.uid + r.get("money")).hashCode()));
            return Server.answer(0, "ok", order);
        });

        // the user's points and level, the level's discount and the coupon for this price
        s.on("discount_getlevel", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
            }
            JsonObject level = level(user);
            // the coupon of the type: 1 book, 2 course, 3 evaluation pack, 4 SVIP (PayHandlers)
            JsonObject coupon = PayHandlers.coupon(r.get("type"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("integral", user.integral);
            data.put("level", level.get("level").getAsInt());
            data.put("discount", level.get("discount").getAsString());
            boolean hasCoupon = coupon != null;
            data.put("id", hasCoupon ? coupon.get("id").getAsInt() : -1);
            data.put("money", hasCoupon ? coupon.get("money").getAsString() : "");
            data.put("full_money", hasCoupon ? coupon.get("full_money").getAsString() : "0");
            data.put("title", hasCoupon ? coupon.get("title").getAsString() : "暂无可用优惠券");
            data.put("text_id", hasCoupon ? coupon.get("text_id").getAsString() : "");
            return Server.ok(data);
        });

        // the user's evaluations: free ones left, the pack bought (SVIP includes it: the buying
        // screen closes for SVIP users), and the pack on offer as the buying screen takes it
        s.on("ceping_spokeninfo", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return s.store.elsewhere(r) ? Server.answer(2099, "账号在其他设备登录", null) : Server.answer(1001, "请先登录", null);
            }
            JsonObject used = CEPING.getAsJsonObject("used");
            boolean left = CEPING.get("free").getAsInt() > (used.has(user.phone) ? used.get(user.phone).getAsInt() : 0);
            boolean bought = user.svip;
            for (JsonElement e : CEPING.getAsJsonArray("goods")) {
                bought |= user.bought.contains("spoken:" + e.getAsJsonObject().get("id").getAsString());
            }
            JsonObject goods = CEPING.getAsJsonArray("goods").get(0).getAsJsonObject();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isceping", left ? "1" : "0");
            data.put("iscepingbuy", bought ? "1" : "0");
            data.put("is_buy", left || bought ? "0" : "1");
            data.put("spoken_goods_id", goods.get("id").getAsString());
            data.put("price", goods.get("price").getAsString());
            data.put("img2", s.file(goods.get("img").getAsString()));
            data.put("description", goods.get("description").getAsString());
            return Server.ok(data);
        });

        // exchange an evaluation pack for points: price × 100 points
        s.on("ceping_buyspoken_by_integral", r -> {
            Store.User user = s.store.user(r);
            if (user == null) {
                return Server.answer(1001, "请先登录", null);
            }
            for (JsonElement e : CEPING.getAsJsonArray("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (goods.get("id").getAsString().equals(r.get("goods_id"))) {
                    int cost = new BigDecimal(goods.get("price").getAsString()).movePointRight(2).intValue();
                    if (user.integral < cost) {
                        return Server.answer(2002, "积分不足", null);
                    }
                    s.store.addPoints(user, -cost, "兑换" + goods.get("name").getAsString());
                    user.bought.add("spoken:" + r.get("goods_id"));
                    return Server.answer(2000, "兑换成功", null);
                }
            }
            return Server.answer(2001, "没有这个测评包", null);
        });
    }
}
