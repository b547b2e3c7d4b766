/*
 * Robolectric tests of the settings screen. Most tests open it through AppStart.launch(), which
 * also checks that the manifest's launcher is PrefActivity. click() finds a preference by key in
 * the list and performs an item click on it. Results are then read from what the ShadowApplication
 * recorded: started and stopped services, started activities and the latest toast. The last test
 * builds PrefActivity directly, with the first-run flag already set, to check that it redirects.
 */
package com.dalralia.minevil.cartoon.Zipper.Screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);

	private PrefActivity launch() throws Exception {
		// The cast throws ClassCastException if the manifest's launcher activity is anything other
		// than PrefActivity.
		return (PrefActivity) AppStart.launch();
	}

	/** Clicks the preference with this key in the settings list. */
	private void click(PrefActivity activity, String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Calling equals on key means preferences without a key, which return null, simply
			// never match; when no preference has the key, nothing is clicked.
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				// The clicked view is passed as null, because the settings list handles the click
				// through the position.
				list.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void launcherShowsSettingsAndStartsTheLockService() throws Exception {
		PrefActivity activity = launch();
		for (String key : new String[] {"enable", "sound", "share", "rate", "about"}) {
			assertNotNull(key, activity.findPreference(key));
		}
		// Launching leaves firstRun set to true in the "prefs" file, and the same launch also
		// starts the lock service.
		assertTrue(app.getSharedPreferences("prefs", 0).getBoolean("firstRun", false));
		assertEquals(Servicesclass.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lockSwitchStartsAndStopsTheService() throws Exception {
		PrefActivity activity = launch();
		// This clears the start recorded during launch, so the later getNextStartedService sees
		// only the second click.
		shadowApp.clearStartedServices();
		// "enable" starts out checked, so the first click unchecks it and stops the service, and
		// the second click checks it again and starts the service.
		click(activity, "enable");
		assertFalse(((CheckBoxPreference) activity.findPreference("enable")).isChecked());
		assertEquals(Servicesclass.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		click(activity, "enable");
		assertEquals(Servicesclass.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void shareSendsTheStoreLink() throws Exception {
		PrefActivity activity = launch();
		click(activity, "share");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// The expected text is the app name, a colon and a newline, followed by the store URL that
		// ends in this package's name.
		assertEquals(app.getString(R.string.app_name) + ":\nhttps://play.google.com/store/apps/details?id="
				+ app.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensTheMarketOrSaysItCannot() throws Exception {
		PrefActivity activity = launch();
		click(activity, "rate");
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

		// From here on, startActivity throws ActivityNotFoundException for an intent that no
		// activity resolves, and nothing resolves market links, so the activity must fall back to
		// the toast.
		shadowApp.checkActivities(true);
		click(activity, "rate");
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheStudio() throws Exception {
		click(launch(), "about");
		assertEquals("Northwind Studio", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsRedirectToTheLockScreenWhileFirstRunIsSet() {
		SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
		// firstRun is stored before the activity is built, unlike in the first test, where the
		// launch itself sets the flag.
		prefs.edit().putBoolean("firstRun", true).commit();
		ActivityController<PrefActivity> controller = Robolectric.buildActivity(PrefActivity.class).setup();
		assertEquals(Mainactivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		// The default passed here is true, so a key that was removed would also fail; only an
		// explicit false passes.
		assertFalse(prefs.getBoolean("firstRun", true));
	}
}
