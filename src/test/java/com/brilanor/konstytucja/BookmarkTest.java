/*
 * Robolectric tests that drive bookmarks through the screens. DisplayText opens a chapter, and its
 * menu starts BookmarkTab for a result. BookmarkTab's add button opens a dialog that saves the
 * page text, and its list rows send the reader back to the saved place. The tests build each
 * started activity themselves from the recorded intent and hand results back by hand. They reuse
 * DisplayTextTest's open, touch and awaitText. The last test drives Bookmark directly, with no
 * screens.
 */
package com.brilanor.konstytucja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Native graphics: the legacy text layout answers getOffsetForHorizontal, which saveBookmark reads, with 0. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookmarkTest {

	/** DataBase keeps one instance a process; each test has an application of its own. */
	@Before
	public void forgetTheLastTestsDataBase() throws Exception {
		// mInstance is static, so the first argument to set is null; the second null clears it,
		// and the next getInstance call builds a DataBase for this test's application.
		final Field instance = DataBase.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Chooses Zakładki in DisplayText's menu and starts the BookmarkTab it asks for. */
	private static BookmarkTab openBookmarks(final DisplayText reading) {
		shadowOf(reading).clickMenuItem(R.id.bookmark);
		// Robolectric only records a startActivityForResult call, so the recorded intent is used
		// to build the BookmarkTab here.
		final IntentForResult started = shadowOf(reading).getNextStartedActivityForResult();
		return Robolectric.buildActivity(BookmarkTab.class, started.intent).setup().get();
	}

	private static String row(final BookmarkTab tab, final int list, final int textId) {
		final ListView view = (ListView) tab.findViewById(list);
		// Builds row 0 afresh from the adapter instead of reading a laid-out child, so the row can
		// be read even before the list has been drawn.
		return ((TextView) view.getAdapter().getView(0, null, view).findViewById(textId)).getText().toString();
	}

	/** Taps a bookmark and hands BookmarkTab's result back to DisplayText, as the system does. */
	private static void goTo(final DisplayText reading, final BookmarkTab tab, final int list) {
		final ListView view = (ListView) tab.findViewById(list);
		// The click reaches the list's item listener with position 0; the assert below expects
		// that listener to set a result and finish the tab.
		view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
		assertTrue(tab.isFinishing());
		// The first intent only names the component; the result code and data are the ones
		// BookmarkTab set on its own shadow.
		shadowOf(reading).receiveResult(new Intent(reading, BookmarkTab.class),
				shadowOf(tab).getResultCode(), shadowOf(tab).getResultIntent());
		// Going to a bookmark may load another chapter, so the reader's text must be awaited
		// before any offset is read.
		DisplayTextTest.awaitText(reading);
	}

	/** Opens a chapter, pages forward, and adds the bookmark there with the dialog's text. */
	private static DisplayText addBookmarkOnSecondPage(final int row) {
		final DisplayText reading = DisplayTextTest.open(row);
		// A 10 ms tap at x 300 pages forward, so the bookmark is not at the chapter's first
		// character.
		DisplayTextTest.touch(reading, 300, 10, 10);
		final BookmarkTab tab = openBookmarks(reading);
		tab.findViewById(R.id.button).performClick();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).append(" *");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted before the test checks that the tab has
		// finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab.isFinishing());
		return reading;
	}

	private static int offsetAtTop(final DisplayText reading) {
		final TextView text = (TextView) reading.findViewById(R.id.ekran);
		// Maps the scroll's top edge to a layout line, then to that line's first character offset;
		// this is the offset a bookmark should restore.
		return text.getLayout().getLineStart(text.getLayout().getLineForVertical(DisplayTextTest.scroll(reading).getScrollY()));
	}

	@Test
	public void bookmarkIsSavedAddedWithTheDialogAndListedInBothTabs() {
		final DisplayText reading = DisplayTextTest.open(2);
		DisplayTextTest.touch(reading, 300, 10, 10);
		final int top = offsetAtTop(reading);
		// Expected dialog text: the chapter text from the top line, trimmed and cut to 100
		// characters, the same cut Bookmark applies in the last test.
		final String visible = DisplayTextTest.text(reading).substring(top).trim().substring(0, 100);

		BookmarkTab tab = openBookmarks(reading);
		// listView2 holds every bookmark and is empty before anything is added; listView1 holds
		// only the current chapter's bookmarks.
		assertEquals(0, ((ListView) tab.findViewById(R.id.listView2)).getCount());
		tab.findViewById(R.id.button).performClick();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(visible, ((EditText) shadowOf(dialog).getView()).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab.isFinishing());

		tab = openBookmarks(reading);
		assertEquals(1, ((ListView) tab.findViewById(R.id.listView1)).getCount());
		assertEquals(visible, row(tab, R.id.listView1, android.R.id.text1));
		// text2 of a row shows the chapter the bookmark was made in.
		assertEquals("Rozdział II", row(tab, R.id.listView1, android.R.id.text2));
		tab.getTabHost().setCurrentTab(1);
		assertEquals(1, ((ListView) tab.findViewById(R.id.listView2)).getCount());
		assertEquals(visible, row(tab, R.id.listView2, android.R.id.text1));
		// Switching to tab index 1 must show tab2's content and hide tab1's.
		assertEquals(android.view.View.VISIBLE, tab.findViewById(R.id.tab2).getVisibility());
		assertEquals(android.view.View.INVISIBLE, tab.findViewById(R.id.tab1).getVisibility());
	}

	@Test
	public void goingToABookmarkLandsAtItsOffsetInThisChapterAndInAnother() {
		final DisplayText second = addBookmarkOnSecondPage(2);
		final int marked = offsetAtTop(second);
		final int markedY = DisplayTextTest.scroll(second).getScrollY();

		// Pages forward once more, so going to the bookmark has to scroll back to markedY.
		DisplayTextTest.touch(second, 300, 10, 10);
		goTo(second, openBookmarks(second), R.id.listView1);
		assertEquals(markedY, DisplayTextTest.scroll(second).getScrollY());

		final DisplayText first = DisplayTextTest.open(1);
		final BookmarkTab tab = openBookmarks(first);
		assertEquals(0, ((ListView) tab.findViewById(R.id.listView1)).getCount());
		goTo(first, tab, R.id.listView2);
		// Extra main-looper time lets delayed work from loading chapter II run before the scroll
		// position is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(DisplayTextTest.text(first).startsWith("Rozdział II\n"));
		assertEquals(marked, offsetAtTop(first));
		assertEquals(markedY, DisplayTextTest.scroll(first).getScrollY());
	}

	@Test
	public void deleteFromTheContextMenuRemovesTheBookmarkFromBothLists() {
		final DisplayText reading = addBookmarkOnSecondPage(3);
		final BookmarkTab tab = openBookmarks(reading);
		final ListView list = (ListView) tab.findViewById(R.id.listView1);
		assertEquals(1, list.getCount());

		// Robolectric presents the row's context menu as an AlertDialog whose list holds the menu
		// items, so item 0 is the delete entry.
		list.showContextMenuForChild(list.getChildAt(0));
		final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Usuń", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);

		// The same ListView objects are checked after the delete, so both lists are expected to
		// update in place without reopening the tab.
		assertEquals(0, list.getCount());
		assertEquals(0, ((ListView) tab.findViewById(R.id.listView2)).getCount());
	}

	/**
	 * Reads the row count, then closes the cursor, so the many short queries below leave no
	 * cursors open.
	 */
	private static int count(final Cursor cursor) {
		final int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void currentBookmarkIsCutTo100CharactersAndKeptOutOfTheLists() {
		// A plain Activity is enough as the Context that Bookmark and DataBase need.
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Bookmark bookmark = new Bookmark(activity);
		final String long250 = "x".repeat(250);

		// The saved text is trimmed and cut to 100 characters: 2 spaces + 250 x + 2 spaces becomes
		// the first 100 x.
		bookmark.savePageAsBookmark("Rozdział I", "7", "  " + long250 + "  ");
		assertEquals(long250.substring(0, 100), bookmark.getBookmarkText());
		// A leading space and a trailing newline are trimmed away, and a text of exactly 100
		// characters is kept whole.
		bookmark.savePageAsBookmark("Rozdział I", "8", " " + long250.substring(0, 100) + "\n");
		assertEquals(long250.substring(0, 100), bookmark.getBookmarkText());
		// The current-page entry appears in neither the all-bookmarks query nor the per-chapter
		// query.
		assertEquals(0, count(bookmark.getAllBookmarks()));
		assertEquals(0, count(bookmark.getSelectedBookmarks("Rozdział I")));

		// addBookmark lists the last saved page; column 2 of the cursor is its offset, "8", not
		// the earlier "7".
		bookmark.addBookmark();
		final Cursor all = bookmark.getAllBookmarks();
		assertEquals(1, all.getCount());
		all.moveToFirst();
		assertEquals("8", all.getString(2));
		all.close();
		assertEquals(1, count(bookmark.getSelectedBookmarks("Rozdział I")));
		assertEquals(0, count(bookmark.getSelectedBookmarks("Rozdział II")));

		// After deleteAllTitle, two more saves leave the last page's text as current, and still
		// nothing is listed.
		DataBase.getInstance(activity).deleteAllTitle();
		bookmark.savePageAsBookmark("Rozdział I", "9", "y");
		bookmark.savePageAsBookmark("Rozdział I", "10", "z");
		assertEquals("z", bookmark.getBookmarkText());
		assertEquals(0, count(bookmark.getAllBookmarks()));
		bookmark.closeBookmarks();
	}
}
