package com.brilanor.konstytucja;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;

import java.util.ArrayList;
import java.util.List;

/** 
 * Tabbed activity that controls <em> bookmarks.xml </em>.
 * Displays bookmarks of the actual chapter and of all chapters.
 */
public class BookmarkTab extends TabActivity implements
		OnTabChangeListener, OnClickListener {

	/**
	 * Menu item id used in context menu for deleting bookmark.
	 */
	private static final int LIST1_MENU_DELETE = Menu.NONE;

	/**
	 * Menu item id used in context menu for deleting bookmark.
	 */
	private static final int LIST2_MENU_DELETE = Menu.NONE + 2;

	/**
	 * Controller for database communication.
	 */
	private Bookmark bookmark;
	
	/**
	 * <em> Button </em> for adding new ( first ) bookmark from database.
	 */
	private Button addBookmark;
	
	/**
	 * Container for displaying elements in <em> TabActivity </em>.
	 */
	private TabHost tabHost;

	/**
	 * <em> View </em> serving as a <em> Tab </em> in <em> TabActivity </em>.
	 */
	private View tab1;
	
	/**
	 * <em> View </em> serving as a <em> Tab </em> in <em> TabActivity </em>.
	 */
	private View tab2;
	
	/**
	 * <em> ListView </em> container for bookmarks in actual chapter.
	 */
	private ListView listView1;
	
	/**
	 * <em> ListView </em> container for bookmarks in all chapters.
	 */
	private ListView listView2;
	
	/**
	 * Secondary storage for <em> String </em> elements of <em> listView1 </em>.
	 * Used for refreshing.
	 */
	private SimpleCursorAdapter adapterList1;
	
	/**
	 * Secondary storage for <em> String </em> elements of <em> listView2 </em>.
	 * Used for refreshing.
	 */
	private SimpleCursorAdapter adapterList2;
	
	/**
	 * Cursor for bookmarks in actual chapter. <em> listView1 </em> is built upon
	 * this cursor.
	 */
	private Cursor mCursorChapter;
	
	/**
	 * Cursor for bookmarks in all chapters. <em> listView2 </em> is built upon
	 * this cursor.
	 */
	private Cursor mCursorAllChapters;
	
	/**
	 * Tag designation for <em> TabActivity </em> of actual chapter.
	 */
	private static final String LIST1_TAB_TAG = "Ten rozdzia\u0142";
	
	/**
	 * Tag designation for <em> TabActivity </em> for all bookmarks. 
	 */
	private static final String LIST2_TAB_TAG = "Wszystkie rozdzia\u0142y";
	
	/**
	 * <em> String </em> containing the name of the 
	 * actual chapter.
	 */
	private String chapterName;
	
	/**
	 * <em> List </em> that is used as a fallback content for <em> listViews </em>.
	 */
	private List<String> emptyList;

	/**
	 * When the bookmark activity is first created get access to the database,
	 * Setup and load the interface.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initInterface();
		loadLists();
	}

	/**
	 * Initializes <em> listViews </em> as a part of <em> tabHost </em> and
	 * fills them with content.
	 * Performs cursor initiation.
	 */
	private void loadLists() {
		
		// Requires the launching intent to carry a "chapterName" extra; without extras this
		// throws.
		chapterName = getIntent().getExtras().getString("chapterName");
		bookmark = new Bookmark(this);
		
		emptyList = new ArrayList<String>();
		
		mCursorChapter = bookmark.getSelectedBookmarks(chapterName);
		startManagingCursor(mCursorChapter);
		// An empty cursor gets a plain empty ArrayAdapter instead, which leaves adapterList1 null
		// until a later load finds rows.
		if (mCursorChapter.moveToFirst()) {
			adapterList1 = new SimpleCursorAdapter(this, R.layout.two_lines, mCursorChapter,
					new String[] { DataBase.KEY_TEXT, DataBase.KEY_CODEX },
					new int[] { android.R.id.text1, android.R.id.text2 });
			listView1.setAdapter(adapterList1);
		} else {
			listView1.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, emptyList));
		}
		mCursorAllChapters = bookmark.getAllBookmarks();
		startManagingCursor(mCursorAllChapters);
		if (mCursorAllChapters.moveToFirst()) {
			adapterList2 = new SimpleCursorAdapter(this, R.layout.two_lines, mCursorAllChapters,
					new String[] { DataBase.KEY_TEXT, DataBase.KEY_CODEX },
					new int[] { android.R.id.text1, android.R.id.text2 });
			listView2.setAdapter(adapterList2);
		} else {
			listView2.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, emptyList));
		}
		// Both lists share one click handler; it relies on the item being a Cursor row, so
		// clicking in the empty ArrayAdapter case would fail the cast, though an empty list offers
		// nothing to click.
		listView1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sendBookmarkData(parent, position);
			}
		});

		listView2.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sendBookmarkData(parent, position);
			}
		});
		// The tab tag doubles as its visible label and as the key compared in onTabChanged.
		tabHost.addTab(tabHost.newTabSpec(LIST1_TAB_TAG).setIndicator(
				LIST1_TAB_TAG).setContent(new TabContentFactory() {

			public View createTabContent(String tag) {
				return listView1;
			}
		}));
		tabHost.addTab(tabHost.newTabSpec(LIST2_TAB_TAG).setIndicator(
				LIST2_TAB_TAG).setContent(new TabContentFactory() {

			public View createTabContent(String tag) {
				return listView2;
			}
		}));
	}

	/**
	 * Sends bookmark data from selected listView item to the main activity.
	 * 
	 * @param parent
	 *            -parent
	 * @param position
	 *            -position of clicked item
	 */
	private void sendBookmarkData(AdapterView<?> parent, int position) {
		// Columns 1 and 2 are codex and offset per the query projection in DataBase.
		Cursor selectedRow = (Cursor) parent.getAdapter().getItem(position);
		String codexName = selectedRow.getString(1);
		String codexOffset = selectedRow.getString(2);
		String[] data = { codexName, codexOffset };
		Intent mIntent = new Intent();
		// The caller receives a two-element array under "bookmarkTab": {codex, offset}.
		mIntent.putExtra("bookmarkTab", data);
		setResult(RESULT_OK, mIntent);
		selectedRow.close();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing after super still reaches the shared DataBase helper, so other users of the
		// singleton lose their open connection too.
		bookmark.closeBookmarks();
	}

	/**
	 * Initialize the activity's interface.
	 */
	private void initInterface() {
		setContentView(R.layout.bookmarks);

		// The button opens an edit dialog prefilled with the current bookmark's text.
		addBookmark = (Button) findViewById(R.id.button);
		addBookmark.setOnClickListener(this);
		
		tabHost = getTabHost();

		tabHost.setOnTabChangedListener(this);
		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		tab1 = findViewById(R.id.tab1);
		tab2 = findViewById(R.id.tab2);
		registerForContextMenu(listView1);
		registerForContextMenu(listView2);
	}

	public void onClick(View v) {
		// Handle item selection
		switch (v.getId()) {
		case R.id.button:
			createDialog();
			break;
		}

	}

	private void createDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Reads the reserved row synchronously; this fails if no current bookmark was ever saved.
		input.setText(bookmark.getBookmarkText());
		alert.setView(input);
		alert.setTitle("Dodaj zak\u0142adk\u0119");
		alert.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Trimmed but not shortened, so an edited bookmark may exceed the
						// 100-character limit applied when saving the current bookmark.
						String value = input.getText().toString().trim();
						dialog.cancel();
						bookmark.addBookmark(value);
						// Closing the activity here means the lists are not refreshed after
						// adding.
						finish();
					}
				});
		alert.setNegativeButton("Anuluj",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		alert.show();
	}

	/**
	 * Creates context menu for deleting.
	 */

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Handle item selection
		switch (v.getId()) {
		// Different item ids per list let onContextItemSelected pick the matching adapter, since
		// both menus otherwise look identical.
		case R.id.listView1:
			menu.setHeaderTitle("Zak\u0142adka");
			menu.add(Menu.NONE, LIST1_MENU_DELETE, Menu.NONE,
					"Usu\u0144");
			break;
		case R.id.listView2:
			menu.setHeaderTitle("Zak\u0142adka");
			menu.add(Menu.NONE, LIST2_MENU_DELETE, Menu.NONE,
					"Usu\u0144");
			break;
		}
	}

	/**
	 * Captures selection of context menu and starts handling it.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Get the info on which item was selected
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item
				.getMenuInfo();

		// Handle item selection
		switch (item.getItemId()) {
		case LIST1_MENU_DELETE:
			// Uses adapterList1, which is only set when the list had rows at load time.
			deleteBookmark(menuInfo, adapterList1);
			refreshLists();
			break;
		case LIST2_MENU_DELETE:
			deleteBookmark(menuInfo, adapterList2);
			refreshLists();
			break;
		}
		return true;

	}

	/**
	 * Starts deleting bookmark.
	 * 
	 * @param menuInfo
	 *            - menuInfo of selected item to find index of deleted bookmark.
	 * @param adapterList
	 *            - adapter whence will be bookmark selected.
	 */
	private void deleteBookmark(AdapterContextMenuInfo menuInfo,
			SimpleCursorAdapter adapterList) {
		// Column 0 is _id; the row id, not the list position, identifies the bookmark to delete.
		Cursor curs = (Cursor)adapterList.getItem(menuInfo.position);
		long idBookmarkToDelete=curs.getLong(0);
		curs.close();
		bookmark.deleteBookmark(idBookmarkToDelete);
	}

	/**
	 * Refresh lists after deleting.
	 */
	private void refreshLists() {

		// Re-queries both lists because a deletion may remove the row from either or both.
		mCursorChapter = bookmark.getSelectedBookmarks(chapterName);
		startManagingCursor(mCursorChapter);
		if (mCursorChapter.moveToFirst()) {
			// changeCursor closes the previous cursor. If the adapter was replaced by the empty
			// ArrayAdapter earlier, the ListView keeps showing that adapter and the new rows do
			// not appear.
			adapterList1.changeCursor(mCursorChapter);
		} else {
			listView1.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, emptyList));
		}

		mCursorAllChapters = bookmark.getAllBookmarks();
		startManagingCursor(mCursorAllChapters);
		if (mCursorAllChapters.moveToFirst()) {
			adapterList2.changeCursor(mCursorAllChapters);
		} else {
			listView2.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, emptyList));
		}
	}

	/**
	 * Hides view of the tab which is not selected.
	 * 
	 * @param tabName
	 *            -selected tab.
	 */
	public void onTabChanged(String tabName) {
		// Tags are compared with the constants, so renaming a tag label must keep both places in
		// step.
		if (tabName.equals(LIST2_TAB_TAG)) {
			tab1.setVisibility(View.INVISIBLE);
			tab2.setVisibility(View.VISIBLE);
		} else if (tabName.equals(LIST1_TAB_TAG)) {
			tab2.setVisibility(View.INVISIBLE);
			tab1.setVisibility(View.VISIBLE);
		}
	}
}
