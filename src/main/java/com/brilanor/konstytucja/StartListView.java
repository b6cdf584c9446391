/*
 * Lists chapter titles from R.array.listOfChapter and opens DisplayText for a tapped row, passing
 * a chapter name taken from Codex under the "chapterName" extra. On creation it first shows an
 * Update dialog and then builds the list. The options menu saves a font size through Prefs and
 * rebuilds the list, and it marks the saved size in the settings submenu when that submenu opens.
 * It also offers an about dialog whose buttons open store pages; when no store app is installed,
 * those buttons silently do nothing.
 */
package com.brilanor.konstytucja;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class StartListView extends Activity {
	/**
	 * Reassigned on every loadList call.
	 */
	private ListView listView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		Update update = new Update(this);
		update.show();
		// Must run before the listener below is attached, because it is what assigns listView.
		loadList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Maps the row position to a chapter name through Codex; a position that matches
				// no case opens nothing.
				switch (position) {
				case Codex.PREAMBUŁA:
					printActivity(Codex.PREAMBULA);
					break;
				case Codex.ROZDZIAŁ_I:
					printActivity(Codex.ROZDZIAL_I);
					break;
				case Codex.ROZDZIAŁ_II:
					printActivity(Codex.ROZDZIAL_II);
					break;
				case Codex.ROZDZIAŁ_III:
					printActivity(Codex.ROZDZIAL_III);
					break;
				case Codex.ROZDZIAŁ_IV:
					printActivity(Codex.ROZDZIAL_IV);
					break;
				case Codex.ROZDZIAŁ_V:
					printActivity(Codex.ROZDZIAL_V);
					break;
				case Codex.ROZDZIAŁ_VI:
					printActivity(Codex.ROZDZIAL_VI);
					break;
				case Codex.ROZDZIAŁ_VII:
					printActivity(Codex.ROZDZIAL_VII);
					break;
				case Codex.ROZDZIAŁ_VIII:
					printActivity(Codex.ROZDZIAL_VIII);
					break;
				case Codex.ROZDZIAŁ_IX:
					printActivity(Codex.ROZDZIAL_IX);
					break;
				case Codex.ROZDZIAŁ_X:
					printActivity(Codex.ROZDZIAL_X);
					break;
				case Codex.ROZDZIAŁ_XI:
					printActivity(Codex.ROZDZIAL_XI);
					break;
				case Codex.ROZDZIAŁ_XII:
					printActivity(Codex.ROZDZIAL_XII);
					break;
				case Codex.ROZDZIAŁ_XIII:
					printActivity(Codex.ROZDZIAL_XIII);
					break;
				case Codex.CAŁY_AKT:
					printActivity(Codex.CALY_AKT);
					break;
				}

			}

		});
	}

	// positions of the font size radio items in the settings submenu
	static final int SUBMENU_RADIO_SMALL = 0;
	/**
	 * Index 1 has no constant here; setCheckedIdFromPrefs marks only these three positions.
	 */
	static final int SUBMENU_RADIO_LARGE = 2;
	static final int SUBMENU_RADIO_XLARGE = 3;

	// This is called when the Menu button is pressed
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		return true;
	}

	// This is called every time an item is selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false for unknown ids lets the framework pass the item on to other handlers.
		boolean result = true;

		switch (item.getItemId()) {

		case R.id.settings:
			// Runs when the submenu opens, so the radio item matches the saved size.
			setCheckedIdFromPrefs(item);
			break;
		case R.id.small:
			// Each size case flips the item's check mark, saves the chosen size, then rebuilds the
			// list.
			setCheckedId(item);
			Prefs.SaveToPrefsFontSize(this, Prefs.SMALL);
			loadList();
			break;
		case R.id.medium:
			setCheckedId(item);
			Prefs.SaveToPrefsFontSize(this, Prefs.MEDIUM);
			loadList();
			break;
		case R.id.large:
			setCheckedId(item);
			Prefs.SaveToPrefsFontSize(this, Prefs.LARGE);
			loadList();
			break;
		case R.id.xlarge:
			setCheckedId(item);
			Prefs.SaveToPrefsFontSize(this, Prefs.XLARGE);
			loadList();
			break;
		case R.id.about:
			about();
			break;
		default:
			result = false;
		}
		return result;
	}

	/**
	 * Toggles rather than sets, so calling it on an item that is already checked unchecks it.
	 */
	private void setCheckedId(MenuItem item) {
		if (item.isChecked())
			item.setChecked(false);
		else
			item.setChecked(true);

	}

	private void setCheckedIdFromPrefs(MenuItem item) {
		SubMenu subMenu = item.getSubMenu();

		// Reads the preference again for each comparison; when the saved size matches none of the
		// three, no item is touched.
		if (Prefs.LoadFromPrefsFontSize(this) == Prefs.FONT_SMALL) {
			MenuItem radioId = subMenu.getItem(SUBMENU_RADIO_SMALL);
			setCheckedId(radioId);
		}

		if (Prefs.LoadFromPrefsFontSize(this) == Prefs.FONT_LARGE) {
			MenuItem radioId = subMenu.getItem(SUBMENU_RADIO_LARGE);
			setCheckedId(radioId);
		}

		if (Prefs.LoadFromPrefsFontSize(this) == Prefs.FONT_XLARGE) {
			MenuItem radioId = subMenu.getItem(SUBMENU_RADIO_XLARGE);
			setCheckedId(radioId);

		}

	}

	private void loadList() {

		// A new MyArrayAdapter is built over the titles each time, so after a size change the list
		// creates its rows again.
		listView = (ListView) findViewById(R.id.listView);

		String[] lista = getResources().getStringArray(R.array.listOfChapter);

		MyArrayAdapter arr = new MyArrayAdapter(this, lista);

		listView.setAdapter(arr);
		listView.setSelector(R.drawable.div);

	}

	private void printActivity(String chapterName) {
		Intent i = new Intent(this, DisplayText.class);
		// The receiving activity gets the chapter under the key "chapterName".
		i.putExtra("chapterName", chapterName);
		startActivity(i);

	}

	/**
	 * Without the catch, startActivity would throw when no installed app handles the market:
	 * scheme; here the intent is simply dropped.
	 */
	private void openMarket(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// brak aplikacji market: nie ma czego otworzyc
		}
	}

	private void about() {

		// konfiguracja dialogu
		final View view = View.inflate(this, R.layout.about, null);
		TextView aboutTxt = (TextView) view.findViewById(R.id.message);
		// LinkMovementMethod makes links in the about text respond to taps.
		aboutTxt.setMovementMethod(LinkMovementMethod.getInstance());

		// budowa alertDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.about_title).setView(view)
				.setIcon(R.drawable.icon)
				.setPositiveButton(R.string.rate_me, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent rateApp = new Intent(Intent.ACTION_VIEW);
						// przejscie do market
						rateApp.setData(Uri
								.parse("market://details?id=com.brilanor.konstytucja"));
						openMarket(rateApp);
					}
				}).setNegativeButton(R.string.others_app, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// przejscie do market
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://search?q=pub:ExamplePublisher"));
						openMarket(goToMarket);

					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();

	}
}
