/*
 * Robolectric tests of search in DisplayText opened on the whole act. A phrase arrives as an
 * ACTION_SEARCH intent through newIntent. Each match gets a BackgroundColorSpan, and the view
 * scrolls to the top of the current match's line. When there is more than one match, a bar with
 * back, forward and close buttons is added. The tests check highlight starts, scroll positions,
 * button states and toasts.
 */
package com.brilanor.konstytucja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.BackgroundColorSpan;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private static final String WHOLE_ACT = "Cały akt";

	/**
	 * JUnit builds a new SearchTest for each test, so these initialisers give every test its own
	 * reader and controller.
	 */
	private final ActivityController<DisplayText> controller = Robolectric.buildActivity(DisplayText.class,
			new Intent().putExtra("chapterName", WHOLE_ACT)).setup();
	private final DisplayText activity = controller.get();

	/** What the search dialog does with a typed phrase: sends it to the open, singleTop DisplayText. */
	private void search(final String phrase) {
		// Waits for the act's text first, since a search on an empty view would find nothing.
		DisplayTextTest.awaitText(activity);
		// Delivered through newIntent, as the search dialog does for the already open reader.
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, phrase));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int[] highlights() {
		// valueOf wraps the TextView's text as a Spanned, so its highlight spans can be queried.
		final Spanned text = SpannedString.valueOf(((TextView) activity.findViewById(R.id.ekran)).getText());
		final BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
		final int[] starts = new int[spans.length];
		for (int i = 0; i < spans.length; i++)
			starts[i] = text.getSpanStart(spans[i]);
		// Sorted, so index 0 is the earliest match whatever order getSpans returned.
		java.util.Arrays.sort(starts);
		return starts;
	}

	private int lineTopOf(final int offset) {
		final TextView text = (TextView) activity.findViewById(R.id.ekran);
		// The top of the line holding the offset is the scrollY that a jump to that match should
		// give.
		return text.getLayout().getLineTop(text.getLayout().getLineForOffset(offset));
	}

	private int scrollY() {
		return DisplayTextTest.scroll(activity).getScrollY();
	}

	private Button button(final int id) {
		return (Button) activity.findViewById(id);
	}

	private boolean barShown() {
		// The search bar counts as shown when the root layout has a second child.
		return ((LinearLayout) activity.findViewById(R.id.linearLayout1)).getChildCount() == 2;
	}

	@Test
	public void searchHighlightsEveryMatchScrollsToTheFirstAndShowsTheBar() {
		shadowOf(activity).clickMenuItem(R.id.szukaj);
		search("Rozdział X");

		final String text = DisplayTextTest.text(activity);
		final int first = text.indexOf("Rozdział X\n");
		// "Rozdział X" is also a prefix of XI, XII and XIII, which gives four matches, the last in
		// XIII.
		assertEquals(4, highlights().length);
		assertEquals(first, highlights()[0]);
		assertEquals(text.indexOf("Rozdział XIII"), highlights()[3]);
		assertEquals(lineTopOf(first), scrollY());
		assertTrue(barShown());
	}

	@Test
	public void barStepsThroughTheMatchesAndCloses() {
		search("Rozdział X");
		final int[] found = highlights();
		// At the first match back is disabled; forward becomes disabled at the last match.
		assertFalse(button(R.id.wstecz).isEnabled());
		assertTrue(button(R.id.przod).isEnabled());

		button(R.id.przod).performClick();
		assertEquals(lineTopOf(found[1]), scrollY());
		assertTrue(button(R.id.wstecz).isEnabled());
		button(R.id.przod).performClick();
		button(R.id.przod).performClick();
		assertEquals(lineTopOf(found[3]), scrollY());
		assertFalse(button(R.id.przod).isEnabled());

		button(R.id.wstecz).performClick();
		assertEquals(lineTopOf(found[2]), scrollY());
		assertTrue(button(R.id.przod).isEnabled());
		button(R.id.wstecz).performClick();
		button(R.id.wstecz).performClick();
		assertEquals(lineTopOf(found[0]), scrollY());
		assertFalse(button(R.id.wstecz).isEnabled());

		// kasuj removes the bar.
		button(R.id.kasuj).performClick();
		assertFalse(barShown());
	}

	@Test
	public void singleMatchScrollsThereWithoutTheBar() {
		search("Art. 235.");

		final int at = DisplayTextTest.text(activity).indexOf("Art. 235.");
		assertEquals(1, highlights().length);
		assertEquals(at, highlights()[0]);
		assertEquals(lineTopOf(at), scrollY());
		assertFalse(barShown());
	}

	@Test
	public void shortPhraseIsRefusedUnlessItIsANumber() {
		search("Art");
		// A three-letter word is refused with a toast, and nothing is highlighted.
		assertEquals("Za krótka fraza...", ShadowToast.getTextOfLatestToast());
		assertEquals(0, highlights().length);

		ShadowToast.reset();
		// "235" is also three characters but all digits, so it is searched: both matches start 5
		// characters in, at the digits of "Art. 235." and "art. 235)".
		search("235");
		assertNull(ShadowToast.getLatestToast());
		final String text = DisplayTextTest.text(activity);
		assertEquals(text.indexOf("Art. 235.") + 5, highlights()[0]);
		assertEquals(text.indexOf("art. 235)") + 5, highlights()[1]);
		assertEquals(2, highlights().length);
	}

	@Test
	public void phraseWithNoMatchIsNotFound() {
		search("Prokurator");
		assertEquals("Nie znaleziono", ShadowToast.getTextOfLatestToast());
		assertEquals(0, highlights().length);
		assertFalse(barShown());
	}

	@Test
	public void phraseStartingLowerCaseAlsoFindsTheCapitalisedWord() {
		// A lower-case first letter also matches the capitalised word, and the act holds one such
		// match.
		search("rzeczpospolita");

		final int at = DisplayTextTest.text(activity).indexOf("Rzeczpospolita");
		assertEquals(1, highlights().length);
		assertEquals(at, highlights()[0]);
	}
}
