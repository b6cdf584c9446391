/*
 * Robolectric tests of DisplayText, the chapter reader, along with static helpers that
 * BookmarkTest, MenuTest and SearchTest share. open starts the reader either from a tapped row of
 * the chapter list or from a given intent. awaitText waits until the background read has put text
 * into the view. touch sends a down/up pair through the ScrollView with a chosen hold time; text
 * and scroll read the reader's state. The tests cover showing a chapter and going back up, paging
 * by taps, the long-press sheet panel, and the fallback to the whole act.
 */
package com.brilanor.konstytucja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DisplayTextTest {

	/** Taps row N of the chapter list and starts the DisplayText it asks for, text loaded. */
	static DisplayText open(final int row) {
		final StartListView start = StartListViewTest.start();
		final ListView list = (ListView) start.findViewById(R.id.listView);
		// getChildAt(row) matches list position row only while the freshly started list is
		// scrolled to its top.
		list.performItemClick(list.getChildAt(row), row, row);
		// StartListView's startActivity is only recorded by Robolectric, and that intent is used
		// to build the reader.
		return open(shadowOf(start).getNextStartedActivity());
	}

	static DisplayText open(final Intent intent) {
		final DisplayText activity = Robolectric.buildActivity(DisplayText.class, intent).setup().get();
		awaitText(activity);
		return activity;
	}

	/** Lets the background read finish, then runs the main looper until the text is laid out. */
	static void awaitText(final DisplayText activity) {
		final TextView text = (TextView) activity.findViewById(R.id.ekran);
		// Polls at most 1000 times, 5 ms apart (about 5 s of real time), so the background read
		// can finish while idle runs what it posted to the main looper.
		for (int i = 0; i < 1000 && text.getText().length() == 0; i++) {
			SystemClock.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Runs even when the loop gave up, advancing 200 ms so delayed layout and scrolling have
		// happened before tests read positions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static String text(final DisplayText activity) {
		return ((TextView) activity.findViewById(R.id.ekran)).getText().toString();
	}

	static ScrollView scroll(final DisplayText activity) {
		return (ScrollView) activity.findViewById(R.id.Scroll);
	}

	static void touch(final DisplayText activity, final float x, final float y, final long heldMs) {
		final long down = SystemClock.uptimeMillis();
		// The down and up share the same downTime; idleFor advances the clock by heldMs, so 10 ms
		// acts as a tap and 1000 ms as a long press.
		scroll(activity).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMs));
		scroll(activity).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Runs the handlers the up event posted, such as a page scroll.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tappedChapterIsShownAndUpGoesBackToTheList() {
		final DisplayText activity = open(12);

		final String text = text(activity);
		assertTrue(text.startsWith("Rozdział XII\nZmiana Konstytucji\n"));
		assertTrue(text.contains("Art. 235.\n(treść art. 235)"));
		// Splitting on "Art. " gives one more piece than there are articles, so chapter XII holds
		// exactly one.
		assertEquals(1, text.split("Art\\. ").length - 1);
		final Dialog progress = ShadowDialog.getLatestDialog();
		// The load showed a ProgressDialog, which must be gone once the text is in.
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());

		// android.R.id.home is the action bar's Up item.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(StartListView.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapOnTheRightHalfPagesForwardAndOnTheLeftHalfBack() {
		final DisplayText activity = open(14);
		final ScrollView scroll = scroll(activity);
		final int width = scroll.getWidth();
		final int height = scroll.getHeight();
		final int line = ((TextView) activity.findViewById(R.id.ekran)).getLineHeight();
		assertEquals(0, scroll.getScrollY());

		touch(activity, width * 3 / 4, 10, 10);
		final int first = scroll.getScrollY();
		assertTrue(first > height - line && first <= height);
		touch(activity, width * 3 / 4, 10, 10);
		final int second = scroll.getScrollY();
		assertTrue(second - first > height - line && second - first <= height);
		touch(activity, width / 4, 10, 10);
		// A step back is at least one screen and less than a screen plus one line, so two back
		// taps return to 0.
		assertTrue(second - scroll.getScrollY() >= height && second - scroll.getScrollY() < height + line);
		touch(activity, width / 4, 10, 10);
		assertEquals(0, scroll.getScrollY());
	}

	@Test
	public void longPressShowsTheSheetPanelWhoseBarScrollsAndATapClosesIt() {
		final DisplayText activity = open(14);
		final ScrollView scroll = scroll(activity);
		final LinearLayout root = (LinearLayout) activity.findViewById(R.id.linearLayout1);
		// Integer division of layout height by screen height; for example, 5000 / 800 gives 6
		// sheets.
		final int sheets = ((TextView) activity.findViewById(R.id.ekran)).getLayout().getHeight() / scroll.getHeight();

		touch(activity, 20, 20, 1000);
		// The long press adds the sheet panel as the root layout's second child.
		assertEquals(2, root.getChildCount());
		assertEquals("1 / " + sheets, ((TextView) activity.findViewById(R.id.nrOfSheets)).getText().toString());
		final SeekBar bar = (SeekBar) activity.findViewById(R.id.seekbar);
		assertEquals(sheets, bar.getMax());

		bar.setProgress(3);
		// Sheets count from 1, and sheet n starts n - 1 screens down, so progress 3 scrolls to two
		// screen heights.
		assertEquals(2 * scroll.getHeight(), scroll.getScrollY());
		assertEquals("3 / " + sheets, ((TextView) activity.findViewById(R.id.nrOfSheets)).getText().toString());

		// A short tap closes the panel; after that, one long press opens it and the next long
		// press closes it.
		touch(activity, 20, 20, 10);
		assertEquals(1, root.getChildCount());
		touch(activity, 20, 20, 1000);
		assertEquals(2, root.getChildCount());
		touch(activity, 20, 20, 1000);
		assertEquals(1, root.getChildCount());
	}

	@Test
	public void unknownChapterNameFallsBackToTheWholeAct() {
		// The intent names the reader's class directly, and its chapterName matches no chapter, so
		// the whole act from the preamble to art. 243 is expected.
		final DisplayText activity = open(new Intent(Intent.ACTION_VIEW)
				.setClassName("com.brilanor.konstytucja", DisplayText.class.getName())
				.putExtra("chapterName", "Rozdział XIV"));

		final String text = text(activity);
		assertTrue(text.startsWith("Preambuła\n"));
		assertTrue(text.contains("Rozdział XIII\n") && text.endsWith("(treść art. 243)\n\n"));
	}
}
