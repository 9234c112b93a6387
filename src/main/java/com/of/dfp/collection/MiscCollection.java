/*
 * Gathers assorted device, SIM and CPU attributes into FieldDic, with each attribute switched on
 * or off by its own BPCollection.checkConfig number. get stores the context in a static field
 * before any collector runs, because getCustomDeviceName reads that field instead of taking a
 * parameter. CPU data comes from two places: readCpuInfoFile parses /proc/cpuinfo and writes the
 * core count, serial, name and hardware fields itself, while getCpuClock runs cat on cpu0's
 * maximum frequency file. Phone numbers from SimInfo are merged into one string. Read failures are
 * logged through CommonUtil and replaced by empty strings, so the collection goes on.
 */
package com.of.dfp.collection;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.of.dfp.util.CommonUtil;
import com.of.dfp.util.IOUtil;
import com.of.dfp.util.PermissionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MiscCollection
{
    private static final String TAG = "MiscCollection";

    /**
     * Set by get each time it runs; getCustomDeviceName passes this field to PermissionUtil.check,
     * so it can only be called after get has set it.
     */
    private static Context appContext;

    public static void get(Context context)
    {
        appContext = context;

        // imsi : 国际移动用户识别码 ，唯一标识用户的一个号码，固定写入空值
        if (BPCollection.checkConfig(52))
        {
            FieldDic.put_imsi("");
        }


        // build_board(制造手机主板的工程名)
        if (BPCollection.checkConfig(53))
        {
            FieldDic.put_build_board(getBoard());
        }

        // mobile_phone_number(手机号)
        if (BPCollection.checkConfig(54))
        {
            FieldDic.put_mobile_phone_number(getPhoneNumber(context));
        }

        // 联系人数量
        if (BPCollection.checkConfig(55))
        {
            FieldDic.put_contacts_count(getContactCount(context));
        }

        // 歌曲数量
        if (BPCollection.checkConfig(56))
        {
            FieldDic.put_music_count(getMusicCount(context));
        }

        // 图片数量
        if (BPCollection.checkConfig(57))
        {
            FieldDic.put_photos_count(getPicCount(context));
        }

        // cpu信息(/proc/cpuinfo) 与 cpu_clock(手机CPU最大频率)
        if (BPCollection.checkConfig(59))
        {
            // Switch 59 controls more than cpu_clock: readCpuInfoFile writes cpu_cores, cpu_id,
            // cpu_name and cpu_model into FieldDic as a side effect, and its returned raw text is
            // not used here.
            MiscCollection.readCpuInfoFile();
            String cpu_clock = getCpuClock();

            FieldDic.put_cpu_clock(cpu_clock);
        }

        // custom_device_name(蓝牙名字，获取用户自定义的名字)
        if (BPCollection.checkConfig(60))
        {
            FieldDic.put_custom_device_name(getCustomDeviceName());
        }
    }

    /**
     * 方案一，通过BOARD获取
     *
     * @return String
     */
    private static String getBoard()
    {
        String board;
        try
        {
            // If the read fails, the catch makes the result an empty string rather than null.
            board = Build.BOARD;
        }
        catch (Exception ex)
        {
            CommonUtil.printException(ex);
            board = "";
        }
        return board;
    }

    /**
     * 方案一，获取sim卡的Line1Number号码,以|结尾,为空则为无
     *
     * @param context 上下文
     * @return String 手机号,无为空
     */
    @Deprecated
    private static String getSim1Sim2PhoneNumber(Context context)
    {
        String result = "";
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String sim1 = telephonyManager.getLine1Number();
            result = TextUtils.isEmpty(sim1) ? "" : sim1;
        }
        // The separator is added even when the permission is missing or no number is set, so the
        // result is at least "|"; a number 555 gives "555|".
        result += "|";
        return result;
    }

    /**
     * 方案一，动态监听解锁屏广播
     *
     * @param context 上下文
     */
    @Deprecated
    private static void regUnlockScreen(Context context)
    {
        Context mContext = context.getApplicationContext();

        // 动态监听解锁屏广播
        UnlockScreenBroadcastReceiver myBroadcastReceiver = new UnlockScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registering on the application context ties the receiver to the app process rather than
        // to a single activity.
        mContext.registerReceiver(myBroadcastReceiver, filter);
    }

    /**
     * 解锁屏广播
     */
    @Deprecated
    private static final class UnlockScreenBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null)
            {
                return;
            }
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
            {
                // 暂不处理
            }
        }
    }

    /**
     * 方案一，获取通讯录总数量
     *
     * @param context 上下文
     * @return int 通讯录数量
     */
    @Deprecated
    private static int getContactsNumber(Context context)
    {
        int count = 0;
        Context mContext = context.getApplicationContext();
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            ContentResolver resolver = mContext.getContentResolver();
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null, null);
            // The query returns one row per phone number, so a contact with two numbers counts
            // twice.
            count = cursor.getCount();
        }
        return count;
    }

    /**
     * CPU 信息
     */
    public static String readCpuInfoFile()
    {
        // Keys repeat once per core block, so each key keeps the value from the last line that set
        // it.
        Map<String, String> map = new HashMap<>();
        StringBuilder buffer = new StringBuilder();
        FileReader fr = null;
        BufferedReader br = null;
        try
        {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text;
            int processorCount = 0;
            while ((text = br.readLine()) != null)
            {
                // Lines without a colon, such as blank lines between core blocks, skip the map but
                // are still added to the buffer; when a value itself contains a colon, only its
                // text before that colon reaches array[1].
                String[] array = text.split(":");
                if (array != null && array.length >= 2)
                {
                    {
                        String key = array[0];
                        String value = array[1];

                        if (!TextUtils.isEmpty(key))
                        {
                            key = key.trim();
                        }
                        if (!TextUtils.isEmpty(value))
                        {
                            value = value.trim();
                        }
                        if ("processor".equals(key))
                        {
                            // Counting the "processor" keys gives the core count; blocks for
                            // processors 0 to 7 give 8.
                            processorCount++;
                        }

                        map.put(key, value);
                    }
                }
                // Lines are appended with no separator, so the returned text is every line run
                // together.
                buffer.append(text);
            }

            // 核心数
            FieldDic.put_cpu_cores(Integer.toString(processorCount));

            // 硬件
            String model = map.get("Hardware");
            // CPU
            String name = map.get("Processor");

            // Non-empty values for Serial, Processor and Hardware pass through SmartEscape.encode;
            // missing keys are stored as empty strings, so these three fields are always written
            // once parsing finishes.
            String cpuId = map.get("Serial");
            if (TextUtils.isEmpty(cpuId))
            {
                cpuId = "";
            }
            else
            {
                cpuId = SmartEscape.encode(cpuId);
            }
            FieldDic.put_cpu_id(cpuId);

            if (TextUtils.isEmpty(name))
            {
                name = "";
            }
            else
            {
                name = SmartEscape.encode(name);
            }
            FieldDic.put_cpu_name(name);

            if (TextUtils.isEmpty(model))
            {
                model = "";
            }
            else
            {
                model = SmartEscape.encode(model);
            }
            FieldDic.put_cpu_model(model);
        }
        catch (FileNotFoundException ex)
        {
            // When the file cannot be opened or read, none of the cpu fields are written and the
            // text read so far is returned.
            CommonUtil.printException(ex);
        }
        catch (IOException ex)
        {
            CommonUtil.printException(ex);
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException ex)
                {
                    CommonUtil.printException(ex);
                }
            }
            if (fr != null)
            {
                try
                {
                    fr.close();
                }
                catch (IOException ex)
                {
                    CommonUtil.printException(ex);
                }
            }
        }
        return buffer.toString();
    }

    public static String getCpuClock()
    {
        String cpu = "";
        Process process = null;
        try
        {
            InputStream inputStream = null;

            String read = "/system/bin/cat";
            String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

            // Runs cat as a child process, and its standard output holds the file contents, a
            // frequency in kHz.
            process = new ProcessBuilder(read, path).start();

            inputStream = process.getInputStream();

            // Each read decodes the whole 24-byte array, unread slots included; the final trim
            // strips characters up to the space character, zero bytes among them, so "1804800\n"
            // followed by zero bytes comes back as "1804800".
            byte[] bt = new byte[24];
            while (inputStream.read(bt) != -1)
            {
                String str = new String(bt);
                cpu += str;
            }
            inputStream.close();
        }
        catch (IOException ex)
        {
            CommonUtil.printException(ex);
            cpu = "";
        }
        finally
        {
            // Ends cat if it still runs and closes all three of its pipes.
            if (process != null) process.destroy();
        }
        return !TextUtils.isEmpty(cpu) ? cpu.trim() : "";
    }

    /**
     * 获取cpu最大频率
     *
     * @return 各cpu中的最大频率,无则为空
     */
    public static String getCpuMaxFrequency()
    {
        String result = "";

        try
        {
            File cpuPath = new File("/sys/devices/system/cpu");
            if (!cpuPath.exists())
            {
                return result;
            }

            File[] cpulist = cpuPath.listFiles(new FileFilter()
            {
                @Override
                public boolean accept(File pathname)
                {
                    // Exactly one digit must follow "cpu", so cpufreq and cpuidle are excluded,
                    // and so are cpu10 and higher.
                    return Pattern.matches("cpu[0-9]", pathname.getName());
                }
            });

            if (cpulist != null && cpulist.length > 0)
            {
                List<Integer> maxArray = new ArrayList<Integer>();
                for (File temp : cpulist)
                {
                    String coreDir = temp.getAbsolutePath();
                    try
                    {
                        int coreMaxFreq = 0;

                        // All three files must parse for a core to count; any failure skips that
                        // core silently. The largest of the three is kept, so max 1804800, current
                        // 1516800 and min 300000 keep 1804800.
                        int maxFreq = Integer.parseInt(IOUtil.readFile(coreDir + "/cpufreq/cpuinfo_max_freq"));
                        int curFreq = Integer.parseInt(IOUtil.readFile(coreDir + "/cpufreq/scaling_cur_freq"));
                        int minFreq = Integer.parseInt(IOUtil.readFile(coreDir + "/cpufreq/cpuinfo_min_freq"));

                        coreMaxFreq = Math.max(Math.max(maxFreq, curFreq), minFreq);

                        if (coreMaxFreq > 0)
                        {
                            maxArray.add(coreMaxFreq);
                        }
                    }
                    catch (Throwable tr)
                    {
                    }
                }

                if (!maxArray.isEmpty())
                {
                    // After an ascending sort the last element is the highest across cores;
                    // [1804800, 2419200] gives "2419200".
                    Collections.sort(maxArray);
                    result = maxArray.get(maxArray.size() - 1).toString();
                }
            }
        }
        catch (Exception ex)
        {
            CommonUtil.printException(ex);
        }
        return result;
    }

    public static String getCustomDeviceName()
    {
        String result = "";

        try
        {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on devices without Bluetooth, and calling getName
            // then throws, which the catch turns into an empty result.
            if (PermissionUtil.check(appContext, Manifest.permission.BLUETOOTH, 39))
            {
                String bluetoothName = bluetoothAdapter.getName();

                if (!TextUtils.isEmpty(bluetoothName))
                {
                    result = bluetoothName;
                }
            }
        }
        catch (Exception ex)
        {
            CommonUtil.printException(ex);
        }

        return result;
    }

    /**
     * 获取手机号码
     *
     * @param context 上下文
     * @return 手机号,双卡以|分隔,无为空
     */
    public static String getPhoneNumber(Context context)
    {
        String result = "";
        String[] phoneNumberArray = null;

        try
        {
            // A null array, from SimInfo or from an exception caught here, leads to an empty
            // string.
            phoneNumberArray = SimInfo.getPhoneNumber(context);
        }
        catch (Exception ex)
        {
            CommonUtil.printException(ex);
        }

        if (phoneNumberArray == null)
        {
            return result;
        }

        if (phoneNumberArray.length == 1)
        {
            // A single entry is passed through CommonUtil.checkValue unchanged by any merging.
            return CommonUtil.checkValue(phoneNumberArray[0]);
        }

        if (phoneNumberArray.length == 2)
        {
            // Two entries are joined only when both are present: ["111","222"] gives "111|222",
            // ["","222"] gives "222", and ["",""] gives "". Arrays of zero or three or more
            // entries fall through to the empty result.
            if (!(TextUtils.isEmpty(phoneNumberArray[0])) && !(TextUtils.isEmpty(phoneNumberArray[1])))
            {
                return (phoneNumberArray[0] + "|" + phoneNumberArray[1]);
            }

            if (TextUtils.isEmpty(phoneNumberArray[0]) && TextUtils.isEmpty(phoneNumberArray[1]))
            {
                return "";
            }

            if (TextUtils.isEmpty(phoneNumberArray[0]) && !TextUtils.isEmpty(phoneNumberArray[1]))
            {
                return phoneNumberArray[1];
            }

            if (!TextUtils.isEmpty(phoneNumberArray[0]) && TextUtils.isEmpty(phoneNumberArray[1]))
            {
                return phoneNumberArray[0];
            }
        }
        return result;
    }

    /**
     * 手机通讯录总数量，暂不采集
     *
     * @param context 上下文
     * @return 空字符串
     */
    public static String getContactCount(Context context)
    {
        String result = "";

        return result;
    }

    /**
     * 存储卡音乐歌曲数量，暂不采集
     *
     * @param context 上下文
     * @return 空字符串
     */
    public static String getMusicCount(Context context)
    {
        String result = "";

        return result;
    }

    /**
     * 存储卡图片数量，暂不采集
     *
     * @param context 上下文
     * @return 空字符串
     */
    public static String getPicCount(Context context)
    {
        String result = "";

        return result;
    }

}
