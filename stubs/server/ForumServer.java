// Stand-in for the forum's own HTTP server (the app's API host). Serves the API on a free
// loopback port with the JDK's HTTP server; answers come from the data it holds (ForumStore,
// seeded from stubs/server/seed*.json). Each area adds its endpoints in its own class in this
// package whose name ends in "Routes", with a static register(ForumServer) method that calls
// route(path, handler); start() finds those classes itself.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.base.retrofit.HostManager;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ForumServer {
    /** Handles one request; returns the answer body (a BaseEntity-shaped map, or any JSON value). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static ForumServer instance;
    private static volatile boolean answering = true;

    private HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final ForumStore store;

    private ForumServer() {
        store = ForumStore.fromSeed();
    }

    /**
     * Starts the server once (later calls return the running one) and points the app at it
     * through HostManager's host setting.
     */
    public static synchronized ForumServer start() {
        if (instance == null) {
            ForumServer s = new ForumServer();
            for (String name : routeClasses()) {
                try {
                    Class.forName(name).getMethod("register", ForumServer.class).invoke(null, s);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("routes of " + name, e);
                }
            }
            try {
                s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.server.createContext("/", s::dispatch);
                if (Long.getLong(UploadRoutes.RATE, 0) > 0) {
                    // Uploads take their time: requests are answered side by side (one at a time in the store), so one holds no other.
                    s.server.setExecutor(Executors.newCachedThreadPool());
                }
                s.server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            instance = s;
        }
        System.setProperty(HostManager.HOST_PROPERTY, instance.url());
        HostManager.setHost(instance.url());
        return instance;
    }

    /** The names of the *Routes classes compiled beside this one. */
    private static List<String> routeClasses() {
        List<String> names = new ArrayList<>();
        try {
            File dir = new File(ForumServer.class.getResource("ForumServer.class").toURI()).getParentFile();
            for (String file : dir.list()) {
                if (file.endsWith("Routes.class") && !file.contains("$")) {
                    names.add("server." + file.substring(0, file.length() - ".class".length()));
                }
            }
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(names);
        return names;
    }

    /** The running server, or null. */
    public static synchronized ForumServer get() {
        return instance;
    }

    /** Stops the server; the next start() makes a new one from the seed. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    /** Off, each request is dropped unanswered, as for a phone that lost its network (the start command's offline). */
    public static void setAnswering(boolean on) {
        answering = on;
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** An address on this server made absolute; a full or empty one stays as it is. */
    public String absolute(String address) {
        return address == null || address.isEmpty() || address.startsWith("http") ? address : url() + address;
    }

    /** Each attach's url made absolute. */
    public JSONArray absolute(JSONArray attaches) {
        for (Object a : attaches) {
            ((JSONObject) a).put("url", absolute(((JSONObject) a).getString("url")));
        }
        return attaches;
    }

    public ForumStore store() {
        return store;
    }

    /**
     * Adds an endpoint. The path is matched without its leading "/" and without an API version
     * prefix ("v5_0/", "v4_0/"), e.g. "user/login"; a path ending in "*" matches that prefix.
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A BaseEntity answer with ret 0. */
    public static Map<String, Object> ok(Object data) {
        return entity(0, "", data);
    }

    /** A BaseEntity answer with an error code and message and no data. */
    public static Map<String, Object> error(int ret, String text) {
        return entity(ret, text, null);
    }

    public static Map<String, Object> entity(int ret, String text, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", ret);
        m.put("text", text);
        m.put("data", data);
        return m;
    }

    /** An answer other than JSON: a status, a content type and bytes. */
    public static final class Raw {
        final int code;
        final String contentType;
        final byte[] body;

        public Raw(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        if (!answering) {
            exchange.close();
            return;
        }
        Raw answer;
        try {
            Req req = new Req(exchange);
            Handler handler = routes.get(req.route);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : routes.entrySet()) {
                    String key = e.getKey();
                    if (key.endsWith("*") && req.route.startsWith(key.substring(0, key.length() - 1))) {
                        handler = e.getValue();
                        break;
                    }
                }
            }
            if (handler == null) {
                answer = json(404, error(404, "no such endpoint: " + req.route));
            } else {
                Object result;
                synchronized (store) {
                    result = Session.answer(store, req, handler);
                }
                answer = result instanceof Raw ? (Raw) result : json(200, result);
            }
        } catch (Exception e) {
            answer = json(500, error(500, String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    public static Raw json(int code, Object body) {
        return new Raw(code, "application/json; charset=utf-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }
}
