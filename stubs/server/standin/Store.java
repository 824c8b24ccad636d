/*
 * Part of the server stand-in (see Server): what users do, kept in memory. Signing in makes a user
 * (any phone with a non-empty password) with a new key; a request whose key is not the user's
 * current one is "signed in elsewhere" (code 2099). VIP, SVIP and purchases are off and unpaid
 * unless a test's own call sets them.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    /** One user of the app. */
    public static final class User {
        public final String uid;
        public final String phone;
        public String key;
        public String name;
        public int integral;
        public boolean vip;
        public boolean svip;
        public final List<String> bought = new ArrayList<>();
        public final List<Map<String, Object>> points = new ArrayList<>();
        /** How often the phone has signed in. */
        public int signIns;

        User(String uid, String phone) {
            this.uid = uid;
            this.phone = phone;
            this.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }
    }

    private final Map<String, User> byPhone = new LinkedHashMap<>();
    private final Map<String, User> byUid = new LinkedHashMap<>();
    private int nextUid = 10001;

    /** Signs the phone in (a new user on first sign-in) with a new key. */
    public synchronized User signIn(String phone) {
        User user = byPhone.get(phone);
        if (user == null) {
            user = new User(String.valueOf(nextUid++), phone);
            byPhone.put(phone, user);
            byUid.put(user.uid, user);
        }
        user.key = UUID.randomUUID().toString().replace("-", "");
        user.signIns++;
        return user;
    }

    public synchronized User byUid(String uid) {
        return byUid.get(uid);
    }

    /** The user that the request's uid and key name, or null (not signed in or signed in elsewhere). */
    public synchronized User user(Server.Request request) {
        User user = byUid.get(request.get("uid"));
        return user != null && user.key.equals(request.get("key")) ? user : null;
    }

    /** A uid whose key is not its current one: signed in on another device since. */
    public synchronized boolean elsewhere(Server.Request request) {
        User user = byUid.get(request.get("uid"));
        return user != null && !user.key.equals(request.get("key"));
    }

    /** Adds points for a task (or takes them, negative), with a line in the user's history. */
    public synchronized void addPoints(User user, int points, String title) {
        user.integral += points;
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("title", title);
        line.put("integral", points);
        line.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        user.points.add(0, line);
    }
}
