// Stand-in API server (not the real one): HTTP core on 127.0.0.1, Bearer tokens, data store and OData queries.
package stubapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The stand-in API server: serves the app's REST calls under {@code http://127.0.0.1:<port>/api/}.
 *
 * <h2>Start</h2>
 * From the project folder: {@code mvn -B -q -o compile && java -cp
 * target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar stubapi.ApiServer 8089}
 * (the port argument defaults to 8089; 0 = a free port). From code: {@code ApiServer s = ApiServer.start(0);
 * s.baseUrl()}; tests use {@code ApiTestSupport} (src/test), which also signs a user in. Seed data is read from the folder in
 * the system property {@code stubapi.data} (default {@code stubs/api/data} under the working directory):
 * every {@code *.json} file there maps collection names to arrays; arrays of the same collection name in
 * several files are merged. Collection names are case-insensitive.
 *
 * <h2>How an area adds its endpoints</h2>
 * Each {@code XxxEndpoints.register(ApiServer server)} is called once at start. Inside it:
 * <pre>
 *   server.get("schools/{siteId}/document", req -&gt; {          // path relative to /api/
 *       int site = req.intParam("siteId");                        // a {param} segment
 *       return server.query("SchoolDocuments", req);              // OData over a collection
 *   });
 *   server.post("Notices/MessagesList", req -&gt; {
 *       JsonObject body = req.jsonObject();                       // the posted JSON
 *       ...
 *       return array;                                             // any JsonElement -&gt; 200 JSON
 *   });
 *   server.publicRoute("GET", "files/{name}", req -&gt; ApiServer.bytes("application/pdf", data));
 * </pre>
 * Verbs: {@link #get}, {@link #post}, {@link #put}, {@link #delete}, or {@link #route} with any verb.
 * Paths match case-insensitively, segment by segment; {@code {name}} matches one segment.
 * All routes need a valid Bearer token (else 401 with an empty body) except those added by
 * {@link #publicRoute}. Handlers run one at a time (a single server thread, holding the store's lock),
 * so they may read and change the store freely.
 *
 * <h2>The request ({@link Request})</h2>
 * {@code param(name)} / {@code intParam(name)}: path params; {@code query(name)}: a decoded query
 * parameter (name case-insensitive, e.g. "$filter"); {@code jsonObject()}: the posted JSON object;
 * {@code user()}: the signed-in user's record (from the "users" collection) or null.
 * Reading a posted object's fields: {@link #text}, {@link #integer}, {@link #bool}; a time stamp: {@link #timestamp}.
 *
 * <h2>What a handler returns</h2>
 * a {@code JsonElement} -&gt; 200 JSON; a {@code String} -&gt; 200 text; {@code null} -&gt; 204 no body;
 * {@link #reply(int, Object)} -&gt; any status with a JsonElement/String body;
 * {@link #bytes(String, byte[])} -&gt; 200 raw bytes. To answer an error:
 * {@code return ApiServer.reply(400, "Invalid data")} or {@code throw new ApiServer.Failure(404, "...")}.
 *
 * <h2>The data store ({@link #store()}, class {@link Store})</h2>
 * {@code store.get("children")}: the live JsonArray of a collection (created empty when missing; change it
 * in place); {@code store.where(coll, "siteId eq 3")}: objects matching an OData filter (live objects);
 * {@code store.first(coll, "siteId eq 3")}; {@code store.add(coll, obj)}: appends, giving it {@code "id"} =
 * max id + 1 when it has none; {@code store.remove(coll, filter)};
 * {@code store.reset()}: back to the seed data.
 * Everything posted and kept this way is what a later GET returns. Tests change data the same way
 * (e.g. set config AppVersion to "19") and call {@code reset()} between tests.
 *
 * <h2>OData ({@link OData})</h2>
 * {@code server.query(coll, req)} applies the request's $filter, $orderby, $skip, $top, $select and the
 * options nested in $expand (e.g. {@code Fields($filter=isEnabled eq true;$orderby=..;$select=..)}) to a
 * collection and returns copies (nested objects come as stored; nothing is joined). Directly: {@code OData.filter(array, expr)},
 * {@code OData.matches(item, expr)}, {@code OData.orderBy(array, "day asc, name desc")},
 * {@code OData.value(item, "Class/School/SiteId")}. Supported: eq ne gt ge lt le, and or not, ( ),
 * {@code in (a,b)}, year() month() day() date(),
 * paths with '/', property names case-insensitive, literals 'text', numbers, true/false, null, and
 * unquoted date-times (2024-05-10, 2024-05-10T00:00:00.000+01:00, ..Z). A stored string that looks like a
 * date-time is read as one when compared with a date-time: two values that both carry an offset compare as
 * instants, otherwise as the wall-clock times written (so a stored "2024-05-10T00:00:00" lies within the
 * app's "Day ge 2024-05-10T00:00:00.000+01:00 and Day le 2024-05-10T23:59:59.000+01:00" and equals
 * 2024-05-10T00:00:00.00Z; store days without an offset). Strings compare case-insensitively; a number
 * equals the same number stored as text. Put values in a filter with {@code OData.literal(value)}.
 * A bad filter answers 400.
 *
 * <h2>Tokens</h2>
 * {@link #issueToken(JsonObject, long)} gives a JWT-shaped token (header.payload.signature, base64url)
 * whose payload carries the user's "roles"; {@link #expireTokens()} invalidates every token (the app then
 * renews its session). A missing, unknown or expired token answers 401.
 */
public final class ApiServer {

    /** A route's code. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a handler to answer an error status with a body (JsonElement or String). */
    public static final class Failure extends RuntimeException {
        final int status;
        final Object body;

        public Failure(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    /** A handler's answer with a status, a body and its content type. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] data;

        Reply(int status, String contentType, byte[] data) {
            this.status = status;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final boolean open;

        Route(String method, String pattern, Handler handler, boolean open) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
            this.open = open;
        }
    }

    private static final class Session {
        final String login;
        final long expiresAt;

        Session(String login, long expiresAt) {
            this.login = login;
            this.expiresAt = expiresAt;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Store store;
    private HttpServer http;

    private ApiServer(File dataDir) {
        store = new Store(dataDir);
    }

    /** The seed data folder: the system property {@code stubapi.data}, else stubs/api/data. */
    static File dataDir() {
        return new File(System.getProperty("stubapi.data", "stubs/api/data"));
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the seed data of {@code stubapi.data}. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(dataDir());
        LoginEndpoints.register(server);
        MealsEndpoints.register(server);
        CashEndpoints.register(server);
        OpsEndpoints.register(server);
        ReportsEndpoints.register(server);
        MessagesEndpoints.register(server);
        DocumentsEndpoints.register(server);
        FormsEndpoints.register(server);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stubapi");
            t.setDaemon(true);
            return t;
        }));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in API server at " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public Store store() {
        return store;
    }

    // ---- routes

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method.toUpperCase(), pattern, handler, false));
    }

    /** A route served without a token (e.g. document files the PDF viewer downloads). */
    public void publicRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method.toUpperCase(), pattern, handler, true));
    }

    public void get(String pattern, Handler handler) {
        route("GET", pattern, handler);
    }

    public void post(String pattern, Handler handler) {
        route("POST", pattern, handler);
    }

    public void put(String pattern, Handler handler) {
        route("PUT", pattern, handler);
    }

    public void delete(String pattern, Handler handler) {
        route("DELETE", pattern, handler);
    }

    public static Reply reply(int status, Object body) {
        if (body == null) {
            return new Reply(status, null, new byte[0]);
        }
        if (body instanceof JsonElement) {
            return new Reply(status, "application/json; charset=utf-8",
                    GSON.toJson((JsonElement) body).getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(status, "text/plain; charset=utf-8", String.valueOf(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }

    // ---- reading posted and stored objects

    /** The field as text; "" when the object or the field is missing or null. */
    static String text(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** The field as a whole number; 0 when missing or null, 400 when it is not one. */
    static int integer(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            throw new Failure(400, "Invalid " + name);
        }
    }

    /** The field as a boolean; false when missing or null. */
    static boolean bool(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    /** A local time as "yyyy-MM-ddTHH:mm:ss". */
    static String timestamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
    }

    // ---- OData over a collection

    /** The collection filtered, ordered and paged by the request's $filter/$orderby/$skip/$top/$expand/$select; copies. */
    public JsonArray query(String collection, Request request) {
        return query(store.get(collection), request);
    }

    /** The same over any array (e.g. records built for the answer). */
    public JsonArray query(JsonArray items, Request request) {
        return OData.query(items, request.query("$filter"), request.query("$orderby"),
                request.query("$skip"), request.query("$top"), request.query("$expand"), request.query("$select"));
    }

    // ---- tokens

    /**
     * Issues a token for a user record (its "email" and "roles"), valid for ttlMillis.
     * Returns {"token": "h.p.s", "expiration": "yyyy-MM-dd'T'HH:mm:ss"} (local time).
     */
    public JsonObject issueToken(JsonObject user, long ttlMillis) {
        long expires = System.currentTimeMillis() + ttlMillis;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject payload = new JsonObject();
        String login = user.get("email").getAsString();
        payload.addProperty("sub", login);
        payload.addProperty("jti", UUID.randomUUID().toString());
        payload.add("roles", user.has("roles") ? user.get("roles").deepCopy() : new JsonArray());
        payload.addProperty("exp", expires / 1000);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String token = b64.encodeToString(GSON.toJson(header).getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(GSON.toJson(payload).getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        synchronized (store) {
            sessions.put(token, new Session(login, expires));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("expiration", timestamp(expires));
        return answer;
    }

    /** Makes every issued token invalid (a later call with one answers 401). */
    public void expireTokens() {
        synchronized (store) {
            sessions.clear();
        }
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (store) {
                reply = dispatch(exchange);
            }
        } catch (Failure f) {
            reply = reply(f.status, f.body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = reply(500, String.valueOf(e));
        }
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        boolean empty = reply.data.length == 0;
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.data.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.data);
            }
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String rawPath = exchange.getRequestURI().getRawPath();
        if (rawPath.startsWith("/api/")) {
            rawPath = rawPath.substring(5);
        } else if (rawPath.startsWith("/")) {
            rawPath = rawPath.substring(1);
        }
        String[] segments = split(rawPath);
        String method = exchange.getRequestMethod().toUpperCase();
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = match(route.segments, segments);
            if (params == null) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(method)) {
                continue;
            }
            JsonObject user = null;
            if (!route.open) {
                user = authorise(exchange.getRequestHeaders().getFirst("Authorization"));
                if (user == null) {
                    return reply(401, null);
                }
            }
            Request request = new Request(exchange, params, user);
            Object answer = route.handler.handle(request);
            if (answer == null) {
                return reply(204, null);
            }
            if (answer instanceof Reply) {
                return (Reply) answer;
            }
            return reply(200, answer);
        }
        return reply(pathKnown ? 405 : 404, pathKnown ? "Method not allowed" : "Not found: " + rawPath);
    }

    private JsonObject authorise(String header) {
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        Session session = sessions.get(header.substring(7).trim());
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return store.first("users", "email eq " + OData.literal(session.login));
    }

    private static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(decode(part, false));
            }
        }
        return parts.toArray(new String[0]);
    }

    private static Map<String, String> match(String[] pattern, String[] path) {
        if (pattern.length != path.length) {
            return null;
        }
        Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                params.put(p.substring(1, p.length() - 1), path[i]);
            } else if (!p.equalsIgnoreCase(path[i])) {
                return null;
            }
        }
        return params;
    }

    static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** One HTTP call as a handler sees it. */
    public static final class Request {
        private final Map<String, String> params;
        private final Map<String, String> queries = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        private final JsonObject user;
        private final String body;

        Request(HttpExchange exchange, Map<String, String> params, JsonObject user) throws IOException {
            this.params = params;
            this.user = user;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String name = decode(eq < 0 ? pair : pair.substring(0, eq), true).trim();
                    String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
                    queries.put(name, queries.containsKey(name) ? queries.get(name) + "&" + value : value);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        /** A {name} segment of the route (name case-insensitive), decoded. */
        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name) {
            String value = param(name);
            try {
                return Integer.parseInt(value.trim());
            } catch (RuntimeException e) {
                throw new Failure(400, "Invalid " + name + ": " + value);
            }
        }

        /** A decoded query parameter (name case-insensitive, e.g. "$filter"), or null. */
        public String query(String name) {
            return queries.get(name);
        }

        /** The body parsed as a JSON object; 400 when it is not one. */
        public JsonObject jsonObject() {
            JsonElement json;
            try {
                json = new JsonParser().parse(body);
            } catch (RuntimeException e) {
                throw new Failure(400, "Invalid JSON body");
            }
            if (!json.isJsonObject()) {
                throw new Failure(400, "A JSON object is required");
            }
            return json.getAsJsonObject();
        }

        /** The signed-in user's record from the "users" collection (null on a public route). */
        public JsonObject user() {
            return user;
        }
    }

    /** The data: named collections of JSON values, loaded from the seed files. */
    public static final class Store {
        private final File dataDir;
        private final Map<String, JsonArray> collections = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Store(File dataDir) {
            this.dataDir = dataDir;
            reset();
        }

        /** Back to the seed data (every *.json in the data folder, same-named collections merged). */
        public synchronized void reset() {
            collections.clear();
            File[] files = dataDir.listFiles((d, name) -> name.endsWith(".json"));
            if (files == null) {
                throw new IllegalStateException("No seed data folder: " + dataDir.getAbsolutePath());
            }
            java.util.Arrays.sort(files);
            for (File file : files) {
                JsonObject seed;
                try {
                    seed = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (IOException | RuntimeException e) {
                    throw new IllegalStateException("Bad seed file " + file + ": " + e, e);
                }
                for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                    get(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                }
            }
        }

        /** The live array of a collection, created empty when missing. */
        public synchronized JsonArray get(String collection) {
            JsonArray array = collections.get(collection);
            if (array == null) {
                array = new JsonArray();
                collections.put(collection, array);
            }
            return array;
        }

        /** The live objects of a collection that match an OData filter (null or "" = all). */
        public synchronized List<JsonObject> where(String collection, String filter) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : get(collection)) {
                if (e.isJsonObject() && (filter == null || filter.trim().isEmpty() || OData.matches(e, filter))) {
                    found.add(e.getAsJsonObject());
                }
            }
            return found;
        }

        /** The first live object matching the filter, or null. */
        public synchronized JsonObject first(String collection, String filter) {
            List<JsonObject> found = where(collection, filter);
            return found.isEmpty() ? null : found.get(0);
        }

        /** Highest numeric "id" in the collection + 1. */
        public synchronized int nextId(String collection) {
            int max = 0;
            for (JsonElement e : get(collection)) {
                if (e.isJsonObject() && e.getAsJsonObject().has("id") && e.getAsJsonObject().get("id").isJsonPrimitive()) {
                    try {
                        max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
                    } catch (NumberFormatException ignored) {
                        // a non-numeric id takes no part
                    }
                }
            }
            return max + 1;
        }

        /** Appends obj (giving it "id" = nextId when it has none) and returns it. */
        public synchronized JsonObject add(String collection, JsonObject obj) {
            if (!obj.has("id") || obj.get("id").isJsonNull()) {
                obj.addProperty("id", nextId(collection));
            }
            get(collection).add(obj);
            return obj;
        }

        /** Removes the live objects matching the filter; returns how many. */
        public synchronized int remove(String collection, String filter) {
            List<JsonObject> gone = where(collection, filter);
            JsonArray array = get(collection);
            for (int i = array.size() - 1; i >= 0; i--) {
                for (JsonObject o : gone) {
                    if (array.get(i) == o) {
                        array.remove(i);
                        break;
                    }
                }
            }
            return gone.size();
        }
    }
}
