package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Backend stand-in: replaces the app's API server (MyApplication.getEndpoint() + "/secure/…", "/api/…",
 * "/analytics/…", "/call/me"), which can't be had here. A JDK HttpServer on 127.0.0.1 at a free port; the data
 * lives in memory (Store), seeded from stubs/backend/seed*.json, and every answer is computed from the request
 * and the store. Errors are {"status": code, "message": text}, the shape app.playback.PlayerBase parses. A
 * request to a route not declared open needs "Authorization: Bearer <token>" with a token the store knows, else
 * 401. Each part of the app declares its endpoints in its own handler class, registered in the constructor.
 */
public final class BackendServer {

    /** What a route answers: any value Gson can write (JsonElement, Map, List, …). */
    public interface Handler {
        Object handle(Call call);
    }

    /** An error answer: HTTP status and the message of the {status, message} body. */
    public static final class Failure extends RuntimeException {
        public final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A non-JSON answer (a web page the app's WebView loads): its content type and bytes. */
    public static final class Page {
        final String contentType;
        final byte[] bytes;

        public Page(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One request: method, path, query, JSON body, path parameters and the signed-in user. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> pathParams = new HashMap<>();
        public final Map<String, List<String>> headers;
        public final byte[] body;
        public final Store store;
        /** The user the token belongs to; null on open routes called without one. */
        public JsonObject user;

        Call(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body, Store store) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.store = store;
        }

        /** The JSON body as an object; 400 when it is missing or not an object. */
        public JsonObject json() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Failure(400, "Request body must be a JSON object");
            }
        }

        /** A query parameter, or 400 when it is missing. */
        public String param(String name) {
            String value = query.get(name);
            if (value == null || value.isEmpty() || value.equals("null")) {
                throw new Failure(400, "Missing parameter " + name);
            }
            return value;
        }

        public boolean flag(String name) {
            return Boolean.parseBoolean(query.get(name));
        }

        public String userId() {
            return user == null ? null : Store.str(user, "userId");
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean open;
        final Handler handler;

        Route(String method, String template, boolean open, Handler handler) {
            this.method = method;
            this.segments = template.split("/");
            this.open = open;
            this.handler = handler;
        }

        boolean matches(String method, String[] parts, Map<String, String> params) {
            if (!this.method.equals(method) || parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), parts[i]);
                } else if (!s.equals(parts[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private static BackendServer running;

    public final Store store;
    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final AtomicInteger active = new AtomicInteger();
    private volatile long lastAnswered = System.nanoTime() - 1_000_000_000L;
    private HttpServer http;

    public BackendServer(Store store) {
        this.store = store;
        // One handler class per part of the app, each adding its own endpoints.
        StartHandler.register(this);
        HomeHandler.register(this);
        AuthHandler.register(this);
        TestsHandler.register(this);
        PracticeHandler.register(this);
        DoubtHandler.register(this);
        SubscriptionHandler.register(this);
        VideoHandler.register(this);
        ProfileHandler.register(this);
        NotesHandler.register(this);
        ChapterHandler.register(this);
        TodoHandler.register(this);
        GamesHandler.register(this);
    }

    /** The stand-in of this JVM, started on first use with the seed files in stubs/backend. */
    public static synchronized BackendServer shared() {
        if (running == null) {
            BackendServer server = new BackendServer(Store.seeded(new File(System.getProperty("backend.dir", "stubs/backend"))));
            server.start();
            running = server;
        }
        return running;
    }

    public void get(String path, Handler handler) {
        routes.add(new Route("GET", path, false, handler));
    }

    public void post(String path, Handler handler) {
        routes.add(new Route("POST", path, false, handler));
    }

    public void put(String path, Handler handler) {
        routes.add(new Route("PUT", path, false, handler));
    }

    public void delete(String path, Handler handler) {
        routes.add(new Route("DELETE", path, false, handler));
    }

    /** A route that answers without a token (sign-in); the user is still set when a valid token comes. */
    public void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the app's environment setting points at, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * True while a request is being answered, or was answered in the last 200 ms (the app still has to read and
     * deliver it): the tests' and the start runner's "the app has network work in flight".
     */
    public boolean busy() {
        return active.get() > 0 || System.nanoTime() - lastAnswered < 200_000_000L;
    }

    /** Test-only: marks a user's subscription paid (or unpaid). Nothing outside src/test calls this. */
    public void setPaid(String userId, boolean paid) {
        store.setPaid(userId, paid);
    }

    private void serve(HttpExchange exchange) throws IOException {
        active.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastAnswered = System.nanoTime();
            active.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = dispatch(exchange);
        } catch (Failure f) {
            status = f.status;
            answer = error(f.status, f.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        byte[] out = answer instanceof Page ? ((Page) answer).bytes
                : (answer instanceof JsonElement ? gson.toJson((JsonElement) answer) : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof Page ? ((Page) answer).contentType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Call call = new Call(method, path, parseQuery(exchange.getRequestURI().getRawQuery()),
                exchange.getRequestHeaders(), readAll(exchange.getRequestBody()), store);
        String[] parts = path.split("/");
        for (Route route : routes) {
            Map<String, String> params = new HashMap<>();
            if (route.matches(method, parts, params)) {
                call.pathParams.putAll(params);
                String token = bearer(exchange.getRequestHeaders().getFirst("Authorization"));
                call.user = store.userForToken(token);
                if (call.user == null) {
                    call.user = AuthHandler.idTokenUser(store, token);
                }
                if (call.user == null && !route.open) {
                    throw new Failure(401, "Session expired, please sign in again");
                }
                return route.handler.handle(call);
            }
        }
        throw new Failure(404, "No such endpoint: " + method + " " + path);
    }

    static JsonObject error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static String bearer(String header) {
        if (header == null) {
            return null;
        }
        return header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
    }

    /** ApiUrls.buildUrlWithParams writes values without encoding, so decoding is lenient. */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(decode(key), decode(value));
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
