package com.of.dfp.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 文件读取工具
 */
public class IOUtil {

    public static boolean isFileExists(String path) {
        if (path == null) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Whole text of the file, lines joined with '\n', trimmed (sysfs values end with a newline
     * and are parsed as numbers). An unreadable file throws.
     */
    public static String readFile(String path) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } finally {
            reader.close();
        }
        return sb.toString().trim();
    }
}
