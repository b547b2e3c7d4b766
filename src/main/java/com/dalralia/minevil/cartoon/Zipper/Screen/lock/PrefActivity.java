/*
 * A settings screen built from R.xml.prefrences, with share, rate and about entries. When firstRun
 * is stored as false it sets it to true and stays; otherwise it starts Mainactivity and finishes,
 * though the rest of onCreate still runs. onDestroy writes firstRun back to false. Servicesclass
 * is started when the "enable" preference is true, and while the screen is between onResume and
 * onPause, every preference change starts or stops that service.
 */
package com.dalralia.minevil.cartoon.Zipper.Screen.lock;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class PrefActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	public static final String LOCK = "enable";
	CheckBoxPreference mSound;
	SharedPreferences settings;
	SharedPreferences pref;
	private SharedPreferences defaultPrefs;
	private boolean lockEnabled;

	@Override
	@SuppressLint("CommitPrefEdits")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefrences);
		
		// A private "prefs" file that holds only firstRun.
		settings = getSharedPreferences("prefs", MODE_PRIVATE);
		boolean firstRun = settings.getBoolean("firstRun", false);
		if (firstRun == false) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("firstRun", true);
			editor.commit();
		} else {
			// finish does not return from onCreate, so the service start and listeners below still
			// run.
			startActivity(new Intent(PrefActivity.this, Mainactivity.class));
			finish();
		}

		pref = getSharedPreferences("Wallpaper", MODE_PRIVATE);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		pref.edit();
		// pref ends up as the default preferences, the same store the preference screen writes.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true here when the key is unset, so the service starts before any choice is
		// made.
		lockEnabled = pref.getBoolean("enable", true);

		if (lockEnabled) {
			
			this.startService(new Intent(this, Servicesclass.class));
		}

		Preference shareApp = findPreference("share");
		shareApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				// The shared text is the app name followed by a store link built from the package
				// name.
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + ":\n"+ "https://play.google.com/store/apps/details?id="+ getPackageName());
				startActivity(sharingIntent);
				return false;
			}
		});

		Preference rateApp = findPreference("rate");
		rateApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id="+ getPackageName()));
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					Toast.makeText(PrefActivity.this,"Couldn't launch the market", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});

		Preference about = findPreference("about");
		about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Toast.makeText(PrefActivity.this, "Northwind Studio",Toast.LENGTH_SHORT).show();
				return false;
			}
		});
	}

	private android.preference.Preference.OnPreferenceChangeListener mChangeListener = new android.preference.Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference pref, Object newValue) {
			pref.setSummary(newValue.toString());
			return true;
		}
	};

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		// Rereads "enable" for every changed key, so any change re-applies the service state.
		lockEnabled = pref.getBoolean("enable", true);
		if (lockEnabled) {
			this.startService(new Intent(this, Servicesclass.class));
		} else
			this.stopService(new Intent(this, Servicesclass.class));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so changes are handled only while the screen is
		// in front.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	 @Override
	 protected void onDestroy() { 
		super.onDestroy();
		SharedPreferences.Editor editor = settings.edit();
		// Resetting firstRun here means the next fresh onCreate shows the settings instead of
		// jumping to the lock screen.
		editor.putBoolean("firstRun", false);
		editor.commit();
	 }

}
