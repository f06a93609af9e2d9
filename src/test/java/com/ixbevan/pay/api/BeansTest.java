/*
 * Tests parsing of pay-server replies into UserBean and OrderBean. succeed builds a reply whose
 * data field is encrypted with a key from DeviceUtil.
 */
package com.ixbevan.pay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {

	private static String succeed(String key, String info) throws Exception {
		return new JSONObject().put("", "").put("data", DeviceUtil.encrypt(key, info)).toString();
	}

	@Test
	public void aRefusedLoginKeepsTheReasonAndNoToken() {
		UserBean bean = new UserBean();
		// A refused reply's data is plain JSON. The bean keeps the code, the reason and the verify
		// flag, and token stays empty.
		bean.parse("k", "{\"\":\"1\",\"data\":\"{\\\"verify\\\":true,\\\"reason\\\":\\\"banned\\\"}\"}");

		assertEquals("1", bean.code);
		assertEquals("banned", bean.reason);
		assertTrue(bean.verified);
		assertEquals("", bean.token);
	}

	@Test
	public void anOrderIsReadOnlyWithItsRequestsKey() throws Exception {
		String key = DeviceUtil.createKey();
		String reply = succeed(key, "{\"orderId\":\"IX1\",\"time\":\"7\",\"mpCallback\":\"http://h/n\"}");

		OrderBean other = new OrderBean();
		// Decrypting with a key other than the request's yields no order id.
		other.parse(DeviceUtil.createKey(), reply);
		assertEquals("", other.orderId);

		OrderBean bean = new OrderBean();
		bean.parse(key, reply);
		assertEquals("IX1", bean.orderId);
		assertEquals("http://h/n", bean.mpCallback);

		OrderBean refused = new OrderBean();
		// A refusal code with plain data also leaves orderId empty.
		refused.parse(key, "{\"\":\"2\",\"data\":\"{}\"}");
		assertEquals("", refused.orderId);
	}
}
