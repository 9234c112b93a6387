/*
 * Robolectric tests for the logger, reading its output through ShadowLog. One test checks that a
 * long message is split into pieces at debug level. The other checks that each level puts the
 * calling method and source line in front of the message.
 */
package com.galtaria.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BestLogTest {

    @Test
    public void longMessageIsPrintedInChunksOf3000() {
        ShadowLog.clear();
        StringBuilder msg = new StringBuilder();
        // 7000 characters split into pieces of 3000 give 3000 + 3000 + 1000, so three log entries.
        for (int i = 0; i < 7000; i++) {
            msg.append((char) ('a' + i % 26));
        }
        // Casting to Object steers overload resolution to a parameter typed Object rather than
        // String.
        BestLog.d("chunks", (Object) msg.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("chunks");
        assertEquals(3, logs.size());
        assertEquals(3000, logs.get(0).msg.length());
        assertEquals(Log.DEBUG, logs.get(0).type);
        StringBuilder joined = new StringBuilder();
        for (ShadowLog.LogItem item : logs) {
            joined.append(item.msg);
        }
        // The check uses endsWith rather than equals, which leaves room for text placed before the
        // message in the first piece.
        assertTrue(joined.toString().endsWith(msg.toString()));
    }

    @Test
    public void everyLevelNamesTheLineThatCalledIt() {
        ShadowLog.clear();
        // The line of this statement; the three calls below must stay on the next three lines,
        // because the expected text uses line + 1 + i.
        int line = new Throwable().getStackTrace()[0].getLineNumber();
        BestLog.d("caller", "debug");
        BestLog.w("caller", "warn", new IllegalStateException("w"));
        BestLog.e("caller", "error", new IllegalStateException("e"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("caller");
        assertEquals(3, logs.size());
        for (int i = 0; i < 3; i++) {
            String where = " BestLogTest.everyLevelNamesTheLineThatCalledIt  (BestLogTest.java:" + (line + 1 + i) + ")";
            assertTrue(logs.get(i).msg, logs.get(i).msg.startsWith(where));
        }
    }
}
