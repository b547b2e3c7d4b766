package com.dalralia.minevil.cartoon.Zipper.Screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Recivermain extends BroadcastReceiver {
	public static final String LOCK = PrefActivity.LOCK;
	/**
	 * Static, so the value is shared by every receiver instance.
	 */
	public static boolean wasScreenOn = true;
	private SharedPreferences pref;
	private boolean lockEnabled;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			pref = PreferenceManager.getDefaultSharedPreferences(context);
			// The lock switch that the settings screen writes, off when unset.
			lockEnabled = pref.getBoolean(LOCK, false);
			if (lockEnabled) {
				wasScreenOn = false;
				context.startService(new Intent(context, Servicesclass.class));
				Intent mainActivity = new Intent(context,Mainactivity.class);
				mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mainActivity);
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			// lockEnabled is whatever an earlier call on this same instance stored, or false if there
			// was none.
			if (!lockEnabled) {
				wasScreenOn = true;
				Intent mainActivity = new Intent(context,Mainactivity.class);
				mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// restart the service and the lock screen after boot
			pref = PreferenceManager.getDefaultSharedPreferences(context);
			// After boot, the service and lock screen start only when the lock switch is on.
			lockEnabled = pref.getBoolean(LOCK, false);
			if (lockEnabled) {
				context.startService(new Intent(context, Servicesclass.class));
				Intent mainActivity = new Intent(context,Mainactivity.class);
				mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mainActivity);
			}
		}
	}
}
