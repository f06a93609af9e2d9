package com.ixbevan.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixbevan.pay.internal.PayManager;
import com.ixbevan.pay.internal.SdkManager;
import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.pay.IXPayListener;

/**
 * Title: SDK代理类
 * 功能：1）对外唯一类
 *      2）单例模式
 *
 */
public class IXProxy {
	/**
	 * This version string is sent to AStatAgent as the pay SDK version during initSdk.
	 */
	public static final String IX_PAY_SDK_VER = "1.3";
	
	/**
	 * Created lazily on the first getInstance call. The constructor is private, so getInstance is
	 * the only way to obtain an instance.
	 */
	private static IXProxy instance	= null;
	/**
	 * 功能：获取IXProxy实例 
	 * @return IXProxy实例
	 */
	public static IXProxy getInstance() {
		if(null == instance){ 
			synchronized(IXProxy.class) {
				instance = new IXProxy();
			}
		}
		return instance;
	}
	
	private IXProxy(){
	}
	
	/**
	 * 功能：activity生命周期，销毁
	 * @param activity
	 */
	public void activityDestroy(Activity activity){
		// The SdkManager handler has an empty body, as do those for pause, resume and activity
		// result.
		SdkManager.getInstance().onActivityDestroy(activity);
	    
	}
	
	/**
	 * 功能：activity生命周期，暂停
	 * @param activity
	 */	
	public void activityPause(Activity activity){
		SdkManager.getInstance().onActivityPause(activity);
	    
	}
	
	/**
	 * 功能：activity生命周期，回调方法
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */	
	public void activityResult(Activity activity, int requestCode, int resultCode, Intent data){
		SdkManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	    
	}
	
	/**
	 * 功能：activity生命周期，继续
	 * @param activity
	 */	
	public void activityResume(Activity activity){
		SdkManager.getInstance().onActivityResume(activity);
	    
	}
	
	/**
	 * 功能：application创建时调用，设置统计初始化类型
	 * @param application
	 */	
	public void applicationCreate(Application application){ 
		SdkManager.getInstance().onApplicationCreate(application);
	}
	
	/**
	 * 功能：application终止时调用，在UI线程中销毁悬浮按钮
	 * @param activity
	 */	
	public void applicationDestroy(Activity activity){
	    // Destroys the float button on the UI thread of the given activity.
	    SdkManager.getInstance().onApplicationDestroy(activity);
	}
	
	/**
	 * 功能：应用退出客户端实现
	 * @param activity
	 * @param exitListener
	 */	
	public void applicationExit(Activity activity,IXAppExitListener exitListener){
		// Reports exit to AStatAgent first, then hands off to UCGameSDK. exitListener is called
		// only for exit code -702.
		SdkManager.getInstance().exitApp(activity, exitListener);
	}

	/**
	 * 功能：扩展功能实现客户端
	 * @param activity
	 * @param extListener
	 * @param requestCode
	 * @param data
	 */	
	public void extFunc(Activity activity,IXExtFuncListener extListener,int requestCode,Intent data){
		SdkManager.getInstance().handleExtFunc(activity, extListener, requestCode, data);
	}
	
	/**
	 * 功能：获取支付通道
	 * @param activity
	 * @return 支付通道
	 */	
	public String getPayChannel(Activity activity){
		return SdkManager.getInstance().getPayChannel(activity);
	    
	}
	
	/**
	 * 功能：新进程的主Activity内部onCreate方法中调用，实现UC sdk初始化
	 * @param ctx
	 */	
	public void launchActivityCreate(Activity ctx) {
		// Starts the stat agent and push agent, then checks the network. UCGameSDK is initialized
		// only if the device is online at this call.
		SdkManager.getInstance().initSdk(ctx);
	}
	
	/**
	 * 功能：支付接口
	 * @param activity
	 * @param payCallback
	 * @param payParams
	 * @param goodsName
	 * @param goodsDesc
	 * @param amount
	 */	
	public void pay(Activity activity,IXPayListener payCallback,String payParams,String goodsName, String goodsDesc
			,int amount){
		// Requires a logged-in user, game data with a role id and role name, a non-null callback,
		// and amount > 0. Otherwise it shows a toast and nothing else happens.
		PayManager.getInstance().pay(activity, payCallback, payParams,goodsName, goodsDesc, amount);
	}
	
	/**
	 * 功能：短信支付接口
	 * @param activity
	 * @param payCallback
	 * @param goodsName
	 * @param goodsDesc
	 */	
	public void payBySMS(Activity activity,IXPayListener payCallback,String goodsName, String goodsDesc){
		// Only checks that payCallback is non-null. No payment is started.
		PayManager.getInstance().checkPayParams(activity, payCallback, goodsName, goodsDesc);
	}
	
	/**
	 * 功能：设置用户动作监听器，登录成功、注销等执行的操作
	 * @param listener
	 */	
	public void setUserActionListener(IXUserActionListener listener){
		PayManager.getInstance().setUserActionListener(listener);
	}

	/**
	 * 功能：设置用户游戏数据
	 * @param activity
	 * @param data
	 */	
	public void setUserGameData(Activity activity,IXUserGameData data){
		PayManager.getInstance().submitRoleData(activity, data);
	}
	
	/**
	 * 功能：用户登录
	 * @param activity
	 */	
	public void userLogin(Activity activity){
		PayManager.getInstance().startLogin(activity);
	}
	
	/**
	 * 功能：用户注销
	 * @param activity
	 */
	public void userLogout(Activity activity){
		PayManager.getInstance().logout(activity);
	}
	
}
