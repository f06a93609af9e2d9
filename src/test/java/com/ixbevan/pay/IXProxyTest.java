/*
 * Tests IXProxy against a launched game. extFunc passes its request code and intent through to the
 * callback, payBySMS with a null callback shows a toast, and getPayChannel reports the configured
 * channel.
 */
package com.ixbevan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.ea.gp.minions.GameTestCase;
import com.ea.gp.minions.Harness;
import com.ixbevan.pay.app.IXAppConfigs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IXProxyTest extends GameTestCase {

	@Test
	public void extFuncPayBySmsAndPayChannel() throws Exception {
		Activity activity = Harness.launch().get();
		Intent data = new Intent("ext");
		Object[] got = new Object[2];

		// The callback gets request code 7 and the very Intent passed in.
		IXProxy.getInstance().extFunc(activity, (requestCode, intent) -> {
			got[0] = requestCode;
			got[1] = intent;
		}, 7, data);
		IXProxy.getInstance().payBySMS(activity, null, "g", "d");

		assertEquals(7, got[0]);
		assertSame(data, got[1]);
		// The toast is the message shown when the payment callback is null.
		assertEquals("客户端支付回调不能为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(IXAppConfigs.getIxbevanPayChannel(), IXProxy.getInstance().getPayChannel(activity));
	}
}
