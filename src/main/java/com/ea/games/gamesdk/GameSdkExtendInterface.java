package com.ea.games.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity and application callbacks that the host hands on to the SDK.
 */
public interface GameSdkExtendInterface {

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onNewIntent(Intent intent);

	public void onRestart();

	public void onSaveInstanceState(Bundle outState);

	public void onStart();

	public void onStop();

	public void attachBaseContext(Context context);
}
