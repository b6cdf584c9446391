/*
 * Robolectric tests of StartListView's options menu. Choosing a font size saves it through Prefs,
 * and both the chapter rows and the reader's text then grow. The settings submenu marks the saved
 * size only once it is opened again. Each stored size name maps to a point delta, and the about
 * dialog's two buttons start market intents. The menu is taken from the activity's shadow after
 * the window built it.
 */
package com.brilanor.konstytucja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** The options menu the window built through StartListView.onCreateOptionsMenu. */
	private static Menu menu(final StartListView activity) {
		final Menu menu = shadowOf(activity).getOptionsMenu();
		assertNotNull(menu);
		return menu;
	}

	@Test
	public void largeFontIsSavedGrowsTheRowsAndIsCheckedWhenTheSubmenuOpensAgain() {
		final StartListView activity = StartListViewTest.start();
		final float before = StartListViewTest.row(activity, 1).getTextSize();

		menu(activity).performIdentifierAction(R.id.large, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Prefs.FONT_LARGE, Prefs.LoadFromPrefsFontSize(activity));
		// Large adds exactly 3 to the row's pixel text size; for example, 16 becomes 19.
		assertEquals(before + 3, StartListViewTest.row(activity, 1).getTextSize(), 0);

		final StartListView again = StartListViewTest.start();
		final Menu menu = menu(again);
		// In a fresh activity no size is checked yet; opening the settings submenu is what checks
		// the saved size.
		assertFalse(menu.findItem(R.id.large).isChecked());
		menu.performIdentifierAction(R.id.settings, 0);
		assertTrue(menu.findItem(R.id.large).isChecked());
		assertFalse(menu.findItem(R.id.medium).isChecked());
		// The row size is restored from the stored preference when a new activity starts.
		assertEquals(before + 3, StartListViewTest.row(again, 1).getTextSize(), 0);

		final TextView text = (TextView) DisplayTextTest.open(1).findViewById(R.id.ekran);
		// The reader's default is 18 sp converted to pixels, truncated to int before the delta is
		// added; with a scaledDensity of 1.5 that is 27 + 3 = 30.
		final float chapterDefault = 18 * text.getResources().getDisplayMetrics().scaledDensity;
		assertEquals((int) chapterDefault + 3, text.getTextSize(), 0);
	}

	@Test
	public void eachStoredSizeNameMapsToItsDelta() {
		final String[] names = { "small", "medium", "large", "xlarge", "huge" };
		final int[] deltas = { -2, 0, 3, 6, 0 };
		for (int i = 0; i < names.length; i++) {
			Prefs.SaveToPrefsFontSize(RuntimeEnvironment.getApplication(), names[i]);
			// The size name is the assert message, so a failure names the size that was read back
			// wrong.
			assertEquals(names[i], deltas[i], Prefs.LoadFromPrefsFontSize(RuntimeEnvironment.getApplication()));
		}
	}

	@Test
	public void aboutDialogButtonsOpenTheMarket() {
		final StartListView activity = StartListViewTest.start();
		menu(activity).performIdentifierAction(R.id.about, 0);
		final AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.about_title), shadowOf(about).getTitle().toString());

		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The positive button opens the app's details page, addressed by its package name.
		assertEquals("market://details?id=com.brilanor.konstytucja", market.getDataString());

		menu(activity).performIdentifierAction(R.id.about, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		market = shadowOf(activity).getNextStartedActivity();
		// The negative button opens a publisher search instead.
		assertEquals("market://search?q=pub:ExamplePublisher", market.getDataString());
	}
}
