package com.galtaria.loglibrary.save.imp;

import android.content.Context;

import com.galtaria.android.networkbase.service.BestNetService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志落盘：追加到应用私有目录 files/log/&lt;category&gt;/&lt;yyyyMMdd&gt;.log，一天一个文件。
 * The app context is the one the network SDK was initialised with.
 */
public class LogWriterUtil {

    public static synchronized void writeLog(String category, String tag, String content) {
        Context context = BestNetService.getInstance().getApplicationContext();
        if (context == null) {
            return;
        }
        Date now = new Date();
        File dir = new File(context.getFilesDir(), "log/" + category);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + " " + tag + ": " + content + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
