/*
 * Registers one Recivermain for screen off and screen on in onCreate and unregisters that same
 * instance in onDestroy, so the listening lasts exactly as long as the service runs.
 */
package com.dalralia.minevil.cartoon.Zipper.Screen.lock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a Recivermain registered for screen off and screen on while it runs: those broadcasts
 * reach only a receiver registered at run time.
 */
public class Servicesclass extends Service {
	private Recivermain receiver;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind, so the service runs only when something starts
		// it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		receiver = new Recivermain();
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
