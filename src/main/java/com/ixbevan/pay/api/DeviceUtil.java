/*
 * Static helpers that describe the device and session for the pay API and seal replies. Device,
 * system and network values come back URL-encoded for request parameters. An install id and the
 * last login time live in the private "ixbevan_device" preferences, which every preference read
 * and write reaches through prefs. encrypt and decrypt pair with createKey, so text sealed with
 * one key text opens only with that same text.
 */
package com.ixbevan.pay.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 设备信息、请求参数及应答加解密
 */
public class DeviceUtil {
	private static String logTag = "IXDeviceUtil";
	private static final String PREFS_NAME = "ixbevan_device";
	private static final String KEY_IXID = "ixid";
	private static final String KEY_LOGIN_TIME = "loginTime";
	/**
	 * Alphabet for createKey: 36 characters, so each of the 16 picks carries about 5.2 bits.
	 */
	private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * False when there is no connectivity service, no active network, or an active network that is
	 * not connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.error(logTag, e);
			// A failed package lookup gives an empty string, not null.
			return "";
		}
	}

	/**
	 * A fresh key per request: it travels in the payload, and the server encrypts its reply with it.
	 */
	public static String createKey() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			// nextInt(36) returns 0..35, always a valid index into KEY_CHARS.
			sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
		}
		return sb.toString();
	}

	public static String encrypt(String key, String data) throws Exception {
		// Text becomes UTF-8 bytes before encryption, and the cipher bytes become Base64 without
		// line breaks; decrypt reverses both steps.
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String data) throws Exception {
		// Throws on text that is not valid Base64; a different key normally fails the padding
		// check and throws too.
		byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
		return new String(bytes, "UTF-8");
	}

	/**
	 * AES with the MD5 of the key text as its 128-bit key.
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		// ECB takes no IV, so encrypt and decrypt only have to agree on the key text.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "AES"));
		return cipher;
	}

	public static String getDeviceParam(Context context) {
		// A null ANDROID_ID becomes an empty string inside encode.
		return encode(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getDeviceName(Context context) {
		// Unlike the other device values this is not URL-encoded, e.g. "Maker Model".
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getSystemParam(Context context) {
		return encode(Build.VERSION.RELEASE);
	}

	public static String getNetworkParam(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// The literal "none" means no active network; otherwise the type name, such as "WIFI", is
		// URL-encoded.
		return info == null ? "none" : encode(info.getTypeName());
	}

	public static String getLoginParam(Context context) {
		// Epoch seconds of the last recorded login, or "0" if onLoginSuccess has never run on this
		// install.
		return String.valueOf(prefs(context).getLong(KEY_LOGIN_TIME, 0));
	}

	public static void onLoginSuccess(Context context) {
		// Milliseconds divided by 1000 gives seconds; commit writes synchronously, so a following
		// getLoginParam already sees the new time.
		prefs(context).edit().putLong(KEY_LOGIN_TIME, System.currentTimeMillis() / 1000L).commit();
	}

	/**
	 * This install's id: made on first use and kept.
	 */
	public static String getIxid(Context context) {
		SharedPreferences prefs = prefs(context);
		String ixid = prefs.getString(KEY_IXID, null);
		if (ixid == null) {
			// A random UUID without its dashes: 32 lowercase hex characters.
			ixid = UUID.randomUUID().toString().replace("-", "");
			// Stored, so later calls and later launches return the same id until the app's data is
			// cleared.
			prefs.edit().putString(KEY_IXID, ixid).commit();
		}
		return ixid;
	}

	/**
	 * The "channel" meta-data of the application, or the given default.
	 */
	public static String getChannel(Context context, String defaultChannel) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("channel") != null) {
				// Manifest meta-data may hold a number, so String.valueOf turns it into text, e.g.
				// the integer 1001 gives "1001".
				return String.valueOf(info.metaData.get("channel"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.error(logTag, e);
		}
		// Reached both when the key is absent and when the package lookup failed.
		return defaultChannel;
	}

	public static int toInt(String value) {
		try {
			// Null, empty or non-numeric text such as "12a", and values beyond int range, all give
			// 0.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getDeviceInfo(Context context) {
		// Pipe-separated and not encoded, e.g. "Maker Model|Android 13|" plus the 32-character
		// install id; the call creates that id if none exists yet.
		return getDeviceName(context) + "|Android " + Build.VERSION.RELEASE + "|" + getIxid(context);
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static String encode(String value) {
		try {
			// Null becomes ""; spaces become "+", so "8.1 Go" gives "8.1+Go".
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static SharedPreferences prefs(Context context) {
		// MODE_PRIVATE keeps the file to this app.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
