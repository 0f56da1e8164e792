/*
 * STAND-IN for the platform's two servers, which can't be had here: the platform API (init,
 * login, order, real-name heartbeat, H5-game switch) and the data server (reports). A small HTTP
 * server on the JDK's com.sun.net.httpserver, kept out of the library build. Every answer is
 * computed from the request and the state kept here; it is a billing stand-in too: an order is
 * never paid.
 *
 *   java stubs/PlatformServer.java PORT [--partner=N] [--referer=R] [--update] [--indulge]
 *        [--heart-time=MIN] [--offline-after=N] [--offline-content=TEXT] [--h5pay] [--h5url=URL]
 *
 * Point the SDK at it with -Djsdk.host=http://127.0.0.1:PORT.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each request goes through one synchronized handler, which merges the query and body form fields
 * and then answers from in-memory maps. Those maps last only as long as the process, so accounts,
 * orders, heartbeat counts and reports start empty on each run. Switches given on the command line
 * (update, indulge, h5pay, offline-after and the rest) set what the answers say, in place of
 * per-account or per-game settings.
 */
public class PlatformServer {
    private final Map<String, String> options = new HashMap<>();
    private final Set<String> activeGames = new HashSet<>();
    private final Map<String, String> uids = new HashMap<>();
    private final Map<String, Long> createTimes = new HashMap<>();
    private final Map<String, Integer> beats = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final AtomicInteger orderCount = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        PlatformServer stub = new PlatformServer();
        for (int i = 1; i < args.length; i++) {
            String[] option = args[i].replaceFirst("^--", "").split("=", 2);
            stub.options.put(option[0], option.length > 1 ? option[1] : "1");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("PlatformServer listening on 127.0.0.1:" + server.getAddress().getPort() + " " + stub.options);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Object answer;
        switch (path) {
            case "/v1/init": answer = init(params, base, exchange.getRemoteAddress().getAddress().getHostAddress()); break;
            case "/v1/login": answer = login(params); break;
            case "/v1/order": answer = order(params, base); break;
            case "/v1/heartbeat": answer = heartbeat(params); break;
            case "/v1/changeh5": answer = ok(map("h5url", options.getOrDefault("h5url", ""))); break;
            case "/v1/sub":
                if (params.get("data") == null) {
                    answer = "missing data";
                } else {
                    reports.add(params.get("data"));
                    answer = "ok";
                }
                break;
            case "/v1/sub/received": answer = String.join("\n", reports); break;
            case "/pay": answer = payPage(params.get("orderid")); break;
            default:
                if (path.startsWith("/files/") && path.endsWith(".apk")) {
                    send(exchange, 200, "application/vnd.android.package-archive", apk(path));
                } else {
                    send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                }
                return;
        }
        boolean json = answer instanceof Map;
        String body = json ? toJson(answer) : (String) answer;
        System.out.println(exchange.getRequestMethod() + " " + path + " " + params + " -> " + (json ? body : "text"));
        send(exchange, 200, (json ? "application/json" : path.equals("/pay") ? "text/html" : "text/plain") + "; charset=utf-8",
                body.getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> init(Map<String, String> params, String base, String ip) {
        String gameId = params.get("gameId");
        if (blank(gameId) || blank(params.get("gameKey"))) {
            return refuse("missing gameId or gameKey");
        }
        boolean update = options.containsKey("update");
        return ok(map("partner", options.getOrDefault("partner", ""),
                "partnerCode", "game" + gameId,
                "partnerName", "platform of game " + gameId,
                "referer", options.getOrDefault("referer", ""),
                "offCP", false,
                "isActive", activeGames.add(gameId) ? "0" : "1",
                "isUpdate", update ? "1" : "0",
                "apkUrl", update ? base + "/files/game-" + gameId + ".apk" : "",
                "ip", ip,
                "aid", ""));
    }

    private Map<String, Object> login(Map<String, String> params) {
        String partnerUid = params.get("partner_uid");
        if (blank(partnerUid) || blank(params.get("partner_token"))) {
            return refuse("missing partner_uid or partner_token");
        }
        boolean isNew = !uids.containsKey(partnerUid);
        if (isNew) {
            uids.put(partnerUid, String.valueOf(100000 + uids.size() + 1));
            createTimes.put(partnerUid, System.currentTimeMillis() / 1000);
        }
        String uid = uids.get(partnerUid);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sessionId = UUID.randomUUID().toString();
        Map<String, Object> indulge = options.containsKey("indulge")
                ? map("indulge_status", "1", "islogin", "1", "tis", "0", "force", "1",
                        "heart_time", options.getOrDefault("heart-time", "1"),
                        "content", options.getOrDefault("offline-content", "Play time is over for today: account " + uid + " goes offline."))
                : map("indulge_status", "0");
        return ok(map("uid", uid,
                "partner_uid", partnerUid,
                "partnerUserName", params.getOrDefault("partner_username", ""),
                "isNewUser", isNew ? "1" : "0",
                "createtime", String.valueOf(createTimes.get(partnerUid)),
                "sessionId", sessionId,
                "timestamp", timestamp,
                "sign", md5(uid + timestamp + sessionId),
                "juserInfo", map("partner", 0, "referer", "", "juid", "j" + uid),
                "indulge", indulge));
    }

    private Map<String, Object> order(Map<String, String> params, String base) {
        int money;
        try {
            money = Integer.parseInt(params.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (blank(params.get("gameOrderid")) || money < 1) {
            return refuse("missing game order id or money under 1");
        }
        String orderid = "JS" + System.currentTimeMillis() / 1000 + "-" + orderCount.incrementAndGet();
        orders.put(orderid, params);
        boolean h5 = options.containsKey("h5pay");
        return ok(map("orderid", orderid,
                "paySwitch", h5 ? "1" : "0",
                "payUrl", h5 ? base + "/pay?orderid=" + orderid : ""));
    }

    private Map<String, Object> heartbeat(Map<String, String> params) {
        String uid = params.get("uid");
        if (blank(uid)) {
            return refuse("missing uid");
        }
        int count = beats.merge(uid, 1, Integer::sum);
        String after = options.get("offline-after");
        boolean offline = after != null && count > Integer.parseInt(after);
        return ok(map("islogion", offline ? "0" : "1", "tis", offline ? "1" : "0", "beats", count));
    }

    private String payPage(String orderid) {
        Map<String, String> order = orders.get(orderid);
        if (order == null) {
            return "<html><body><p>No order " + orderid + "</p></body></html>";
        }
        return "<html><body><h3>Order " + orderid + "</h3><p>" + order.get("productName") + ": " + order.get("money")
                + "</p><p>Status: unpaid</p><button onclick=\"sdk.onPayCanle()\">Cancel</button></body></html>";
    }

    /**
     * This returns 64 KiB of the request path's bytes repeated over and over, not an Android
     * package. A real APK is a ZIP archive, so an installer handed this file would reject it.
     */
    private static byte[] apk(String path) {
        byte[] bytes = new byte[64 * 1024];
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = name[i % name.length];
        }
        return bytes;
    }

    private static Map<String, Object> ok(Map<String, Object> data) {
        return map("code", 1, "msg", "success", "data", data);
    }

    private static Map<String, Object> refuse(String msg) {
        return map("code", 0, "msg", msg);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String toJson(Object value) {
        if (value instanceof Map) {
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.append(json.length() > 1 ? "," : "").append(toJson(entry.getKey())).append(':').append(toJson(entry.getValue()));
            }
            return json.append('}').toString();
        }
        if (value instanceof String) {
            return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
        }
        return String.valueOf(value);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
