package nativeimpl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the fingerprint SDK's risk server (outside code), which the stand-in of
 * libAdaptiveCryptoOperAd.so ({@link AdaptiveCryptoOperAd}) talks to. An HTTP server on 127.0.0.1;
 * {@link #start()} takes a free port, {@link #url(String)} gives a URL of it (any path serves),
 * {@link #received()} what it was sent, {@link #stop()} ends it.
 *
 * <p>Wire format. Request: POST, JSON {@code {"type":"init"|"send"|"auth","session":"..","data":".."}},
 * data being {@code AdaptiveCryptoOperAd}'s seal (Base64(iv || AES/CBC/PKCS5Padding(JSON)), key
 * {@link AdaptiveCryptoOperAd#key()}) of:
 * <ul>
 * <li>init: {@code {"fixedCode","ids","packageName","device"}}, ids being the SDK's sealed ID record
 * (decrypting to {"uuid","vaid"}), device the SDK's device JSON;</li>
 * <li>send: {@code {"dfp","ids","packageName"}};</li>
 * <li>auth: {@code {"fixedCode"}}.</li>
 * </ul>
 * Answer: HTTP 200, JSON with {@code errorCode}: 000000 ok, 100001 unknown session (key expired),
 * 100007 data or ID record that does not open, 100010 missing field or unknown type, 110000 auth with a
 * fixed code other than the session's. An init answers {@code {"errorCode","session","uuid","override",
 * "data"}}: uuid from the ID record; override 1 with data = the ID record first seen for the device's
 * AndroidId when the one sent differs (the SDK then stores data), else override 0 and data "".
 * A successful auth ends its session.
 */
public final class RiskServer {

    /** One request: its type and its data opened (the JSON text), or null when it did not open. */
    public static final class Received {
        public final String type;
        public final String data;

        Received(String type, String data) {
            this.type = type;
            this.data = data;
        }
    }

    private final HttpServer server;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> records = new ConcurrentHashMap<>();

    private RiskServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static RiskServer start() throws IOException {
        RiskServer riskServer = new RiskServer();
        riskServer.server.start();
        return riskServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public List<Received> received() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(new JSONObject(read(exchange.getRequestBody()))).toString();
        } catch (JSONException e) {
            answer = "{\"errorCode\":\"100010\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(JSONObject request) throws JSONException {
        String type = request.optString("type");
        String session = request.optString("session");
        JSONObject data;
        try {
            data = new JSONObject(AdaptiveCryptoOperAd.open(request.optString("data")));
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            received.add(new Received(type, null));
            return code("100007");
        }
        received.add(new Received(type, data.toString()));
        switch (type) {
            case "init":
                return init(data);
            case "send":
                if (!sessions.containsKey(session)) {
                    return code("100001");
                }
                return data.optString("dfp").isEmpty() ? code("100010") : code("000000");
            case "auth":
                String fixedCode = sessions.get(session);
                if (fixedCode == null) {
                    return code("100001");
                }
                if (!fixedCode.equals(data.optString("fixedCode"))) {
                    return code("110000");
                }
                sessions.remove(session);
                return code("000000");
            default:
                return code("100010");
        }
    }

    private JSONObject init(JSONObject data) throws JSONException {
        String fixedCode = data.optString("fixedCode");
        String ids = data.optString("ids");
        if (fixedCode.isEmpty() || ids.isEmpty()) {
            return code("100010");
        }
        String stored = ids;
        String androidId = "";
        try {
            androidId = new JSONObject(data.optString("device")).optString("AndroidId");
        } catch (JSONException ignored) {
            // no device JSON: nothing to match the record against
        }
        if (!androidId.isEmpty()) {
            String first = records.putIfAbsent(androidId, ids);
            stored = first == null ? ids : first;
        }
        JSONObject record;
        try {
            record = new JSONObject(AdaptiveCryptoOperAd.open(stored));
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            return code("100007");
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, fixedCode);
        boolean override = !stored.equals(ids);
        return code("000000").put("session", session).put("uuid", record.optString("uuid"))
                .put("override", override ? 1 : 0).put("data", override ? stored : "");
    }

    private static JSONObject code(String errorCode) throws JSONException {
        return new JSONObject().put("errorCode", errorCode);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
