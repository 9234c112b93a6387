package com.galtaria.android.utils.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
public class IOUtil {

    private IOUtil() {
    }

    /**
     * 关闭Closeable
     *
     * @param closeable 可关闭的对象
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and any Throwable from close is swallowed, so this is usable in finally
        // blocks.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 读取二进制数据
     *
     * @param in       输入源
     * @param skip     需要跳过的字节数
     * @param readSize 大小
     * @return 读取的二进制
     * @throws IOException 读取异常
     */
    public static byte[] readBytes(InputStream in, long skip, long readSize) throws IOException {
        ByteArrayOutputStream baos = null;

        try {
            if (skip > 0) {
                // InputStream.skip may skip fewer bytes than asked, so it repeats until done; a
                // result of 0 or less stops it, and reading then starts wherever the stream is.
                for (; skip > 0; ) {
                    //尝试skip需要跳过的字节
                    long skipSize = in.skip(skip);
                    //没有跳过任何字节时停止skip
                    if (skipSize <= 0) {
                        break;
                    }
                    skip -= skipSize;
                }
            }

            baos = new ByteArrayOutputStream();

            // Writes up to readSize bytes; an earlier end of stream (read() returns -1) stops it,
            // so a short stream gives fewer bytes.
            for (int i = 0, b; i < readSize && (b = in.read()) != -1; i++) {
                baos.write(b);
            }
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray after the finally
            // block still returns the data.
            closeQuietly(baos);
        }
        return baos.toByteArray();
    }

    /**
     * 读取所有字符
     *
     * @param in          字符流来源
     * @param charsetName 字符编码
     * @return 全部字符
     * @throws IOException 读取异常
     */
    public static String readStr(InputStream in, String charsetName) throws IOException {
        //字符编码
        String charset = TextUtils.isEmpty(charsetName) ? "UTF-8" : charsetName;

        //缓冲输入流
        InputStream bufferedIn = in instanceof BufferedInputStream ? in : new BufferedInputStream(in);

        // Null or empty charsetName means UTF-8; an unknown name throws
        // UnsupportedEncodingException. The reader is never closed, so the caller keeps ownership
        // of in.
        Reader reader = new InputStreamReader(bufferedIn, charset);

        final StringBuilder sb = new StringBuilder();
        int read = -1;
        char[] buf = new char[1024];

        // Reads 1024-char chunks until read returns -1; an empty stream yields "".
        while (true) {
            read = reader.read(buf);

            if (read < 0) {
                break;
            }

            sb.append(buf, 0, read);
        }

        return sb.toString();
    }
}
