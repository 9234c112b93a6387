package com.of.dfp.uuid2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Runs one shell command line with a time limit and keeps what it printed on stdout.
 */
class Command {
    static final String TAG = "Command";

    private final StringBuffer result = new StringBuffer();

    /**
     * Runs cmdLine through "sh -c" in "/" (an app's working directory on the device, which the
     * relative paths of the callers assume), stderr dropped. Waits at most timeoutMs; a command
     * still running then is killed and the output read so far is kept. Returns a Command holding
     * the output; getResult() is "" when the command printed nothing or could not start.
     */
    Command run(String cmdLine, int timeoutMs) {
        final Command out = new Command();
        Process process = null;
        try {
            ProcessBuilder builder = new ProcessBuilder("sh", "-c", cmdLine + " 2>/dev/null");
            builder.directory(new File("/"));
            process = builder.start();
            process.getOutputStream().close();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            Thread readThread = new Thread() {
                @Override
                public void run() {
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            out.result.append(line).append('\n');
                        }
                    } catch (Exception e) {
                        Common.p_E(TAG, e);
                    }
                }
            };
            readThread.setDaemon(true);
            readThread.start();
            readThread.join(timeoutMs);
            if (readThread.isAlive()) {
                Common.i(TAG, "timeout " + timeoutMs + "ms : " + cmdLine);
            }
        } catch (Exception e) {
            Common.p_E(TAG, e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return out;
    }

    String getResult() {
        return result.toString();
    }
}
