/*
 * Stand-in for the UC game SDK (the channel's sign-in and billing service), which is not here.
 * Init answers 0; login answers 0 with a new session id; exit answers -702. A payment answers
 * unpaid (-500 with no order); only a test's own call to setNextPaymentPaid makes the next one
 * paid (0 with the channel's order, then -500). raiseLogout is the channel's own logout menu.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UCGameSDK {

	private static UCGameSDK sdk;

	/**
	 * Session ids the channel has issued and not ended; the pay server checks tokens against them.
	 */
	private static final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());

	private UCCallbackListener logoutListener;
	private boolean inited = false;
	private String sid;
	private boolean nextPaymentPaid = false;
	private final Map<String, JSONObject> extendData = new HashMap<String, JSONObject>();

	public static synchronized UCGameSDK defaultSDK() {
		if (sdk == null) {
			sdk = new UCGameSDK();
		}
		return sdk;
	}

	public static boolean isSession(String sid) {
		return sessions.contains(sid);
	}

	public void setLogoutNotifyListener(UCCallbackListener listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("logout listener is null");
		}
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType faceType) {
	}

	public void initSDK(Context context, UCLogLevel logLevel, boolean debug, GameParamInfo gameParamInfo,
			UCCallbackListener listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		inited = true;
		listener.callback(0, "初始化成功");
	}

	public void login(Context context, UCCallbackListener listener) throws UCCallbackListenerNullException {
		checkListener(listener);
		if (!inited) {
			listener.callback(-10, "SDK未初始化");
			return;
		}
		sid = "uc" + UUID.randomUUID().toString().replace("-", "");
		sessions.add(sid);
		listener.callback(0, "登录成功");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		checkListener(logoutListener);
		endSession();
	}

	/**
	 * What the channel's own menu does on a logout or an account switch.
	 */
	public void raiseLogout() {
		endSession();
		logoutListener.callback(0, "用户退出");
	}

	public void submitExtendData(String type, JSONObject data) {
		extendData.put(type, data);
	}

	public JSONObject getExtendData(String type) {
		return extendData.get(type);
	}

	public void setNextPaymentPaid() {
		nextPaymentPaid = true;
	}

	public void pay(Context context, PaymentInfo paymentInfo, UCCallbackListener listener)
			throws UCCallbackListenerNullException {
		checkListener(listener);
		if (nextPaymentPaid) {
			nextPaymentPaid = false;
			listener.callback(0, new OrderInfo("uc" + paymentInfo.getTransactionNumCP(), paymentInfo.getAmount(), 1, "UC"));
		}
		listener.callback(-500, null);
	}

	public void exitSDK(Activity activity, UCCallbackListener listener) {
		listener.callback(-702, "退出游戏");
	}

	public void createFloatButton(Activity activity, UCCallbackListener listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		checkListener(listener);
		if (sid == null) {
			throw new UCFloatButtonCreateException("not logged in");
		}
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
	}

	public void destoryFloatButton(Activity activity) {
	}

	private void endSession() {
		sessions.remove(sid);
		sid = null;
	}

	private static void checkListener(UCCallbackListener listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException("callback listener is null");
		}
	}
}
