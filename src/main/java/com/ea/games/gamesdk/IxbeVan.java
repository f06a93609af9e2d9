/*
 * Adapts the IXProxy singleton to GameSdkInterface. init must run first, because every other SDK
 * call uses the stored mActivity. The lifecycle methods forward to IXProxy and then succeed at
 * once. login and logout store their callback and start the SDK flow on the UI thread. Their
 * results arrive later in mUserActionListener, which completes the stored callback or raises a
 * LOGOUT event through mEventHandle. pay refuses to run until notifySdk("SelectServer") has handed
 * role data to IXProxy, and that flag resets whenever the listener drops the current user.
 */
package com.ea.games.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXAppExitListener;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;

import org.json.JSONObject;

public class IxbeVan implements GameSdkExtendInterface, GameSdkInterface {
	private static final String LOG_TAG = IxbeVan.class.getSimpleName();
	/**
	 * pay() compares this value to choose the item-name format.
	 */
	private String mChannelID = "Unknow";
	private Activity mActivity;
	private Context mContext;
	private SdkEvent<EventInfo> mEventHandle = null;
	/**
	 * Set only after a SelectServer notification parses every field and passes it to IXProxy. It
	 * is cleared whenever the user leaves or switches, so each new login needs a fresh
	 * SelectServer before pay works.
	 */
	private boolean hasSetUserInfo = false;
	/**
	 * This is the pending login callback, consumed by the listener's first success or failure. A
	 * second login() before then replaces it, and the earlier callback never completes.
	 */
	private SdkCallback<AccountInfo> mLoginCB = null;
	private SdkCallback<VoidParam> mLogoutCB = null;
	/**
	 * Holds a value from a successful login until a logout, a failure or an account switch. The
	 * listener uses it to tell a first login from a logout or a switch.
	 */
	private IXUser mUserNow = null;
	
	@Override
	public String getName() {
		return "IxbeVan_" + mChannelID;
	}

	@Override
	public void init(Activity activity, Context context, Bundle bundle, SdkCallback<VoidParam> callback, SdkEvent<EventInfo> handle) {
		this.mActivity = activity;
		this.mContext = context;
		this.mEventHandle = handle;
		// Until this runs, getName() reports "IxbeVan_Unknow".
		this.mChannelID = IXProxy.getInstance().getPayChannel(mActivity);
		IXProxy.getInstance().setUserActionListener(mUserActionListener);
		IXProxy.getInstance().launchActivityCreate(mActivity);
		// Completes synchronously; the SDK launch call above gives no result to wait for.
		callback.OnSucceed(null);
	}

	@Override
	public void destory(SdkCallback<VoidParam> callback) {
		IXProxy.getInstance().activityDestroy(mActivity);
		callback.OnSucceed(null);
	}

	@Override
	public void resume(SdkCallback<VoidParam> callback) {
		IXProxy.getInstance().activityResume(mActivity);
		callback.OnSucceed(null);
	}

	@Override
	public void pause(SdkCallback<VoidParam> callback) {
		IXProxy.getInstance().activityPause(mActivity);
		callback.OnSucceed(null);
	}

	@Override
	public void login(final SdkCallback<AccountInfo> callback) {
		mLoginCB = callback;
		// Returns before the login finishes. The outcome arrives only through mUserActionListener.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				IXProxy.getInstance().userLogin(mActivity);
			}
		});
	}

	@Override
	public void auth(AuthenticationInfo authInfo, SdkCallback<VoidParam> callback) {
		// No check is made: every authentication request succeeds.
		callback.OnSucceed(null);
	}

	@Override
	public void logout(final SdkCallback<VoidParam> callback) {
		mLogoutCB = callback;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				IXProxy.getInstance().userLogout(mActivity);
			}
		});
	}

	@Override
	public void exit(final SdkCallback<VoidParam> callback) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// The callback fires only when the SDK calls onExit. isGameExit is only logged, so
				// success is reported either way, after the application is destroyed.
				IXProxy.getInstance().applicationExit(mActivity, new IXAppExitListener() {
		            @Override
		            public void onExit(final Activity activity, final boolean isGameExit) {
		            	Log.d(LOG_TAG, "IXAppExitListener::onExit() " + isGameExit);
		            	IXProxy.getInstance().applicationDestroy(mActivity);
		            	callback.OnSucceed(null);
		            }
		        });
			}
		});		
	}

	@Override
	public void pay(final UserInfo userInfo, final OrderInfo orderInfo, final String custom_data, final SdkCallback<PayInfo> callback) {
		// Rejects synchronously, without touching the UI thread or the SDK.
		if (false == hasSetUserInfo) {
			callback.OnFailed("UserInfo not set.");
			return;
		}
		
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				String itemName = orderInfo.getItemName();
				// These channels expect the item name in "name=...&count=..." form
				if (mChannelID.equals("sogou")) {
					itemName = "name=" + itemName + "&count=1";
				} else if (mChannelID.equals("uucun")) {
					itemName = "name=" + itemName + "&count=1";
				} else if (mChannelID.equals("tencent")) {
					itemName = "name=" + itemName + "&count=1";
				} else if (mChannelID.equals("shandou")) {
					itemName = "name=" + itemName + "&count=1";
				} else if (mChannelID.equals("mzyw")) {
					itemName = "name=" + itemName + "&count=1";
				}
				// The amount is passed in hundredths as an int, rounded, so 6.0 becomes 600 and 19.99
				// becomes 1999.
				IXProxy.getInstance().pay(mActivity, new IXPayListener() {
					@Override
					public void onSuccess(IXPayResult payResult) {
						Log.d(LOG_TAG, "IXPayListener::onSuccess()");
						PayInfo payInfo = new PayInfo();
						payInfo.setSdkOrderId(payResult.getPayOrderId());
						callback.OnSucceed(payInfo);
					}
					@Override
					public void onPending(IXPayResult payResult) {
						Log.d(LOG_TAG, "IXPayListener::onPending()");
						PayInfo payInfo = new PayInfo();
						payInfo.setSdkOrderId(payResult.getPayOrderId());
						callback.OnSucceed(payInfo);
					}
					@Override
					public void onFail(String message) {
						Log.d(LOG_TAG, "IXPayListener::onFail()");
						callback.OnFailed(message);
					}
				}, custom_data, orderInfo.getItemId(), itemName, (int) Math.round(orderInfo.getAmount()*100));
			}
		});
	}

	@Override
	public void notifySdk(final String type, final String customParams, final SdkCallback<VoidParam> callback) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Any other type does nothing and still succeeds.
				if ("SelectServer".equals(type)) {
					Log.d(LOG_TAG, "notifySdk(SelectServer) :" + customParams);
					// If customParams is not valid JSON, or any of the five keys is missing,
					// getString or the constructor throws. The error is only logged,
					// hasSetUserInfo stays false and the callback below still succeeds.
					try {
						JSONObject data = new JSONObject(customParams);
						IXUserGameData userGameData = new IXUserGameData();
						userGameData.setUserRoleId(data.getString("userId"));
						userGameData.setUserRoleName(data.getString("userName"));
						// The balance and VIP level are fixed at "0" and the party name is empty;
						// none come from customParams.
						userGameData.setUserBalance("0");
						userGameData.setUserRoleLevel(data.getString("userLevel"));
						userGameData.setUserVipLevel("0");
						userGameData.setUserZoneId(data.getString("serverId"));
						userGameData.setUserZoneName(data.getString("serverName"));
						userGameData.setUserPartyName("");
						IXProxy.getInstance().setUserGameData(mActivity, userGameData);
						hasSetUserInfo = true;
					} catch (Exception e) {
						Log.e(LOG_TAG, e.toString());
					}
				}
				// Runs whatever the type or parse outcome, so success here does not mean pay() is
				// unlocked.
				callback.OnSucceed(null);
			}
		});
	}

	@Override
	public boolean hasLogout() {
		// Returns true, so callers rely on this adapter for logout.
		return true;
	}
	
	@Override
	public boolean hasExit() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the activity result is forwarded. The lifecycle hooks below do nothing for this
		// SDK.
		IXProxy.getInstance().activityResult(mActivity, requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void attachBaseContext(Context context) {
	}
	
	/**
	 * Receives every login-state change from IXProxy. It is the only place that completes mLoginCB
	 * and mLogoutCB or raises LOGOUT events.
	 */
	private IXUserActionListener mUserActionListener = new IXUserActionListener() {
		@Override
		public void onLoginSuccess(IXUser user) {
			Log.d(LOG_TAG, "onLoginSuccess()");
			// A login while a user is already active means a pending logout or an account switch
			if(null != mUserNow) {
				// A logout was requested, so this login report closes it. The user is cleared, no
				// new user is stored and mLoginCB stays as it was.
				if(null != mLogoutCB) {
					mLogoutCB.OnSucceed(null);
					mLogoutCB = null;
					mUserNow = null;
					hasSetUserInfo = false;
					return;
				} else if(!mUserNow.getChannelUserId().equals(user.getChannelUserId())) {
					EventInfo eventInfo = new EventInfo();
					eventInfo.setEventType(EventInfo.Event.LOGOUT);
					eventInfo.setEventArg("SUCCEED");
					mEventHandle.OnEvent(eventInfo);
					mUserNow = null;
					hasSetUserInfo = false;
					return;
				}
			}
			mUserNow = user;
			if(null != mLoginCB) {
				AccountInfo accountInfo = new IXAccountInfo(user.getIXToken(), user.getChannelUserId(), user.getChannelUserName());
				mLoginCB.OnSucceed(accountInfo);
			}
			// Cleared even if it was already null, so a later unsolicited login never reuses an
			// old callback.
			mLoginCB = null;
		}
		@Override
		public void onLoginOut() {
			Log.d(LOG_TAG, "onLoginOut()");
			mUserNow = null;
			hasSetUserInfo = false;
			// If a logout is pending, it completes. Otherwise the SDK ended the session itself,
			// and the game learns of it through the LOGOUT event.
			if(null != mLogoutCB) {
				mLogoutCB.OnSucceed(null);
				mLogoutCB = null;
				return;
			} else {
				EventInfo eventInfo = new EventInfo();
				eventInfo.setEventType(EventInfo.Event.LOGOUT);
				eventInfo.setEventArg("SUCCEED");
				mEventHandle.OnEvent(eventInfo);
			}
		}
		@Override
		public void onLoginFail(String message) {
			Log.d(LOG_TAG, "onLoginFail()");
			// A failure while a user is active counts as losing that session: it completes a
			// pending logout or raises LOGOUT. Only when no user is active does it fail the
			// pending login.
			if(null != mUserNow) {
				if(null != mLogoutCB) {
					mLogoutCB.OnSucceed(null);
					mLogoutCB = null;
				} else {
					EventInfo eventInfo = new EventInfo();
					eventInfo.setEventType(EventInfo.Event.LOGOUT);
					eventInfo.setEventArg("SUCCEED");
					mEventHandle.OnEvent(eventInfo);
				}
				mUserNow = null;
				hasSetUserInfo = false;
			} else {
				if(null != mLoginCB) {
					mLoginCB.OnFailed(message);
				}
				mLoginCB = null;
			}
		}
	};
}
