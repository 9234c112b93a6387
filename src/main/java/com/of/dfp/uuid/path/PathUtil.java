/*
 * Shared helpers for hashing strings to lowercase hex, gated logging and quiet stream closing.
 * Logging and stack traces pass through isDebug, which returns false, so i and printE currently
 * output nothing.
 */
package com.of.dfp.uuid.path;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class PathUtil {

	/**
	 * Produces 64 lowercase hex characters, or an empty string if SHA-256 is unavailable.
	 */
	public static String sha256(String text) {
		String encdeStr = "";
		try {
			MessageDigest msgDigest = MessageDigest.getInstance("SHA-256");
			/* 将byte数组加入hash函数中 */
			msgDigest.update(text.getBytes());
			/* 计算hash值 */
			byte[] hash = msgDigest.digest();
			StringBuilder hs = new StringBuilder();
			String stmp;
			for (int i = 0; i < hash.length; i++) {
				stmp = (String.format("%02X", hash[i]));
				hs.append(stmp);
			}
			encdeStr = hs.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			PathUtil.printE(e);
		}
		return encdeStr;
	}

	public static String md5(String text) {
		MessageDigest msgDigest = null;
		try {
			msgDigest = MessageDigest.getInstance("md5");
		} catch (NoSuchAlgorithmException e) {
			PathUtil.printE(e);
		}
		/* 将byte数组加入hash函数中 */
		byte[] hash = msgDigest.digest(text.getBytes());
		// Signum 1 reads the digest as unsigned; toString(16) drops leading zeros, so the loop
		// restores them, e.g. a digest starting with byte 0x0a gives 31 digits and gets one "0".
		BigInteger bi = new BigInteger(1, hash);
		String result = bi.toString(16);
		// 补足前导0到32位
		while (result.length() < 32) {
			result = "0" + result;
		}
		return result;
	}

	public static void i(String msg) {
		if (isDebug())
			Log.i("", msg);
	}
	
	public static void printE(Exception e) {
		if (isDebug())
			e.printStackTrace();
	}

	public static boolean isDebug() {
		return false;
	}
	
	// ----------------------------测试--------------------------------------

	public static void main(String[] args) {
		System.out.println("md5 = " + PathUtil.md5("royal never give up"));
	}
	
	/**
	 * Null streams are ignored and close failures are only logged, so callers can use these in
	 * finally blocks.
	 */
	public static void closeFIS(FileInputStream fis) {
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				PathUtil.printE(e);
			}
		}
	}
	
	public static void closeIS(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				PathUtil.printE(e);
			}
		}
	}
}
