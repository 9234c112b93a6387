package gateway;

import com.galtaria.android.network.encrypt.AES256;
import com.galtaria.android.network.encrypt.DecryptUtils;
import com.galtaria.android.network.encrypt.Security;
import com.galtaria.sheild.algorithmdispatch.BestpaySheildDispatch;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import nativeimpl.CryptoOperAd;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the payment gateway (mapi/gapi) the network SDK talks to: plain HTTP on 127.0.0.1, a
 * free port. A request body is a shield envelope {"data": DyEnUtil(json), "productNo", "appVersion",
 * "encyType"} (opened with the shield stand-in), a nonce envelope {"productNo", "content"} sealed by the
 * native stand-in's nonce scheme under the nonce this server gave that productNo, an Encode envelope
 * {"key": RSA(AES key), "data": AES-CBC(json), "sign": MD5(json), "productNo"} opened with the private
 * half of the native stand-in's key pair for the environment the gateway was started for (refused,
 * 200003, when the sign doesn't match), or plain JSON.
 * Answers {"success", "errorCode", "errorMsg", "result", "dataCenter"}:
 * <ul>
 * <li>/mapi/applySafeFactor: {"nonce"} for the request's Init content ("content");</li>
 * <li>/gapi/wireless/certificateFingerPrintEnc: the certificate pin list (setCertificateList);</li>
 * <li>a session key ("sessionKey", "SessionKey", "sessionkey" or "SESSIONKEY") that the host has
 * marked expired (expire): failure 100005;</li>
 * <li>a POST without "productNo": failure 200001;</li>
 * <li>otherwise success, result {"path", "request": the opened request} (GET: {"path", "query"}).</li>
 * </ul>
 * A result to a shield envelope goes back as {"encryptedContentNew": DyEnUtil(result)}; with encyType
 * "C002", or to a nonce or Encode envelope, as {"encryptedContent": AES-CBC with the key native
 * CryptoOper.b gives}.
 */
public class GatewayServer {

    public static final String CERTIFICATE_PATH = "/gapi/wireless/certificateFingerPrintEnc";
    public static final String NONCE_PATH = "/mapi/applySafeFactor";

    private final HttpServer mServer;
    private final List<Received> mReceived = new CopyOnWriteArrayList<>();
    private volatile String mCertificateList = "{\"version\":\"0\",\"certificateFingerprintList\":[]}";
    private volatile String mDataCenter;
    private final String mEnvironment;
    private final Set<String> mExpiredKeys = ConcurrentHashMap.newKeySet();
    /** productNo -> {Init content, nonce} of its last /mapi/applySafeFactor */
    private final Map<String, String[]> mNonces = new ConcurrentHashMap<>();

    /** One request as it arrived. */
    public static class Received {
        public final String method;
        public final String path;
        public final String host;
        public final String body;
        /** The request opened (decrypted), null for a GET. */
        public final JSONObject request;

        Received(String method, String path, String host, String body, JSONObject request) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.body = body;
            this.request = request;
        }
    }

    private GatewayServer(String environment) throws IOException {
        mEnvironment = environment;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "gateway");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.start();
    }

    /** A gateway of this environment: its key pair (CryptoOperAd.privateKey) opens Encode envelopes. */
    public static GatewayServer start(String environment) throws IOException {
        return new GatewayServer(environment);
    }

    /** The base URL the SDK's BestUrls setting takes: http://127.0.0.1:port/mapi/ */
    public String mapiUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/mapi/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The CertificateResponse JSON the certificate path answers. */
    public void setCertificateList(String certificateResponseJson) {
        mCertificateList = certificateResponseJson;
    }

    /** The dataCenter every answer names; null names none. */
    public void setDataCenter(String dataCenter) {
        mDataCenter = dataCenter;
    }

    /** From now on a request with this session key answers 100005. */
    public void expire(String sessionKey) {
        mExpiredKeys.add(sessionKey);
    }

    public List<Received> received() {
        return mReceived;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            answer = answer(exchange);
        } catch (Exception e) {
            answer = failure("200002", "报文无法解析: " + e.getMessage());
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String host = exchange.getRequestHeaders().getFirst("Host");
        if ("GET".equals(method)) {
            mReceived.add(new Received(method, path, host, body, null));
            String query = exchange.getRequestURI().getQuery();
            return success(new JSONObject().put("path", path).put("query", query == null ? "" : query));
        }
        JSONObject envelope = new JSONObject(body);
        boolean shield = envelope.has("data") && envelope.has("encyType");
        String[] nonce = path.endsWith(NONCE_PATH) ? null : mNonces.get(envelope.optString("productNo"));
        boolean nonceSealed = nonce != null && envelope.has("content");
        boolean encoded = envelope.has("key") && envelope.has("data") && envelope.has("sign");
        JSONObject request = envelope;
        if (shield) {
            request = new JSONObject(BestpaySheildDispatch.DyDeUtil(null, envelope.getString("data")));
        } else if (nonceSealed) {
            request = new JSONObject(CryptoOperAd.openNonce(nonce[0], nonce[1], envelope.getString("content")));
        } else if (encoded) {
            String aesKey = DecryptUtils.RSADecode(envelope.getString("key"), CryptoOperAd.privateKey(mEnvironment));
            String plain = DecryptUtils.AESDecode(envelope.getString("data"), aesKey);
            if (!md5(plain).equalsIgnoreCase(envelope.getString("sign"))) {
                return failure("200003", "签名不符");
            }
            request = new JSONObject(plain);
        }
        mReceived.add(new Received(method, path, host, body, request));

        Object result;
        if (path.endsWith(NONCE_PATH)) {
            String issued = UUID.randomUUID().toString();
            mNonces.put(request.optString("productNo"), new String[] {request.getString("content"), issued});
            return success(new JSONObject().put("nonce", issued));
        } else if (CERTIFICATE_PATH.equals(path)) {
            result = new JSONObject(mCertificateList);
        } else if (mExpiredKeys.contains(sessionKey(request))) {
            return failure("100005", "会话已过期，请重新登录");
        } else if (request.optString("productNo").isEmpty()) {
            return failure("200001", "productNo不能为空");
        } else {
            result = new JSONObject().put("path", path).put("request", request);
        }
        if (!shield && !nonceSealed && !encoded) {
            return success(result);
        }
        if (!shield || "C002".equals(envelope.optString("encyType"))) {
            return success(new JSONObject().put("encryptedContent", AES256.AES_Encode(result.toString(),
                    CryptoOperAd.aesKey(), Security.AES_CIPHER_ALGORITHM_CBC, Security.DEFAULT_IV)));
        }
        return success(new JSONObject().put("encryptedContentNew",
                BestpaySheildDispatch.DyEnUtil(null, result.toString())));
    }

    private static String sessionKey(JSONObject request) {
        for (String name : new String[] {"sessionKey", "SessionKey", "sessionkey", "SESSIONKEY"}) {
            if (request.has(name)) {
                return request.optString(name);
            }
        }
        return "";
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private JSONObject success(Object result) throws Exception {
        JSONObject answer = new JSONObject().put("success", true).put("errorCode", "").put("errorMsg", "")
                .put("result", result);
        if (mDataCenter != null) {
            answer.put("dataCenter", mDataCenter);
        }
        return answer;
    }

    private static JSONObject failure(String code, String message) {
        try {
            return new JSONObject().put("success", false).put("errorCode", code).put("errorMsg", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
