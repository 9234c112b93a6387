/*
 * Combines four storage locations for one identifier: reads try them in a fixed order and stop at
 * the first non-empty value, while saves write the same value to all four.
 * validationCoverageInBackground chains the two, so a value found in any one location is copied
 * back into the rest. getUdid and save replace the context with its application context when one
 * exists. The test methods pass straight through to a single location each.
 */
package com.of.dfp.uuid.path;

import android.content.Context;
import android.text.TextUtils;

public class Path {

	// ---------------------- 遍历 ----------------------------------------------

	@Deprecated
	public static String getUdid(Context context) {
		// The timing is logged only when no location yields a value, since every success returns
		// before reaching the log.
		long t1 = System.currentTimeMillis();

		String udid = null;
		if (null == context) {
			return null;
		}
		if (null != context.getApplicationContext()) {
			context = context.getApplicationContext();
		}
		
		try {
			udid = AndroidInnerPath.getUdidFriendly();

			// Sources are tried as AndroidInnerPath, ApplicationPath, OtherPath, SDCustomPath; an
			// exception thrown out of one jumps to the catch and skips those after it.
			if (!TextUtils.isEmpty(udid))// 1
			{
				return udid;
			}
			// 2
			udid = ApplicationPath.getUdidFriendly(context);
			if (!TextUtils.isEmpty(udid)) {
				return udid;
			}
			// 3
			udid = OtherPath.getUdidFriendly(context);
			if (!TextUtils.isEmpty(udid)) {
				return udid;
			}
			// 4
			udid = SDCustomPath.getUdidFriendly(context);
			if (!TextUtils.isEmpty(udid)) {
				return udid;
			}
		} catch (Exception e) {
			PathUtil.printE(e);
		}
		
		long t2 = System.currentTimeMillis();
		PathUtil.i(" -- -- -- -- -- -- -- -- -- -- -- --");
		PathUtil.i("Path耗时 getUdid = " + (t2 - t1));
		return udid;
	}

	/**
	 * 更新保存起来的udid
	 */
	@Deprecated
	public static void save(String udid, Context context) {

		long t1 = System.currentTimeMillis();

		if (null == context)
			return;
		if (null != context.getApplicationContext()) {
			context = context.getApplicationContext();
		}
		
		try {
			// All four writes share one try, so an exception thrown out of an earlier writer
			// leaves the later locations unwritten.
			AndroidInnerPath.saveToPath(udid);
			ApplicationPath.saveToPath(udid, context);
			OtherPath.saveToOtherPath(context, udid);
			SDCustomPath.saveToPath(udid, context);
		} catch (Exception e) {
			PathUtil.printE(e);
		}
		
		long t2 = System.currentTimeMillis();
		PathUtil.i(" -- -- -- -- -- -- -- -- -- -- -- --");
		PathUtil.i("Path耗时 save = " + (t2 - t1));
	}

	/**
	 * 也可以理解为 保证所有的路径都有保存
	 */
	@Deprecated
	public static void validationCoverageInBackground(Context context) {
		long t1 = System.currentTimeMillis();

		// An empty result skips the save, so no location is overwritten with an empty value.
		String udid = getUdid(context);
		if (!TextUtils.isEmpty(udid))
			save(udid, context);
		
		long t2 = System.currentTimeMillis();
		PathUtil.i(" -- -- -- -- -- -- -- -- -- -- -- --");
		PathUtil.i("Path耗时 validationCoverageInBackground = " + (t2 - t1));
	}

	// ---------------------- 测试各个路径的读写 ----------------------------------------------

	public static String testAndroidInnerPathGet() {
		return AndroidInnerPath.getUdid();
	}

	public static void testAndroidInnerPathSave(String udid) {
		AndroidInnerPath.saveToPath(udid);
	}

	public static String testApplicationPathGet(Context context) {
		return ApplicationPath.getUdid(context);
	}

	public static void testApplicationPathSave(String udid, Context context) {
		ApplicationPath.saveToPath(udid, context);
	}

	public static String testOtherPathGet(Context context) {
		return OtherPath.getUdid(context);
	}

	public static void testOtherPathSave(Context context, String udid) {
		OtherPath.saveToOtherPath(context, udid);
	}

	public static String testSDCustomPathGet(Context context) {
		return SDCustomPath.getUdid(context);
	}

	public static void testSDCustomPathSave(String udid, Context context) {
		SDCustomPath.saveToPath(udid, context);
	}
	
	/**
	 * Resets every location; the OtherPath entry is set to an empty string.
	 */
	public static void testClearPath(Context context) {
		AndroidInnerPath.clear();
		ApplicationPath.clear(context);
		OtherPath.clear(context);
		SDCustomPath.clear();
	}

}
