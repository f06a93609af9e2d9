/*
 * Singleton that holds login and payment state for the SDK, which the callback classes in this
 * package share. Login runs through startLogin, which checks its inputs and posts message 0 to
 * LoginHandler; requestUserInfo runs a LoginTask behind a cancellable progress dialog.
 * submitRoleData needs a logged-in user and stores the role data. pay needs that user, the role
 * data, a callback and a positive amount before it runs an OrderTask. logout clears both user and
 * role data, so the calls must follow the order: listener, login, role data, pay.
 */
package com.ixbevan.pay.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;

import com.ixbevan.pay.api.DeviceUtil;
import com.ixbevan.pay.api.DialogUtil;
import com.ixbevan.pay.api.Logger;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.task.LoginTask;
import com.ixbevan.pay.task.OrderTask;
import com.ixbevan.stat.AStatAgent;
import com.ixbevan.stat.core.StatUserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayManager {
	private static PayManager instance = null;

	/**
	 * 功能：获取PayManager实例
	 * 
	 * @return PayManager实例
	 */
	public static PayManager getInstance() {
		if (null == instance) {
			synchronized (PayManager.class) {
				instance = new PayManager();
			}
		}
		return instance;
	}

	private PayManager() {

	}

	/**
	 * Set only in doPay once every check has passed; reportStatus stays silent until then.
	 */
	private Context context;
	// 订单信息
	OrderInfo orderInfo = null;

	/**
	 * Reported with each pay stat event in reportStatus.
	 */
	String orderId;
	/**
	 * The last requested amount as a string, for example 600 becomes "600", reused by
	 * reportStatus.
	 */
	private String amount;
	// 等待显示
	Dialog progressDialog = null;
	/**
	 * The first failed check shows a toast and stops. payCallback is not called in that case, so
	 * the game only sees the toast.
	 */
	private void doPay(final Activity activity, final IXPayListener payCallback, final String customInfo, int amount,String productDesc,String productName) {
		if(getUser() == null){
			Toast.makeText(activity, "请先登录!", Toast.LENGTH_SHORT).show();
		}else if(getGameData() == null){
			Toast.makeText(activity, "请先设置游戏玩家数据!", Toast.LENGTH_SHORT).show();
		}else if(payCallback == null){
			Toast.makeText(activity, "客户端支付回调不能为空!", Toast.LENGTH_SHORT).show();
		}else if(amount <=0){
			Toast.makeText(activity, "金额不能为0!", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(getGameData().getUserRoleId())){
			Toast.makeText(activity, "需要在 setUserExtraData() 方法中设置角色ID", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(getGameData().getUserRoleName())){
			Toast.makeText(activity, "需要在 setUserExtraData() 方法中设置角色名称", Toast.LENGTH_SHORT).show();
		}else{
			
			context = activity.getApplicationContext();
			// When offline, the method returns with no toast and no callback, but context is
			// already set.
			if(!DeviceUtil.isNetworkAvailable(context)){
				return;
			}
			
			// PayOrderCallback receives the order result, together with the same customInfo and
			// amount.
			OrderTask oTask = new OrderTask(activity,new PayOrderCallback(this,activity,payCallback,customInfo, amount),getGameData());
			this.amount = String.valueOf(amount);
			// Seconds since the epoch, so 1234567 ms becomes "1234".
			String time = String.valueOf(System.currentTimeMillis() / 1000L);		
			// The task's parameters are positional: the channel user id, the two product strings,
			// the amount, customInfo, an empty string and the time.
			oTask.execute(getUser().getChannelUserId(),productName, productDesc, this.amount,customInfo, "",time);
		
			// The dialog is shown after execute starts. PayCancelListener holds the task so that
			// cancelling the dialog can act on it.
			progressDialog = DialogUtil.showProgress(activity, "获取订单信息中，\n请稍候...", new PayCancelListener(this,oTask));
		}
			
	}
	
	
	
	
	/**
	 * 统计上报支付情况
	 * @param status
	 * @param tag
	 */
	final  void reportStatus(String status, String tag) {
		// Skipped until a payment has passed doPay's checks, because context is set only there.
		if (context != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("status", status);
			// orderId or amount may still be null; HashMap stores null values without error.
			map.put("orderId", orderId);
			map.put("amount", amount);
			map.put("reason", tag);
			AStatAgent.event(context, "pay", map);
		}
	}	
	/**
	 * 功能：短信支付入口，目前仅校验支付回调
	 * @param activity
	 * @param goodsName
	 * @param goodsDesc
	 * @param payCallback
	 */
	public void checkPayParams(Activity activity,final IXPayListener payCallback,String goodsName,String goodsDesc) {
		if(payCallback == null){
			Toast.makeText(activity, "客户端支付回调不能为空!", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * 功能：支付逻辑，包括支付信息合法校验
	 * @param activity
	 * @param payCallback
	 * @param customInfo
	 * @param goodsName
	 * @param goodsDesc
	 * @param amount
	 */
	public  void pay(Activity activity,final IXPayListener payCallback,final String customInfo, String goodsName,String goodsDesc,int amount){
		 doPay(activity, payCallback,customInfo,amount,goodsName,goodsDesc);
	}

	/*
	 * 用户登录相关的流程
	 */
    Dialog loadingDialog;

    IXUser user = null;
    IXUserActionListener userActionListener = null;
    private IXUserGameData gameData = null;
    Activity activity = null;

    /**
     * Shows the progress dialog, then runs LoginTask with the session id, an empty string and the
     * UC game id as text. LoginInfoCallback gets the result, and LoginCancelListener holds the
     * task for cancellation.
     */
    void requestUserInfo(Activity activity, String sid) {
        LoginTask task = new LoginTask(activity, new LoginInfoCallback(this, activity));
        this.loadingDialog = DialogUtil.showProgress(activity, "获取用户信息中，\n请稍候...", new LoginCancelListener(this, task));
        task.execute( sid, "", String.valueOf(IXAppConfigs.getUcGameId()));
    }

    /**
     * Fills only the empty fields of the shared stat session and never overwrites values that are
     * already set. It does nothing when there is no game data or no session user.
     */
    private void fillStatUserInfo(IXUserGameData gameData) {
        if (gameData == null) {
            return;
        }
        if (StatUserSession.userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(StatUserSession.userInfo.roleName)) {
            StatUserSession.userInfo.roleName = gameData.getUserRoleName();
        }
        if (TextUtils.isEmpty(StatUserSession.userInfo.roleLevel)) {
            StatUserSession.userInfo.roleLevel = gameData.getUserRoleLevel();
        }
        if (TextUtils.isEmpty(StatUserSession.userInfo.zoneName)) {
            StatUserSession.userInfo.zoneName = gameData.getUserZoneName();
        }
        if (TextUtils.isEmpty(StatUserSession.userInfo.partyName)) {
            StatUserSession.userInfo.partyName = gameData.getUserPartyName();
        }
    }

    final void notifyLoginFail(Activity activity, String msg) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("status", "fail");
        m.put("reason", msg);
        // The stat event is recorded even when no listener is set.
        AStatAgent.event(activity.getApplicationContext(), "login", m);
        if (userActionListener != null )
            userActionListener.onLoginFail(msg);
    }

    /**
     * 调用登录流程
     * @param activity  App上下文参数
     */
	public void startLogin(Activity activity) {
		// These checks run in order, and each one returns before any login state changes.
		if (activity == null) {
			Logger.error("IXPayManager", "上下文不能为空");
			return;
		}

		if (this.userActionListener == null) {
			Toast.makeText(activity, "登录接口回调不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!DeviceUtil.isAvailable(activity.getApplicationContext())) {
			return;
		}
		this.activity = activity;
        // Removing any pending message 0 first means repeated calls leave one queued login
        // request, not several.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
		
	} 
	
	/**
	 * 提交玩家数据
	 * @param activity  App上下文参数
	 * @param gameData  提交的角色数据
	 */
	public void submitRoleData(Activity activity, IXUserGameData gameData) {
		// Null data is rejected before the login check, so its toast wins when both conditions
		// fail.
		if (gameData == null) {
			Toast.makeText(activity, "玩家数据不能为空", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		if (user == null) {
			Toast.makeText(activity, "您需要先登录！", Toast.LENGTH_SHORT).show();
			return ;
		}

        // Stored before the UC submission, so a failing submit still leaves pay able to proceed.
        this.gameData = gameData;
        fillStatUserInfo(this.gameData);


        //提交游戏角色数据
        try {
            JSONObject obj = new JSONObject();
            obj.put("roleId", gameData.getUserRoleId());
            obj.put("roleName", gameData.getUserRoleName());
            obj.put("roleLevel", gameData.getUserRoleLevel());
            obj.put("zoneId", gameData.getUserZoneId());
            obj.put("zoneName", gameData.getUserZoneName());
            // Any exception from building the JSON or submitting is logged and swallowed, and the
            // caller gets no signal.
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", obj);
        } catch (Exception e) {
            Logger.error("IXPayManager", e.toString());
        }

		
	}
	
	public void setUserActionListener(IXUserActionListener l) {
		this.userActionListener = l;
	}
	
	public IXUser getUser() {
		return user;
	}
	
	/**
	 * 登出sdk
	 * @param activity  App上下文参数
	 */
	public void logout(Activity activity) {
		if (activity == null) {
			Logger.error("IXPayManager", "上下文不能为空");
			return;
		}
		
		if (this.userActionListener == null) {
			Toast.makeText(activity, "登出接口回调不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

        try {
            // A listener exception is only printed, and local logout still continues.
            UCGameSDK.defaultSDK().logout();
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }

		this.activity = activity;
		// Clearing both makes pay and submitRoleData refuse until the user logs in again.
		user = null;
		gameData = null;
		// The listener is called synchronously, after the state has been cleared.
		userActionListener.onLoginOut();
	}
	
	public IXUserGameData getGameData() {
		return gameData;
	}	
	
	
	public void createFloatButton(Activity activity) {
		// The work is posted to the UI thread; runOnUiThread runs it at once if the caller is
		// already on that thread.
		activity.runOnUiThread(new FloatButtonCreateTask(this, activity));
	}
	
	public void showFloatButton(Activity activity) {
		activity.runOnUiThread(new ShowFloatButtonTask(this, activity));
	}

	public void destroyFloatButton(Activity activity) {
		activity.runOnUiThread(new DestroyFloatButtonTask(this, activity));
	}

	/**
	 * Created along with the singleton and bound to it.
	 */
	UCCallbackListener loginCallback = new UcLoginCallback(this);
	boolean loginSucceeded = false;
	/**
	 * The Handler that startLogin posts message 0 to.
	 */
	public Handler handler = new LoginHandler(this);
}
