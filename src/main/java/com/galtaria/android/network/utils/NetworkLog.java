/*
 * Writes one log entry per HTTP exchange, but only when BestNetworking reports that log printing
 * is on. The entry holds the request headers except Content-Type and Content-Length, the URL, the
 * request body when it looks like text, and a copy of the response body. The joined text goes to
 * LogWriterUtil under the "network" and "NetworkSDK" labels. The response is read from a clone of
 * its buffer, so the caller can still consume the body afterwards.
 */
package com.galtaria.android.network.utils;

import com.galtaria.android.network.BestNetworking;
import com.galtaria.loglibrary.save.imp.LogWriterUtil;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class NetworkLog {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static void save(Request request, ResponseBody response) {
        if (BestNetworking.isPrintLog()) {
            writeNetLog(request, response);
        }
    }

    private static void writeNetLog(Request request, ResponseBody response) {
        Map<String, String> head = new HashMap<>();
        Headers headers = request.headers();
        int count = headers.size();
        for (int i = 0; i < count; i++) {
            String key = headers.name(i);
            // The map is keyed by header name, so a header that repeats keeps only its last value.
            if (!"Content-Type".equalsIgnoreCase(key) && !"Content-Length".equalsIgnoreCase(key)) {
                head.put(key, headers.value(i));
            }
        }
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("request head: ").append(head.entrySet()).append("\r\n");
            builder.append("url: ").append(request.url()).append("\r\n");
            builder.append("request params: ").append(getRequestBody(request.body())).append("\r\n");
            builder.append("response: ").append(getResponseBodyCopy(response));
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogWriterUtil.writeLog("network", "NetworkSDK", builder.toString());
    }

    private static String getResponseBodyCopy(ResponseBody responseBody) throws IOException {
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        // Pulls the whole body into the source's buffer so that it can be copied without being
        // consumed.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        // A length of 0 gives null, but -1 (unknown length) still reads the buffer; the clone
        // leaves the original bytes for the real reader.
        if (contentLength != 0) {
            return buffer.clone().readString(charset);
        }
        return null;
    }

    private static String getRequestBody(final RequestBody requestBody) {
        // GET requests carry no body
        if (requestBody == null) {
            return null;
        }
        Buffer buffer = new Buffer();
        try {
            // If writing fails, the buffer keeps whatever was written before the error, and that
            // partial content is still checked and returned.
            requestBody.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Charset charset = UTF8;
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        // Bodies that fail the text check return null, so binary content is not logged as garbled
        // text.
        if (isPlaintext(buffer)) {
            return buffer.readString(charset);
        }
        return null;
    }

    /**
     * Treats content as text when none of the first 16 code points within the first 64 bytes is a
     * control character other than whitespace. For example, a body starting "\n{" passes and one
     * containing a NUL byte fails. An empty buffer counts as text.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long bytesToRead = (buffer.size() < 64) ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, bytesToRead);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
