/*
 * Static helpers that read app, screen, process, audio, input-method, notification, locale and
 * kernel details and write them as strings into FieldDic. Most of them first ask
 * BPCollection.checkConfig whether their config number is enabled, and do nothing when it is not.
 * getBaseBandVersion returns its value instead of writing it, and getDevicePixel returns a width
 * and height pair. Failures are mostly caught and logged through CommonUtil.printException, which
 * leaves the affected field unwritten or at a fallback value.
 */
package com.of.dfp.collection;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.of.dfp.util.CommonUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

class SingleDataCollection {
	private static final String TAG = SingleDataCollection.class.getSimpleName();

	/**
	 * 采集app信息：包名、签名、名称、图标、版本
	 * @param context
	 */
	public static void getAppInfo(Context context) {
		// All three config blocks share one try. An exception from the first package lookup or
		// from the icon work therefore skips every later block.
		PackageManager packageManager = context.getPackageManager();
		StringBuilder sigBuilder = new StringBuilder();
		String packageName = context.getPackageName();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (BPCollection.checkConfig(1)) {
				FieldDic.put_app_pkg_name(packageName);
				if (packageInfo.signatures != null) {
					// Each signature's character form is SHA-1 hashed, and the hashes are joined
					// by "|". Two signatures give "h1|h2" and a sig num of "2". A hash that throws
					// is left out of both the string and the count. If none succeed, app_sig is
					// not written and sig num is "0".
					int sigCount = 0;
					for (Signature signature : packageInfo.signatures) {
						try {
							sigBuilder.append(BPHash.sha1(signature.toCharsString()));
							sigBuilder.append("|");
							sigCount++;
						} catch (NoSuchAlgorithmException e) {
							CommonUtil.printException(e);
						}
					}
					FieldDic.put_app_sig_num(String.valueOf(sigCount));
					if (!sigBuilder.toString().equals("")) {
						// 去掉末尾的分隔符
						sigBuilder.deleteCharAt(sigBuilder.length() - 1);
						FieldDic.put_app_sig(sigBuilder.toString());
					}
				}
			}
			if (BPCollection.checkConfig(2)) {
				int labelRes = packageInfo.applicationInfo.labelRes;
				// A labelRes of 0 or a missing resource throws here. It is caught locally, so the
				// icon hash is still taken.
				try {
					FieldDic.put_app_real_name(context.getResources().getString(labelRes));
				} catch (Exception e) {
					CommonUtil.printException(e);
				}
				// A BitmapDrawable gives its own bitmap; any other icon, such as an adaptive or
				// vector one, is drawn into a bitmap of its intrinsic size.
				Drawable icon = packageManager.getApplicationIcon(
						packageManager.getApplicationInfo(packageName, 0));
				Bitmap bitmap;
				if (icon instanceof BitmapDrawable) {
					bitmap = ((BitmapDrawable) icon).getBitmap();
				} else {
					// createBitmap throws for non-positive sizes, such as an intrinsic size of -1.
					// That exception is handled by the outer catch.
					bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
					icon.draw(new Canvas(bitmap));
				}
				ByteArrayOutputStream iconStream = new ByteArrayOutputStream();
				// The hash covers the PNG encoding of the bitmap. PNG is lossless, so the quality
				// argument has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, iconStream);
				try {
					FieldDic.put_app_icon_hash(BPHash.sha1(iconStream.toByteArray()));
				} catch (NoSuchAlgorithmException e) {
					CommonUtil.printException(e);
				}
			}
			if (BPCollection.checkConfig(3)) {
				PackageInfo versionInfo = packageManager.getPackageInfo(packageName, 0);
				// versionName can be null, so in that case it is written as empty.
				FieldDic.put_app_version_code(Integer.toString(versionInfo.versionCode));
				FieldDic.put_app_version_name(versionInfo.versionName != null ? versionInfo.versionName : "");
			}
		} catch (Exception e) {
			CommonUtil.printException(e);
		}
	}


	/**
	 * 获取、计算屏幕旋转角度
	 * @param context
	 * @return
	 */
	private static int getScreenOrientation(Context context) {
		// Returns the display rotation constant: 0 to 3 for 0, 90, 180 and 270 degrees. The value
		// 4 lies outside that range and marks a missing WindowManager.
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if( windowManager != null){
			int orientation = windowManager.getDefaultDisplay().getRotation();
			return orientation;
		}else{
			return 4;
		}
	}

	/**
	 * Get the screen brightness
	 * @param context
	 * @return
	 */
	private static String getScreenBrightness(Context context) {
		// Returns the SCREEN_BRIGHTNESS setting as text. It returns "" when there is no
		// ActivityManager or the setting is absent.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		context.getContentResolver();
		if (activityManager == null) {
			return "";
		}
		try{
			/*screen light: 0-255*/
			return String.valueOf(Settings.System.getInt(context.getContentResolver(), 
					Settings.System.SCREEN_BRIGHTNESS)); 
		}catch (Settings.SettingNotFoundException e) { 
			CommonUtil.printException(e);
		}
		return "";
	}

	/**
	 * get screen info
	 * @param context
	 */
	public static void getScreenInfo(Context context){
		DisplayMetrics metric = context.getResources().getDisplayMetrics();

		// Each group of fields has its own config number, so any subset of them may be written.
		if (BPCollection.checkConfig(13)) {
			FieldDic.put_display_width(Integer.toString(metric.widthPixels));
			FieldDic.put_display_height(Integer.toString(metric.heightPixels));
		}

		if (BPCollection.checkConfig(14)) {
			// 2 get the screen rotate angle:0/1/2/3
			FieldDic.put_screen_rotation(Integer.toString(getScreenOrientation(context)));
		}

		if (BPCollection.checkConfig(15)) {
			// 3.get the screen brightness
			FieldDic.put_screen_luminance(getScreenBrightness(context));
		}

		if (BPCollection.checkConfig(16)) {
			FieldDic.put_screen_dpi(Integer.toString(metric.densityDpi));
			FieldDic.put_screen_density(Float.toString(metric.density));
		}
	}



	/*
	 * Get the real screen size in pixels
	 */
	private String[] getDevicePixel(Context context) {
		// Both entries start empty. They stay empty below API 17 or for a non-positive dimension,
		// so callers get "" rather than "0".
		String[] size = {"", ""};
		try{
			DisplayMetrics metric = null;
			String deviceWidth = "";
			String deviceHeight = "";
			int width = 0, height = 0;
			if(Build.VERSION.SDK_INT >= 17){
				WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
				metric = new DisplayMetrics();
				windowManager.getDefaultDisplay().getRealMetrics(metric);
				width = metric.widthPixels;
				height = metric.heightPixels;
			}

			if(width >0){
				deviceWidth = Integer.toString(width);
				size[0] = deviceWidth;
			}
			if(height>0){
				deviceHeight = Integer.toString(height);
				size[1] = deviceHeight;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return size;
	}

	/**
	 * 进程名称和进程pid
	 *
	 * @param context
	 */
	public static void getAppThreadInfo(Context context) {
		if (BPCollection.checkConfig(42)) {
			// The pid is written before the ActivityManager lookup, so it is set even when the
			// process name cannot be found. The name is written only if a running process has the
			// same pid.
			final int pid = android.os.Process.myPid();
            FieldDic.put_process_id(Integer.toString(pid));
			ActivityManager am = (ActivityManager)
				context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am == null) {
				return;
			}
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
				if (processInfo.pid == pid) {
                    FieldDic.put_process_name(processInfo.processName);
					break;
				}
			}
		}
	}


	/**
	 * 判断用户的麦克风是否可用,麦克风被静音时代表不可用
	 */
	@SuppressLint("MissingPermission") public static void getMicrophoneState(Context context){
		if (BPCollection.checkConfig(45)) {
			// "0" means there is no AudioManager or the microphone is muted; "1" means it is
			// unmuted.
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager == null) {
				FieldDic.put_microphone_enable("0");
				return;
			}
			//麦克风不可用
			if (audioManager.isMicrophoneMute()) {
				FieldDic.put_microphone_enable("0");
			} else { //麦克风可用
				FieldDic.put_microphone_enable("1");
			}
		}
	}

	/**
	 * 获取已启用输入法列表,及当前输入法
	 * @param context
	 */
	public static void getInputMethodInfo(Context context){
		if (BPCollection.checkConfig(46)) {
			StringBuffer buffer = new StringBuffer();
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// current is the id of the default input method, read from secure settings. It is
			// compared with each enabled method's id, but the label is what gets stored.
			String current = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
			if (inputMethodManager != null) {
				List<InputMethodInfo> inputMethodProperties = inputMethodManager.getEnabledInputMethodList();
				for (InputMethodInfo inputMethodInfo : inputMethodProperties) {
					String value = String.valueOf(inputMethodInfo.loadLabel(context.getPackageManager()));
					// Labels are joined with "," and the trailing comma is removed, so two methods
					// give "A,B". enable_inputmethod is written even when empty, including when no
					// InputMethodManager exists.
					buffer.append(value + ",");
					if (inputMethodInfo.getId().equals(current)) {
						//当前默认输入法
                        FieldDic.put_current_inputmethod(value);
					}
				}
				if (buffer != null && buffer.length() > 0) {
					buffer.deleteCharAt(buffer.length() - 1);
				}
			}
            FieldDic.put_enable_inputmethod(buffer.toString());
		}

	}

	/**
	 * 判断通知栏通知权限是否开启
	 * @param context
	 */
	public static void isNotificationEnabled(Context context){
		if (BPCollection.checkConfig(47)) {
			// Below API 19 the answer is "0" without any check.
			if (Build.VERSION.SDK_INT < 19) {
                FieldDic.put_notification_enable("0");
				return;
			}
			try{
				AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

				ApplicationInfo appInfo = context.getApplicationInfo();
				String pkg = context.getApplicationContext().getPackageName();
				int uid = appInfo.uid;

				// checkOpNoThrow and OP_POST_NOTIFICATION are reached through reflection. The
				// field is static, so the argument passed to get is ignored. Only MODE_ALLOWED
				// gives "1", and each of the caught reflection failures ends at "0".
				Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

				int value = (Integer)opPostNotificationValue.get(Integer.class);
				if ((Integer)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED) {
                    FieldDic.put_notification_enable("1");
					return;
				}
                FieldDic.put_notification_enable("0");
				return;
			}catch (ClassNotFoundException e) {
				CommonUtil.printException(e);
			} catch (NoSuchMethodException e) {
				CommonUtil.printException(e);
			} catch (NoSuchFieldException e) {
				CommonUtil.printException(e);
			} catch (InvocationTargetException e) {
				CommonUtil.printException(e);
			} catch (IllegalAccessException e) {
				CommonUtil.printException(e);
			}
            FieldDic.put_notification_enable("0");
		}
	}
	
	/**
	 * 获取当前系统语言
	 */
	public static void getCurrentLanguage(Context context) {
		if (BPCollection.checkConfig(48)) {
			try {
				Locale l = context.getResources().getConfiguration().locale;
				String language = l.getLanguage();
				String country = l.getCountry();
				// Stored as language, underscore, country, as in "en_US". An empty country leaves
				// a trailing "_".
				language = language + "_" + country;
                FieldDic.put_current_language(language);
			} catch (Exception e) {
				CommonUtil.printException(e);
			}	
		}
	}
	
	/**
	 * 获取手机当前基带版本
	 * 
	 * @return 基带版本
	 */
	@SuppressLint("NewApi") 
	public static String getBaseBandVersion() {
		String buildVersion = "";
		try {
			Class<?> cl;
			// SystemProperties.get is called by reflection, with "no message" as the default for
			// an unset property. If reflection fails, buildVersion stays empty. Either way the
			// result goes through SmartEscape.encode.
			cl = Class.forName("android.os.SystemProperties");
			Object invoker = cl.newInstance();
			
			Method m = cl.getMethod("get", new Class[] { String.class, String.class });
			buildVersion = (String) m.invoke(invoker, new Object[] { "gsm.version.baseband", "no message" });
		} catch (Exception e) {
			//do nothing
		}
		return SmartEscape.encode(buildVersion);
	}
	
	/**
	 * 获取手机内核相关信息
	 */
	public static void getKernelInfo() {
		if (!BPCollection.checkConfig(24)) {
			return;
		}
		// Runs cat on /proc/version and joins every output line with no separator.
		final String strCmd1 = "cat /proc/version";
		String content = "";
		StringBuilder buffer = new StringBuilder("");

		Process process;
		try {
			process = Runtime.getRuntime().exec(strCmd1);
		} catch (IOException e) {
			CommonUtil.printException(e);
			return;
		}
		InputStream inputStream = process.getInputStream();
		InputStreamReader inputReader = new InputStreamReader(inputStream);
		BufferedReader bufferReader = new BufferedReader(inputReader, 8192);
		while (true) {
			String line = null;
			try {
				line = bufferReader.readLine();if (line == null) {
					break; 
				}
			} catch (IOException e) {
				CommonUtil.printException(e);
				break;
			} 
			content += line;
		}

		if (!TextUtils.isEmpty(content)) {
			try {
				// Three pieces are cut out: the token after "version ", the first text in
				// parentheses, and everything after "PREEMPT ". For "Linux version 4.9.1 (build)
				// #1 SMP PREEMPT x" this gives "4.9.1 (build) x".
				int startIndex_version = content.indexOf("version ") + 8;
				String subStr_version = content.substring(startIndex_version);
				int endIndex_version = subStr_version.indexOf(" ");
				String str_version = subStr_version.substring(0, endIndex_version);
				buffer.append(str_version + " ");

				int startIndex_builder = content.indexOf("(");
				String subStr_builder =  content.substring(startIndex_builder);
				// Without a ")" the end index is 0, so the part in parentheses is empty.
				int endIndex_builder = subStr_builder.indexOf(")")+1;
				String str_builder = subStr_builder.substring(0, endIndex_builder);
				buffer.append(str_builder + " ");

                int startIndex_preempt = content.indexOf("PREEMPT ") + 8;
                // Without the marker (indexOf gave -1) nothing follows the builder.
                String subStr_preempt = startIndex_preempt < 8 ? "" : content.substring(startIndex_preempt);
                buffer.append(subStr_preempt.substring(0));

			} catch (Exception e) {
				// A parse exception keeps whatever pieces were appended before it. For example, no
				// space after the version token leaves the buffer empty. The field is written in
				// every case that got past exec.
				CommonUtil.printException(e);
			}
		}
        FieldDic.put_kernel_version(buffer.toString());
    }
}
