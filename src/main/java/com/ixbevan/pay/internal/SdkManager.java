/*
 * Singleton behind IXProxy's lifecycle and app calls. On startup initSdk sets up the stat and push
 * agents, then checkNetwork either shows a no-network dialog or calls initUcSdk. initUcSdk
 * registers a LogoutCallback, builds the game parameters, clears initialized and starts UC
 * initialization with an InitCallback. exitApp records a stat exit, and ExitCallback handles the
 * UC exit result.
 */
package com.ixbevan.pay.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.info.GameParamInfo;

import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.api.DeviceUtil;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.stat.AStatAgent;

/**
 * Title: SDKManager
 * 功能：主要是SDK内容句柄，如SDK初始化，推广统计初始化，activity或application的生命周期对应处理等
 *
 */
public class SdkManager {
	/**
	 * The same key goes to setInitType in onApplicationCreate and initStatAgent, and to
	 * setpaySdkInfo.
	 */
	private static final String STAT_APP_KEY = "YOUR_STAT_APP_KEY";
	private static SdkManager instance	= null;
	public static SdkManager getInstance() {
		if(null == instance){ 
			synchronized(SdkManager.class) {
				instance = new SdkManager();
			}
		}
		return instance;
	}
	private SdkManager(){
		
	}
	/**
	 * Set to false by initUcSdk and to true by InitCallback on status 0; read through
	 * isInitialized.
	 */
	boolean initialized = false;
    /**
     * Sets the init type, turns debug off, records the SDK version, channel and device info, and
     * calls init last, after that configuration.
     */
    private void initStatAgent(Activity context)
    {
    	
    	/**
    	 * 此处可以增加推广平台的参数设置
    	 */
		AStatAgent.setInitType(context,"pay", STAT_APP_KEY);
    	AStatAgent.setDebug(false);
    	AStatAgent.setpaySdkInfo(context, IXProxy.IX_PAY_SDK_VER,IXAppConfigs.getIxbevanPayChannel() , DeviceUtil.getDeviceInfo(context), STAT_APP_KEY);
        AStatAgent.init(context);	
    }


    public void onApplicationDestroy(final Activity activity){
        activity.runOnUiThread(new ApplicationDestroyTask(this,activity));
	}
	
	public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
		
		
	}
	
	public void exitApp(Activity activity,IXAppExitListener exitListener){
		// The stat exit is recorded before the UC exit flow starts, whatever code ExitCallback
		// later receives.
		AStatAgent.OnExit(0);
		UCGameSDK.defaultSDK().exitSDK(activity, new ExitCallback(this,activity,exitListener));
	}
	
	public void handleExtFunc(Activity activity, IXExtFuncListener extListener,int requestCode, Intent data) {
		// A null listener is ignored; otherwise requestCode and data pass through unchanged.
		if(null != extListener){
			extListener.onExtFuncCallback(requestCode, data);
		}
	}
	
	public void onApplicationCreate(Application application){ 
		// Only sets the stat init type here; the full agent setup runs later in initSdk.
		AStatAgent.setInitType(application,"pay", STAT_APP_KEY);
		
		
	}
	
	public void initSdk(Activity ctx) {
    	// Stat and push setup run before the network check, so they happen even when offline.
    	initStatAgent(ctx);
    	IXAppConfigs.initPushAgent(ctx);
        checkNetwork(ctx);
    }
	
	public boolean isInitialized() {
		return initialized;
	}

	public void onActivityResume(Activity activity){
		
	}
	
	public void onActivityPause(Activity activity){
		
	}
	
	public void onActivityDestroy(Activity activity){
		
		
	}

	public String getPayChannel(Activity activity) {
		return IXAppConfigs.getIxbevanPayChannel();
	}
	
	public void checkNetwork(Activity context) {
		// On the offline path neither dialog button calls initUcSdk, so the UC SDK stays
		// uninitialized until initUcSdk runs again from somewhere else.
		if (!NetworkUtil.isConnected(context)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("网络未连接,请设置网络");
			builder.setPositiveButton("设置", new OpenSettingsListener(this,context));
			builder.setNegativeButton("退出", new ExitOnClickListener(this));
			builder.show();
		} else {
			initUcSdk(context);
		}
	}

	public void initUcSdk(Activity activity) {
		try {
			// 设置用户登出回调监听器
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					 new LogoutCallback(this,activity));
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(IXAppConfigs.getUcCpId());
			gpi.setGameId(IXAppConfigs.getUcGameId());
			gpi.setServerId(0);
			UCGameSDK.defaultSDK().setOrientation(IXAppConfigs.getUcOrientation());
			UCGameSDK.defaultSDK().setLoginUISwitch(
					UCLoginFaceType.USE_WIDGET);
			// Cleared before every initSDK call, including re-initialization from LogoutCallback
			// code -10, so isInitialized reads false until status 0 arrives.
			initialized = false; 
			
			// 调用初始化接口方法
			UCGameSDK.defaultSDK().initSDK(
					activity,
					UCLogLevel.ERROR, false,
					gpi, 
					 new InitCallback(this));
		} catch (UCCallbackListenerNullException e) {
			// UCWidgetCallbackListener回调接口为空则会回调该异常
			e.printStackTrace();
		} catch (Exception e) {
			// 用户其他错误
			e.printStackTrace();
			
		}
	}
	

	
}
