/*
 * Stand-in for the Upsight ad plug-in, which is not here: it counts the pauses it is told of.
 */
package com.upsight.unity;

public class UpsightPlugin {

	public static int pauseCount = 0;

	public static void onPause() {
		pauseCount++;
	}
}
