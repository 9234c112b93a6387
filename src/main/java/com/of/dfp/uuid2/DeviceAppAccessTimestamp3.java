package com.of.dfp.uuid2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Builds three SHA-256 values. result0 comes from stat on the first six system packages, result1
 * from the ten earliest installed user packages, and result2 from the three latest. The class also
 * builds an array of md5(package)=install time entries.
 */
class DeviceAppAccessTimestamp3 {
	final static String TAG = "DeviceAppAccessTimestamp";

    // linux shell
    final static String cmd = "stat data/data/";
    final static String cmd_sys = "pm list packages -s";
    final static String cmd_thirdPart = "pm list packages -3";
    final static String cmd_all = "pm list packages";
    private static HashMap time_pkg=new HashMap();
    private static HashMap pkg_time=new HashMap();

    private static final int timeout_linux_shell = 2000;
    private static final int result1MaxNum=10,result2MaxNum=10;
    private static long result0StartTime;
    private static ArrayList<String> sortedResult1AccessTime=new ArrayList<>();
    private static JSONArray device_app_access_timestamp;
    private static String result0="",result1="",result2="";

    /**
     * The array length fixes how many system packages are probed and how many threads are started.
     */
    private static String[] sysPkgAccessTime=new String[6];
    private static int sysPkgAccessTimeTaskCount;
    private static Object lockSysPkgAccessTime=new Object();

    public static void gen(Context context){
        long t1=System.currentTimeMillis();
        try {
            innerImpl(context);
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }
        long t2=System.currentTimeMillis();
        Common.i("耗时","新 DeviceAppAccessTimestamp = "+(t2-t1)+"ms");
	}

    public static String getResult0(){
        return result0;
    }

    public static String getResult1(){
        return result1;
    }

    public static JSONArray getDAAT(){
        return device_app_access_timestamp;
    }

    public static String getResult2() {
        return result2;
    }




    static void innerImpl(Context context){
        time_pkg.clear();pkg_time.clear();
        result0="";sortedResult1AccessTime.clear();result1="";
        device_app_access_timestamp=null;
        device_app_access_timestamp=new JSONArray();
        // Set to the full task count before any thread starts, so the countdown reaches zero only
        // after all six tasks have reported. Each call gets its own slots, so tasks still running
        // from an earlier call fill and count only theirs.
        synchronized (lockSysPkgAccessTime) {
            sysPkgAccessTime=new String[sysPkgAccessTime.length];
            sysPkgAccessTimeTaskCount=sysPkgAccessTime.length;
        }
        result0StartTime =System.currentTimeMillis();
        // Cleared so a package whose stat output has no Modify line contributes an empty string
        // instead of last call's value.
        for (int i = 0; i <=sysPkgAccessTime.length-1 ; i++) {
            sysPkgAccessTime[i]="";
        }

        List<String> sysPkgNames=getSysPackageNameByAndrAPI(context);
        // Needs at least six system packages; with fewer, get throws and the rest of innerImpl is
        // skipped.
        for (int i = 0; i <=sysPkgAccessTime.length-1 ; i++) {
            String pkg=sysPkgNames.get(i);
            // result0 is computed on the last finishing thread, so getResult0 can still return ""
            // after innerImpl returns.
            new Thread(new SysPkgAccessTimeTask(i,pkg)).start();
        }

        //two package_name,accessTime for getting result1,result2
        long t1=System.currentTimeMillis();
        getUserAppByAndrAPI(context);

        //filter user packages and get {md5(pkgName)=timestamp} into JsonArray
        StringBuilder result1Input=new StringBuilder();
        int count=0;
        String time,pkg,accessTime;
        // Install times are sorted as strings. That matches numeric order only while all of them
        // have the same number of digits, for example "1600000000000" before "1700000000000".
        Iterator iterator=sortedResult1AccessTime.iterator();
        boolean hasNext=iterator.hasNext();
        while (hasNext) {
            accessTime= (String) iterator.next();
            if (count==result1MaxNum) {
                break;
            }
            // time_pkg is keyed by install time, so two packages installed in the same millisecond
            // share one entry and both list positions resolve to the package stored last.
            pkg= (String) time_pkg.get(accessTime);
            result1Input.append(pkg).append(accessTime);
            device_app_access_timestamp.put(Common.md5(((String)time_pkg.get(accessTime)).getBytes()) + "=" +accessTime);
            count++;
            hasNext=iterator.hasNext();
        }
        Common.i("jinx","result1Input = "+result1Input.toString());
        // With no user apps the input is empty and result1 stays "" instead of a hash of an empty
        // string.
        result1=(!TextUtils.isEmpty(result1Input))? Common.SHA256(result1Input.toString()):"";
        Common.i("jinx","result1 = "+result1);
        Common.i("jinx","device_app_access_timestamp = "+device_app_access_timestamp.toString());
        long t2=System.currentTimeMillis();
        Common.i("jinx耗时","result1,device_app_access_timestamp "+(t2-t1)+"ms");

        /**
         * result2 is the SHA-256 of the three most recently installed user packages
         * and their install times
         */
        long t3=System.currentTimeMillis();
        int count2=0;
        // Walks from the end of the ascending list, so it picks the latest installs. The skipped
        // package is not counted, so the walk goes one entry further.
        int index=sortedResult1AccessTime.size()-1;
        StringBuilder result2Input=new StringBuilder();
        while (count2<=2 && index>=0) {
            // 遍历时间戳集合，找到最后3个时间戳对应的pkg_name
            time=sortedResult1AccessTime.get(index);
            index--;
            pkg= (String) time_pkg.get(time);
            if ("com.evlevio.bestpayclient".equals(pkg))
                continue;
            result2Input.append(pkg).append(time);
            count2++;
        }
        if (!TextUtils.isEmpty(result2Input)) {
            result2 = Common.SHA256(result2Input.toString());
        }
        long t4=System.currentTimeMillis();
        Common.i("jinx耗时"," result2 "+(t4-t3)+"ms");
    }


    //-1: system&thirdPart, 1:system, 2:thirdpart
    private static List<String> getPackages(int choice) {
        long t1=System.currentTimeMillis();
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
        } catch (Exception e) {
            Common.p_E(TAG, e);
        }
        long t2=System.currentTimeMillis();
        Common.i("jinx","查询包耗时 = "+(t2-t1)+" ms");
        return pkgs;
    }

    /**
     * A user app here is any package without FLAG_SYSTEM. The list is sorted even if the loop
     * stopped on an exception.
     */
    private static void getUserAppByAndrAPI(Context context){
        try {
            List<PackageInfo> packs =context.getPackageManager().getInstalledPackages(0);
            for(int i=0;i<packs.size();i++) {
                PackageInfo p = packs.get(i);
                // user (non-system) apps only
                if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    pkg_time.put(p.packageName, "" + p.firstInstallTime);
                    time_pkg.put("" + p.firstInstallTime, p.packageName);
                    sortedResult1AccessTime.add("" + p.firstInstallTime);
                }
            }
        } catch (Exception e) {
            Common.p_E("jinx",e);
        }
        Collections.sort(sortedResult1AccessTime);
        Common.i("jinx"," 排序后的 sortedResult1AccessTime ="+ Arrays.toString(sortedResult1AccessTime.toArray()));
    }


    //get system package name
    private static List<String> getSysPackageNameByAndrAPI(Context context){
        List<String> sysPkgNames=new ArrayList<>();
        try {
            List<PackageInfo> packs =context.getPackageManager().getInstalledPackages(0);
            for(int i=0;i<packs.size();i++) {
                PackageInfo p = packs.get(i);
                // system apps only
                if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    sysPkgNames.add(p.packageName);
                }
            }
            Common.i("jinx"," 查询的系统包名 ="+Arrays.toString(sysPkgNames.toArray()));
        } catch (Exception e) {
            Common.p_E("jinx",e);
        }
        return sysPkgNames;
    }

    //count down the finished system package stat tasks; the last one computes result0
    private static void countAndJudgeResult0(String[] slots){
        synchronized (lockSysPkgAccessTime) {
            if (slots!=sysPkgAccessTime) {
                return;
            }
            sysPkgAccessTimeTaskCount--;
            if (sysPkgAccessTimeTaskCount==0) {
                //all tasks (get pkg access time using linux shell) have finished
                StringBuilder result0Builder=new StringBuilder();
                // Joined in index order, so result0 does not depend on which thread finished
                // first.
                for (int i = 0; i <=sysPkgAccessTime.length-1; i++) {
                    result0Builder.append(sysPkgAccessTime[i]);
                }
                String result0Input=result0Builder.toString();
                Common.i("jinx","result0Input = "+result0Input);
                result0=(TextUtils.isEmpty(result0Input))? "" :Common.SHA256(result0Input);
                Common.i("jinx","result0 = "+result0);
                long t4=System.currentTimeMillis();
                Common.i("jinx耗时","result0 "+(t4-result0StartTime)+"ms");
            }
        }
    }

    private static class SysPkgAccessTimeTask implements Runnable{
        int index;
        String pkg;
        String[] slots=sysPkgAccessTime;
        public SysPkgAccessTimeTask(int index,String pkg){
            this.index=index;this.pkg=pkg;
        }
        @Override
        public void run() {
            try {
                Command c = new Command();
                String command = cmd + pkg;
                Command data = c.run(command, timeout_linux_shell);
                String result = data.getResult();
                BufferedReader reader = new BufferedReader(new StringReader(result));
                // prevLine holds the line read before strLine
                String strLine = null, prevLine = "";
                Boolean isModifyLine = false;
                in:
                while (true) {
                    try {
                        strLine = reader.readLine();
                        if (strLine == null)
                            break in;
                        try {
                            if (strLine.contains("Modify:")) {
                                isModifyLine = true;
                            }
                        } catch (Exception ex) {
                            Common.p_stackTrace(TAG, ex);
                        }
                    } catch (Exception ex) {
                        Common.p_E(TAG, ex);
                        break;
                    }
                    if (isModifyLine) {
                        // Stores the package name followed by the line just before "Modify:".
                        slots[index] = pkg+prevLine;
                        break;
                    }
                    prevLine = strLine;
                }
            } catch (Exception e) {
                Common.p_stackTrace(TAG, e);
            }
            countAndJudgeResult0(slots);
        }
    }
}
