package com.of.dfp.uuid2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists every installed package, then runs stat on each package's data dir on a pool of five
 * threads and collects one line of stat output per package into pkg_time.
 */
public class DeviceAppAccessTimestamp2 {
    final static String TAG = "DeviceAppAccessTimestamp2";

    // linux shell
    final static String cmd = "stat data/data/";
    final static String cmd_sys = "pm list packages -s";
    final static String cmd_thirdPart = "pm list packages -3";
    final static String cmd_all = "pm list packages";
    private static HashMap pkg_time=null;
    private static final int timeout_linux_shell = 2000;
    private static int allPkgListSize;
    private static int numPkgTimeMultiThreadTask;
    private static long t1_allPkgAccessTime;
    private static final Object lock_numPkgTimeMutilThread=new Object();
    private static ExecutorService pool;

    public static void gen(Context context){
        long t1=System.currentTimeMillis();
        try {
            // Stops the previous call's pool before replacing it, so its queued stat tasks are
            // dropped and its running ones are interrupted.
            if (pool!=null && !pool.isShutdown()) {
                pool.shutdownNow();
            }
            pool= Executors.newFixedThreadPool(5);
            // innerImpl only submits the tasks, so the time logged below covers package listing
            // and submission, not the stat runs.
            innerImpl(context);
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }
        long t2=System.currentTimeMillis();
        Common.i("耗时","新 DeviceAppAccessTimestamp2 = "+(t2-t1)+"ms");
    }

    /**
     * Each finished task calls this once, whether or not it succeeded; only the call that brings
     * the count up to allPkgListSize logs the totals and the map. With zero packages no task runs,
     * so nothing is logged.
     */
    private static void addPkgTimeMultiThreadTaskCountAndJudge(){
        synchronized (lock_numPkgTimeMutilThread) {
            numPkgTimeMultiThreadTask++;
            if (numPkgTimeMultiThreadTask>=allPkgListSize) {
                long t2=System.currentTimeMillis();
                Common.i("jinx","耗时 查询所有包-计算accessTime "+(t2-t1_allPkgAccessTime)+" ms");
                Common.i("jinx","真实包数 = "+allPkgListSize+", 依包查accessTime任务执行数 = "+numPkgTimeMultiThreadTask);
                Common.p_map("jinx",pkg_time);
            }
        }
    }


    /**
     * select package accessTime
     * 1. command = "pm list packages", get the list of all installed packages
     * 2. for each package, run stat on its data dir in the pool and put the line
     *    preceding "Modify:" into pkg_time.
     */
    static ArrayList<String> innerImpl(Context context){
        // Reset before listing so the completion count for this call starts at zero.
        numPkgTimeMultiThreadTask=0;allPkgListSize=0;
        t1_allPkgAccessTime=System.currentTimeMillis();
        List<String> all_pkgList=new ArrayList<String>();
        Collections.synchronizedList(all_pkgList);
        all_pkgList.addAll(getPackages(-1));
        allPkgListSize=all_pkgList.size();
        Common.i("jinx","所有已安装 包size = "+allPkgListSize);
        // The map is created once and reused across calls, so it has to be cleared here.
        if (pkg_time==null) {
            pkg_time=new HashMap();
            Collections.synchronizedMap(pkg_time);
        }
        //clear for next call.
        pkg_time.clear();
        for (final String packageName : all_pkgList) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Command c = new Command();
                        String command = cmd + packageName;
                        Command data = c.run(command, timeout_linux_shell);
                        String result=data.getResult();
                        // Keeps the line just before the first "Modify:" line, which in stat's
                        // usual layout is the Access time line; a package whose output has no such
                        // line gets no entry.
                        BufferedReader reader = new BufferedReader(new StringReader(result));
                        // line read before the current one
                        String prevLine = "";
                        Boolean flag = false;
                        while (true) {
                            String line;
                            try {
                                line = reader.readLine();
                                if (line == null)
                                    break;
                                try {
                                    if (line.contains("Modify:")) {
                                        flag = true;
                                    }
                                } catch (Exception ex) {
                                    Common.p_E(TAG, ex);
                                }
                            } catch (Exception ex) {
                                Common.p_E(TAG, ex);
                                break;
                            }
                            // The flag is set in the same pass in which "Modify:" is read, so
                            // prevLine still holds the previous line; it must be updated only after
                            // this check.
                            if (flag) {
                                synchronized (pkg_time) {
                                    pkg_time.put(packageName,prevLine);
                                }
                                break;
                            }
                            prevLine = line;
                        }
                    } catch (Exception e) {
                        Common.p_stackTrace(TAG, e);
                    }
                    addPkgTimeMultiThreadTaskCountAndJudge();
                }
            });
        }
        // Always returns null; results are available only through pkg_time.
        return null;
    }



    /*
     * -1: system and third part, 1: system, 2: third part
     */
    private static List<String> getPackages(final int choice) {
        List<String> pkgs=new ArrayList<String>();

        try {
            Command c = new Command();
            Command data = null;
            switch (choice) {
                case 1: data = c.run(cmd_sys, timeout_linux_shell);break;//system
                case 2: data = c.run(cmd_thirdPart, timeout_linux_shell);break;//third part
                case -1:data = c.run(cmd_all, timeout_linux_shell);break;//system and third part
            }
            String result=data.getResult();
            BufferedReader reader = new BufferedReader(new StringReader(result));
            String strLine = null;
            in:while (true) {
                try {
                    strLine = reader.readLine();
                    if (strLine == null)//EOF
                        break in;
                    try {
                        pkgs.add(strLine.split(":")[1]);
                    } catch (Exception e) {
                        Common.p_E("getPackages",e);
                    }
                } catch (Exception e) {
                    Common.p_E(TAG, e);
                    break in;
                }
            }
            return pkgs;
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }

        return pkgs;
    }

}
