/*
 * For example, the text "ab" encodes to "YWI=", with no line breaks even in long output.
 */
package com.ixbevan.pay.api;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 请求参数的传输编码：UTF-8 字节的 Base64
 */
public class PayloadEncoder {

	public static String encode(String params) {
		return Base64.encodeToString(params.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
