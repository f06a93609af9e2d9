/*
 * Dialog button handler for the no-network dialog's exit button; it ends the process with
 * System.exit(0).
 */
package com.ixbevan.pay.internal;

import android.content.DialogInterface;

class ExitOnClickListener  implements DialogInterface.OnClickListener {
	final SdkManager sdkManager;
	ExitOnClickListener(SdkManager sdkManager){
		this.sdkManager = sdkManager;
	}
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
