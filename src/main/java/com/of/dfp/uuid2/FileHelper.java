package com.of.dfp.uuid2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * the file status info access helper
 */
public class FileHelper {

    /**
     * A single thread, so getFileState calls run their stat commands one at a time.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private BufferedReader successResult;
    private BufferedReader errorResult;
    // set up the shell
    public String shell = "sh";
    public String stat = "stat /sdcard/Android/data/";
    public String format = "\\d{4}\\-[01]\\d\\-[0123]\\d\\s\\d{2}\\:\\d{2}\\:\\d{2}(\\.|\\:)\\d+";

    // run stat on the given package's external data dir and collect its access timestamps into data
    public List<String> getFileState(String packageName,List<String> data){
        String command = stat + packageName;
        FutureTask<List<String>> future = new FutureTask<>(new FileStateCallable(command, data));
        executorService.submit(future);
        future.isDone();
        try {
            // Blocks until the shell finishes. Any failure returns null instead of the list.
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    // runs the stat command in a shell and parses its output
    private class FileStateCallable implements Callable<List<String>> {

        // store the files access info reading from the exucte result
        private List<String> data;
        // store the shell command to get the access info
        private String statCommand;
        //assign the field members by constructor
        private FileStateCallable(String statStr, List<String> userData){
            statCommand = statStr;
            data=userData;
        }
        @Override
        public List<String> call() {
            Process process = null;
            try {
                // execute the shell command to get the required data
                process = Runtime.getRuntime().exec(shell);
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                DataOutputStream out = new DataOutputStream(process.getOutputStream());
                // The command goes to the shell's stdin, followed by exit, so the shell terminates
                // and waitFor can return.
                out.writeBytes(statCommand + "\n");
                out.writeBytes("exit\n");
                out.flush();
                out.close();
                int exitvalue = process.waitFor();
                // Only exit value 1 skips parsing; every other value is treated as success.
                if (exitvalue != 1) {
                    // get the successful result infos
                    StringBuilder successInfos=new StringBuilder();
                    String s;
                    while ((s = successResult.readLine()) != null) {
                        successInfos.append(s);
                        // find the access info line
                        if (s.contains("Access")) {
                            // filter by pattern to ensure they are the same type, the
                            // timestamp format like "2021-04-25 04:39:39.9878562620"
                            String[] arry = s.split(":", 2);
                            if (arry.length > 0 && arry[1].trim().matches(format)) {
                                data.add(arry[1]);
                            }
                        }
                    }
                    // order the accessing timestamps of the files from small to large
                    Collections.sort(data);
                    // get the failure result infos
                    StringBuilder failureInfos=new StringBuilder();
                    while ((s = errorResult.readLine()) != null) {
                        failureInfos.append(s);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // also closes the process's stdout and stderr under the readers
                if (process != null) {
                    process.destroy();
                }
            }
            // Returns the same list that was passed in, now holding the added and sorted entries.
            return data;
        }
    }

    public static final class FileStatus {
        public long size;
        public long atime;
        public int mode;
        public int uid, gid;
        public int dev;
        public int rdev;
        public long mtime;
        public long ctime;
        public int ino;
        public int nlink;
        public int blksize;
        public long blocks;
    }
}
