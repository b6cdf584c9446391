package com.brilanor.konstytucja;

import android.content.Context;
import android.database.Cursor;

public class Bookmark {

	// Database indexes
	private static final int DATABASE_CODEX_NAME_COLUMN = 1;
	private static final int DATABASE_TEXT_OFFSET_COLUMN = 2;
	private static final int DATABASE_TEXT_COLUMN = 3;

	// Lenght of text with which will be bookmark shortened.
	private static final int BOOKMARK_LENGHT = 100;

	// Database access object
	private final DataBase db;

	// Obtains database access object
	public Bookmark(Context ctx) {
		// The DataBase is a process-wide singleton, so every Bookmark shares one helper; open()
		// here and close() in closeBookmarks() act on that shared connection.
		db = DataBase.getInstance(ctx);
		db.open();
	}

	/**
	 * Saves the current bookmark in database.
	 * 
	 * @param codexName
	 *            - Name of the law document (codex).
	 * @param offsetOfBookmark
	 *            - Top offset of article in which former was bookmark set.
	 * @param bookmarkText
	 *            - Text with which will be bookmark (in listView in
	 *            bookmarkTab.xml) marked.
	 */
	public void savePageAsBookmark(String codexName, String offsetOfBookmark,
			String bookmarkText) {
		// Trims before cutting, so a text of 100 characters after trimming is kept whole and a
		// 250-character one keeps its first 100. A null bookmarkText throws here.
		String bookmarkShort;
		
		// Shortens text for bookmark.
		String bookmarkTextTrim=bookmarkText.trim();
		
		if (bookmarkTextTrim.length()>BOOKMARK_LENGHT) {
			bookmarkShort=bookmarkTextTrim.substring(0, BOOKMARK_LENGHT);
		} else {
			bookmarkShort=bookmarkTextTrim;
		}
		// Stores into the reserved first row as the current bookmark, not into the visible list.
		db.insertBookmark(codexName, offsetOfBookmark, bookmarkShort);
	}

	/**
	 * Obtains cursor to all bookmarks.
	 */
	public Cursor getAllBookmarks() {
		return db.getAllTitles();
	}

	/**
	 * Obtains cursor to all bookmarks for given document.
	 * 
	 * @param codexName
	 *            -Name of document for which will be obtained the bookmarks.
	 */
	public Cursor getSelectedBookmarks(String codexName) {
		// Returned cursor is already moved to its first row and excludes the reserved
		// current-bookmark row.
		return db.getSelecedTitles(codexName);
	}

	/**
	 * Obtains text with which should be bookmark marked.
	 */
	public String getBookmarkText() {
		// getBookmark() has already moved to the first row; if the reserved row does not exist
		// yet, getString fails on the empty cursor.
		Cursor mCursor = db.getBookmark();
		String returnValue = mCursor.getString(DATABASE_TEXT_COLUMN);
		mCursor.close();
		return returnValue;
	}

	/**
	 * Copies the current bookmark to bookmarks list.
	 */
	public void addBookmark() {
		// Duplicates the reserved row as a new list entry with a fresh _id, so the reserved row
		// itself stays in place.
		db.copyBookmarkToBookmarksList();
	}

	/**
	 * Adds the current bookmark to bookmarks list with the given text.
	 * 
	 * @param text
	 *            - edited text of bookmark to be saved.
	 */
	public void addBookmark(String text) {
		// Takes codex and offset from the reserved row and only replaces its text with the edited
		// value.
		Cursor mCursor = db.getBookmark();
		db.insertTitle(mCursor.getString(DATABASE_CODEX_NAME_COLUMN), mCursor
				.getString(DATABASE_TEXT_OFFSET_COLUMN), text);
		mCursor.close();
	}

	/**
	 * Deletes selected bookmark from database.
	 * 
	 * @param rowId
	 *            - id of bookmark to be deleted.
	 */
	public void deleteBookmark(long rowId) {
		db.deleteTitle(rowId);
	}

	/**
	 * Closes database.
	 */
	public void closeBookmarks() {
		db.close();
	}
}
