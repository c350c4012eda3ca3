// Stand-in for the store backend the app talks to (config, init, tokens, catalog, cart, users, orders, payment page); see /work/shared/ENDPOINTS.md.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * In-memory store backend on the JDK's HttpServer. The app config, catalog, categories, states and
 * pincodes come from store.json on the class path, with {base} replaced by this server's own URL.
 * Users, tokens, carts, orders, devices, clicks and crash reports are kept while it runs. Requests
 * are handled one at a time.
 */
public class StoreServer {

    /**
     * Shared Gson that obj uses to turn plain Java values (strings, numbers, booleans) into JSON
     * elements.
     */
    private static final Gson GSON = new Gson();
    /**
     * Products per page in products: page 1 holds results 0 to 3, page 2 results 4 to 7, and so
     * on.
     */
    private static final int PAGE_SIZE = 4;
    /**
     * One hour; token replies report it in seconds, as expires_in 3600.
     */
    private static final long TOKEN_LIFETIME_MS = 3600_000L;
    private static final String EXPIRED = "Access token is invalid or has expired";

    private HttpServer http;
    /**
     * Counted in handle for every request, including ones that end in a 400; requests() reads it.
     */
    private int requests;
    private String base;
    /**
     * The parsed store.json after {base} substitution. Routes read it, and some change it in
     * place, such as the stock and sales counts in placeOrder.
     */
    private JsonObject data;
    /**
     * The app.dependency_json.ecomm subtree of data: client credentials, merchant id, app key and
     * the listing filter settings.
     */
    private JsonObject ecomm;

    /**
     * User id to user record, in signup order; findUser scans it in that order.
     */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Access token to {user id ("" for a client token), expiry millis}. */
    private final Map<String, String[]> tokens = new HashMap<>();
    /**
     * Refresh token to user id; token removes each entry as it is used, so a refresh token works
     * once.
     */
    private final Map<String, String> refreshTokens = new HashMap<>();
    /**
     * User id to that user's cart lines, keyed by cart id; each line holds product_id,
     * combination_hash and amount.
     */
    private final Map<String, Map<String, JsonObject>> carts = new HashMap<>();
    /** User id to the coupon applied to that user's cart. */
    private final Map<String, JsonObject> coupons = new HashMap<>();
    /**
     * Order id to order, in placement order; addresses walks it backwards to get the newest first.
     */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /**
     * Payment id (the id query parameter of the payment URL) to the order id and the success and
     * fail return URLs.
     */
    private final Map<String, JsonObject> payments = new HashMap<>();
    /**
     * Mac id to device token; registering the same mac id again replaces the old token.
     */
    private final Map<String, String> devices = new HashMap<>();
    /**
     * User id to the pending one-time password; sendOtp replaces it and a successful verify
     * removes it.
     */
    private final Map<String, String> otps = new HashMap<>();
    /**
     * Users whose one-time password has been verified; each entry allows one password reset.
     */
    private final Set<String> otpVerified = new HashSet<>();
    private final List<JsonObject> clicks = new ArrayList<>();
    private final List<JsonObject> exceptions = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Counter behind newId. User, cart line and order ids all come from it, so they never collide
     * with one another.
     */
    private int nextId = 1000;

    /**
     * Runs standalone: the port comes from the server.port system property (8080 when unset), and
     * the final join blocks the main thread forever so the server keeps serving.
     */
    public static void main(String[] args) throws Exception {
        StoreServer server = new StoreServer();
        server.start(Integer.getInteger("server.port", 8080));
        String b = server.baseUrl();
        System.out.println("Store backend running at " + b);
        System.out.println("  config: " + b + "app/getBaseUrl.php?app_id=1024");
        System.out.println("  init:   " + b + "init  (headers App-Id: 1024, Api-Key: local-dev-key)");
        System.out.println("  token:  POST " + b + "token.php  {client_id: local-client, client_secret: local-secret}");
        System.out.println("  products: " + b + "product?page=1  (Authorization: <token>)");
        Thread.currentThread().join();
    }

    /** Starts on the given port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        // A backlog of 0 lets the JDK choose its default queue length.
        http = HttpServer.create(new InetSocketAddress(port), 0);
        int bound = http.getAddress().getPort();
        // The base URL must be set before store.json is read, because every {base} in it is
        // replaced with this URL; with port 0 it carries the port actually bound.
        base = "http://localhost:" + bound + "/";
        try (InputStream in = StoreServer.class.getResourceAsStream("/store.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            data = new JsonParser().parse(text).getAsJsonObject();
        }
        ecomm = data.getAsJsonObject("app").getAsJsonObject("dependency_json").getAsJsonObject("ecomm");
        // A single context on the root path, so every request reaches handle and route does all
        // dispatching.
        http.createContext("/", this::handle);
        http.start();
        return bound;
    }

    public synchronized void stop() {
        // A delay of 0 stops at once without waiting for exchanges in progress.
        http.stop(0);
    }

    public String baseUrl() {
        return base;
    }

    /** Test hook only (no HTTP route sets it): the payment page then returns to the success URL. */
    public synchronized void markPaid(String orderId) {
        // Sets the flag that pay reads to choose between the success and fail return URLs.
        orders.get(orderId).addProperty("paid", true);
    }

    /** Test hook only: sets a top-level store.json value (subscription_ends, min_code_version), returns the old one. */
    public synchronized String setStoreValue(String key, String value) {
        // str gives "" when the key was absent, so that is what the caller gets back then; the new
        // value is always stored as a JSON string, which str and num read like a number.
        String old = str(data, key);
        data.addProperty(key, value);
        return old;
    }

    /** Test hook only: the one-time password last sent to this login, or null. */
    public synchronized String lastOtp(String userLogin) {
        JsonObject user = findUser(userLogin);
        // Null both for an unknown login and when no password is pending, since a successful
        // verify removes it.
        return user == null ? null : otps.get(str(user, "user_id"));
    }

    /** Test hook only: the device token registered for this mac id, or null. */
    public synchronized String deviceToken(String macId) {
        return devices.get(macId);
    }

    /** Test hook only: the click logs received so far, oldest first. */
    public synchronized List<JsonObject> clicks() {
        // A copy, so the caller's list stays fixed while new requests keep arriving.
        return new ArrayList<>(clicks);
    }

    /** Test hook only: how many requests have come in so far. */
    public synchronized int requests() {
        return requests;
    }

    /** Test hook only: the crash reports received so far, oldest first. */
    public synchronized List<JsonObject> exceptions() {
        // A copy for the same reason as clicks().
        return new ArrayList<>(exceptions);
    }

    // ---- plumbing -------------------------------------------------------------------------

    private static final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();

        /**
         * Parses the whole exchange up front: the method, the path with repeated slashes
         * collapsed, the query parameters, and the body as a JsonObject.
         */
        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            // Read from the raw target: "//merchant/..." would otherwise parse as a host name.
            String[] target = ex.getRequestURI().toString().split("\\?", 2);
            // For example "//merchant//category" becomes "/merchant/category", so route's exact
            // matches still hit.
            path = target[0].replaceAll("/+", "/");
            parseForm(target.length > 1 ? target[1] : null, query);
            // Bodies are JSON whatever the Content-Type says; anything else is read as a form.
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            // A body that starts with "{" must be a JSON object; one that does not parse throws,
            // and handle answers 400.
            if (text.startsWith("{")) {
                body = new JsonParser().parse(text).getAsJsonObject();
            } else {
                Map<String, String> form = new HashMap<>();
                parseForm(text, form);
                // Form fields become string properties, so str(key) reads JSON and form bodies
                // alike.
                form.forEach(body::addProperty);
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            // A missing header reads as "", so comparisons and the token lookup need no null
            // checks.
            return v == null ? "" : v;
        }

        /** A body field, else the query parameter of that name, else "". */
        String str(String key) {
            // When both carry the key, the body wins: a user_id sent in the body and in the query
            // takes the body's value.
            return body.has(key) ? StoreServer.str(body, key) : query.getOrDefault(key, "");
        }
    }

    /**
     * A response being built: status, content type (JSON unless html or image change it), raw
     * body, and an optional Location header for redirects.
     */
    private static final class Reply {
        int code;
        String type = "application/json; charset=utf-8";
        byte[] body;
        String location;
    }

    /**
     * Synchronized, so requests run one at a time and the maps need no other locking. Any
     * exception from parsing or routing becomes a 400 JSON reply carrying the exception text.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        requests++;
        Reply reply;
        try {
            reply = route(new Req(ex));
        } catch (Exception e) {
            reply = json(400, obj("status", 400, "message", "Bad request: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) {
            ex.getResponseHeaders().set("Location", reply.location);
        }
        // The JDK server reads -1 as no body and 0 as a chunked body of unknown length, so an
        // empty body must be sent as -1.
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        ex.getResponseBody().write(reply.body);
        ex.close();
    }

    /**
     * Splits on "&" and URL-decodes each key and value. Empty parts are skipped, a part without
     * "=" gets the value "", and "[]" is dropped from keys, so ids[]=1&ids[]=2 leaves only ids=2.
     */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String part : text.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key.replace("[]", ""), eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * Builds an object from alternating key and value arguments. A JsonElement is added as is and
     * anything else goes through Gson, so obj("n", 3) gives {"n":3}; an odd number of arguments
     * throws.
     */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // A null object, a missing key or JSON null give "". Primitives give their text; arrays
        // and objects give their JSON text.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String key) {
        try {
            // Anything that is not a number, including the "" of a missing key, counts as 0.
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Reply json(int code, JsonElement body) {
        Reply r = new Reply();
        r.code = code;
        r.body = body.toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /**
     * Starts from a JSON reply to get the status code, then swaps in the HTML type and body.
     */
    private static Reply html(int code, String text) {
        Reply r = json(code, new JsonObject());
        r.type = "text/html; charset=utf-8";
        r.body = ("<html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** Login, register and password failures, in the shape their parsers read. */
    private static Reply fail(String key, String value, String message) {
        // The reply is HTTP 200 with status "fail". Its single error entry names the field and the
        // value sent, such as key "user_login" for wrong credentials.
        JsonArray errors = new JsonArray();
        errors.add(obj("message", message, "key", key, "value", value));
        return json(200, obj("code", 200, "status", "fail", "message", message, "extra", obj("errors", errors)));
    }

    private static Reply cartFail(String message) {
        // Cart failures also come back as HTTP 200; the 401 appears only inside the body.
        return json(200, obj("status", 401, "message", message));
    }

    /**
     * Error shape for order placement: a real HTTP error code with a one-element messages array.
     */
    private static Reply messages(int code, String message) {
        JsonArray list = new JsonArray();
        list.add(message);
        return json(code, obj("messages", list));
    }

    /**
     * Gives "1000", then "1001", and so on.
     */
    private String newId() {
        return String.valueOf(nextId++);
    }

    /** The user id of a live access token ("" for a client token), or null. */
    private String who(Req r) {
        String[] t = tokens.get(r.header("Authorization"));
        // A token past its expiry millis counts as unknown, and a missing Authorization header
        // looks up "", which finds nothing.
        return t == null || Long.parseLong(t[1]) < System.currentTimeMillis() ? null : t[0];
    }

    // ---- routes ---------------------------------------------------------------------------

    private Reply route(Req r) throws IOException {
        // Dispatches in stages: first routes open to anyone, then generated images and static
        // pages, then the access-token gate, then routes that need a live client or user token,
        // and last /product/{id}.
        String p = r.path;
        switch (p) {
            case "/app/getBaseUrl.php":
                // On a matching app_id, returns this server's own URL as the API base.
                return str(data, "app_id").equals(r.query.get("app_id"))
                        ? json(200, obj("error", 0, "url", base))
                        : json(404, obj("error", 1, "message", "Unknown app id"));
            case "/init":
                return init(r);
            case "/analytics":
                return str(data, "app_id").equals(r.header("App-Id"))
                        ? json(200, obj("data", data.get("analytics")))
                        : json(404, obj("error", 1, "status", 404, "message", "Unknown app id"));
            case "/register-device":
                // Both fields may come from the body or the query, through Req.str.
                if (r.str("device_token").isEmpty() || r.str("mac_id").isEmpty()) {
                    return json(400, obj("error", 1, "status", 400, "message", "device_token and mac_id are required"));
                }
                devices.put(r.str("mac_id"), r.str("device_token"));
                return json(200, obj("error", 0, "message", "", "status", 200));
            case "/log-user-click":
                // The whole body is kept as sent, for clicks() to read.
                clicks.add(r.body);
                return json(200, obj("error", 0, "message", "Logged"));
            case "/exception":
                exceptions.add(r.body);
                System.err.println("exception report: " + r.str("layout_id") + "\n" + r.str("cause_of_error"));
                return json(200, obj("error", "0", "message", "Reported"));
            case "/res/states.IN.json":
                return json(200, data.get("states"));
            case "/pincodes":
                return json(200, data.get("pincodes"));
            case "/token.php":
            case "/loginToken.php":
            case "/refreshToken.php":
                return token(r);
            case "/identity":
                return identity(r);
            case "/useraddress":
                return addresses(r);
            case "/pay":
                return pay(r);
            case "/size-chart":
                return sizeChart(product(r.query.getOrDefault("product_id", "")));
            case "/index.php":
                if ("orders.details".equals(r.query.get("dispatch"))) {
                    return orderPage(r.query.getOrDefault("order_id", ""));
                }
                return html(200, "true".equals(r.query.get("success")) ? "Payment complete." : "Payment failed.");
        }
        // Every path under /cdn.storefront/ ending in .png gets a generated image, so each image
        // URL that view builds resolves.
        if (p.startsWith("/cdn.storefront/") && p.endsWith(".png")) {
            return image(p);
        } else if (p.startsWith("/pages/") && data.getAsJsonObject("pages").has(p.substring(7))) {
            return html(200, str(data.getAsJsonObject("pages"), p.substring(7)));
        }
        // Client and user tokens both pass this gate; routes that need a user check the id
        // themselves.
        if (who(r) == null) {
            // Removal has no 403 check in the app: it gets an HTTP error instead of a 2xx.
            return p.equals("/cart") && r.method.equals("DELETE")
                    ? json(403, obj("messages", EXPIRED))
                    : json(200, obj("code", 403, "status", "403", "message", EXPIRED));
        }
        switch (p) {
            case "/merchant/category":
            case "/sub/merchant/category":
                return categories(r);
            case "/merchant/getInfo":
                return json(200, obj("status", 1, "data", data.get("contact")));
            case "/product":
            case "/product/bestselling":
            case "/search":
                return products(r);
            case "/cart":
                return cart(r);
            case "/cart/coupon":
                return coupon(r);
            case "/login":
                return login(r);
            case "/signup":
                return signup(r);
            case "/forgotpassword":
            case "/verifyotp":
            case "/resetpassword":
                return password(r);
            case "/placeorder":
                return placeOrder(r);
            case "/Paymentservice":
                return payment(r);
        }
        // Catches /product/<id>; a product that is missing or not in status A gets a 404.
        if (p.startsWith("/product/")) {
            JsonObject product = product(p.substring("/product/".length()));
            return product == null || !str(product, "status").equals("A")
                    ? json(404, obj("status", 404, "data", obj("message", "Product not found")))
                    : json(200, obj("status", 1, "data", view(product)));
        }
        return json(404, obj("status", 404, "message", "No such endpoint: " + p));
    }

    private Reply init(Req r) {
        String code = r.query.get("code");
        // With a code query parameter, the request is a preview and must match preview_code;
        // otherwise the App-Id and Api-Key headers must both match.
        boolean known = code != null ? code.equals(str(data, "preview_code"))
                : r.header("App-Id").equals(str(data, "app_id")) && r.header("Api-Key").equals(str(data, "api_key"));
        // The app stays available through the end date itself and gets 404 from the next day on. A
        // subscription_ends value that is not an ISO date throws, which handle turns into 400.
        if (!known || LocalDate.now().isAfter(LocalDate.parse(str(data, "subscription_ends")))) {
            String m = "This app is not available or its subscription has expired.";
            return json(404, obj("error", 1, "status", 404, "message", m, "error_msg", m));
        } else if (num(data, "min_code_version") > num(obj("v", r.header("Code-Version")), "v")) {
            String m = "This version of the app is no longer supported. Please update it.";
            return json(426, obj("error", 1, "status", 426, "message", m, "error_msg", m));
        }
        // An app without a mac id is given a fresh random one in the reply; a known one is echoed
        // back.
        String mac = r.query.getOrDefault("mac_id", "");
        return json(200, obj("error", 0, "status", 200, "message", "OK",
                "mac_id", mac.isEmpty() ? UUID.randomUUID().toString() : mac, "app", data.get("app")));
    }

    private Reply token(Req r) {
        // Each of the three token paths first requires the client credentials from ecomm.
        if (!r.str("client_id").equals(str(ecomm, "client_id")) || !r.str("client_secret").equals(str(ecomm, "client_secret"))) {
            return json(401, obj("error", "invalid_client", "error_description", "Unknown client"));
        }
        // token.php keeps the empty user id, which makes a client token with no refresh token.
        String userId = "";
        if (r.path.equals("/loginToken.php")) {
            // Login tokens check the account password ignoring case, the same rule login uses.
            JsonObject user = findUser(r.str("username"));
            if (user == null || !str(user, "password").equalsIgnoreCase(r.str("password"))) {
                return json(401, obj("error", "invalid_grant", "error_description", "Wrong username or password"));
            }
            userId = str(user, "user_id");
        } else if (r.path.equals("/refreshToken.php")) {
            // The refresh token is removed as it is read, so each one works once; the reply
            // carries a fresh one.
            userId = refreshTokens.remove(r.str("refresh_token"));
            if (userId == null) {
                return json(401, obj("error", "invalid_grant", "error_description", "Unknown refresh token"));
            }
        }
        String access = UUID.randomUUID().toString();
        // Stored as {user id, expiry millis as text}, which who parses back.
        tokens.put(access, new String[] {userId, String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME_MS)});
        JsonObject reply = obj("access_token", access, "token_type", "Bearer", "expires_in", TOKEN_LIFETIME_MS / 1000);
        if (!userId.isEmpty()) {
            String refresh = UUID.randomUUID().toString();
            refreshTokens.put(refresh, userId);
            reply.addProperty("refresh_token", refresh);
        }
        return json(200, reply);
    }

    private Reply identity(Req r) {
        String userId = who(r);
        // A client token (empty user id) is refused here like an unknown one, but with HTTP 401
        // rather than the 200-with-403 shape of the gate in route.
        if (userId == null || userId.isEmpty()) {
            return json(401, obj("error", "invalid_token", "error_description", EXPIRED));
        }
        JsonObject user = users.get(userId);
        return json(200, obj("data", obj("userinfo", obj("user_id", userId, "userType", str(user, "user_type"), "email", str(user, "email")))));
    }

    /** The shipping addresses of the user's orders, newest first, without repeats. */
    private Reply addresses(Req r) {
        String userId = who(r);
        if (userId == null || userId.isEmpty()) {
            return json(200, obj("code", 403, "status", "403", "message", EXPIRED));
        }
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<>();
        // Copied into a list so it can be walked from the newest order back.
        List<JsonObject> mine = new ArrayList<>(orders.values());
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject order = mine.get(i);
            JsonObject shipping = order.getAsJsonObject("address").getAsJsonObject("shipping");
            // seen compares shipping addresses by their JSON text, so an address used in several
            // orders appears once, tied to its newest order.
            if (str(order, "user_id").equals(userId) && shipping != null && seen.add(shipping.toString())) {
                JsonObject a = new JsonObject();
                // Each shipping field gets an s_ prefix, so city becomes s_city.
                shipping.entrySet().forEach(e -> a.add("s_" + e.getKey(), e.getValue()));
                a.addProperty("order_id", str(order, "order_id"));
                // Only the first entry added, which is the newest order's address, is marked 1.
                a.addProperty("latest_order_address", list.size() == 0 ? "1" : "0");
                list.add(a);
            }
        }
        return json(200, obj("code", 200, "status", "1", "data", obj("shipping_address", list)));
    }

    /** A product's size chart page: one row per size from its size_chart rows. */
    private static Reply sizeChart(JsonObject p) {
        // An unknown product and a product without size_chart both get the 404 page.
        JsonObject chart = p == null ? null : p.getAsJsonObject("size_chart");
        if (chart == null) {
            return html(404, "No size chart.");
        }
        StringBuilder rows = new StringBuilder();
        // Each entry of rows maps a size name to its measurement text and becomes one table row.
        chart.getAsJsonObject("rows").entrySet().forEach(e -> rows.append("<tr><td>").append(e.getKey())
                .append("</td><td>").append(e.getValue().getAsString()).append("</td></tr>"));
        return html(200, "<h3>" + str(p, "product") + " size chart</h3><table>" + rows + "</table>");
    }

    private Reply image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // The colour depends only on the path: the low 16 bits of its hash, scaled into 0 to 1,
        // pick the hue, so the same image URL always gives the same colour.
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        // Starts from a JSON reply for the status code, then swaps in PNG bytes and type.
        Reply r = json(200, new JsonObject());
        r.type = "image/png";
        r.body = out.toByteArray();
        return r;
    }

    // ---- catalog --------------------------------------------------------------------------

    /** mid is the merchant id with the parent category id glued on (none for the top level). */
    private Reply categories(Req r) {
        String mid = r.query.getOrDefault("mid", ""), merchant = str(ecomm, "merchant_id");
        if (!mid.startsWith(merchant)) {
            return json(200, obj("status", 0, "data", "Unknown merchant"));
        }
        // For example, with merchant id 77, mid 77 gives parent 0 (the top level) and mid 7712
        // gives parent 12.
        String parent = mid.length() == merchant.length() ? "0" : mid.substring(merchant.length());
        // The /sub/ path lists one level flat. Each child is marked leaf Y when it has no children
        // of its own, and has_options is the opposite.
        if (r.path.startsWith("/sub/")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : children(parent)) {
                String leaf = children(str(c, "id")).isEmpty() ? "Y" : "N";
                list.add(obj("category_id", str(c, "id"), "category", str(c, "name"), "is_leaf_category", leaf,
                        "has_options", leaf.equals("Y") ? "N" : "Y"));
            }
            return json(200, obj("status", 1, "data", list));
        }
        // The other path returns two levels: each child of the parent becomes a group named after
        // it, holding its own children keyed "0", "1", … in file order. Deeper levels are left
        // out.
        JsonObject groups = new JsonObject();
        for (JsonObject group : children(parent)) {
            JsonObject members = new JsonObject();
            for (JsonObject c : children(str(group, "id"))) {
                members.add(String.valueOf(members.size()), obj("cat_id", str(c, "id"), "cat_name", str(c, "name")));
            }
            // Groups are keyed by name, so of two groups with the same name only the last remains.
            groups.add(str(group, "name"), members);
        }
        return json(200, obj("status", 1, "data", groups));
    }

    /**
     * Scans store.json's categories for those whose parent field equals the given id; categories()
     * asks for parent "0" at the top level.
     */
    private List<JsonObject> children(String parent) {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray("categories").forEach(e -> {
            if (str(e.getAsJsonObject(), "parent").equals(parent)) {
                list.add(e.getAsJsonObject());
            }
        });
        return list;
    }

    /**
     * True when categoryId is wanted itself or any category below it, searched depth first. For
     * example, with 12 under 5, a product in 12 is found when filtering by 5.
     */
    private boolean inCategory(String categoryId, String wanted) {
        for (JsonObject c : children(wanted)) {
            if (inCategory(categoryId, str(c, "id"))) {
                return true;
            }
        }
        return categoryId.equals(wanted);
    }

    /**
     * A product matches when any one of its category ids lies in or under wanted.
     */
    private boolean inAny(JsonArray categoryIds, String wanted) {
        for (JsonElement id : categoryIds) {
            if (inCategory(id.getAsString(), wanted)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans for product_id and gives null for an unknown id. The result is the live store.json
     * entry, so changes to it (stock, sales) last.
     */
    private JsonObject product(String id) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "product_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Price as the app reads it: third_price, else price, else list_price. */
    private static double price(JsonObject p) {
        // For example, third_price 0 and price 450 give 450; when both are 0 or missing,
        // list_price is used.
        double third = num(p, "third_price"), price = num(p, "price");
        return third > 0 ? third : price > 0 ? price : num(p, "list_price");
    }

    /** The values a filter key can match: the product field and the variants' option values. */
    private static List<String> filterValues(JsonObject p, String key) {
        // The product's own field comes first, then, for each variant, the value paired with an
        // option whose name equals key, ignoring case.
        List<String> values = new ArrayList<>();
        values.add(str(p, key));
        if (p.has("product_variants")) {
            for (JsonElement v : p.getAsJsonArray("product_variants")) {
                List<Map.Entry<String, JsonElement>> opts = new ArrayList<>(v.getAsJsonObject().getAsJsonObject("option_name").entrySet());
                List<Map.Entry<String, JsonElement>> vals = new ArrayList<>(v.getAsJsonObject().getAsJsonObject("variant_name").entrySet());
                // option_name and variant_name are paired by position, so both maps must list
                // their entries in the same order.
                for (int i = 0; i < opts.size(); i++) {
                    if (opts.get(i).getValue().getAsString().equalsIgnoreCase(key)) {
                        values.add(vals.get(i).getValue().getAsString());
                    }
                }
            }
        }
        return values;
    }

    /** Lists, best-selling, category, filtered/sorted and search results, in one query. */
    private Reply products(Req r) {
        Map<String, String> q = r.query;
        // status defaults to A; the category can arrive as category_id or as cid.
        String status = q.getOrDefault("status", "A"), category = q.getOrDefault("category_id", q.getOrDefault("cid", ""));
        String company = q.getOrDefault("company_id", ""), text = q.getOrDefault("q", "").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            // Any company_id other than this merchant's id excludes every product.
            boolean ok = status.equalsIgnoreCase(str(p, "status"))
                    && (company.isEmpty() || company.equals(str(ecomm, "merchant_id")))
                    && (category.isEmpty() || inAny(p.getAsJsonArray("category_ids"), category));
            String words = (str(p, "product") + " " + str(p, "full_description") + " " + str(p, "brand")).toLowerCase();
            // Every whitespace-separated term must occur in the name, description or brand,
            // ignoring case; with no q, the single empty term matches everything.
            for (String term : text.split("\\s+")) {
                ok &= words.contains(term);
            }
            // A filter's selected values arrive comma-separated in one parameter named after the filter.
            for (JsonElement f : ecomm.getAsJsonObject("settings").getAsJsonObject("plp").getAsJsonArray("filter")) {
                String key = str(f.getAsJsonObject(), "name"), wanted = q.getOrDefault(key, "").toLowerCase();
                // For a filter named color, color=red,blue matches a product whose color field, or
                // any variant's color option, is red or blue, ignoring case.
                ok &= wanted.isEmpty() || filterValues(p, key).stream().anyMatch(v -> Arrays.asList(wanted.split(",")).contains(v.toLowerCase()));
            }
            if (ok) {
                found.add(p);
            }
        }
        // /product/bestselling always sorts by sales, highest first. Other paths sort only when
        // sort_by names a known key, ascending unless sort_order is desc; an unknown sort_by keeps
        // store.json order.
        String sortBy = r.path.equals("/product/bestselling") ? "popularity" : q.getOrDefault("sort_by", "");
        Comparator<JsonObject> order = switch (sortBy) {
            case "price" -> Comparator.comparingDouble(StoreServer::price);
            case "product" -> Comparator.comparing(p -> str(p, "product").toLowerCase());
            case "popularity" -> Comparator.comparingDouble(p -> num(p, "sales"));
            case "timestamp" -> Comparator.comparingDouble(p -> num(p, "timestamp"));
            default -> null;
        };
        if (order != null) {
            boolean desc = sortBy.equals("popularity") && r.path.equals("/product/bestselling") || "desc".equalsIgnoreCase(q.get("sort_order"));
            found.sort(desc ? order.reversed() : order);
        }
        // Pages count from 1. With 10 matches, page 1 gives results 0 to 3, page 3 gives 8 and 9,
        // and page 4 is empty; total_items still says 10.
        int total = found.size(), page = Integer.parseInt(q.getOrDefault("page", "1"));
        found = found.subList(Math.min(total, (page - 1) * PAGE_SIZE), Math.min(total, page * PAGE_SIZE));
        // limit only shortens the page already cut and never reaches past it.
        if (q.containsKey("limit")) {
            found = found.subList(0, Math.min(found.size(), Integer.parseInt(q.get("limit"))));
        }
        JsonArray list = new JsonArray();
        found.forEach(p -> list.add(view(p)));
        return json(200, obj("status", 1, "data", obj("products", list),
                "params", obj("page", page, "items_per_page", PAGE_SIZE, "total_items", total)));
    }

    /** A product as the app parses it: images as main_pair/image_pairs, merchant, discount, URL. */
    private JsonObject view(JsonObject p) {
        // Works on a deep copy, so the added fields never reach store.json.
        JsonObject v = p.deepCopy();
        JsonArray images = p.getAsJsonArray("images");
        JsonObject pairs = new JsonObject();
        for (int i = 0; i < images.size(); i++) {
            // Each image name becomes a URL on this server under cdn.storefront, which image
            // serves.
            JsonObject pair = obj("detailed", obj("image_path", base + "cdn.storefront/images/" + images.get(i).getAsString() + ".png"));
            if (i == 0) {
                v.add("main_pair", pair);
            } else {
                // Later images are keyed by their index, "1", "2", …; the first one goes to
                // main_pair instead.
                pairs.add(String.valueOf(i), pair);
            }
        }
        v.add("image_pairs", pairs);
        v.addProperty("company_id", str(ecomm, "merchant_id"));
        v.addProperty("pdp_url", base + "product/" + str(p, "product_id"));
        double list = num(p, "list_price");
        // Percent off the list price, rounded. For example, list 200 and price 150 give 25; a list
        // price not above the price gives 0.
        v.addProperty("discount_percentage", list > price(p) ? Math.round((list - price(p)) * 100 / list) : 0);
        return v;
    }

    // ---- cart -----------------------------------------------------------------------------

    /** The combination hash the options pick (option id or name to variant id or name). */
    private static String combination(JsonObject p, JsonElement options) {
        if (!p.has("product_variants")) {
            // A product without variants uses its product_code as its one combination.
            return str(p, "product_code");
        }
        // Options that are missing or not an object select nothing, which matches only a variant
        // with no options.
        JsonObject chosen = options != null && options.isJsonObject() ? options.getAsJsonObject() : new JsonObject();
        for (JsonElement e : p.getAsJsonArray("product_variants")) {
            JsonObject variant = e.getAsJsonObject();
            List<Map.Entry<String, JsonElement>> opts = new ArrayList<>(variant.getAsJsonObject("option_name").entrySet());
            List<Map.Entry<String, JsonElement>> vals = new ArrayList<>(variant.getAsJsonObject("variant_name").entrySet());
            boolean match = true;
            for (int i = 0; i < opts.size(); i++) {
                // Each option is looked up in the chosen map first by option id, then by option
                // name. The value matches by variant id exactly or by variant name ignoring case.
                // The first variant matching on every option wins; none gives null.
                String value = chosen.has(opts.get(i).getKey()) ? str(chosen, opts.get(i).getKey()) : str(chosen, opts.get(i).getValue().getAsString());
                match &= value.equals(vals.get(i).getKey()) || value.equalsIgnoreCase(vals.get(i).getValue().getAsString());
            }
            if (match) {
                return str(variant, "combination_hash");
            }
        }
        return null;
    }

    private Reply cart(Req r) {
        // The cart is chosen by the user_id field sent, not by the token's user.
        String userId = r.str("user_id");
        if (!users.containsKey(userId)) {
            // For an unknown user, DELETE gets an HTTP 404 and every other method the 200-with-401
            // body.
            return r.method.equals("DELETE") ? json(404, obj("messages", "Unknown user")) : cartFail("Unknown user");
        }
        // Created empty on first use, with insertion order, so cart lines list in the order they
        // were added.
        Map<String, JsonObject> cart = carts.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        String cartId = r.str("cart_id");
        switch (r.method) {
            case "POST": {
                JsonObject p = product(r.str("product_id"));
                int amount = (int) num(r.body, "amount");
                String hash = p == null ? null : combination(p, r.body.get("options"));
                if (p == null || !str(p, "status").equals("A")) {
                    return cartFail("Product not found");
                } else if (hash == null) {
                    return cartFail("Please choose the product options");
                }
                // A POST ignores any cart_id sent and finds the line itself: the same product and
                // combination add to the existing line.
                cartId = null;
                for (Map.Entry<String, JsonObject> e : cart.entrySet()) {
                    if (str(e.getValue(), "product_id").equals(str(p, "product_id")) && str(e.getValue(), "combination_hash").equals(hash)) {
                        cartId = e.getKey();
                    }
                }
                // Stock is checked against the merged quantity. For example, a line of 2 plus 3
                // more, with 4 in stock, gives 5 and fails.
                int total = amount + (cart.containsKey(cartId) ? (int) num(cart.get(cartId), "amount") : 0);
                if (amount < 1 || total > num(p, "amount")) {
                    return cartFail(amount < 1 ? "Quantity must be at least 1" : "Only " + str(p, "amount") + " of " + str(p, "product") + " left in stock");
                }
                if (!cart.containsKey(cartId)) {
                    // Cart ids come from the same counter as user and order ids.
                    cartId = newId();
                    cart.put(cartId, obj("product_id", str(p, "product_id"), "combination_hash", hash));
                }
                cart.get(cartId).addProperty("amount", total);
                return json(200, obj("status", 1, "message", "Added to cart", "data", obj("cart_id", cartId, "amount", total)));
            }
            case "PUT": {
                // PUT sets the line's quantity outright rather than adding to it, checked against
                // the product's stock.
                JsonObject line = cart.get(cartId);
                int amount = (int) num(r.body, "amount");
                if (line == null) {
                    return cartFail("Cart item not found");
                } else if (amount < 1 || amount > num(product(str(line, "product_id")), "amount")) {
                    return cartFail(amount < 1 ? "Quantity must be at least 1" : "Not enough stock for " + amount);
                }
                line.addProperty("amount", amount);
                return json(200, obj("status", 1, "message", "Cart updated", "data", obj("cart_id", cartId, "amount", amount)));
            }
            case "DELETE":
                // An unknown cart_id gets HTTP 404.
                return cart.remove(cartId) == null ? json(404, obj("messages", "Cart item not found"))
                        : json(200, obj("status", 1, "message", "Removed from cart"));
            default:
                // Any other method, such as GET, returns the cart.
                return json(200, obj("status", 1, "data", cartView(cart)));
        }
    }

    /** A coupon of the data file, kept on the user's cart until the order takes its percentage off. */
    private Reply coupon(Req r) {
        String userId = r.str("user_id"), code = r.str("coupon_code");
        JsonObject coupon = null;
        // If several coupons share the code, ignoring case, the last one in the list is used.
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            coupon = str(e.getAsJsonObject(), "code").equalsIgnoreCase(code) ? e.getAsJsonObject() : coupon;
        }
        // The subtotal of the user's current cart; a user with no cart counts as 0.
        double subtotal = num(cartView(carts.getOrDefault(userId, new HashMap<>())), "subtotal");
        if (!users.containsKey(userId)) {
            return cartFail("Unknown user");
        } else if (coupon == null) {
            return cartFail("Coupon " + code + " is not valid");
        } else if (subtotal < num(coupon, "min_total")) {
            return cartFail("Coupon " + code + " needs a cart of at least " + str(coupon, "min_total"));
        }
        // Replaces any coupon applied before; placeOrder later takes it off the total and removes
        // it.
        coupons.put(userId, coupon);
        // Rounded to cents: a subtotal of 1234.5 at 10 percent gives 123.45.
        double off = Math.round(subtotal * num(coupon, "percent")) / 100.0;
        return json(200, obj("status", 1, "message", str(coupon, "percent") + "% off, you save " + off,
                "data", obj("coupon_code", str(coupon, "code"), "discount", off)));
    }

    /**
     * Builds the cart reply from its lines, with running totals. For example, 2 × 100 with 10
     * freight per unit plus 1 × 50 with free shipping give subtotal 250, shipping 20, total 270
     * and amount 3.
     */
    private JsonObject cartView(Map<String, JsonObject> cart) {
        JsonObject items = new JsonObject();
        double subtotal = 0, shipping = 0;
        int count = 0;
        for (Map.Entry<String, JsonObject> line : cart.entrySet()) {
            // Lines hold only product ids, so the price and stock shown are read from store.json
            // afresh on each call.
            JsonObject p = product(str(line.getValue(), "product_id"));
            int amount = (int) num(line.getValue(), "amount");
            String hash = str(line.getValue(), "combination_hash");
            JsonObject item = view(p);
            item.addProperty("in_stock", (int) num(p, "amount"));
            item.addProperty("amount", amount);
            item.addProperty("combination_hash", hash);
            item.add("product_options", productOptions(p, hash));
            items.add(line.getKey(), item);
            subtotal += price(p) * amount;
            shipping += str(p, "free_shipping").equalsIgnoreCase("Y") ? 0 : num(p, "shipping_freight") * amount;
            count += amount;
        }
        return obj("cart_products", items, "amount", count, "subtotal", subtotal, "shipping_cost", shipping, "total", subtotal + shipping);
    }

    /** The chosen variant's options: each value selects its entry under variants. */
    private static JsonArray productOptions(JsonObject p, String hash) {
        // Empty for a product without variants or when no variant has this hash.
        JsonArray list = new JsonArray();
        if (p.has("product_variants")) {
            for (JsonElement e : p.getAsJsonArray("product_variants")) {
                if (str(e.getAsJsonObject(), "combination_hash").equals(hash)) {
                    List<Map.Entry<String, JsonElement>> opts = new ArrayList<>(e.getAsJsonObject().getAsJsonObject("option_name").entrySet());
                    List<Map.Entry<String, JsonElement>> vals = new ArrayList<>(e.getAsJsonObject().getAsJsonObject("variant_name").entrySet());
                    for (int i = 0; i < opts.size(); i++) {
                        String valueId = vals.get(i).getKey();
                        list.add(obj("option_id", opts.get(i).getKey(), "option_name", opts.get(i).getValue(), "value", valueId,
                                "variants", obj(valueId, obj("variant_id", valueId, "variant_name", vals.get(i).getValue()))));
                    }
                }
            }
        }
        return list;
    }

    // ---- users ----------------------------------------------------------------------------

    private JsonObject findUser(String login) {
        for (JsonObject user : users.values()) {
            // Email matches ignoring case and phone exactly; the first user in signup order wins.
            if (str(user, "email").equalsIgnoreCase(login) || str(user, "phone").equals(login)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userView(JsonObject user) {
        JsonObject v = user.deepCopy();
        // Removed from the copy only; the stored user keeps the password.
        v.remove("password");
        return v;
    }

    private Reply login(Req r) {
        JsonObject user = findUser(r.str("user_login"));
        // The app key is checked before the credentials, so a wrong key is reported even with a
        // correct login.
        if (!r.str("key").equals(str(ecomm, "sc_app_key"))) {
            return fail("key", r.str("key"), "Unknown app key");
        } else if (user == null || !str(user, "password").equalsIgnoreCase(r.str("password"))) {
            return fail("user_login", r.str("user_login"), "Wrong email, phone or password");
        } else if (!str(user, "p_verify").equals("1")) {
            sendOtp(user);
            return fail("otp_sms", "success", "Verify your phone number with the one-time password sent to it");
        }
        return json(200, obj("code", 200, "status", "success", "message", "Logged in", "data", userView(user)));
    }

    private Reply signup(Req r) {
        if (!r.str("key").equals(str(ecomm, "sc_app_key"))) {
            return fail("key", r.str("key"), "Unknown app key");
        }
        // The fields are checked in this order, and the first problem is reported; an email or
        // phone already on another account also fails.
        for (String field : new String[] {"email", "phone", "password", "firstname", "lastname"}) {
            if (r.str(field).isEmpty()) {
                return fail(field, "", "The " + field + " is required");
            } else if (field.matches("email|phone") && findUser(r.str(field)) != null) {
                return fail(field, r.str(field), "An account with this " + field + " already exists");
            }
        }
        String id = newId();
        // New users start as unverified customers (p_verify 0), with the password stored as sent.
        JsonObject user = obj("user_id", id, "email", r.str("email"), "phone", r.str("phone"), "password", r.str("password"),
                "firstname", r.str("firstname"), "lastname", r.str("lastname"), "user_type", "C", "p_verify", "0",
                "company_id", str(ecomm, "merchant_id"), "loggedin_using", "password");
        users.put(id, user);
        // Signup succeeds before verification; login keeps asking for the one-time password until
        // /verifyotp succeeds.
        sendOtp(user);
        return json(200, obj("code", 200, "status", "success", "message", "Registration successful", "data", userView(user)));
    }

    /** Sends a new one-time password to the user's phone (printed here). */
    private void sendOtp(JsonObject user) {
        // Six digits with leading zeros, so 42 becomes 000042; it replaces any pending password.
        otps.put(str(user, "user_id"), String.format("%06d", random.nextInt(1_000_000)));
        System.out.println("One-time password for " + str(user, "phone") + ": " + otps.get(str(user, "user_id")));
    }

    /** Forgot password sends a one-time password, verify checks it (and so the phone), reset needs it verified. */
    private Reply password(Req r) {
        String login = r.str("user_login");
        JsonObject user = findUser(login);
        if (user == null) {
            return fail("user_login", login, "No account found for " + login);
        }
        String id = str(user, "user_id");
        switch (r.path) {
            case "/forgotpassword":
                sendOtp(user);
                return json(200, obj("code", 200, "status", "success", "message", "A one-time password has been sent", "data", obj("user_id", id)));
            case "/verifyotp":
                // On success the password is removed, so it verifies only once; success also sets
                // p_verify, which lets login through.
                if (!r.str("key").equals(str(ecomm, "sc_app_key")) || !r.str("otp").equals(otps.get(id))) {
                    return fail("otp", r.str("otp"), "The one-time password is not valid");
                }
                otps.remove(id);
                otpVerified.add(id);
                user.addProperty("p_verify", "1");
                return json(200, obj("code", 200, "status", "success", "message", "Verified", "data", obj("user_id", id, "email", str(user, "email"))));
            default:
                // A reset needs the same user id, a non-empty password and a pending verification;
                // remove consumes the verification, so each verify allows one reset.
                if (!id.equals(r.str("user_id")) || r.str("password").isEmpty() || !otpVerified.remove(id)) {
                    return fail("user_id", r.str("user_id"), "Verify the one-time password first");
                }
                user.addProperty("password", r.str("password"));
                return json(200, obj("code", 200, "status", "success", "message", "Password changed", "data", obj("user_id", id)));
        }
    }

    // ---- orders and payment ---------------------------------------------------------------

    private Reply placeOrder(Req r) {
        // userinfo may be absent; str then reads "" from the null object.
        JsonObject info = r.body.getAsJsonObject("userinfo");
        String userId = str(info, "user_id"), email = str(info, "email");
        // An order with a user id takes its email from the account; a guest order with no user id
        // must bring an email.
        if (!userId.isEmpty() && !users.containsKey(userId)) {
            return messages(400, "Unknown user");
        } else if (!userId.isEmpty()) {
            email = str(users.get(userId), "email");
        } else if (email.isEmpty()) {
            return messages(400, "An email or a user id is required");
        }
        JsonObject cart = r.body.getAsJsonObject("cart");
        // The order's items come from the request body, not from the cart kept on the server.
        JsonArray items = cart == null ? new JsonArray() : cart.getAsJsonArray("products");
        if (items == null || items.size() == 0) {
            return messages(400, "The cart is empty");
        }
        double total = 0;
        // This first pass only checks every item and sums the total, so a failure leaves all stock
        // untouched.
        for (JsonElement e : items) {
            JsonObject p = product(str(e.getAsJsonObject(), "product_id"));
            double amount = num(e.getAsJsonObject(), "amount");
            if (p == null || !str(p, "status").equals("A")) {
                return messages(400, "Product " + str(e.getAsJsonObject(), "product_id") + " is not available");
            } else if (amount < 1 || amount > num(p, "amount")) {
                return messages(400, "Only " + str(p, "amount") + " of " + str(p, "product") + " left in stock");
            }
            // The unit price plus freight, unless shipping is free, times the quantity: 2 × (100 +
            // 10) adds 220.
            total += (price(p) + (str(p, "free_shipping").equalsIgnoreCase("Y") ? 0 : num(p, "shipping_freight"))) * amount;
        }
        // The second pass takes the quantities off stock and adds them to sales, which bestselling
        // sorts on.
        for (JsonElement e : items) {
            JsonObject p = product(str(e.getAsJsonObject(), "product_id"));
            double amount = num(e.getAsJsonObject(), "amount");
            p.addProperty("amount", (int) (num(p, "amount") - amount));
            p.addProperty("sales", (int) (num(p, "sales") + amount));
        }
        JsonObject coupon = coupons.remove(userId);
        // The coupon on the user's cart comes off the whole total, freight included, rounded to
        // cents: 270 at 10 percent leaves 243.
        total -= coupon == null ? 0 : Math.round(total * num(coupon, "percent")) / 100.0;
        // Delivery is estimated at five days from today.
        String orderId = newId(), date = LocalDate.now().plusDays(5).toString();
        orders.put(orderId, obj("order_id", orderId, "user_id", userId, "email", email, "products", items,
                "address", r.body.has("address") ? r.body.get("address") : new JsonObject(), "payment", r.body.get("payment"),
                "total", total, "paid", false, "estimated_delivery_date", date));
        // The server-side cart is cleared whether or not it held the items ordered.
        carts.remove(userId);
        return json(200, obj("code", 200, "status", 1, "data", obj("Message", "Your order " + orderId + " has been placed.",
                "Order_id", orderId, "Estimated_Delivery_Date", date, "total", total)));
    }

    private Reply payment(Req r) {
        JsonObject order = orders.get(r.str("order_id"));
        // The email must match the order's, ignoring case; a mismatch gets the same 200-with-404
        // reply as an unknown order.
        if (order == null || !str(order, "email").equalsIgnoreCase(r.str("email"))) {
            return json(200, obj("code", 404, "status", 0, "data", obj("message", obj("error", "Order not found"))));
        }
        String id = UUID.randomUUID().toString();
        // Each call makes a new payment id, so one order can have several payment links.
        payments.put(id, obj("order_id", str(order, "order_id"), "success", r.str("returnurl_success"), "fail", r.str("returnurl_fail")));
        return json(200, obj("code", 200, "status", 1, "data", obj("payment_url", base + "pay?id=" + id)));
    }

    /** The order's page, where it is tracked: buyer, payment state, items, delivery address and date. */
    private Reply orderPage(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            return html(404, "Order not found.");
        }
        StringBuilder items = new StringBuilder();
        for (JsonElement e : order.getAsJsonArray("products")) {
            items.append("<li>").append(str(product(str(e.getAsJsonObject(), "product_id")), "product"))
                    .append(" x ").append(str(e.getAsJsonObject(), "amount")).append("</li>");
        }
        // The ship-to fields read "" when the order has no shipping address.
        JsonObject ship = order.getAsJsonObject("address").getAsJsonObject("shipping");
        return html(200, "<h1>Order " + orderId + "</h1><p>Ordered by " + str(order, "email") + "</p><p>"
                + (order.get("paid").getAsBoolean() ? "Paid" : "Awaiting payment") + "</p><ul>" + items + "</ul><p>Ship to "
                + str(ship, "firstname") + " " + str(ship, "lastname") + ", " + str(ship, "address") + ", " + str(ship, "city")
                + "</p><p>Estimated delivery: " + str(order, "estimated_delivery_date") + "</p>");
    }

    /** The payment gateway page: sends the browser back to the success URL only for a paid order. */
    private Reply pay(Req r) {
        JsonObject payment = payments.get(r.query.getOrDefault("id", ""));
        if (payment == null) {
            return html(404, "Unknown payment.");
        }
        // An order counts as paid only after markPaid; until then every visit redirects to the
        // fail URL.
        boolean paid = orders.get(str(payment, "order_id")).get("paid").getAsBoolean();
        String target = str(payment, paid ? "success" : "fail");
        // A relative return URL is resolved against this server with its leading slashes dropped,
        // so /index.php?success=true becomes base + "index.php?success=true".
        target = target.startsWith("http") ? target : base + target.replaceFirst("^/+", "");
        // The link in the body escapes & for HTML, while the Location header carries the raw URL.
        Reply reply = html(302, (paid ? "Paid. " : "Not paid. ") + "<a href=\"" + target.replace("&", "&amp;") + "\">Return to the store</a>");
        reply.location = target;
        return reply;
    }
}
