/*
 * Runs no assertions: it only prints the launched activity's title, any dialog showing, and every
 * list row. Output goes to standard output, one list row per line.
 */
package com.brilanor.konstytucja;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start, with Robolectric as its host (run by the README's start command, not by the
 * tests): resolves the manifest's MAIN/LAUNCHER activity, starts it, prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// setPackage limits resolution to this app, and the resolved class name is then loaded by
		// reflection.
		final String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		final Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
				.create().start().resume().visible().get();
		// Runs work posted during start-up, such as showing the update dialog.
		shadowOf(activity.getMainLooper()).idle();

		System.out.println("== " + activity.getTitle() + " (" + name + ")");
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		for (int i = 0; i < list.getCount(); i++)
			System.out.println(i + ". " + String.valueOf(list.getItemAtPosition(i)).replace("\n", " | "));
	}
}
