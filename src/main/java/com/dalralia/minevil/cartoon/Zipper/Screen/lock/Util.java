/*
 * Shared constants, the ad unit id read by Mainactivity, and one helper that reads the "sound"
 * preference.
 */
package com.dalralia.minevil.cartoon.Zipper.Screen.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Util {

	public static final int DEFAULTBG = 17;
	private static SharedPreferences mPreferences;
	public static final String DEFAULT_COLOR = "clock_color";
	public static final String DEFAULT_PIC = "default_pic";
	public static final String DEFAULT_TYPE = "source_pic";
	public static String ADMOBINID = "ca-app-pub-0000000000000000/0000000000";

	
	public static boolean isTune(Context mContext) {
		// Refetches the default preferences on every call and keeps them in a static field;
		// returns true when the key is unset.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPreferences.getBoolean("sound", true);
	}
}
