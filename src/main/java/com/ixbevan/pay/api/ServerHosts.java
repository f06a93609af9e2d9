/*
 * Reads and writes the pay server addresses in the private "ixbevan_hosts" preferences. saveValue
 * accepts any key. A getter returns its localhost default only while its key has never been saved.
 */
package com.ixbevan.pay.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 支付服务器地址 ("host:port") 及其它保存的值，存于 SharedPreferences；
 * 默认指向本机。
 */
public class ServerHosts {
	private static final String PREFS_NAME = "ixbevan_hosts";
	public static final String MAIN_HOST = "main_host";
	public static final String BACKUP_HOST = "backup_host";
	/**
	 * The main host defaults to port 8710 and the backup to 8711 until saveValue stores MAIN_HOST
	 * or BACKUP_HOST.
	 */
	private static final String DEFAULT_MAIN_HOST = "localhost:8710";
	private static final String DEFAULT_BACKUP_HOST = "localhost:8711";

	public static String getMainHost(Context context) {
		return prefs(context).getString(MAIN_HOST, DEFAULT_MAIN_HOST);
	}

	public static String getBackupHost(Context context) {
		return prefs(context).getString(BACKUP_HOST, DEFAULT_BACKUP_HOST);
	}

	public static void saveValue(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
