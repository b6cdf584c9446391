/*
 * Robolectric tests of StartListView, the launcher's chapter list. Its helper start builds the
 * activity and idles the main looper; row returns a row's TextView. Both helpers are used by the
 * other test classes. The tests check the rows' text and tints, and that the update dialog shows
 * only on the first start of a version.
 */
package com.brilanor.konstytucja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartListViewTest {

	static StartListView start() {
		final StartListView activity = Robolectric.buildActivity(StartListView.class).setup().get();
		// Runs the main looper so posted work, such as the update dialog, has happened before the
		// caller looks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static TextView row(final StartListView activity, final int position) {
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// getChildAt counts from the first visible row, so the position is shifted by
		// getFirstVisiblePosition; a row scrolled out of view gives null.
		return (TextView) list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void launcherListsTheChaptersWithTitleAndArticlesTinted() {
		final StartListView activity = start();

		assertEquals(15, ((ListView) activity.findViewById(R.id.listView)).getCount());
		final TextView row = row(activity, 1);
		final String text = row.getText().toString();
		assertEquals("Rozdział I\nRzeczpospolita\n(Art. 1 - 29)", text);
		final Spanned spanned = (Spanned) row.getText();
		final ForegroundColorSpan[] tints = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(2, tints.length);
		// The first tint starts at the first newline, for example index 10 in "Rozdział
		// I\nRzeczpospolita\n(Art. 1 - 29)"; the second starts at "(".
		assertEquals(text.indexOf('\n'), spanned.getSpanStart(tints[0]));
		assertEquals(Color.rgb(61, 93, 115), tints[0].getForegroundColor());
		assertEquals(text.indexOf('('), spanned.getSpanStart(tints[1]));
		assertEquals(Color.rgb(100, 100, 100), tints[1].getForegroundColor());
		// Row 0 has no tint in its first 9 characters.
		assertEquals(0, ((Spanned) row(activity, 0).getText()).getSpans(0, 9, ForegroundColorSpan.class).length);
	}

	@Test
	public void updateDialogShowsOnTheFirstStartOfAVersionOnly() {
		final StartListView activity = start();
		final AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		assertEquals(activity.getString(R.string.app_name), shadowOf(first).getTitle().toString());
		assertEquals(activity.getString(R.string.updates), shadowOf(first).getMessage().toString());

		// The second start shares this test's SharedPreferences, where the current versionCode is
		// already stored, so no new dialog replaces the first.
		start();
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
	}
}
