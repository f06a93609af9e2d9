/*
 * Holds the order fields returned by the order request and fills them from a JSON reply whose data
 * member is passed through DeviceUtil.decrypt with the key sent in that request.
 */
package com.ixbevan.pay.api;

import android.text.TextUtils;

import org.json.JSONObject;

public class OrderBean {
	
	private static String logTag = "APOrderBean";

	public String orderId = "";
	public String time = "";
	public String mpCallback = "";
	public String payload = "";
	
	/**
	 * Errors are only logged. Any field not yet reached keeps its empty default when the reply is
	 * empty, the status check fails, a member is absent or null, or decrypting or parsing throws.
	 * Callers should therefore test orderId for emptiness rather than expect an exception.
	 */
	public void parse(String key, String jsonStr) {
		try {
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject json = new JSONObject(jsonStr);
				if (!json.isNull("")) {
					if ("".equals(json.getString(""))) {
						if (!json.isNull("data")) {
							String info = json.getString("data");
							info = DeviceUtil.decrypt(key, info);
							LogUtil.debug(logTag, "info: ", info);
							JSONObject infoJson = new JSONObject(info);
							if (!infoJson.isNull("orderId")) orderId = infoJson.getString("orderId");
							if (!infoJson.isNull("time")) time = infoJson.getString("time");
							if (!infoJson.isNull("mpCallback")) mpCallback = infoJson.getString("mpCallback");
							if (!infoJson.isNull("")) payload = infoJson.getString("");
						}
					} 
				}
			}
		}
		catch (Exception e) { LogUtil.error(logTag, e); }
	}
}
