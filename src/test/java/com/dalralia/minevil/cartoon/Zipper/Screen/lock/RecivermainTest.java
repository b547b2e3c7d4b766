/*
 * Robolectric tests of how the lock screen is triggered. The lock switch is written to the default
 * shared preferences under PrefActivity.LOCK, and each broadcast goes through the application,
 * then the main looper is idled so that it is delivered. While the service runs, screen-off
 * receivers exist; when the switch is on, a broadcast starts both the service and Mainactivity.
 * The boot test builds no service, so it relies on a receiver declared in the manifest.
 */
package com.dalralia.minevil.cartoon.Zipper.Screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class RecivermainTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);

	/** Sets the lock switch as the settings screen writes it. */
	private void lock(boolean on) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PrefActivity.LOCK, on).commit();
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Broadcasts are delivered later on the main looper, so idling it runs the receivers
		// before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertLockScreenStarted() {
		assertEquals(Servicesclass.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		// The activity start must come from the same broadcast as the service start above, because
		// each call takes the next recorded entry.
		Intent lockScreen = shadowApp.getNextStartedActivity();
		assertEquals(Mainactivity.class.getName(), lockScreen.getComponent().getClassName());
		// NEW_TASK is required because a receiver is not an activity, and an activity started from
		// a context other than an activity must open a task.
		assertTrue((lockScreen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void serviceListensForTheScreenOnlyWhileItRuns() {
		// create() alone is enough, since the registration happens in onCreate; building the
		// service records no start, so later start checks see only what the receiver starts.
		ServiceController<Servicesclass> service = Robolectric.buildService(Servicesclass.class).create();
		assertTrue(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertTrue(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
		service.destroy();
		assertFalse(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertFalse(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
	}

	@Test
	public void screenOffShowsTheLockScreenWhenTheLockIsOn() {
		Robolectric.buildService(Servicesclass.class).create();
		lock(true);
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertLockScreenStarted();
	}

	@Test
	public void screenOffDoesNothingWhenTheLockIsOff() {
		Robolectric.buildService(Servicesclass.class).create();
		lock(false);
		broadcast(Intent.ACTION_SCREEN_OFF);
		// Null means nothing at all was recorded, neither the service nor the lock screen.
		assertNull(shadowApp.getNextStartedService());
		assertNull(shadowApp.getNextStartedActivity());
	}

	@Test
	public void bootShowsTheLockScreenWhenTheLockIsOn() {
		lock(true);
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertLockScreenStarted();
	}
}
