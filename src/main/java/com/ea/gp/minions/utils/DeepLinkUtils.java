/*
 * Captures deep links that arrive in Intents. A URI with the scheme minions is saved to the Unity
 * player preferences and also pushed to Unity at once, and clearDeepLinkPersistenceStorage removes
 * the saved copy. Both paths reach preferences through UnityPlayer.currentActivity.
 */
package com.ea.gp.minions.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class DeepLinkUtils
{
    /**
     * Serves both as the preferences key and as the name of the Unity object that receives
     * OnDeepLink.
     */
    private static final String DEEP_LINK_PREFS_KEY = "DeepLink";
    private static final String TAG = "DeepLinkUtils";

    public static void clearDeepLinkPersistenceStorage()
    {
        SharedPreferences.Editor editor = getUnityPlayerPrefsEditor();
        editor.remove(DEEP_LINK_PREFS_KEY);
        editor.commit();
    }

    /**
     * Needs UnityPlayer.currentActivity to be set. The file name is the package name, the same
     * name Misc.getPlayerPrefs opens.
     */
    private static final SharedPreferences.Editor getUnityPlayerPrefsEditor()
    {
        final Activity activity = UnityPlayer.currentActivity;
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit();
    }

    public static void processDeeplink(Intent intent)
    {
        if (intent == null)
        {
            return;
        }

        Log.d(TAG, "processDeeplink()...");

        Bundle b = intent.getExtras();

        if (b != null)
        {
            // Extras are only logged; nothing in them affects the outcome.
            for (String key : b.keySet())
            {
                Log.d(TAG, "processDeeplink() extras: key: " + key + ", value: " + b.get(key));
            }
        }
        else
        {
            Log.d(TAG, "processDeeplink() no extras found");
        }

        Uri uri = intent.getData();

        if (uri == null)
        {
            Log.d(TAG, "uri is null");
            return;
        }

        Log.d(TAG, "uri: " + uri);

        // getScheme returns null for a relative URI, which ends processing without saving.
        String scheme = uri.getScheme();

        if (scheme == null)
        {
            Log.d(TAG, "scheme is null");
            return;
        }

        Log.d(TAG, "scheme: " + scheme);

        // The match is case-sensitive. Any other scheme is ignored.
        if (scheme.equals("minions"))
        {
            Log.d(TAG, "saving to prefs");
            SharedPreferences.Editor editor = getUnityPlayerPrefsEditor();
            editor.putString(DEEP_LINK_PREFS_KEY, uri.toString());
            // The synchronous commit finishes before Unity is messaged, so the link is already
            // stored when the message is sent.
            editor.commit();

            Log.d(TAG, "sending to Unity");
            UnityPlayer.UnitySendMessage(DEEP_LINK_PREFS_KEY, "OnDeepLink", uri.toString());
        }

        Log.d(TAG, "...processDeeplink()");
    }
}
