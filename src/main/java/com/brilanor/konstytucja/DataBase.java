package com.brilanor.konstytucja;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/** 
 * Database and database controller for web page bookmarks storage.
 */
public class DataBase {

	/**
	 * Name of ID column in database.
	 */
	public static final String KEY_ROWID = "_id";

	/**
	 * Name of CODEX NAME column in database.
	 */
	public static final String KEY_CODEX = "codex";

	/**
	 * Name of TOP OF WEB PAGE column in database.
	 */
	public static final String KEY_OFFSET = "offset";

	/**
	 * Name of TEXT TO MARK column in database.
	 */
	public static final String KEY_TEXT = "text";

	/**
	 * Tag used for identification.
	 */
	private static final String TAG = "DataBase";

	/**
	 * Helper class for easier database controlling.
	 */
	private DatabaseHelper DBHelper;

	/**
	 * SQLite Database that is beeing controlled.
	 */
	private SQLiteDatabase db;

	/**
	 * Identification name of database.
	 */
	private static final String DATABASE_NAME = "bookmarks";

	/**
	 * Identification table name in database.
	 */
	private static final String DATABASE_TABLE = "titles";

	/**
	 * Version number of database created.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * CREATE statement for database table.
	 */
	private static final String DATABASE_CREATE = "create table titles (_id integer primary key autoincrement, "
			+ KEY_CODEX
			+ " text not null DEFAULT 'notset', "
			+ KEY_OFFSET
			+ " text not null DEFAULT 'notset', "
			+ KEY_TEXT
			+ " text not null DEFAULT 'notset');";

	/**
	 * Context that created the database.
	 */
	private final Context context;

	/**
	 * Index of first row in database that does not contain bookmarks.
	 */
	public static final Long FIRST_ROW = 1L;

	/**
	 * This class object shared between different activities
	 */
	private static DataBase mInstance = null;

	/**
	 * Gets access to database.
	 * 
	 * @param ctx
	 *            - context that wants to get access to database.
	 */
	public static DataBase getInstance(Context ctx) {
		// Lazily creates one instance per process, bound to the application context so it does not
		// hold an activity alive. Not synchronized.
		if (mInstance == null) {
			mInstance = new DataBase(ctx.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Constructor - takes and keeps a reference of the passed context in order
	 * to access to the application resources.
	 * 
	 * @param ctx
	 *            - context that wants to set up database communication.
	 */
	private DataBase(Context ctx) {
		// Construction only builds the helper; the database file is opened by open().
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Database helper class, which extends {@link android.database.sqlite.SQLiteOpenHelper}.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Raising DATABASE_VERSION triggers onUpgrade, which drops the table and loses all
			// bookmarks.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		// Called when there is no database and the class needs to create a new
		// one.
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		// Called when there is a database version mismatch meaning that
		// the version of the database on disk needs to be upgraded to
		// the current version.
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Log the version upgrade.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");

			// Drop the old table.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);

			// Create a new one.
			onCreate(db);
		}
	}

	/**
	 * Open the database. If it cannot be opened, try to create a new instance
	 * of the database. If it cannot be created, throw an exception to signal
	 * the failure.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public DataBase open() throws SQLException {
		// Every open() reassigns db from the shared helper; calling it again after close() reopens
		// the connection.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes database.
	 */
	public void close() {
		DBHelper.close();
	}

	/**
	 * Inserts new row in database.
	 * 
	 * @param codex
	 *            -codex name (or <em> title </em>) to be inserted.
	 * @param offset
	 *            -top position (offset) of web page article to be inserted.
	 * @param text
	 *            -picked text to mark current bookmark.
	 */
	public long insertTitle(String codex, String offset, String text) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CODEX, codex);
		initialValues.put(KEY_OFFSET, offset);
		initialValues.put(KEY_TEXT, text);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Copies actual bookmark to bookmarks list in database
	 */
	public void copyBookmarkToBookmarksList() {
		// Copies row _id=1 into a new row; if that row is absent nothing is inserted.
		db
				.execSQL("insert into "
						+ DATABASE_TABLE
						+ " ("
						+ KEY_CODEX
						+ ", "
						+ KEY_OFFSET
						+ ", "
						+ KEY_TEXT
						+ ")SELECT "
						+ KEY_CODEX
						+ ", "
						+ KEY_OFFSET
						+ ", "
						+ KEY_TEXT
						+ " from "
						+ DATABASE_TABLE
						+ " WHERE " + KEY_ROWID + " =" + FIRST_ROW);
	}

	/**
	 * Delete the selected bookmark.
	 * 
	 * @param rowId
	 *            -rowId for database entry to delete.
	 */
	public boolean deleteTitle(long rowId) {
		// rowId is a long concatenated into the clause, so only numeric values reach the SQL.
		return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Delete all rows of the table.
	 */
	public boolean deleteAllTitle() {
		// Passing "1" as the where-clause makes delete report the number of rows removed.
		return db.delete(DATABASE_TABLE, "1", null) > 0;
	}

	/**
	 * Return a Cursor over the list of all titles in the database
	 * 
	 * @return Cursor over all titles
	 */
	public Cursor getAllTitles() {

		// Row _id 1 holds the current bookmark and is excluded; newest entries come first.
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_CODEX,
				KEY_OFFSET, KEY_TEXT }, KEY_ROWID + ">" + FIRST_ROW, null,
				null, null, KEY_ROWID + " DESC", null);
	}

	/**
	 * Return a Cursor positioned at the defined title.
	 * 
	 * @param rowId
	 *            -id of title to retrieve
	 * @return Cursor positioned to matching title, if found
	 * @throws SQLException
	 *             if title could not be found/retrieved
	 */
	public Cursor getTitle(long rowId) throws SQLException {

		Cursor mCursor =

		db.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_CODEX,
				KEY_OFFSET, KEY_TEXT }, KEY_ROWID + "=" + rowId, null, null,
				null, null, null);
		// Cursor is moved to its first row before return; callers can read directly when a row
		// exists.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Return a Cursor positioned at the selected titles.
	 * 
	 * @param codexName
	 *            -key value for the document to which belong the selected
	 *            titles.
	 * @return Cursor over list of selected titles.
	 * @throws SQLException
	 *             if cursor could not be found/retrieved
	 */
	public Cursor getSelecedTitles(String codexName) throws SQLException {

		// codexName is passed as a bound argument rather than concatenated.
		Cursor mCursor =

		db.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_CODEX,
				KEY_OFFSET, KEY_TEXT }, KEY_CODEX + "=?"

				+ " AND " + KEY_ROWID + ">" + FIRST_ROW,
				new String[] { String.valueOf(codexName) }, null,
				null, KEY_ROWID + " DESC", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Update the title using the details provided. The title to be updated is
	 * specified using the rowId, and it is altered to use the codex, offset and
	 * text values passed in.
	 * 
	 * @param rowId
	 *            -id of title to update
	 * @param codex
	 *            -value to set codex name column to
	 * @param offset
	 *            -value to set offset column to
	 * @param text
	 *            -value to set text column to
	 */
	public boolean updateTitle(long rowId, String codex, String offset,
			String text) {
		ContentValues args = new ContentValues();
		args.put(KEY_CODEX, codex);
		args.put(KEY_OFFSET, offset);
		args.put(KEY_TEXT, text);
		return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Inserts bookmark for acctual viewed web page article
	 */
	public boolean insertBookmark(String codex, String offset, String text) {
		// The current bookmark is kept in the first row.
		Cursor myCursor = getTitle(FIRST_ROW);
		// Creates the reserved row at _id 1 itself when absent, since autoincrement does not
		// reuse ids once the table has held a row, then updates it.
		if (!myCursor.moveToFirst()) {
			ContentValues reservedRow = new ContentValues();
			reservedRow.put(KEY_ROWID, FIRST_ROW);
			db.insert(DATABASE_TABLE, null, reservedRow);
		}
		updateTitle(FIRST_ROW, codex, offset, text);
		myCursor.close();

		// Always returns false regardless of outcome.
		return false;
	}

	/**
	 * Return a Cursor over the current bookmark in database
	 * 
	 * @return Cursor over that bookmark
	 */
	public Cursor getBookmark() {
		// Reads only the reserved current-bookmark row; the cursor is empty if it was never
		// written.
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {

		KEY_ROWID, KEY_CODEX, KEY_OFFSET, KEY_TEXT }, KEY_ROWID + "="
				+ FIRST_ROW, null, null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
