/*
 * Keeps one encoded copy of an identifier in the device's system settings under a single fixed
 * key. Saving passes the value through PathLocalVerify.handleUdid with the constant tag
 * "systemSettingsOnly" and writes the resulting bytes as signed decimals, each followed by "@".
 * Reading reverses this and hands the bytes to check_and_getUdid with the same tag, so both sides
 * must keep that tag identical. The read, save and clear paths catch their own exceptions and
 * yield null or do nothing instead of throwing.
 */
package com.of.dfp.uuid.path;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

class OtherPath {

	/**
	 * Settings.System name shared by save, read and clear; changing it orphans any value already
	 * stored under the old name.
	 */
	private static final String SETTINGS_KEY = "y92Iu3KGh";

	/**
	 * 保存由路径串拼接且加密后的udid
	 * @param context
	 * @param udid
	 */
	public static void saveToOtherPath(Context context, String udid) {
		try {
			saveToSettings(context, "systemSettingsOnly", udid);
		} catch (Exception e) {
			PathUtil.printE(e);
		}
	}

	/**
	 * Returns null both when nothing is stored and when stored text exists but fails parsing or
	 * verification.
	 */
	public static String getUdidFriendly(Context context) {
		try {
			String udid = getUdidFromSettings(context, "systemSettingsOnly");
			if (!TextUtils.isEmpty(udid)) {
				return udid;
			}
		} catch (Exception e) {
			PathUtil.printE(e);
		}
		return null;
	}

	public static String getUdid(Context context) {
		String udid = null;
		try {
			// These counters only feed the log line below; with one source, verifiedUdidCount ends
			// at 1 when a value was found and 0 otherwise.
			int verifyMaybe = 1;
			int verifypassed = 0;
			int verifiedUdidCount = verifyMaybe;
			String udidFromSettings = getUdidFromSettings(context, "systemSettingsOnly");
			if (!TextUtils.isEmpty(udidFromSettings)) {
				udid = udidFromSettings;
				verifypassed++;
			} else {
				verifiedUdidCount--;
			}
			PathUtil.i("udid = "
					+ udid
					+ " , 验证成功的个数 = "
					+ verifypassed
					+ " , 找到的文件个数 = "
					+ verifiedUdidCount
					+ " , 应该存在的文件个数 = "
					+ verifyMaybe);
		} catch (Exception e) {
			PathUtil.printE(e);
		}
		return udid;
	}

	private static void saveToSettings(Context context, String deviceId,
			String udid) {
		try {
			byte[] udidResult = PathLocalVerify.handleUdid(deviceId, udid);
			StringBuilder settingsSave = new StringBuilder();
			// Each byte becomes its signed decimal plus "@", e.g. bytes {-3, 17} give "-3@17@"; a
			// null result from handleUdid throws here and is caught below, so nothing is written.
			for (int i = 0; i <= udidResult.length - 1; i++) {
				settingsSave.append(Byte.toString(udidResult[i]) + "@");
			}
			String save = settingsSave.toString();
			PathUtil.i("settingsSave = " + save);
			saveToSettings(context, save);
		} catch (Exception e) {
			PathUtil.printE(e);
		}
	}

	private static void saveToSettings(Context context, String udid) {
		try {
			Settings.System.putString(context.getContentResolver(),
					SETTINGS_KEY, udid);
		} catch (Exception e) {
			PathUtil.printE(e);
		}
	}

	private static String getUdidFromSettings(Context context, String deviceId) {
		String udidResult = null;
		try {
			String settingsUdid = null;
			settingsUdid = getFromSettings(context);
			
			// With no stored value settingsUdid is null, the split throws and the catch returns
			// null; split also drops the empty piece after the last "@", so the array length
			// equals the number of bytes saved.
			String[] settingsPosSplit = settingsUdid.split("@");
			byte[] settingsUdidSplitBytes = new byte[settingsPosSplit.length];
			for (int i = 0; i <= settingsPosSplit.length - 1; i++) {
				// Byte.valueOf accepts -128..127, which covers every value Byte.toString produced
				// on save; a cleared (empty) entry throws here and yields null.
				settingsUdidSplitBytes[i] = Byte.valueOf(settingsPosSplit[i]);
			}
			udidResult = PathLocalVerify.check_and_getUdid(deviceId, settingsUdidSplitBytes);
		} catch (Exception e) {
			udidResult = null;
			PathUtil.printE(e);
		}
		return udidResult;
	}

	private static String getFromSettings(Context context) {
		try {
			String settingsUdid = Settings.System.getString(
					context.getContentResolver(), SETTINGS_KEY);
			return settingsUdid;
		} catch (Exception e) {
			PathUtil.printE(e);
		}
		return null;
	}

	/**
	 * Encodes a fixed sample under the tag "testAbsPath" and shows it in a toast, passes that
	 * encoded text to saveToOtherPath, then reads the raw setting back, parses it, checks it with
	 * the "testAbsPath" tag and shows what that returns; unlike the other entry points it catches
	 * nothing.
	 */
	public static void test(Context context) {
		String deviceId = "testAbsPath";
		String udid = "DSFIW09923JIF2RR090293R90F290R";
		byte[] udidResult = PathLocalVerify.handleUdid(deviceId, udid);
		StringBuilder settingsSave = new StringBuilder();
		for (int i = 0; i <= udidResult.length - 1; i++) {
			settingsSave.append(Byte.toString(udidResult[i]) + "@");
		}
		String save = settingsSave.toString();
		Toast.makeText(context, save, Toast.LENGTH_LONG).show();
		saveToOtherPath(context, save);

		// 取数

		String settingsUdid = getFromSettings(context);
		String[] settingsPosSplit = settingsUdid.split("@");
		byte[] settingsUdidSplitBytes = new byte[settingsPosSplit.length];
		for (int i = 0; i <= settingsPosSplit.length - 1; i++) {
			settingsUdidSplitBytes[i] = Byte.valueOf(settingsPosSplit[i]);
		}
		String udidGet = PathLocalVerify.check_and_getUdid(deviceId, settingsUdidSplitBytes);
		Toast.makeText(context, "udid = " + udidGet, Toast.LENGTH_LONG).show();

		getUdid(context);
	}
	
	/**
	 * Null or empty input is ignored, so an absent value never overwrites a stored one.
	 */
	public static void validationCoverageInBackground(String udid, Context context) {
		if (!TextUtils.isEmpty(udid))
			saveToOtherPath(context, udid);
	}
	
	/**
	 * Writes an empty string rather than removing the key; later reads then fail in Byte.valueOf
	 * and return null.
	 */
	public static void clear(Context context) {
		try {
			Settings.System.putString(context.getContentResolver(),
					SETTINGS_KEY, "");
		} catch (Exception e) {
			PathUtil.printE(e);
		}
	}
}
