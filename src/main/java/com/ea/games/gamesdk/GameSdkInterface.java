/*
 * Defines the contract a channel SDK adapter fulfils: activity lifecycle, login, authentication,
 * logout, payment, game-side notifications and exit. Most operations report their result through
 * an SdkCallback. Unsolicited events travel through the SdkEvent handle given to init.
 */
package com.ea.games.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface GameSdkInterface {
	
	public String getName();
	
	public void init(Activity activity, Context context, Bundle bundle, SdkCallback<VoidParam> callback, SdkEvent<EventInfo> handle);

	public void destory(SdkCallback<VoidParam> callback);

	public void resume(SdkCallback<VoidParam> callback);
	
	public void pause(SdkCallback<VoidParam> callback);

	public void login(SdkCallback<AccountInfo> callback);
	
	public void auth(AuthenticationInfo authInfo, SdkCallback<VoidParam> callback);

	public void logout(SdkCallback<VoidParam> callback);
	
	public void pay(UserInfo userInfo, OrderInfo orderInfo, String custom_data, SdkCallback<PayInfo> callback);

	public void notifySdk(String type, String customParams, SdkCallback<VoidParam> callback);
	
	public void exit(SdkCallback<VoidParam> callback);
	
	/**
	 * Tells the caller whether the SDK supplies its own exit flow.
	 */
	public boolean hasExit();
	
	public boolean hasLogout();

}
