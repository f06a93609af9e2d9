/*
 * Holds the user fields from a token-check reply and parses them from JSON, taking one of two
 * branches depending on the reply's status code.
 */
package com.ixbevan.pay.api;

import android.text.TextUtils;

import org.json.JSONObject;

public class UserBean {
	
	private static String logTag = "APUserBean";

	public String code = "";
	public String userId = "";
	public String token = "";
	public String openId = "";
	public String name = "";
	public String extraId = "";
	public String age = "";
	public String nick = "";
	public String area = "";
	public String avatar = "";
	public boolean verified = false;
	public String reason = "";
	
	/**
	 * The status code is stored whenever it is present. When it matches, data is decrypted with
	 * the request key and the profile fields are read. On any other status, data is parsed as
	 * plain JSON and only verify and reason are read.
	 */
	public void parse(String key, String jsonStr) {
		try {
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject json = new JSONObject(jsonStr);
				if (!json.isNull("")) {
					code = json.getString("");
					if ("".equals(code)) {
						if (!json.isNull("data")) {
							String info = json.getString("data");
							info = DeviceUtil.decrypt(key, info);
							LogUtil.debug(logTag, "info: ", info);
							JSONObject infoJson = new JSONObject(info);
							if (!infoJson.isNull("")) userId = infoJson.getString("");
							if (!infoJson.isNull("")) token = infoJson.getString("");
							if (!infoJson.isNull("")) openId = infoJson.getString("");
							if (!infoJson.isNull("name")) name = infoJson.getString("name");
							if (!infoJson.isNull("")) extraId = infoJson.getString("");
							if (!infoJson.isNull("age")) age = infoJson.getString("age");
							if (!infoJson.isNull("nick")) nick = infoJson.getString("nick");
							if (!infoJson.isNull("area")) area = infoJson.getString("area");
							if (!infoJson.isNull("avatar")) avatar = infoJson.getString("avatar");
							// getBoolean accepts a JSON boolean or the strings true and false.
							// Anything else throws, and the exception is only logged by the catch
							// below.
							if (!infoJson.isNull("verify")) verified = infoJson.getBoolean("verify");
						}
					} else {
						// This branch skips decryption entirely, so it relies on the server
						// sending data unencrypted for non-matching codes.
						if (!json.isNull("data")) {
							String info = json.getString("data");
							LogUtil.debug(logTag, "info: ", info);
							JSONObject infoJson = new JSONObject(info);
							if (!infoJson.isNull("verify")) verified = infoJson.getBoolean("verify");
							if (!infoJson.isNull("reason")) reason = infoJson.getString("reason");
						}
					}
					
				}
			}
		}
		catch (Exception e) { LogUtil.error(logTag, e); }
	}
}
