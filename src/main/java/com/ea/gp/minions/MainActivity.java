/*
 * Hosts the Unity player as the game's main screen and forwards each lifecycle callback to the
 * game SDK held by UnitySdkWrapper. onCreate must run first: it fetches the SDK and builds the
 * black overlay that later callbacks use without null checks. The overlay is shown in onPause
 * unless the activity is finishing, and hidden again in onResume. Immersive fullscreen is
 * re-applied on creation, on regaining focus and whenever the system bars reappear. A static flag
 * records whether other music was active, refreshed at creation and each time focus returns.
 */
package com.ea.gp.minions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.ea.games.gamesdk.UnitySdkWrapper;
import com.ea.gp.minions.utils.DeepLinkUtils;
import com.ea.gp.minions.utils.Misc;
import com.prime31.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;
import com.upsight.unity.UpsightPlugin;

public class MainActivity extends UnityPlayerActivity {
	
	private ImageView mOverlay = null;
	
	private static boolean mIsMusicPlaying = false;
    private UnitySdkWrapper mGameSdk = null;

	/**
	 * Assumes the first child of the content view is the UnityPlayer; any other view there makes
	 * the cast fail. Adding the overlay last puts it above the player's other children.
	 */
	private void createOverlay() {
		// dynamically create overlay
		mOverlay = new ImageView(this);
		mOverlay.setBackgroundColor(Color.BLACK);
		mOverlay.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// insert overlay above Unity view
		final ViewGroup content = findViewById(android.R.id.content);
		final UnityPlayer unityView = (UnityPlayer) content.getChildAt(0);
		unityView.addView(mOverlay);
	}

	@SuppressLint("InlinedApi")
	private void enableImmersiveMode() {
		// The immersive sticky flag exists only from KitKat on, so older devices keep the default
		// system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			final View decorView = getWindow().getDecorView();
			final int uiOptions =
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
	
	/**
	 * The value is as of the last onCreate or focus gain, not a live query.
	 */
	public static boolean isUserMusicPlaying() {
		return mIsMusicPlaying;
	}
	
	public static void onKill() { }
	
	@SuppressLint("InlinedApi")
	private void setupVisibilityChangeListener() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow()
				.getDecorView()
				.setOnSystemUiVisibilityChangeListener(
					new OnSystemUiVisibilityChangeListener() {
	
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							// A cleared fullscreen bit means the bars came back, for example after
							// a swipe, so the flags are set again.
							if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
								enableImmersiveMode();
							}
						}
					});
		}
	}
	
	private void toggleOverlay(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden overlay takes no part in layout.
		mOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
    
    public UnitySdkWrapper getGameSdk() {
        return mGameSdk;
    }

    @Override
    public void setRequestedOrientation(final int requestedOrientation) {
        // The requested value is ignored: every call locks the screen to sensor landscape.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public String getLogServerDeviceId() {
        
        // The result is "<telephony id>-<MAC>", with "_" for each missing part, so with neither
        // available it is "_-_".
        String deviceId = "";

        TelephonyManager telephonyManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String telephonyDeviceId = telephonyManager.getDeviceId();

        if (telephonyDeviceId != null && telephonyDeviceId.length() > 0) {
            deviceId += telephonyDeviceId;
        } else {
            deviceId += "_";
        }

        deviceId += "-";

        WifiManager wifiManager = (WifiManager) getBaseContext().getSystemService(Context.WIFI_SERVICE);
        String macAddress = wifiManager.getConnectionInfo().getMacAddress();

        if (macAddress != null && macAddress.length() > 0) {
            deviceId += macAddress;
        } else {
            deviceId += "_";
        }

        return deviceId;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The SDK sees the result before the Unity activity does.
        mGameSdk.getSdkExtend().onActivityResult(requestCode, responseCode, intent);
        super.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remember whether user music is playing while creating
        mIsMusicPlaying = Misc.IsMusicActive(this);
        super.onCreate(savedInstanceState);
        
        // Do game sdk initialization
        mGameSdk = UnitySdkWrapper.getInstance();
        mGameSdk.setInfo(this, this);
        mGameSdk.init(savedInstanceState);

        createOverlay();

        final Intent intent = getIntent();
        // Stored deep-link data is cleared only on a fresh creation; onNewIntent processes later
        // links without clearing.
        DeepLinkUtils.clearDeepLinkPersistenceStorage();
        DeepLinkUtils.processDeeplink(intent);

        enableImmersiveMode();

        setupVisibilityChangeListener();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGameSdk.destory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DeepLinkUtils.processDeeplink(intent);
        mGameSdk.getSdkExtend().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mGameSdk.pause();
        // Covers the player while paused; this is skipped when finishing, since no onResume
        // follows.
        if (!isFinishing()) {
            toggleOverlay(true);
        }
        UpsightPlugin.onPause();
    }

    /**
     * Called when activity is restarted after being stopped
     */
	@Override
	protected void onRestart() {
		super.onRestart();
		mGameSdk.getSdkExtend().onRestart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mGameSdk.resume();
		// Relies on createOverlay having run in onCreate; mOverlay is null before that.
		toggleOverlay(false);
	}
	
	/**
	 * Called when the activity saves its state
	 */
	@Override
	public void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);
		mGameSdk.getSdkExtend().onSaveInstanceState(bundle);
	}
	
	/**
	 * Called when the activity starts
	 */
	@Override
	public void onStart() {
		super.onStart();
		mGameSdk.getSdkExtend().onStart();
	}
	
	/**
	 * Called when the activity stops
	 */
	@Override
	protected void onStop() {
		super.onStop();
		mGameSdk.getSdkExtend().onStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Music state is re-read here, so returning from another app updates it.
			mIsMusicPlaying = Misc.IsMusicActive(this);
			enableImmersiveMode();
		}
	}
}
