/*
 * Gathers small device helpers: audio, network, rotation and Wi-Fi settings queries, a
 * player-preferences accessor and a deliberate crash. The network checks share
 * getActiveNetworkInfo and the private isConnected test. The rotation and settings helpers go
 * through UnityPlayer.currentActivity, and the rest go through the application's package context.
 */
package com.ea.gp.minions.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.ea.gp.minions.MinionsApplication;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.Charset;

/**
 * Provides number of miscellaneous utilities.
 */
public class Misc
{
    public static final String ENV_PREFIX_PREFS_KEY = "EnvPrefix";

    /**
     * Shared UTF-8 charset, which Security uses to turn text into bytes before hashing.
     */
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private static final String LOG_TAG = "Misc";

    /**
     * Determines if any application on this device is playing audio right now.
     *
     * @param context - context for source
     * @return true if some audio playing
     */
    public static boolean IsMusicActive(final Context context)
    {
        AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service yields false rather than an exception.
        return manager != null ? manager.isMusicActive() : false;
    }

    /**
     * Generates local crash from background thread.
     */
    public static void crash()
    {
        Log.w(LOG_TAG, "Crash requested, will comply...");

        // The exception is thrown on a separate thread, so it goes uncaught there while this call
        // itself returns normally.
        Thread t = new Thread()
        {
            public void run()
            {
                throw new RuntimeException("Triggered crash");
            }
        };
        t.start();
    }

    private static NetworkInfo getActiveNetworkInfo()
    {
        ConnectivityManager cm = (ConnectivityManager)MinionsApplication.getPackageContext()
                                                                        .getSystemService(
                                                                            Context.CONNECTIVITY_SERVICE);

        // Returns null when no network is active; isConnected handles that case.
        return cm.getActiveNetworkInfo();
    }

    public static int getAutorotateSetting()
    {
        try
        {
            // ACCELEROMETER_ROTATION is 1 when auto-rotate is on and 0 when it is off. Any
            // failure, including a missing setting, also returns 0, the same as auto-rotate being
            // off.
            return Settings.System.getInt(
                UnityPlayer.currentActivity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION);
        }
        catch (Exception ex)
        {
            Log.e(LOG_TAG, "Couldn't retrieve auto rotation settings: " + ex.getMessage());

            return 0;
        }
    }

    public static SharedPreferences getPlayerPrefs()
    {
        final Context packageContext = MinionsApplication.getPackageContext();

        // Same file name as the deep-link preferences: the package name.
        return packageContext.getSharedPreferences(packageContext.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean isConnected()
    {
        return isConnected(getActiveNetworkInfo());
    }

    private static boolean isConnected(final NetworkInfo networkInfo)
    {
        // A network counts as connected only when it is present, available, and connected or still
        // connecting.
        return networkInfo != null &&
            networkInfo.isAvailable() &&
            networkInfo.isConnectedOrConnecting();
    }

    public static boolean isNetworkWiFi()
    {
        NetworkInfo networkInfo = getActiveNetworkInfo();

        // isConnected runs first, which also guards the getType call against a null networkInfo.
        return isConnected(networkInfo) && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void openNetworkSettings()
    {
        UnityPlayer.currentActivity.startActivityForResult(
            new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
    }
}
