package com.ea.games.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Handed out for an SDK without the extended interface: every callback does nothing.
 */
public class GameSdkExtendFake implements GameSdkExtendInterface {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
}
