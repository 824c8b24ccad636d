/*
 * Stand-in for the app's own backend (which can't be had): a small working server on the JDK's
 * com.sun.net.httpserver, on a free loopback port, started in-process by the tests and the start
 * runner. start() points the app at it through the one setting, the system property "app.server"
 * (read by utils.constant.Constants). It answers from the data set in stubs/server/data and keeps
 * what users do in memory (Store); each handler computes its answer from the request's params.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Server {
    /** A request's method, path, params (query and form) and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** Computes the answer to a request: a JSON-able object, or a Reply. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A raw answer: status, content type and body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Server instance;
    private static final Path DATA = findData();

    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Every request served, oldest first (path and params), for the tests. */
    public final List<Request> log = new ArrayList<>();
    public final Store store = new Store();
    public final String base;

    private Server() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        Handlers.register(this);
    }

    /**
     * The running server (started on first call), the app pointed at it. Call it again when
     * another server (of another Robolectric sandbox) may have taken the settings since.
     */
    public static synchronized Server start() {
        if (instance == null) {
            try {
                instance = new Server();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("app.server", instance.base);
        // the player stand-in asks for its videos' play info here (see CourseLiuyanSquareLockHandlers)
        System.setProperty("aliyun.vod.endpoint", instance.base + "/vod/");
        return instance;
    }

    /**
     * Answers requests to /api/<name> (NetConfig's lower-case names) or to another path; gives
     * back the handler it replaces, for a test to put back.
     */
    public Handler on(String path, Handler handler) {
        return handlers.put(path.startsWith("/") ? path : "/api/" + path, handler);
    }

    /** A file of the data set, e.g. "books.json". */
    public static Path data(String name) {
        return DATA.resolve(name);
    }

    /** A JSON file of the data set. */
    public static JsonElement json(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(data(name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The URL of a file in data/files (pictures, sound). */
    public String file(String name) {
        return base + "/files/" + name;
    }

    /** {"code": code, "msg": msg, "data": data} */
    public static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }

    public static Map<String, Object> ok(Object data) {
        return answer(2000, "ok", data);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.get(0)));
            Request request = new Request(exchange.getRequestMethod(), path, params, headers, body);
            synchronized (log) {
                log.add(request);
            }
            reply = route(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Request request) throws Exception {
        if (request.path.startsWith("/files/")) {
            Path file = DATA.resolve("files").resolve(request.path.substring(7)).normalize();
            if (!file.startsWith(DATA.resolve("files")) || !Files.isRegularFile(file)) {
                return new Reply(404, "text/plain", new byte[0]);
            }
            String name = file.getFileName().toString();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                    : name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
            return new Reply(200, type, Files.readAllBytes(file));
        }
        Handler handler = handlers.get(request.path);
        if (handler == null) {
            for (Map.Entry<String, Handler> entry : handlers.entrySet()) {
                if (entry.getKey().endsWith("/*") && request.path.startsWith(entry.getKey().substring(0, entry.getKey().length() - 1))) {
                    handler = entry.getValue();
                }
            }
        }
        if (handler == null) {
            return new Reply(404, "text/plain", ("no handler for " + request.path).getBytes(StandardCharsets.UTF_8));
        }
        Object result = handler.handle(request);
        if (result instanceof Reply) {
            return (Reply) result;
        }
        return new Reply(200, "application/json; charset=utf-8", new Gson().toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    /** The requests served to the path (NetConfig name or path), for the tests. */
    public List<Request> requests(String path) {
        String full = path.startsWith("/") ? path : "/api/" + path;
        List<Request> list = new ArrayList<>();
        synchronized (log) {
            for (Request request : log) {
                if (request.path.equals(full)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Path findData() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path data = dir.resolve("stubs/server/data");
            if (Files.isDirectory(data)) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/server/data not found");
    }
}
