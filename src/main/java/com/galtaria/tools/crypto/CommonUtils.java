/*
 * Reads an InputStream to its end in 4096-byte chunks and decodes the collected bytes as UTF-8.
 * The Object argument must be an InputStream or the cast throws ClassCastException, and the stream
 * is not closed here.
 */
package com.galtaria.tools.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtils {

    /**
     * 将InputStream转换成String
     * @param input InputStream
     * @return String
     * @throws IOException
     *
     */
    public static Object inputStream2String(Object input) throws IOException {
        InputStream in = (InputStream) input;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1;) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
