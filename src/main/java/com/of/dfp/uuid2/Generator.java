/*
 * Gathers device and build attributes into MatchingInfo's static fields and serializes them as one
 * JSON string. get() first clears the completion flags of timestamp fields that are still empty,
 * then runs gen(), which fills the directly read fields and calls AccessTimestamp,
 * CoreAppTimestamp and SysFileTimestamp. Those values arrive through MatchingInfo setters that
 * raise flags, and get() polls the flags for up to about 0.5 s before reading every field back.
 * The VAID is either produced fresh or taken from encrypted saved data, and is regenerated and
 * saved again when the version check asks for it. Kernel and radio strings are reduced to SHA-256
 * hashes before they are stored.
 */
package com.of.dfp.uuid2;

import android.Manifest;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.galtaria.tools.crypto.AdaptiveCryptoOper;
import com.of.dfp.util.VersionAdapter;
import com.of.dfp.uuid2.path.Path;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.UUID;

import org.json.JSONObject;

public class Generator
{
  static final String TAG = "Generator";

  /**
   * Fills MatchingInfo in a fixed order and ends with the VAID. Any field whose step fails keeps
   * the value from an earlier call, so the shared state can mix results from several runs.
   */
  private static void gen(Context context)
  {
    long startTime = System.currentTimeMillis();
    MatchingInfo.put_AndroidId(getAndroidId(context));
    MatchingInfo.put_BluetoothMac(getBluetoothMac(context));
    MatchingInfo.put_Brand(getBrand());
    MatchingInfo.put_BuildTime(getBuildTime());
    MatchingInfo.put_Device(getDevice());
    // The API-based timestamp lookup runs only on API 22 and below. Newer devices rely on the
    // AccessTimestamp step that follows.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
      Common.getTimestampByAndrAPI(context);
    }
    AccessTimestamp.gen(context);
    MatchingInfo.put_DevicePixel(getDevicePixel(context));
    // IMEI, SimSN and IMSI are always written as empty strings, so the JSON from get() still
    // carries those keys, each with "".
    MatchingInfo.put_IMEI("");
    MatchingInfo.put_InternalStorage(getInternalStorage());
    MatchingInfo.put_KernelInfo(getKernelInfo());
    MatchingInfo.put_Manufacture(getManufacture());
    MatchingInfo.put_Model(getModel());
    MatchingInfo.put_OS_API(getOS_API());
    MatchingInfo.put_RadioVersion(getRadioVersion());
    MatchingInfo.put_SerialNumber(getSerialNumber(context));
    MatchingInfo.put_WifiMac(WifiMac.get());
    MatchingInfo.put_SimSN("");
    MatchingInfo.put_IMSI("");

    CoreAppTimestamp.gen(context);

    SysFileTimestamp.gen(context);

    MatchingInfo.put_Product_ID(Common.getProduct_ID(context));
    MatchingInfo.put_AppName(context.getPackageName());

    // A fresh VAID is produced when migration recovery is detected or nothing is saved yet. This
    // branch does not save it, so the next call takes the same branch again unless other code
    // saves data.
    boolean isRecovered = AppDataMigrationValidator.isDataMigrationRecovery(context);
    String uuid;
    String dataString = Path.getData(context);
    if (isRecovered || TextUtils.isEmpty(dataString)) {
      String vaid = NativeID.jGen(context);
      MatchingInfo.put_VAID(vaid);
    }else{
      try {// 读取已保存的vaid信息
        // The saved data decrypts to JSON with "uuid" and "vaid" keys. When the VAID is
        // regenerated, it is encrypted together with the unchanged uuid, so only the vaid part of
        // the saved record changes.
        String uuidJson = AdaptiveCryptoOper.decryptData(context, dataString);
        JSONObject json = new JSONObject(uuidJson);
        uuid = json.optString("uuid");
        String vaid = json.optString("vaid");
        if (VersionAdapter.vaidVerCacheUpdate(context, vaid) || TextUtils.isEmpty(vaid)) {// 如果 原/当前vaid版本变化，强制更新vaid数据
          vaid = NativeID.jGen(context);
          String content = AdaptiveCryptoOper.encryptData(context, uuid, vaid);
          Path.save(context, content);
        }
        MatchingInfo.put_VAID(vaid);
      } catch (Exception e) {
        Common.p_E(TAG, e);
      }
    }


    Common.i("devlog", "耗时 Generator = " + (System.currentTimeMillis() - startTime) + "ms");
  }

  /**
   * Blocks the caller for gen() plus up to 500 ms of polling, then builds the JSON from
   * MatchingInfo. It returns "" only if building the JSON throws, because str starts empty and is
   * set only after every key is put.
   */
  public static String get(Context context)
  {
    Common.i(TAG, " Generator 【gen->get】 start " + Thread.currentThread().getName());
    // The reset has to happen before gen(). A flag left true by an earlier run whose value is
    // still empty would otherwise end the wait at once. Flags of fields that already hold values
    // stay true, so a repeat call does not wait on them.
    resetAsynFieldSeted();
    String str = "";
    try
    {
      gen(context);

      // 延时等待异步塞值任务完成
      int i = 10;//总共等待0.5S
      // Ten rounds of 50 ms give at most 500 ms. The loop exits early once all seven flags are
      // true. An InterruptedException from sleep jumps to the catch and ends the wait, and the
      // JSON is still built.
      while (i > 0 && judgeAsynFieldValued() == false)
      {
        Thread.sleep(50);//每50ms请求一次异步数据标记
        i--;
      }

    }
    catch (Exception ex)
    {
      Common.p_E(TAG, ex);
    }

    JSONObject jsonObject = new JSONObject();
    try
    {

      // The AndroidId falls back in three steps: the stored value, then a fresh getAndroidId call,
      // then a random "d_" id. For example, a UUID whose dash-free form begins 123e4567e89b12d3
      // gives "d_123e4567e89b12d3".
      String aid = MatchingInfo.AndroidId();
      if (TextUtils.isEmpty(aid))
      {
        aid = Generator.getAndroidId(context);
      }

      // 仍取不到时生成临时 AID
      if (TextUtils.isEmpty(aid))
      {
        aid = "d_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
      }
      jsonObject.put("AndroidId", aid);

      jsonObject.put("BluetoothMac", MatchingInfo.BluetoothMac());
      jsonObject.put("Brand", MatchingInfo.Brand());
      jsonObject.put("BuildTime", MatchingInfo.BuildTime());
      jsonObject.put("Device", MatchingInfo.Device());
      jsonObject.put("DevicePixel", MatchingInfo.DevicePixel());
      jsonObject.put("IMEI", MatchingInfo.IMEI());
      jsonObject.put("InternalStorage", MatchingInfo.InternalStorage());
      jsonObject.put("KernelInfo", MatchingInfo.KernelInfo());
      jsonObject.put("Manufacture", MatchingInfo.Manufacture());
      jsonObject.put("Model", MatchingInfo.Model());
      jsonObject.put("OS_API", MatchingInfo.OS_API());
      jsonObject.put("RadioVersion", MatchingInfo.RadioVersion());
      jsonObject.put("SerialNumber", MatchingInfo.SerialNumber());
      jsonObject.put("SysFileTimestamp", MatchingInfo.SysFileTimestamp());
      jsonObject.put("VAID", MatchingInfo.VAID());
      jsonObject.put("WifiMac", MatchingInfo.WifiMac());
      // isCreated is set elsewhere through the write-once setter, so this reports the first value
      // written since its reset.
      jsonObject.put("isCreated", MatchingInfo.isCreated());
      jsonObject.put("AccessTime0", MatchingInfo.AccessTime0());
      jsonObject.put("AccessTime1", MatchingInfo.AccessTime1());
      jsonObject.put("SimSN", MatchingInfo.SimSN());
      jsonObject.put("IMSI", MatchingInfo.IMSI());
      jsonObject.put("AccessTime2", MatchingInfo.AccessTime2());
      jsonObject.put("CoreAppTimestamp0", MatchingInfo.CoreAppTimestamp0());
      jsonObject.put("CoreAppTimestamp1", MatchingInfo.CoreAppTimestamp1());
      jsonObject.put("CoreAppTimestamp2", MatchingInfo.CoreAppTimestamp2());

      jsonObject.put("product_id", MatchingInfo.Product_ID());
      jsonObject.put("appname", MatchingInfo.AppName());

      str = jsonObject.toString();
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    Log.i("Generator","JSON = "+str);
    return str;
  }

  /**
   * Returns the title of the default alarm sound, or "" if any step throws, including when no
   * default alarm URI is set.
   */
  private static String getAlarmAlert(Context context)
  {
    String str = "";
    try
    {
      RingtoneManager ringtoneManager = new RingtoneManager(context);
      str = ((RingtoneManager.getRingtone(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM))).getTitle(context));
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    return str;
  }

  /**
   * Reconciles the system id with the copy saved under "AndroidId" in the "FILE_MOLY" preferences.
   * A non-empty system id always wins and overwrites the cache. An empty one falls back to the
   * cache, or else to a new "d_" id that is cached. The result is "" only when the system id is
   * empty and the preferences step throws. commit() writes synchronously, so the cache is on disk
   * before the method returns.
   */
  public static String getAndroidId(Context context)
  {
    String androidId = "";
    String sysAndroidId = "";

    try {
      sysAndroidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
    } catch (Exception e) {
      Common.p_E(TAG, e);
    }

    try {
      // 【步骤1】：系统 aid 为空时，取本地缓存的 aid，无缓存则创建一个
      // 【步骤2】：系统 aid 不为空时，更新本地缓存 aid
      // 【步骤3】：返回最终的 aid
      SharedPreferences sp = context.getSharedPreferences("FILE_MOLY", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      String _tmpAid = sp.getString("AndroidId", "");
      if (!TextUtils.isEmpty(_tmpAid)) { // 已有缓存
        if (TextUtils.isEmpty(sysAndroidId)) {
          androidId = _tmpAid;
        } else {
          editor.putString("AndroidId", sysAndroidId);
          editor.commit();
          androidId = sysAndroidId;
        }
      } else { // 无缓存
        if (TextUtils.isEmpty(sysAndroidId)) {
          // The generated id is saved, so later calls that still see no system id return this same
          // value instead of a new random one.
          androidId = "d_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
          editor.putString("AndroidId", androidId);
          editor.commit();
        }else{
          androidId = sysAndroidId;
          editor.putString("AndroidId", sysAndroidId);
          editor.commit();
        }
      }
    }catch (Exception e) {
      Common.p_E(TAG, e);
    }

    return androidId;

  }

  /**
   * Without the BLUETOOTH permission this returns "" at once. Otherwise the secure setting is
   * tried first, and only if it is empty is the adapter's internal mService object queried by
   * reflection. A missing adapter or a failed lookup throws inside the try and ends with "".
   */
  private static String getBluetoothMac(Context context)
  {
    String bluetoothMac = "";

    if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED)
    {
      return bluetoothMac;
    }

    try
    {
      bluetoothMac = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
    }
    catch (Exception ex)
    {
      Common.p_E(TAG, ex);
    }

    if (!TextUtils.isEmpty(bluetoothMac))
    {
      return bluetoothMac;
    }

    String macAddress = "";
    try
    {
      BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
      Field mServiceField = btAdapter.getClass().getDeclaredField("mService");
      mServiceField.setAccessible(true);

      Object btManagerService = mServiceField.get(btAdapter);

      if (btManagerService != null)
      {
        macAddress = (String) btManagerService.getClass().getMethod("getAddress").invoke(btManagerService);
      }

    }
    catch (Exception ex)
    {
      Common.p_E(TAG, ex);
    }


    Common.i(TAG, "buletoothMac = " + macAddress);

    return !TextUtils.isEmpty(macAddress) ? macAddress : "";
  }

  private static String getBrand()
  {
    String str = "";
    try
    {
      str = Build.BRAND;
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    return str;
  }

  private static String getBuildTime()
  {
    String str = "";
    try
    {
      long l = Build.TIME;
      str = Long.toString(l);
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    return str;
  }


  private static String getDevice()
  {
    String str = "";
    try
    {
      str = Build.DEVICE;
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    return str;
  }

  /**
   * Gives "width,height" in real pixels, including system bars, for example "1080,2400". Below API
   * 17, or when a dimension is not positive or the lookup throws, that part stays empty, so the
   * worst case is ",".
   */
  private static String getDevicePixel(Context context)
  {
    String[] pixels = new String[2];
    pixels[0] = "";
    pixels[1] = "";


    String str = "";
    try
    {
      int realWidth = 0;
      int realHeight = 0;
      try {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
          WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
          DisplayMetrics dm = new DisplayMetrics();
          wm.getDefaultDisplay().getRealMetrics(dm);
          realWidth = dm.widthPixels;
          realHeight = dm.heightPixels;
        }
        if (realWidth > 0) pixels[0] = String.valueOf(realWidth);
        if (realHeight > 0) pixels[1] = String.valueOf(realHeight);
      } catch (Exception e) {
        e.printStackTrace();
      }

      str = pixels[0] + "," + pixels[1];
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    return str;
  }

  /**
   * Total size of the data partition in bytes, not free space. For example, 1,000,000 blocks of
   * 4096 bytes give "4096000000".
   */
  private static String getInternalStorage()
  {
    String str = "";
    try
    {
      File dataDir = Environment.getDataDirectory();
      StatFs statFs = new StatFs(dataDir.getPath());
      long blockSize = statFs.getBlockSize();
      long blockCount = statFs.getBlockCount();
      str = Long.toString(blockCount * blockSize);
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    return str;
  }

  /**
   * Reads /proc/version through a cat process and joins its lines with no separator. It then keeps
   * three pieces joined by spaces: the token after "version ", the first parenthesized group, and
   * everything after "PREEMPT ". For example, "Linux version 4.19.1 (b@h) #1 SMP PREEMPT xyz"
   * becomes "4.19.1 (b@h) xyz".
   */
  private static String getKernelInfo()
  {
    long t = System.currentTimeMillis();
    String str = "";
    try
    {
      Process proc = null;
      StringBuilder pieces = new StringBuilder("");
      String cmdStr = "cat /proc/version";
      try {
        proc = Runtime.getRuntime().exec(cmdStr);
      } catch (IOException e) {
        e.printStackTrace();
      }
      InputStream is = proc.getInputStream();
      InputStreamReader isr = new InputStreamReader(is);
      BufferedReader br = new BufferedReader(isr, 8192);
      String line = "";
      String tempVersionInfo = "";
      try {
        while ((line = br.readLine()) != null) {
          tempVersionInfo = tempVersionInfo + line;
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      // also closes the streams under the reader
      proc.destroy();
      if (!TextUtils.isEmpty(tempVersionInfo)) {


        String tempStr = "";
        try {

          int fIndex = tempVersionInfo.indexOf("version ");
          int offset = 8;
          tempStr = tempVersionInfo.substring(fIndex + offset);
          int endIndex1 = tempStr.indexOf(" ");
          tempStr = tempStr.substring(0, endIndex1);
          pieces.append(tempStr + " ");


          fIndex = tempVersionInfo.indexOf("(");
          offset = 0;
          tempStr = tempVersionInfo.substring(fIndex + offset);
          int endIndex2 = tempStr.indexOf(")");
          tempStr = tempStr.substring(0, endIndex2 + 1);
          pieces.append(tempStr + " ");

          // 取 "PREEMPT " 之后的全部内容，不限定结束位置
          fIndex = tempVersionInfo.indexOf("PREEMPT ");
          offset = 8;
          tempStr = tempVersionInfo.substring(fIndex + offset);
          tempStr = tempStr.substring(0);
          pieces.append(tempStr);

        } catch (Exception ec) {
          // If one extraction throws, the pieces appended before it are still hashed below.
          Common.p_E(TAG, ec);
        }

      }

      str = pieces.toString();
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }
    Common.i("耗时", "KernelInfo = " + (System.currentTimeMillis() - t) + "ms");

    // Only the SHA-256 of the extracted text is stored. Empty text gives "" rather than the hash
    // of an empty string.
    return TextUtils.isEmpty(str) ? "" : Common.SHA256(str);
  }

  public static String getManufacture()
  {
    String str = "";
    try
    {
      str = Build.MANUFACTURER;
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    return str;
  }

  public static String getModel()
  {
    String str = "";
    try
    {
      str = Build.MODEL;
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    return str;
  }

  public static int getOS_API()
  {
    return Build.VERSION.SDK_INT;
  }

  private static String getRadioVersion()
  {
    String str = "";
    try
    {
      str = Build.getRadioVersion();
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    // Build.getRadioVersion() may return null. TextUtils.isEmpty treats that as empty, so this
    // case gives "" instead of a hash.
    return TextUtils.isEmpty(str) ? "" : Common.SHA256(str);
  }

  private static String getRingtone(Context context)
  {
    String str = "";
    try
    {
      RingtoneManager ringtoneManager = new RingtoneManager(context);
      str = ((RingtoneManager.getRingtone(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE))).getTitle(context));
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    return str;
  }


  /**
   * Returns Build.SERIAL only when READ_PHONE_STATE is granted. The placeholder "unknown",
   * compared without case, is turned into "".
   */
  private static String getSerialNumber(Context context)
  {
    String str = "";
    try
    {
      // Without READ_PHONE_STATE the serial stays "".
      if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
      {
        str = Build.SERIAL;
      }
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }

    return !"unknown".equalsIgnoreCase(str) ? str : "";
  }

  /**
   * Stores the MD5 of the current wallpaper's bitmap bytes, or "" if any step throws. The time
   * taken is logged as well.
   */
  private static String getWallpaper(Context context)
  {
    long t = System.currentTimeMillis();
    String str = "";
    try
    {
      WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
      str = Common.md5(Common.Bitmap2Bytes(drawable2Bitmap(wallpaperManager.getDrawable())));
    }
    catch (Exception e)
    {
      Common.p_E(TAG, e);
    }
    Common.i("耗时", "Wallpaper = " + (System.currentTimeMillis() - t) + "ms");

    return str;
  }

  /**
   * A BitmapDrawable hands back its own bitmap. A NinePatchDrawable is drawn onto a new bitmap at
   * its intrinsic size. Any other drawable type yields null.
   */
  private static Bitmap drawable2Bitmap(Drawable drawable)
  {
    Bitmap bitmap = null;
    if ((drawable instanceof BitmapDrawable))
    {
      bitmap = ((BitmapDrawable) drawable).getBitmap();
      return bitmap;
    }
    if ((drawable instanceof NinePatchDrawable))
    {
      Bitmap.Config config;
      // An opaque patch gets RGB_565 with no alpha and anything else
      // gets ARGB_8888 to keep transparency.
      if (drawable.getOpacity() != PixelFormat.OPAQUE)
      {
        config = Bitmap.Config.ARGB_8888;
      }
      else
      {
        config = Bitmap.Config.RGB_565;
      }
      bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      drawable.draw(canvas);
    }
    return bitmap;
  }

  /**
   * 判断setAsynFiled中的字段都有值吗（即已经在异步线程下执行塞值了）
   */
  private static boolean judgeAsynFieldValued()
  {
    // Returns true only when all seven flags are true. One missing timestamp keeps get() waiting
    // until its limit.
    if (MatchingInfo.TAG_ASYN_AccessTime0 && MatchingInfo.TAG_ASYN_AccessTime1 && MatchingInfo.TAG_ASYN_AccessTime2 && MatchingInfo.TAG_ASYN_CoreAppTimestamp0 && MatchingInfo.TAG_ASYN_CoreAppTimestamp1 && MatchingInfo.TAG_ASYN_CoreAppTimestamp2 && MatchingInfo.TAG_ASYN_SysFileTimestamp)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * 字段仍为空时，重置对应的异步塞值标记
   */
  private static void resetAsynFieldSeted()
  {
    // Only flags whose values are still empty are cleared. A field that was filled keeps its flag,
    // so get() never waits on it again.
    if (TextUtils.isEmpty(MatchingInfo.AccessTime0()))
    {
      MatchingInfo.TAG_ASYN_AccessTime0 = false;
    }
    if (TextUtils.isEmpty(MatchingInfo.AccessTime1()))
    {
      MatchingInfo.TAG_ASYN_AccessTime1 = false;
    }
    if (TextUtils.isEmpty(MatchingInfo.AccessTime2()))
    {
      MatchingInfo.TAG_ASYN_AccessTime2 = false;
    }

    if (TextUtils.isEmpty(MatchingInfo.CoreAppTimestamp0()))
    {
      MatchingInfo.TAG_ASYN_CoreAppTimestamp0 = false;
    }
    if (TextUtils.isEmpty(MatchingInfo.CoreAppTimestamp1()))
    {
      MatchingInfo.TAG_ASYN_CoreAppTimestamp1 = false;
    }
    if (TextUtils.isEmpty(MatchingInfo.CoreAppTimestamp2()))
    {
      MatchingInfo.TAG_ASYN_CoreAppTimestamp2 = false;
    }

    if (TextUtils.isEmpty(MatchingInfo.SysFileTimestamp()))
    {
      MatchingInfo.TAG_ASYN_SysFileTimestamp = false;
    }
  }
}
