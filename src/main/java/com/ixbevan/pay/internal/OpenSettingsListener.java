/*
 * Settings button of the no-network dialog. It starts the system Settings screen from the stored
 * activity with request code 0, and it does not re-check the network or start UC initialization
 * itself.
 */
package com.ixbevan.pay.internal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsListener  implements DialogInterface.OnClickListener {
	final SdkManager sdkManager;
	final Activity activity;
	OpenSettingsListener(SdkManager sdkManager,Activity activity){
		this.sdkManager = sdkManager;
		this.activity = activity;
	}
	

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		activity.startActivityForResult(intent, 0);
	}
	
}
