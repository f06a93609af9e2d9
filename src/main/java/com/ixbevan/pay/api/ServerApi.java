/*
 * Builds the order and token-check requests, posts them and turns the replies into beans,
 * reporting each outcome as a stat event. Both public methods follow the same path: a versioned
 * path on a main and a backup host, and a fresh key from DeviceUtil.createKey that is sent with
 * the parameters and reused to decrypt the reply. The parameter string goes through
 * PayloadEncoder, HttpPoster posts it as one content field, and the bean then parses the reply.
 * Exceptions are caught and logged, and the bean as filled so far is returned.
 */
package com.ixbevan.pay.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.stat.AStatAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ServerApi {
	private static String logTag = "IXServerApi"; 
	
	/**
	 * A null argument becomes an empty string. If UTF-8 is reported unsupported, the empty result
	 * is returned, so callers never receive null.
	 */
	private static String urlEncode(String arg) {
		String res = "";
		try {
			if (arg == null) arg = "";
			res = URLEncoder.encode(arg, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			LogUtil.error(logTag, e);
		}
		return res;
	}
	
	/**
	 * userData must be non-null because its getters are called without a check. A null throws
	 * inside the try and yields an empty bean with no stat event.
	 */
	public static OrderBean requestOrder(Context context, String channId, String productName,
				String productId, String amount, String extraInfo, String notifyUrl, String createTime,IXUserGameData userData) {
		OrderBean bean = new OrderBean();
		try {
			String ver = DeviceUtil.getVersion(context);
			// The query string is built from the pay channel, app version, pay SDK version and
			// channel SDK version, each URL-encoded, and matches the one in checkToken.
			String path = "/pm/reqorder?t=" + urlEncode(IXAppConfigs.getIxbevanPayChannel()) + "" + urlEncode(ver) + "" + urlEncode(IXProxy.IX_PAY_SDK_VER) + "" + urlEncode(IXAppConfigs.getIxbevanChannelSdkVersion());
			String url1 = "http://" + ServerHosts.getMainHost(context) + path;
			String url2 = "http://" + ServerHosts.getBackupHost(context) + path;
			// authKey is sent in the key parameter and later handed to bean.parse to decrypt the
			// reply, so the same key must serve both steps.
			String authKey = DeviceUtil.createKey();
			StringBuilder param = new StringBuilder();
			param.append("channId=").append(urlEncode(channId));
			param.append("&productName=").append(urlEncode(productName));
			param.append("&productId=").append(urlEncode(productId));
			param.append("&amount=").append(urlEncode(amount));
			param.append("&notifyUrl=").append(urlEncode(notifyUrl));
			// createTime is appended without URL encoding, unlike its neighbours, so it must
			// already be valid in a query string.
			param.append("&createTime=").append(createTime);
			param.append("").append(DeviceUtil.getDeviceParam(context));
			param.append("").append(urlEncode(DeviceUtil.getDeviceName(context)));
			param.append("").append(DeviceUtil.getSystemParam(context));
			param.append("").append(DeviceUtil.getNetworkParam(context));
			param.append("&key=").append(authKey);
			param.append("&packName=").append(context.getPackageName());
			param.append("&extraInfo=").append(urlEncode(extraInfo));
			
			
			// Only non-empty user fields are appended, in this fixed order, and the joined string
			// is encoded once as the user parameter.
			StringBuilder userSb = new StringBuilder();
			if(!TextUtils.isEmpty(userData.getUserRoleId())){
				userSb.append("").append(userData.getUserRoleId());
			}
			if(!TextUtils.isEmpty(userData.getUserRoleName())){
				userSb.append("").append(userData.getUserRoleName());
			}
			if(!TextUtils.isEmpty(userData.getUserBalance())){
				userSb.append("").append(userData.getUserBalance());
			}
			if(!TextUtils.isEmpty(userData.getUserRoleLevel())){
				userSb.append("").append(userData.getUserRoleLevel());
			}
			if(!TextUtils.isEmpty(userData.getUserVipLevel())){
				userSb.append("").append(userData.getUserVipLevel());
			}
			if(!TextUtils.isEmpty(userData.getUserZoneId())){
				userSb.append("").append(userData.getUserZoneId());
			}
			if(!TextUtils.isEmpty(userData.getUserZoneName())){
				userSb.append("").append(userData.getUserZoneName());
			}
			if(!TextUtils.isEmpty(userData.getUserPartyName())){
				userSb.append("").append(userData.getUserPartyName());
			}
			param.append("&user=").append(urlEncode(userSb.toString()));
			
			
			param.append("&ixid=").append(DeviceUtil.getIxid(context));
			String channel = DeviceUtil.getChannel(context, "");
			// The channel parameter is sent only when DeviceUtil.getChannel returns a non-empty
			// value.
			if (!TextUtils.isEmpty(channel)) param.append("&channel=").append(channel);
			// The whole parameter string is encoded by PayloadEncoder and then URL-encoded, so it
			// travels as the single content form field.
			String result = HttpPoster.post(context, url1, url2, "content=" + urlEncode(PayloadEncoder.encode(param.toString())));
			bean.parse(authKey, result);
			// A non-empty orderId marks success. Otherwise, for example when the reply was empty
			// or could not be decrypted, the event carries status fail and no orderId.
			if (!TextUtils.isEmpty(bean.orderId)) {
				Map<String, String> info = new HashMap<String, String>();
				info.put("productId", productId);
				info.put("amount", amount);
				info.put("extraInfo", extraInfo);
				info.put("productName", productName);
				info.put("orderId", bean.orderId);
				info.put("status", "");
				AStatAgent.event(context, "order", info);
			} else {
				Map<String, String> info = new HashMap<String, String>();
				info.put("productId", productId);
				info.put("amount", amount);
				info.put("extraInfo", extraInfo);
				info.put("productName", productName);
				info.put("status", "fail");
				AStatAgent.event(context, "order", info);
			}
		}
		catch (Exception e) { LogUtil.error(logTag, e); }
		return bean;
	}
	
	/**
	 * channId and channAppKeyId are optional and are left out when empty. A null token is sent as
	 * an empty value.
	 */
	public static UserBean checkToken(Context context, String token, String channId, String channAppKeyId) {
		UserBean bean = new UserBean();
		try {
			String ver = DeviceUtil.getVersion(context);
			String path = "/pm/checktoken?t=" + urlEncode(IXAppConfigs.getIxbevanPayChannel()) + "" + urlEncode(ver) + "" + urlEncode(IXProxy.IX_PAY_SDK_VER) + "" + urlEncode(IXAppConfigs.getIxbevanChannelSdkVersion());
			String url1 = "http://" + ServerHosts.getMainHost(context) + path;
			String url2 = "http://" + ServerHosts.getBackupHost(context) + path;
			if (token == null) token = "";
			String authKey = DeviceUtil.createKey();
			StringBuilder param = new StringBuilder();
			param.append("token=").append(urlEncode(token));
			if (!TextUtils.isEmpty(channId)) param.append("&channId=").append(urlEncode(channId));
			if (!TextUtils.isEmpty(channAppKeyId)) param.append("&channAppKeyId=").append(urlEncode(channAppKeyId));
			param.append("").append(DeviceUtil.getDeviceParam(context));
			param.append("").append(urlEncode(DeviceUtil.getDeviceName(context)));
			param.append("").append(DeviceUtil.getSystemParam(context));
			param.append("").append(DeviceUtil.getNetworkParam(context));
			param.append("&key=").append(authKey);
			param.append("&packName=").append(context.getPackageName());
			param.append("&ixid=").append(DeviceUtil.getIxid(context));
			param.append("").append(DeviceUtil.getLoginParam(context));
			String channel = DeviceUtil.getChannel(context, "");
			if (!TextUtils.isEmpty(channel)) param.append("&channel=").append(channel);
			String result = HttpPoster.post(context, url1, url2, "content=" + urlEncode(PayloadEncoder.encode(param.toString())));
			bean.parse(authKey, result);
			// A non-empty token counts as a successful login. The device is marked logged in, the
			// userId is stored encrypted through ServerHosts when present, and the token is
			// registered with the stat agent before the login event is sent.
			if (!TextUtils.isEmpty(bean.token)) {
				DeviceUtil.onLoginSuccess(context);
                if (!TextUtils.isEmpty(bean.userId)) ServerHosts.saveValue(context, "", DeviceUtil.encrypt("", bean.userId));
                //stat login
                AStatAgent.setQid(context, bean.token, "");
				// age and extraId arrive as strings and are converted with DeviceUtil.toInt before
				// being passed to the player stat.
				AStatAgent.player(bean.token, bean.name, DeviceUtil.toInt(bean.age), DeviceUtil.toInt(bean.extraId), IXAppConfigs.getIxbevanPayChannel(), "", "", "");
				Map<String, String> info = new HashMap<String, String>();
				info.put("status", "");
				info.put("", bean.token);
				AStatAgent.event(context, "login", info);
			} else {
				// Every unsuccessful check, including an empty or undecryptable reply, is reported
				// with the same reason value, -9.
				Map<String, String> info = new HashMap<String, String>();
				info.put("status", "fail");
				info.put("reason", "-9");
				AStatAgent.event(context, "login", info);
			}
		}
		catch (Exception e) { LogUtil.error(logTag, e); }
		catch (Error e) { LogUtil.error(logTag, e); }
		return bean;
	}
}
