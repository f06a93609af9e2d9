/*
 * Supplies fixed build settings for the payment and channel SDKs through static getters, and
 * starts the push agent with the pay channel.
 */
package com.ixbevan.pay.app;

import android.app.Activity;

import cn.uc.gamesdk.UCOrientation;

import com.ixbevan.push.APushAgent;

public class IXAppConfigs {
	private static final UCOrientation ucOrientation = UCOrientation.LANDSCAPE;
	private static final String ucGameId = "00000";
	private static final String ucCpId = "00000";
	private static final String IXBEVAN_PUBEXP = "65537";
	private static final String IXBEVAN_MODULUS = "";
	private static final String IXBEVAN_SPLASH_COUNT = "1";
	private static final boolean IXBEVAN_IS_CHANNEL_SPLASH_FIRST = false; 
	private static final int IXBEVAN_CHANNEL_SPLASH_BGCOLOR  = 0x00000000;
	private static final String IX_CHANNEL_SDK_VER = "3.5.3.1";
	private static final String IX_PAY_CHANNEL = "";
	
	private static final String IX_GAME_LAUNCHER_ACTIVITY_NAME = "com.ea.gp.minions.MainActivity";

	public static UCOrientation getUcOrientation() {
		return ucOrientation;
	}

	/**
	 * The numeric IDs are stored as strings and parsed on every call, so a non-numeric value
	 * throws NumberFormatException to the caller.
	 */
	public static int getUcGameId() {
		return Integer.parseInt(ucGameId);
	}

	public static int getUcCpId() {
		return Integer.parseInt(ucCpId);
	}

	/**
	 * The exponent and modulus are returned as stored strings; no conversion happens here.
	 */
	public static String getIxbevanPubexp() {
		return IXBEVAN_PUBEXP;
	}

	public static String getIxbevanModulus() {
		return IXBEVAN_MODULUS;
	}
	
	/**
	 * Like the IDs, the splash count is parsed from its string on every call.
	 */
	public static int getIxbevanSplashCount() {
		return Integer.parseInt(IXBEVAN_SPLASH_COUNT);
	}
	public static boolean getIxbevanIsChannelSplashFirst() {
		return IXBEVAN_IS_CHANNEL_SPLASH_FIRST;
	}
	
	public static int getIxbevanChannelSplashBGColor() {
		return IXBEVAN_CHANNEL_SPLASH_BGCOLOR;
	}
	
	//设置启动时候跳转到游戏的Activity的名字，游戏开始是运行在这个名字的Activity之中。
	public static String getIxbevanGameLauncherActivityName() {
		return IX_GAME_LAUNCHER_ACTIVITY_NAME;
	}
	
	/**
	 * ServerApi embeds this version and the pay channel in every request path. The pay channel
	 * also goes into the login player stat.
	 */
	public static String getIxbevanChannelSdkVersion() {
		return IX_CHANNEL_SDK_VER;
	}
	
	public static String getIxbevanPayChannel() {
		return IX_PAY_CHANNEL;
	}
	
	/**
	 * Initialises the push agent for the given activity, then records the pay channel with it.
	 */
	public static void initPushAgent(Activity act) {
		APushAgent.init(act);
		APushAgent.setPayChann(act, IX_PAY_CHANNEL);
	}
}
