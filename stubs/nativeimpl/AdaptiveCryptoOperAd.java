package nativeimpl;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the closed native library libAdaptiveCryptoOperAd.so behind
 * com.galtaria.tools.crypto.AdaptiveCryptoOper (the fingerprint SDK's crypto and transport to its risk
 * server): stubs/native/AdaptiveCryptoOperAd.c hands each native on to the method here. Arguments are
 * named by the slot the SDK's callers fill, not by the wrapper's parameter names.
 *
 * <p>One key, {@link #key()}: 32 bytes made here (SHA-256 of this stand-in's own label, so records stored
 * by one process open in the next), shared with the risk server stand-in {@link RiskServer}.
 * {@code seal} = Base64(iv(16) || AES/CBC/PKCS5Padding(UTF-8 text)) with that key; the iv is random,
 * except for the ID record (EncrypData), where it is the first 16 bytes of HMAC-SHA256(key, text), so the
 * same uuid and vaid always give the same record (the SDK compares records to find a changed ID).
 * {@link #open(String)} reverses both.
 *
 * <ul>
 * <li>EncrypData(uuid, vaid) = seal of {@code {"uuid":..,"vaid":..}}; DecrypData gives that JSON back,
 * or "" for anything it cannot open.</li>
 * <li>AdaptiveEncryptRisk(data) = seal(data) (no server involved; "" for null).</li>
 * <li>AdaptiveInit(fixedCode, encryptedIds, url, packageName, deviceJson), AdaptiveEncryptSend(dfp,
 * encryptedIds, url, packageName) and AdaptiveAuth(fixedCode) POST to the risk server, in the format
 * described in {@link RiskServer}, and return its JSON answer. Init POSTs to its url and, on errorCode
 * 000000, keeps the url, the fixed code and the answer's session for the client handle; auth POSTs to
 * that url. Empty arguments give {@code {"errorCode":"100010"}} (param error) without a request, a
 * failed request {@code {"errorCode":"100000"}}.</li>
 * </ul>
 */
public final class AdaptiveCryptoOperAd {

    private static final byte[] KEY = sha256("AdaptiveCryptoOperAd stand-in key");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger HANDLES = new AtomicInteger();
    private static final Map<Integer, Client> CLIENTS = new ConcurrentHashMap<>();

    private static final class Client {
        String url;
        String session = "";
    }

    private AdaptiveCryptoOperAd() {
    }

    /** The key shared with the risk server. */
    public static byte[] key() {
        return KEY.clone();
    }

    public static int createClient(Context context) {
        int handle = HANDLES.incrementAndGet();
        CLIENTS.put(handle, new Client());
        return handle;
    }

    public static void disposeClient(Context context, int handle) {
        CLIENTS.remove(handle);
    }

    public static String init(Context context, int handle, String fixedCode, String encryptedIds, String url,
                              String packageName, String device) throws JSONException {
        Client client = CLIENTS.get(handle);
        if (client == null || TextUtils.isEmpty(fixedCode) || TextUtils.isEmpty(encryptedIds) || TextUtils.isEmpty(url)) {
            return code("100010");
        }
        JSONObject data = new JSONObject().put("fixedCode", fixedCode).put("ids", encryptedIds)
                .put("packageName", packageName).put("device", device);
        String answer = post(url, "init", "", data);
        JSONObject json = new JSONObject(answer);
        if ("000000".equals(json.optString("errorCode"))) {
            client.url = url;
            client.session = json.optString("session");
        }
        return answer;
    }

    public static String encryptSend(Context context, int handle, String dfp, String encryptedIds, String url,
                                     String packageName) throws JSONException {
        if (TextUtils.isEmpty(dfp) || TextUtils.isEmpty(url)) {
            return code("100010");
        }
        Client client = CLIENTS.get(handle);
        JSONObject data = new JSONObject().put("dfp", dfp).put("ids", encryptedIds).put("packageName", packageName);
        return post(url, "send", client == null ? "" : client.session, data);
    }

    public static String auth(Context context, int handle, String fixedCode) throws JSONException {
        Client client = CLIENTS.get(handle);
        if (client == null || client.url == null || TextUtils.isEmpty(fixedCode)) {
            return code("100010");
        }
        return post(client.url, "auth", client.session, new JSONObject().put("fixedCode", fixedCode));
    }

    public static String encryptRisk(Context context, int handle, String data) throws GeneralSecurityException {
        return data == null ? "" : seal(data, null);
    }

    public static String encryptData(Context context, String uuid, String vaid)
            throws JSONException, GeneralSecurityException {
        String json = new JSONObject().put("uuid", uuid).put("vaid", vaid).toString();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
        return seal(json, Arrays.copyOf(mac.doFinal(json.getBytes(StandardCharsets.UTF_8)), 16));
    }

    public static String decryptData(Context context, String text) {
        try {
            return open(text);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return "";
        }
    }

    /** Opens what seal gave (the ID record, an encrypted risk fingerprint, a request's data). */
    public static String open(String sealed) throws GeneralSecurityException {
        byte[] in = Base64.getDecoder().decode(sealed);
        if (in.length < 32) {
            throw new GeneralSecurityException("too short");
        }
        return new String(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16),
                StandardCharsets.UTF_8);
    }

    static String seal(String text, byte[] iv) throws GeneralSecurityException {
        if (iv == null) {
            iv = new byte[16];
            RANDOM.nextBytes(iv);
        }
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
        System.arraycopy(sealed, 0, out, 16, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static String post(String url, String type, String session, JSONObject data) throws JSONException {
        try {
            String body = new JSONObject().put("type", type).put("session", session)
                    .put("data", seal(data.toString(), null)).toString();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            String text = answer.toString("UTF-8");
            new JSONObject(text);
            return text;
        } catch (IOException | GeneralSecurityException | JSONException e) {
            return code("100000");
        }
    }

    private static String code(String errorCode) throws JSONException {
        return new JSONObject().put("errorCode", errorCode).toString();
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
