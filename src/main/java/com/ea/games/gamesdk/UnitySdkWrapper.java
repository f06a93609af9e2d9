/*
 * Bridges a Unity game to a pluggable native game SDK through one shared instance that holds the
 * SDK, the Unity activity and context, and a lifecycle state. The host must call setSdk and
 * setInfo before init, because init hands the stored activity and context to the SDK. Each
 * operation checks that the state is INITED, forwards the request to the SDK with an anonymous
 * callback, and turns the outcome into a JSON array. That array goes to a Unity game object
 * through UnitySendMessage under a fixed method name. Events the SDK raises on its own reach Unity
 * the same way, through the listener given at init.
 */
package com.ea.games.gamesdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayerActivity;

public class UnitySdkWrapper {
	
	private static final String LOG_TAG = UnitySdkWrapper.class.getSimpleName();
	
	/**
	 * Unity game object that every message targets by name; a scene object with this name receives
	 * all results and events.
	 */
	private static final String GAME_OBJECT = "_GameSdk";
	
	private GameSdkInterface mSdk;
	private GameSdkExtendInterface mSdkExtend;
	private UnityPlayerActivity mActivity;
	private Context mContext;
	
	/**
	 * State only moves forward: NONE, INITING, INITED, DESTROYING, DESTROYED. Nothing here resets
	 * it, so a failed or errored init stays at INITING and every state-checked call is refused
	 * from then on.
	 */
	private State mState = State.NONE;
	
	public enum State {
		NONE,
		INITING,
		INITED,
		DESTROYING,
		DESTROYED
	}
	
	/**
	 * Created eagerly; the private constructor keeps this the only instance.
	 */
	private static UnitySdkWrapper instance = new UnitySdkWrapper();
	
	private UnitySdkWrapper() {
		
	}
	
	public static UnitySdkWrapper getInstance() {
		return instance;
	}
	
	/**
	 * Only the first call takes effect, since both fields are set together. An SDK that does not
	 * implement the extended interface is paired with a GameSdkExtendFake, so getSdkExtend returns
	 * non-null once this has run.
	 */
	public void setSdk(GameSdkInterface sdk) {
		if (mSdk == null && mSdkExtend == null) {
			mSdk = sdk;
			mSdkExtend = (sdk instanceof GameSdkExtendInterface) ? (GameSdkExtendInterface)sdk : new GameSdkExtendFake(); 
			Log.i(LOG_TAG, "Sdk : " + mSdk.getClass().getSimpleName() + ", SdkExtend : " + mSdkExtend.getClass().getSimpleName());
		}
	}
	
	/**
	 * Must run before init, whose SDK call receives these two values; no check enforces that
	 * order.
	 */
	public void setInfo(UnityPlayerActivity activity, Context context) {
		mActivity = activity;
		mContext = context;
	}
	
	public GameSdkInterface getSdk() {
		return mSdk;
	}
	
	public GameSdkExtendInterface getSdkExtend() {
		return mSdkExtend;
	}
	
	/**
	 * Like hasLogout and hasExit, this delegates without any state check and needs setSdk to have
	 * stored an SDK.
	 */
	public String getName() {
		return mSdk.getName();
	}
	
	public State getState() {
		return mState;
	}
	
	/**
	 * Accepted only from NONE. INITING is set before the SDK call so that a second init arriving
	 * while the first is pending is rejected. INITED is set only in OnSucceed.
	 */
	public void init(Bundle savedInstanceState) {
		if (mState != State.NONE) {
			Log.w(LOG_TAG, "SDK is already inited.");
		} else {
			mState = State.INITING;
			mSdk.init(mActivity, mContext, savedInstanceState,
					new SdkCallback<VoidParam>() {
						public void OnSucceed(VoidParam obj) {
							mState = State.INITED;
							Log.i(LOG_TAG, "init sdk ok, name :" + mSdk.getName());
						}
						public void OnFailed(String msg) {
							Log.w(LOG_TAG, "init sdk failed, name :" + mSdk.getName() + ", msg :" + msg);
						}
						public void OnError(String msg) {
							Log.e(LOG_TAG, "init sdk error, name :" + mSdk.getName() + ", msg :" + msg);
						}
					},
					new SdkEvent<EventInfo> () {
						// Each event reaches Unity as a one-element JSON array holding the
						// serialized EventInfo.
						public void OnEvent(EventInfo data) {
							callUnityScript("OnSdkEvent", objectToJson(data));
						}
					}
				);
		}
	}
	
	/**
	 * Allowed only from INITED. DESTROYED is set only on success; a failure or error leaves
	 * DESTROYING, which blocks every later state-checked call.
	 */
	public void destory() {
		if (mState != State.INITED) {
			Log.w(LOG_TAG, "SDK has not been inited.");
		} else {
			mState = State.DESTROYING;
			mSdk.destory(
					new SdkCallback<VoidParam>() {
						public void OnSucceed(VoidParam obj) {
							mState = State.DESTROYED;
							Log.i(LOG_TAG, "destory sdk ok, name :" + mSdk.getName());
						}
						public void OnFailed(String msg) {
							Log.w(LOG_TAG, "destory sdk failed, name :" + mSdk.getName() + ", msg :" + msg);
						}
						public void OnError(String msg) {
							Log.e(LOG_TAG, "destory sdk error, name :" + mSdk.getName() + ", msg :" + msg);
						}
					}
				);
		}
	}
	
	/**
	 * Resume and pause only log their outcome; Unity is never told.
	 */
	public void resume() {
		if (mState != State.INITED) {
			Log.w(LOG_TAG, "SDK has not been inited.");
		} else {
			mSdk.resume(
					new SdkCallback<VoidParam>() {
						public void OnSucceed(VoidParam obj) {
							Log.i(LOG_TAG, "resume sdk ok, name :" + mSdk.getName());
						}
						public void OnFailed(String msg) {
							Log.w(LOG_TAG, "resume sdk failed, name :" + mSdk.getName() + ", msg :" + msg);
						}
						public void OnError(String msg) {
							Log.e(LOG_TAG, "resume sdk error, name :" + mSdk.getName() + ", msg :" + msg);
						}
					}
				);
		}
	}
	
	public void pause() {
		if (mState != State.INITED) {
			Log.w(LOG_TAG, "SDK has not been inited.");
		} else {
			mSdk.pause(
				new SdkCallback<VoidParam>() {
					public void OnSucceed(VoidParam obj) {
						Log.i(LOG_TAG, "pause sdk ok, name :" + mSdk.getName());
					}
					public void OnFailed(String msg) {
						Log.w(LOG_TAG, "pause sdk failed, name :" + mSdk.getName() + ", msg :" + msg);
					}
					public void OnError(String msg) {
						Log.e(LOG_TAG, "pause sdk error, name :" + mSdk.getName() + ", msg :" + msg);
					}
				}
			);
		}
	}
	
	/**
	 * Unity receives OnLoginResult as a two-element array, result then account info; the second
	 * element is null unless login succeeded, including in the not-inited case.
	 */
	public void login() {
		if (mState != State.INITED) {
			Log.w(LOG_TAG, "SDK has not been inited.");
			callUnityScript("OnLoginResult", 
					objectToJson(new Result(Result.Code.ERROR, "SDK has not been inited."), null));
		} else {
			mSdk.login(
				new SdkCallback<AccountInfo>() {
					public void OnSucceed(AccountInfo obj) {
						callUnityScript("OnLoginResult", 
								objectToJson(new Result(Result.Code.SUCCEED, null), obj));
					}
					public void OnFailed(String msg) {
						Log.w(LOG_TAG, "login failed, name :" + mSdk.getName() + ", msg :" + msg);
						callUnityScript("OnLoginResult", 
								objectToJson(new Result(Result.Code.FAILED, msg), null));
					}
					public void OnError(String msg) {
						Log.e(LOG_TAG, "login error, name :" + mSdk.getName() + ", msg :" + msg);
						callUnityScript("OnLoginResult", 
								objectToJson(new Result(Result.Code.ERROR, msg), null));
					}
				}
			);
		}
	}
	
	/**
	 * Success sends a one-element array, while failure, error and the not-inited case send two
	 * elements with a null second, so the Unity side must accept both lengths.
	 */
	public void auth(final String authInfoJson) {
		if (mState != State.INITED) {
			Log.w(LOG_TAG, "SDK has not been inited.");
			callUnityScript("OnAuthResult", 
					objectToJson(new Result(Result.Code.ERROR, "SDK has not been inited."), null));
		} else {
			Gson gson = new Gson();
			// Malformed JSON makes Gson throw here, before the SDK is called, so no OnAuthResult
			// is sent.
			AuthenticationInfo authInfo = gson.fromJson(authInfoJson, AuthenticationInfo.class);
			mSdk.auth(authInfo,
				new SdkCallback<VoidParam>() {
					public void OnSucceed(VoidParam obj) {
						callUnityScript("OnAuthResult", 
								objectToJson(new Result(Result.Code.SUCCEED, null)));
					}
					public void OnFailed(String msg) {
						Log.w(LOG_TAG, "auth failed, name :" + mSdk.getName() + ", msg :" + msg);
						callUnityScript("OnAuthResult", 
								objectToJson(new Result(Result.Code.FAILED, msg), null));
					}
					public void OnError(String msg) {
						Log.e(LOG_TAG, "auth error, name :" + mSdk.getName() + ", msg :" + msg);
						callUnityScript("OnAuthResult", 
								objectToJson(new Result(Result.Code.ERROR, msg), null));
					}
				}
			);
		}
	}
	
	/**
	 * Logout, exit and notifySdk always reply with a one-element array holding only the result.
	 */
	public void logout() {
		if (mState != State.INITED) {
			Log.w(LOG_TAG, "SDK has not been inited.");
			callUnityScript("OnLogoutResult", objectToJson(new Result(Result.Code.ERROR, "SDK has not been inited.")));
		} else {
			mSdk.logout(
				new SdkCallback<VoidParam>() {
					public void OnSucceed(VoidParam obj) {
						callUnityScript("OnLogoutResult", objectToJson(new Result(Result.Code.SUCCEED, null)));
					}
					public void OnFailed(String msg) {
						Log.w(LOG_TAG, "logout failed, name :" + mSdk.getName() + ", msg :" + msg);
						callUnityScript("OnLogoutResult", objectToJson(new Result(Result.Code.FAILED, msg)));
					}
					public void OnError(String msg) {
						Log.e(LOG_TAG, "logout error, name :" + mSdk.getName() + ", msg :" + msg);
						callUnityScript("OnLogoutResult", objectToJson(new Result(Result.Code.ERROR, msg)));
					}
				}
			);
		}
	}
	
	public void exit() {
		if (mState != State.INITED) {
			Log.w(LOG_TAG, "SDK has not been inited.");
			callUnityScript("OnExitResult", objectToJson(new Result(Result.Code.ERROR, "SDK has not been inited.")));
		} else {
			mSdk.exit(
				new SdkCallback<VoidParam>() {
					public void OnSucceed(VoidParam obj) {
						callUnityScript("OnExitResult", objectToJson(new Result(Result.Code.SUCCEED, null)));
					}
					public void OnFailed(String msg) {
						Log.w(LOG_TAG, "exit failed, name :" + mSdk.getName() + ", msg :" + msg);
						callUnityScript("OnExitResult", objectToJson(new Result(Result.Code.FAILED, msg)));
					}
					public void OnError(String msg) {
						Log.e(LOG_TAG, "exit error, name :" + mSdk.getName() + ", msg :" + msg);
						callUnityScript("OnExitResult", objectToJson(new Result(Result.Code.ERROR, msg)));
					}
				}
			);
		}
	}
	
	public void pay(String userInfoJson, String orderInfoJson, String customInfo) {
		if (mState != State.INITED) {
			Log.w(LOG_TAG, "SDK has not been inited.");
			callUnityScript("OnPayResult", objectToJson(new Result(Result.Code.ERROR, "SDK has not been inited."), null));
		} else {
			Gson gson = new Gson();
			UserInfo userInfo = gson.fromJson(userInfoJson, UserInfo.class);
			OrderInfo orderInfo = gson.fromJson(orderInfoJson, OrderInfo.class);
			// Joins order id, item id, user id, user level, server id and the caller's customInfo
			// with "|". For example, order "o1", item "i2", user "u3", level 10, server 4 and
			// custom "x" give "o1|i2|u3|10|4|x". A "|" inside any part makes a later split by
			// position unreliable.
			final String customInfoAll = orderInfo.getOrderId() + "|" + orderInfo.getItemId() + "|" + userInfo.getUserId() + "|" + userInfo.getUserLevel() + "|" + userInfo.getServerId() + "|" + customInfo;
			mSdk.pay(userInfo, orderInfo, customInfoAll, 
					new SdkCallback<PayInfo>() {
						// Success sends [result, PayInfo]. Unlike the other operations, pay
						// failures and errors are sent to Unity without being logged.
						public void OnSucceed(PayInfo obj) {
							callUnityScript("OnPayResult", objectToJson(new Result(Result.Code.SUCCEED, null), obj));
						}
						public void OnFailed(String msg) {
							callUnityScript("OnPayResult", objectToJson(new Result(Result.Code.FAILED, msg), null));
						}
						public void OnError(String msg) {
							callUnityScript("OnPayResult", objectToJson(new Result(Result.Code.ERROR, msg), null));
						}
					}
				);
		}
	}
	
	/**
	 * The type and data strings pass to the SDK unchanged; only the outcome is reported back under
	 * OnNotifySdk.
	 */
	public void notifySdk(String type, String data) {
		if (mState != State.INITED) {
			Log.w(LOG_TAG, "SDK has not been inited.");
			callUnityScript("OnNotifySdk", objectToJson(new Result(Result.Code.ERROR, "SDK has not been inited.")));
		} else {
			mSdk.notifySdk(type, data,
					new SdkCallback<VoidParam>() {
						public void OnSucceed(VoidParam obj) {
							callUnityScript("OnNotifySdk", objectToJson(new Result(Result.Code.SUCCEED, null)));
						}
						public void OnFailed(String msg) {
							callUnityScript("OnNotifySdk", objectToJson(new Result(Result.Code.FAILED, msg)));
						}
						public void OnError(String msg) {
							callUnityScript("OnNotifySdk", objectToJson(new Result(Result.Code.ERROR, msg)));
						}
					}
				);
		}
	}
	
	public boolean hasLogout() {
		return mSdk.hasLogout();
	}
	
	public boolean hasExit() {
		return mSdk.hasExit();
	}
	
	/**
	 * The varargs are packed into an Object[], so the output is always a JSON array. For example,
	 * objectToJson(result, null) yields a two-element array whose second element is null, and one
	 * argument yields a one-element array.
	 */
	private static String objectToJson(Object ... objs) {
		Gson gson = new Gson();
		return gson.toJson(objs);
	}
	
	/**
	 * Logs the target, method and payload at debug level before sending. UnitySendMessage carries
	 * only one string parameter, which is why every payload is JSON text.
	 */
	private static void callUnityScript(String funName, String para) {
		Log.d(LOG_TAG, GAME_OBJECT + " " + funName + " " + para);
		com.unity3d.player.UnityPlayer.UnitySendMessage(GAME_OBJECT, funName, para);
	}
}
