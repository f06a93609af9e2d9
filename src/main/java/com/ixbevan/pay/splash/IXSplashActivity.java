/*
 * Plays a run of full-screen splash images read from the app's assets, then opens the launcher
 * activity that IXAppConfigs names and closes itself. playSplash stacks a cover image view over a
 * back view and queues the first step on animationHandler. Each START step loads the next image
 * into the back view and fades the cover out. The fade's end posts SHOW_NEXT, which moves that
 * image onto the cover, queues the following step and frees the image just replaced, until a
 * FINISH step launches the game.
 */
package com.ixbevan.pay.splash;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ixbevan.pay.app.IXAppConfigs;

import java.io.IOException;
import java.io.InputStream;

public class IXSplashActivity extends Activity {
	/**
	 * Asset names come from this pattern with a 1-based index and no extension, so image n is read
	 * from "ixbevan_splash" followed by n.
	 */
	public static final String IX_SPLASH_NAME = "ixbevan_splash%d";

	private static final int HANDLER_START_ANIMATION = 0;
	private static final int HANDLER_SHOW_NEXT = 1;
	private static final int HANDLER_FINISH = 2;

	/**
	 * Milliseconds each image stays fully shown before the next step fires.
	 */
	private static final int KEEP_SHOW_TIME = 1800;
	private static final int ANIMATION_TIME = 500;

	private FrameLayout rootLayout = null;

	AlphaAnimation splashAnimation = null;
	Bitmap[] splashBitmapArray = null;
	ImageView splashImageBack;
	ImageView splashImageCover;
	int currentSplashNum = 0;
	int splashBitmapCount = 0;

	Handler animationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing() || !Thread.currentThread().isAlive())
				return;

			switch (msg.what) {
			case HANDLER_START_ANIMATION:

				if (splashImageBack != null) {
					// Array slot i holds asset file i+1, so slot currentSplashNum+1 loads file
					// currentSplashNum+2. At 0 it loads "ixbevan_splash2" into the back view before
					// the cover fades to reveal it.
					splashBitmapArray[currentSplashNum + 1] = getBitmapFromAssetsFile(currentSplashNum + 2);
					splashImageBack.setImageBitmap(splashBitmapArray[currentSplashNum + 1]);
				}

				splashImageCover.startAnimation(splashAnimation);

				break;

			case HANDLER_SHOW_NEXT:
				// Keeps the index of the image leaving the screen so its bitmap can be freed once
				// the cover no longer shows it.
				int showOutNum = currentSplashNum;
				currentSplashNum++;

				if (splashImageCover != null) {
					// The cover takes the bitmap the back view just revealed, with the same FIT_XY
					// scaling, so nothing visibly changes when the cover is drawn opaque again
					// after the fade.
					splashImageCover.setScaleType(ScaleType.FIT_XY);
					splashImageCover.setImageBitmap(splashBitmapArray[currentSplashNum]);
				}

				// With 3 images, the first SHOW_NEXT makes the index 1 and queues another START.
				// The second makes it 2, and 2+1 equals 3, so FINISH is queued after the last
				// image's 1800 ms hold.
				if ((currentSplashNum + 1) == splashBitmapCount) {
					animationHandler.sendEmptyMessageDelayed(HANDLER_FINISH, KEEP_SHOW_TIME);
				} else {
					animationHandler.sendEmptyMessageDelayed(HANDLER_START_ANIMATION, KEEP_SHOW_TIME);
				}

				// The null check also covers a slot whose asset failed to load.
				if (splashBitmapArray[showOutNum] != null) {
					splashBitmapArray[showOutNum].recycle();
					splashBitmapArray[showOutNum] = null;
				}

				break;

			case HANDLER_FINISH:
				startGameLauncherActivity();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds a view that fills the parent. With paddingBackground the image keeps its aspect
	 * ratio, centred on the channel background colour; otherwise it is stretched over a
	 * transparent background.
	 */
	private ImageView createImageView(Context context, Bitmap bitmap, boolean paddingBackground) {
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		iv.setScaleType(paddingBackground ? ScaleType.FIT_CENTER : ScaleType.FIT_XY);
		iv.setBackgroundColor(paddingBackground ? IXAppConfigs.getIxbevanChannelSplashBGColor() : Color.TRANSPARENT);
		iv.setImageBitmap(bitmap);
		return iv;
	}

	/**
	 * Returns null when the asset cannot be opened or decoded, and the view then shows nothing for
	 * that step.
	 */
	final Bitmap getBitmapFromAssetsFile(int splashIndex) {
		String fileName = String.format(IX_SPLASH_NAME, splashIndex);
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			if (is != null) {
				image = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (IOException e) {
		}

		return image;
	}

	/**
	 * The class name is resolved in this app's package, and finish() keeps Back from returning to
	 * the splash.
	 */
	final void startGameLauncherActivity() {
		Intent i = new Intent();
		i.setComponent(new ComponentName(this, IXAppConfigs.getIxbevanGameLauncherActivityName()));
		startActivity(i);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		playSplash(this);
	}

	@Override
	protected void onDestroy() {
		// A recreated activity plays the splash again, so this one's queued steps are dropped.
		animationHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void playSplash(Context context) {
		if (splashBitmapCount == 0) {
			splashBitmapCount = IXAppConfigs.getIxbevanSplashCount();
		}

		// With no splash images configured, the game launches at once and no views are built.
		if (splashBitmapCount == 0) {
			startGameLauncherActivity();
			return;
		}

		// Views are built once per instance; a repeat call reuses rootLayout and only re-queues
		// the first step.
		if (rootLayout == null) {
			currentSplashNum = 0;
			splashAnimation = new AlphaAnimation(1, 0);
			splashAnimation.setDuration(ANIMATION_TIME);
			splashAnimation.setInterpolator(new AccelerateInterpolator());
			splashAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					animationHandler.sendEmptyMessage(HANDLER_SHOW_NEXT);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});

			splashBitmapArray = new Bitmap[splashBitmapCount];
			rootLayout = new FrameLayout(context);
			rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			rootLayout.setBackgroundColor(Color.TRANSPARENT);

			// Slot 1 is still null here, so the back view starts empty until the first START step
			// loads asset 2. A single image needs no back view.
			if (splashBitmapCount > 1) {
				splashImageBack = createImageView(context, splashBitmapArray[1], false);
				rootLayout.addView(splashImageBack);
			}

			splashBitmapArray[0] = getBitmapFromAssetsFile(1);
			splashImageCover = createImageView(context, splashBitmapArray[0], IXAppConfigs.getIxbevanIsChannelSplashFirst());
			rootLayout.addView(splashImageCover);
		}

		setContentView(rootLayout);
		// A single image never fades, so it is held for 500 + 1800 = 2300 ms before the launch.
		if (splashBitmapCount == 1) {
			animationHandler.sendEmptyMessageDelayed(HANDLER_FINISH, ANIMATION_TIME + KEEP_SHOW_TIME);
		} else {
			animationHandler.sendEmptyMessageDelayed(HANDLER_START_ANIMATION, KEEP_SHOW_TIME);
		}
	}
}
