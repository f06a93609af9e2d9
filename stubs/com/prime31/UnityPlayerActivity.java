/*
 * Stand-in for the prime31 Unity plug-in's activity, which is not here: Unity's activity as it is.
 */
package com.prime31;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {
}
