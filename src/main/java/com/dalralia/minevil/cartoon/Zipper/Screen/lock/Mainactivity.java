/*
 * A full-screen activity shown over the keyguard in which the user drags down a zipper image to
 * unlock. Each touch-down or move picks one of ten frames from the finger's vertical position. On
 * release, the activity finishes if the last frame was reached, and otherwise the zipper resets.
 * onCreate sets up the window, the banner and a call-state listener, and each onResume rebinds the
 * views and the touch listener. onPause relaunches the activity whenever another package's task is
 * on top, and the hardware keys and back are swallowed.
 */
package com.dalralia.minevil.cartoon.Zipper.Screen.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.List;

@SuppressLint("NewApi")
public class Mainactivity extends Activity {

	/**
	 * Replaced by every InterstitialAdmob call; the load listener reads this field rather than a
	 * local, so it sees the newest ad.
	 */
	private PublisherInterstitialAd interstitialAd;
	private ImageView zipImageView;
	private ImageView myImg;
	/**
	 * Starts at 0; setImage stores pos + 1 and the handler stores msg.arg1. On release, a value of
	 * 10 or more unlocks.
	 */
	private int frameNumber = 0;
	private boolean isDownFromStart = false;
	/**
	 * The middle fifth of the zipper's width; for a width of 1000 the band is 400 to 600,
	 * exclusive.
	 */
	private int mStartWidthRange;
	private int mEndWidthRange;
	private int mScreenWidth;
	private int mScreenHeight;
	Handler handler;
	RelativeLayout relative, notificationLayout;
	TextView Message;
	TextView MissedCall;
	SharedPreferences sharedPrefs;

	/**
	 * Never assigned, so it stays 0 and selects the only row of IMAGE_UNZIP.
	 */
	private int theme;

	/**
	 * One row of ten drawables, where index n is the frame for touch band n.
	 */
	public static final int[][] IMAGE_UNZIP = {
		{ R.drawable.a,R.drawable.b,R.drawable.c,R.drawable.d,R.drawable.f,R.drawable.g,R.drawable.h,R.drawable.i,R.drawable.j,R.drawable.k }
	};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		// The keyguard-dialog window type plus these flags put the activity above the lock screen
		// and dismiss a non-secure keyguard.
		window.setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// set window flags
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, and BannerAdmob must come after it
		// because it looks up R.id.adView.
		setContentView(R.layout.activity_main);

		BannerAdmob();

		// a call state change closes the lock screen
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(new StateListener(),
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	 /**
	  * Shows frame pos and sets frameNumber to pos + 1. After frame 9 it is 10, which lets a
	  * release unlock. Any pos outside 0..9 changes nothing.
	  */
	 private void setImage(final int pos)
	    {
			switch (pos) 
	        {	
			case 0:
				zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][0]);
				frameNumber = 1;
				break;
				
			case 1:
				zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][1]);
				frameNumber = 2;
				break;
				
			case 2:
				zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][2]);
				frameNumber = 3;
				break;
			
				
			case 3:
				zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][3]);
				frameNumber = 4;
				break;
			case 4:
				zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][4]);
				frameNumber = 5;
				break;
			case 5:
				zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][5]);
				frameNumber = 6;
				break;
			case 6:
				zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][6]);
				frameNumber = 7;
				break;
			
			case 7:
				zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][7]);
				frameNumber = 8;
				break;
			case 8:
				zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][8]);
				frameNumber = 9;
				break;	
			case 9:
				zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][9]);
				frameNumber = 10;
				// Every call with pos 9 builds and loads a new interstitial, including repeated
				// moves within the bottom band.
				InterstitialAdmob();
				break;
							
			default:
				break;
			}

		}

	/**
	 * setLockScreenHidden already calls finish, so finish runs twice here.
	 */
	public void closeLockScreen() {
		setLockScreenHidden();
		finish();
	}

	/**
	 * The listed keys return true and are consumed; every other key returns false without calling
	 * super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// swallow power, volume and home keys
		if (e.getKeyCode() == KeyEvent.KEYCODE_POWER
				|| e.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| e.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| e.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE
				|| e.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return false;
	}

	/**
	 * Empty, so back cannot leave the screen; only unzipping, a call-state change or onPause ends
	 * it.
	 */
	@Override
	public void onBackPressed() {}

	/**
	 * Finishes on every call state change, including a change to idle. The first call reports the
	 * state at registration, which is no change.
	 */
	class StateListener extends PhoneStateListener {
		/**
		 * Stays false until the first callback, so that callback, which reports the state at
		 * registration, does not finish.
		 */
		private boolean registered;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			if (registered) {
				finish();
			}
			registered = true;
		}
	}

	// binds the zipper views and the touch handling that drives the unzip frames
	public void initializeComponents() {
		// Runs on every onResume, so the image returns to frame 0 while frameNumber keeps its
		// value.
		zipImageView = findViewById(R.id.imageView1);
		myImg = findViewById(R.id.myView);
		zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][0]);
		// Shows frame msg.arg1 and stores that same index, unlike setImage, which stores the index
		// plus one.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				zipImageView.setBackgroundResource(IMAGE_UNZIP[theme][msg.arg1]);
				frameNumber = msg.arg1;
				return false;
			}
		});

		myImg.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Sizes are read from the view on each event, so the bands follow its current
				// layout.
				mScreenHeight = zipImageView.getHeight();
				mScreenWidth = zipImageView.getWidth();
				mStartWidthRange = (mScreenWidth / 5) * 2;
				mEndWidthRange = (mScreenWidth / 5) * 3;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					try {
						// and if coordinate are in specific range then
						// skip animation
						if (event.getY() < (mScreenHeight / 6)
								&& event.getX() > mStartWidthRange
								&& event.getX() < mEndWidthRange) {
							// A touch in the top sixth and inside the middle band returns at once,
							// leaving the frame unchanged.
							isDownFromStart = true;
							return true;
						}

						isDownFromStart = false;

						// position according to touch coordinates
						int pos = (int) (event.getY() / (mScreenHeight / 10));
						// Integer band height: with a height of 1000, y = 950 gives 950 / 100 = 9
						// and therefore frame 10. A y past the view's bottom gives pos ≥ 10, which
						// setImage ignores.
						setImage(pos);
						break;

					} catch (Exception e) {
						e.printStackTrace();
						// On an exception the frame resets; setImage(0) then leaves frameNumber at
						// 1.
						frameNumber = 0;
						setImage(0);
						break;
					}

				// Handles ACTION_UP, ACTION_CANCEL and every other action besides down and move.
				default:// unlock screen

					if (frameNumber >= 10) {
						frameNumber = 0;
						isDownFromStart = true;
						setLockScreenHidden();
						break;
					}
					// otherwise reset the zipper to its first frame
					frameNumber = 0;
					// Shows frame 0 and leaves frameNumber at 1, so a plain tap never unlocks.
					setImage(0);

				}
				// Returning true keeps the view receiving the move and up events of the gesture.
				return true;
			}
		});

	}

	/**
	 * Compares the package of the top task's base activity with this app's package, returning
	 * false on an empty list or an exception.
	 */
	public boolean isApplicationSentToBackground(final Context context) {
		try {
			final ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName topActivity = tasks.get(0).baseActivity;
				if (!topActivity.getPackageName().equals(context.getPackageName())) {
					return true;
				}
			}
		} catch (Exception ex) {
			ex.toString();
		}
		return false;
	}

	public void InterstitialAdmob() {
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId(Util.ADMOBINID);
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		// The listener is attached after loadAd, and the ad is shown as soon as it reports loaded.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	public void BannerAdmob() {
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onPause() {
		// If another package's task is on top, this instance finishes and a fresh one starts in a
		// new task.
		if (isApplicationSentToBackground(this)) {
			this.finish();
			Intent newIntent = new Intent(this.getApplicationContext(),Mainactivity.class);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(newIntent);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Rebinding before super.onResume makes the zipper usable again after each return to the
		// foreground.
		initializeComponents();
		super.onResume();
	}

	public void setLockScreenHidden() {
		finish();
	}
}
