/*
 * Stand-in for the Unity engine's player view; Unity is not here. It is the view that
 * UnityPlayerActivity shows, and UnitySendMessage records each message sent to a Unity object so
 * that the start and the tests can read them.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

	public static Activity currentActivity;

	/**
	 * Every message sent, in order: {gameObject, method, message}.
	 */
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(new String[] { gameObject, method, message });
	}
}
