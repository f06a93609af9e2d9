/*
 * Installs the game SDK implementation before the application is created, and exposes the
 * application context statically for code that has no context of its own. The SDK class is named
 * by the ClassName key in the GameSDK.properties asset and is created by reflection with its
 * no-argument constructor.
 */
package com.ea.gp.minions;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ea.games.gamesdk.GameSdkInterface;
import com.ea.games.gamesdk.UnitySdkWrapper;
import com.ixbevan.pay.IXProxy;

import java.io.InputStream;
import java.util.Properties;

public class MinionsApplication extends Application {
    private static final String LOG_TAG = MinionsApplication.class.getSimpleName();

    private static Context sPackageContext = null;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getPackageContext() {
        return sPackageContext;
    }

    @Override
    protected void attachBaseContext(Context newContext) {
        try {
            Properties properties = new Properties();
            try (InputStream in = newContext.getAssets().open("GameSDK.properties")) {
                properties.load(in);
            }

            String className = properties.getProperty("ClassName");

            // A missing key, an unknown class, or a class not implementing GameSdkInterface throws
            // here and is only logged, leaving the wrapper without this SDK.
            GameSdkInterface sdk = (GameSdkInterface) Class.forName(className).newInstance();
            UnitySdkWrapper.getInstance().setSdk(sdk);
        } catch (Exception e) {
            Log.e(LOG_TAG, "create UnitySdkWrapper failed, reson: " + Log.getStackTraceString(e));
        }

        // Because the two steps are in separate try blocks, a failure in either one still lets
        // super.attachBaseContext run.
        try {
            UnitySdkWrapper.getInstance().getSdkExtend().attachBaseContext(newContext);
        } catch (Exception e) {
            Log.e(LOG_TAG, "call sdk attachBaseContext failed, reson: " + Log.getStackTraceString(e));
        }
        
        super.attachBaseContext(newContext);
    }

    @Override
	public void onCreate() {
		Log.d(LOG_TAG, "onCreate()");
		super.onCreate();
        IXProxy.getInstance().applicationCreate(this);
        sPackageContext = getApplicationContext();
	}
    
    @Override
    public void onLowMemory() {
    	Log.d(LOG_TAG, "onLowMemory()");
    	super.onLowMemory();
    }
    
}
