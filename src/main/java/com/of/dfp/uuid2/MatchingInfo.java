/*
 * Holds the fingerprint fields as process-wide static state shared by Generator and the timestamp
 * collectors, each behind a plain getter and a put_ setter. Values persist across calls until they
 * are overwritten, and every String field starts as "". The seven timestamp setters also raise a
 * volatile TAG_ASYN flag, and Generator.get polls these flags to know when those fields have
 * arrived. isCreated is write-once until reset_IS_CREATED_feild_flag is called.
 */
package com.of.dfp.uuid2;

public class MatchingInfo
{

    /**
     * The "" defaults mean a field that was never written still shows up as an empty string in
     * Generator.get's JSON, not as null or a missing key.
     */
    private static String AlarmAlert = "";
    private static String BluetoothMac = "";
    private static String RadioVersion = "";
    private static String Ringtone = "";
    private static String SerialNumber = "";
    private static String UserAgent = "";
    private static String Wallpaper = "";
    private static String WifiMac = "";
    private static String AndroidId = "";
    private static String Brand = "";
    private static String BuildTime = "";
    private static String Device = "";
    private static String DevicePixel = "";
    private static String IMEI = "";
    private static String InternalStorage = "";
    private static String KernelInfo = "";
    private static String Manufacture = "";
    private static String Model = "";
    /**
     * Stays 0 until Generator.gen stores Build.VERSION.SDK_INT.
     */
    private static int OS_API = 0;


    private static String SysFileTimestamp = "";

    //辅助字段
    private static String VAID = "";
    private static String DeviceAppAccessTimestamp = "";
    private static String StorageStructure = "";

    /**
     * isCreated is paired with IS_CREATED_hasSeted, which records whether it has been written
     * since startup or the last reset.
     */
    private static boolean isCreated = false;
    private static boolean IS_CREATED_hasSeted = false;

    private static String AccessTime0 = "";
    private static String AccessTime1 = "";
    private static String SimSN = "";
    private static String IMSI = "";
    private static String AccessTime2 = "";

    private static String CoreAppTimestamp0 = "";
    private static String CoreAppTimestamp1 = "";
    private static String CoreAppTimestamp2 = "";


    private static String Product_ID = "";
    private static String AppName = "";


    //-------------------------------------------------------------------------------------------------
    public static volatile boolean TAG_ASYN_AccessTime0 = false;
    /**
     * Each flag is written after its value, and the flags are volatile. A thread that reads a flag
     * as true is therefore guaranteed by the Java memory model to also see the value written
     * before it, even though the value fields are not volatile.
     */
    public static volatile boolean TAG_ASYN_AccessTime1 = false;
    public static volatile boolean TAG_ASYN_AccessTime2 = false;

    public static volatile boolean TAG_ASYN_CoreAppTimestamp0 = false;
    public static volatile boolean TAG_ASYN_CoreAppTimestamp1 = false;
    public static volatile boolean TAG_ASYN_CoreAppTimestamp2 = false;

    /**
     * Raised only by put_SysFileTimestamp and cleared only by Generator's reset while the value is
     * empty.
     */
    public static volatile boolean TAG_ASYN_SysFileTimestamp = false;
    //-------------------------------------------------------------------------------------------------

    public static String AlarmAlert() {
        return AlarmAlert;
    }

    public static void put_AlarmAlert(String value)
    {
        AlarmAlert = value;
    }


    public static String AndroidId()
    {
        return AndroidId;
    }

    public static void put_AndroidId(String value)
    {
        AndroidId = value;
    }

    public static String BluetoothMac()
    {
        return BluetoothMac;
    }

    public static void put_BluetoothMac(String value)
    {
        BluetoothMac = value;
    }

    public static String Brand()
    {
        return Brand;
    }

    public static void put_Brand(String value)
    {
        Brand = value;
    }

    public static String BuildTime()
    {
        return BuildTime;
    }

    public static void put_BuildTime(String value)
    {
        BuildTime = value;
    }


    public static String Device()
    {
        return Device;
    }

    public static void put_Device(String value)
    {
        Device = value;
    }

    public static String DeviceAppAccessTimestamp()
    {
        return DeviceAppAccessTimestamp;
    }

    public static void put_DeviceAppAccessTimestamp(String value)
    {
        DeviceAppAccessTimestamp = value;
    }

    public static String DevicePixel()
    {
        return DevicePixel;
    }

    public static void put_DevicePixel(String value)
    {
        DevicePixel = value;
    }

    public static String IMEI()
    {
        return IMEI;
    }

    public static void put_IMEI(String value)
    {
        IMEI = value;
    }

    public static String InternalStorage()
    {
        return InternalStorage;
    }

    public static void put_InternalStorage(String value)
    {
        InternalStorage = value;
    }

    public static String KernelInfo()
    {
        return KernelInfo;
    }

    public static void put_KernelInfo(String value)
    {
        KernelInfo = value;
    }

    public static String Manufacture()
    {
        return Manufacture;
    }

    public static void put_Manufacture(String value)
    {
        Manufacture = value;
    }

    public static String Model()
    {
        return Model;
    }

    public static void put_Model(String value)
    {
        Model = value;
    }

    /**
     * Returns an int, so the JSON carries the API level as a number rather than a string.
     */
    public static int OS_API()
    {
        return OS_API;
    }

    public static void put_OS_API(int value)
    {
        OS_API = value;
    }

    public static String RadioVersion()
    {
        return RadioVersion;
    }

    public static void put_RadioVersion(String value)
    {
        RadioVersion = value;
    }

    public static String Ringtone()
    {
        return Ringtone;
    }

    public static void put_Ringtone(String value)
    {
        Ringtone = value;
    }

    public static String SerialNumber()
    {
        return SerialNumber;
    }

    public static void put_SerialNumber(String value)
    {
        SerialNumber = value;
    }

    public static String VAID()
    {
        return VAID;
    }

    public static void put_VAID(String value)
    {
        // VAID has no completion flag. Generator sets it synchronously, and a failed read of the
        // saved data leaves the previous value here.
        VAID = value;
    }

    public static String UserAgent()
    {
        return UserAgent;
    }

    public static void put_UserAgent(String value)
    {
        UserAgent = value;
    }

    public static String Wallpaper()
    {
        return Wallpaper;
    }

    public static void put_Wallpaper(String value)
    {
        Wallpaper = value;
    }

    public static String WifiMac()
    {
        return WifiMac;
    }

    public static void put_WifiMac(String value)
    {
        WifiMac = value;
    }

    public static boolean isCreated()
    {
        return isCreated;
    }

    /**
     * Clearing this flag re-enables put_isCreated for exactly one more effective write.
     */
    public static void reset_IS_CREATED_feild_flag()
    {
        IS_CREATED_hasSeted = false;
    }

    /**
     * Only the first call after startup or a reset takes effect. For example, put_isCreated(true)
     * followed by put_isCreated(false) leaves isCreated true. With no synchronization, concurrent
     * first calls could both pass the check.
     */
    public static void put_isCreated(boolean pIsCreated)
    {
        if (IS_CREATED_hasSeted)
        {//只允许写一次
            return;
        }
        isCreated = pIsCreated;
        IS_CREATED_hasSeted = true;
    }

    public static String SysFileTimestamp()
    {
        return SysFileTimestamp;
    }

    public static void put_SysFileTimestamp(String value)
    {
        // The value is assigned before the flag, so a poller that sees the flag also sees this
        // value.
        SysFileTimestamp = value;
        TAG_ASYN_SysFileTimestamp = true;
    }

    public static String StorageStructure()
    {
        return StorageStructure;
    }

    public static void put_StorageStructure(String value)
    {
        StorageStructure = value;
    }

    //================================================================================
    //application timestamp
    //================================================================================

    public static String AccessTime0()
    {
        return AccessTime0;
    }

    public static void put_AccessTime0(String value)
    {
        // The AccessTime setters raise their flag after assigning; all three must be called
        // before get() stops waiting on them.
        AccessTime0 = value;
        // Setting the flag even when the value is "" ends get()'s wait for this field. The next
        // get() then clears the flag again because the value is empty.
        TAG_ASYN_AccessTime0 = true;
    }

    public static String AccessTime1()
    {
        return AccessTime1;
    }

    public static void put_AccessTime1(String value)
    {
        AccessTime1 = value;
        TAG_ASYN_AccessTime1 = true;
    }

    public static void put_SimSN(String SimSN)
    {
        // SimSN and IMSI have no completion flag, and Generator.gen always writes them as "".
        MatchingInfo.SimSN = SimSN;
    }

    public static String SimSN()
    {
        return SimSN;
    }

    public static void put_IMSI(String IMSI)
    {
        MatchingInfo.IMSI = IMSI;
    }

    public static String IMSI()
    {
        return IMSI;
    }

    public static void put_AccessTime2(String pAccessTime2)
    {
        // Same order as the other timestamp setters: value first, then the volatile flag.
        MatchingInfo.AccessTime2 = pAccessTime2;
        TAG_ASYN_AccessTime2 = true;
    }

    public static String AccessTime2()
    {
        return AccessTime2;
    }


    //================================================================================
    //core app timestamp
    //================================================================================

    public static void put_CoreAppTimestamp0(String pCoreAppTimestamp0)
    {
        // The CoreAppTimestamp setters follow the same value-then-flag order, and all three flags
        // count toward get()'s wait.
        MatchingInfo.CoreAppTimestamp0 = pCoreAppTimestamp0;
        TAG_ASYN_CoreAppTimestamp0 = true;
    }

    public static String CoreAppTimestamp0()
    {
        return CoreAppTimestamp0;
    }

    public static void put_CoreAppTimestamp1(String pCoreAppTimestamp1)
    {
        MatchingInfo.CoreAppTimestamp1 = pCoreAppTimestamp1;
        TAG_ASYN_CoreAppTimestamp1 = true;
    }

    public static String CoreAppTimestamp1()
    {
        return CoreAppTimestamp1;
    }

    public static void put_CoreAppTimestamp2(String pCoreAppTimestamp2)
    {
        MatchingInfo.CoreAppTimestamp2 = pCoreAppTimestamp2;
        TAG_ASYN_CoreAppTimestamp2 = true;
    }

    public static String CoreAppTimestamp2()
    {
        return CoreAppTimestamp2;
    }

    /**
     * Product_ID and AppName carry no flag because Generator.gen sets them synchronously before
     * the VAID step.
     */
    public static void put_Product_ID(String productId) {
        Product_ID = productId;
    }

    public static String Product_ID() {
        return Product_ID;
    }

    public static void put_AppName(String appName) {
        AppName = appName;
    }

    public static String AppName() {
        return AppName;
    }
}
