/*
 * A Robolectric test that plays the home screen tapping the app icon. launch() asks the package
 * manager which activity in this package answers MAIN with LAUNCHER, then builds and runs that
 * class with the same intent. The start test then walks the view tree of the window, printing
 * visible text, and renders the window into a PNG. Native graphics mode is set so that drawing
 * produces real pixels. PrefActivityTest reuses launch(), so it tests whatever activity the
 * manifest marks as launcher.
 */
package com.dalralia.minevil.cartoon.Zipper.Screen.lock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does the phone's part. It resolves the launcher activity from the manifest, starts
 * it, prints what it shows and saves a picture of its window to target/screen.png.
 * Run it with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/** Starts the MAIN/LAUNCHER activity that the manifest names, as the home screen does. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// get(0) throws IndexOutOfBoundsException when the manifest declares no launcher activity;
		// when it declares several, only the first match is used.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		// This makes the intent explicit, so the built activity's getIntent() carries the same
		// action, category and component a real launch would.
		launcher.setClassName(app, info.activityInfo.name);
		// setup() runs the activity through create, start, resume and visible, which attaches the
		// window so its views are laid out and have a size.
		return Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println("Activity: " + activity.getClass().getName());
		View window = activity.getWindow().getDecorView();
		print(window);
		// createBitmap throws IllegalArgumentException on a zero width or height, so this needs
		// the laid-out window that setup() produced.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The relative path resolves against the working directory, which under Maven is the
		// module folder where target already exists.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so Android ignores the quality argument of 100 here.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen.png");
	}

	private static void print(View view) {
		// isShown() is false when the view or any ancestor is not VISIBLE, so hidden text is
		// skipped, and empty text is skipped too; children are then visited depth first in child
		// order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
