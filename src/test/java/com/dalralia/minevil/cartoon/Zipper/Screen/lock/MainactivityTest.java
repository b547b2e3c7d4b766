/*
 * Robolectric tests of the zipper lock screen. Each test gets a freshly set-up Mainactivity and
 * finds the zipper image and the myView touch overlay. Tests drive the activity by sending
 * MotionEvents to myView and read back which drawable resource the zipper background was loaded
 * from. Ad behaviour is checked through the "Ads" log lines that the stub ad classes write.
 * Further tests push keys, phone state and running tasks through Robolectric shadows and check
 * whether the activity finishes or restarts itself.
 */
package com.dalralia.minevil.cartoon.Zipper.Screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainactivityTest {
	/**
	 * JUnit makes a new instance of the class for each test, so these initializers give every test
	 * its own activity, already created, resumed and visible.
	 */
	private final ActivityController<Mainactivity> controller = Robolectric.buildActivity(Mainactivity.class).setup();
	private final Mainactivity activity = controller.get();
	private final View zipper = activity.findViewById(R.id.imageView1);
	private final View myView = activity.findViewById(R.id.myView);

	/** Sends one touch action to myView at the centre of the given row (0..9) and a side column. */
	private void touch(int action, int row) {
		// x = 5 keeps the touch at the left edge, and y is the middle of one of ten equal bands of
		// the zipper's height; for example, a height of 1000 and row 3 give y = 350.
		myView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, (row + 0.5f) * zipper.getHeight() / 10, 0));
	}

	private int frame() {
		// The shadow records the resource id the drawable was inflated from, so the assertions
		// compare resource ids rather than pixels.
		return shadowOf(zipper.getBackground()).getCreatedFromResId();
	}

	private boolean logged(String message) {
		// Only an exact match on a whole message in the "Ads" log passes, and it is checked
		// against everything logged since the test began.
		return ShadowLog.getLogsForTag("Ads").stream().anyMatch(item -> item.msg.equals(message));
	}

	@Test
	public void lockScreenShowsFullScreenOverTheKeyguardWithABanner() {
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(R.drawable.a, frame());
		assertTrue(logged("banner requested"));
	}

	@Test
	public void draggingDownFollowsTheFramesAndUnlocks() {
		touch(MotionEvent.ACTION_DOWN, 0);
		// Row r is expected to show IMAGE_UNZIP[0][r], so a full drag steps through every entry of
		// that first row in order.
		for (int row = 0; row < 10; row++) {
			touch(MotionEvent.ACTION_MOVE, row);
			assertEquals(Mainactivity.IMAGE_UNZIP[0][row], frame());
		}
		// Letting go on the last band, row 9, is what finishes the activity.
		touch(MotionEvent.ACTION_UP, 9);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void releaseBeforeTheLastFrameResetsTheZipper() {
		// Letting go halfway, on row 5, must put back frame a and leave the activity running.
		touch(MotionEvent.ACTION_DOWN, 5);
		touch(MotionEvent.ACTION_UP, 5);
		assertEquals(R.drawable.a, frame());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void touchInTheTopCentreBandChangesNothing() {
		touch(MotionEvent.ACTION_DOWN, 3);
		// The down on row 3 sets frame d, and a move to the top centre, at y = 1, must leave that
		// frame unchanged.
		myView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, zipper.getWidth() / 2f, 1, 0));
		assertEquals(R.drawable.d, frame());
	}

	@Test
	public void lastFrameRequestsAndShowsTheInterstitial() {
		// Touching the last band requests the interstitial at once; the show log appears only
		// after the idle() below runs the load callback that the stub posts to the main looper.
		touch(MotionEvent.ACTION_DOWN, 9);
		assertTrue(logged("interstitial requested for " + Util.ADMOBINID));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("interstitial shown for " + Util.ADMOBINID));
	}

	@Test
	public void hardwareKeysAreConsumedAndBackDoesNothing() {
		for (int key : new int[] {KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,
				KeyEvent.KEYCODE_VOLUME_MUTE, KeyEvent.KEYCODE_HOME}) {
			// True means the activity consumed the key, so none of these keys reach the system.
			assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		}
		// Back is not consumed by dispatchKeyEvent, and the onBackPressed below must still leave
		// the activity running.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void callStateChangeClosesTheLockScreen() {
		assertFalse(activity.isFinishing());
		// Setting the call state on the shadow notifies the phone state listeners, and a ringing
		// call must close the lock screen.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pausedBehindAnotherAppRestartsInANewTask() {
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.baseActivity = new ComponentName("com.example.other", "com.example.other.Main");
		ActivityManager am = activity.getSystemService(ActivityManager.class);
		// With this list, getRunningTasks reports another app's activity as the base of the top
		// task when the lock screen pauses.
		shadowOf(am).setTasks(Collections.singletonList(other));
		controller.pause();
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(Mainactivity.class.getName(), restart.getComponent().getClassName());
		// NEW_TASK is required here because the restart must open its own task.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void soundOffStillRedrawsTheFirstFrameWhenTheZipperResets() {
		// commit() writes synchronously, unlike apply(), so the value is stored before the touches
		// that follow.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("sound", false).commit();
		touch(MotionEvent.ACTION_DOWN, 5);
		touch(MotionEvent.ACTION_UP, 5);
		assertEquals(R.drawable.a, frame());
	}
}
