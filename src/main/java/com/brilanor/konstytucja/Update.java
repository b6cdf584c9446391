/*
 * Shows a one-button "what's new" dialog at most once per versionCode. show() reads the installed
 * package's versionCode and compares it with the code stored under SHOWN_FOR_VERSION. Only when
 * the two differ does it show the dialog and then store the current code.
 */
package com.brilanor.konstytucja;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.preference.PreferenceManager;

/**
 * "What's new" dialog, shown once for each version: the versionCode it was shown for is kept in
 * the default SharedPreferences.
 */
public class Update 
{
	private static final String SHOWN_FOR_VERSION = "updateShownForVersion";
	private final Activity activity;

	public Update(final Activity activity) 
	{
		this.activity = activity;
	}

	public void show() 
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		final int versionCode;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			// If the package manager cannot find this package, nothing is shown and nothing is
			// stored.
			return;
		}
		// On a first run the key is absent, so the -1 default is compared with the real
		// versionCode.
		if (prefs.getInt(SHOWN_FOR_VERSION, -1) == versionCode) return;

		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.updates)
				.setPositiveButton(android.R.string.ok, null)
				.show();
		prefs.edit().putInt(SHOWN_FOR_VERSION, versionCode).commit();
	}
}
