/*
 * Finds every occurrence of a phrase in the R.id.ekran text view, highlights all of them, and lets
 * the user step between them with a three-button bar inflated into R.id.linearLayout1. SetText is
 * the entry point. It collects the sorted match offsets, paints them through hilightMark, shows or
 * removes the bar, and jumps to the first match. The buttons then call back into onClick, which
 * walks the shared elementyListy iterator in either direction. The move field records the last
 * direction, so a reversal skips the match already on screen.
 */
package com.brilanor.konstytucja;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

public class Search extends View implements View.OnClickListener {

	private Context ctx = null;
	private final TextView textView;
	// elementy listy przechowujace kolejne pozycje znakow ktore zostly
	// odnalezione

	private ListIterator<Integer> elementyListy;
	/**
	 * Holds the view's text only while SetText and hilightMark run; both set it back to null
	 * afterwards.
	 */
	private String zrodlo;
	private Button next;
	private Button before;
	private Button clear;
	private LinearLayout node;
	private LinearLayout nodeToAdd;
	private boolean isVisible = false;
	/**
	 * Last walk direction: 1 forward, -1 backward, 0 straight after a new search. moveNext and
	 * moveBack read it to correct the iterator cursor.
	 */
	private int move = 0;

	public Search(Context ctxLocal) {
		super(ctxLocal);

		ctx = ctxLocal;
		textView = (TextView) ((Activity) ctx).findViewById(R.id.ekran);

	}

	/**
	 * Adds the bar only once, guarded by isVisible, but resets both arrow buttons on every call,
	 * so each new search starts with back disabled.
	 */
	private void Infalte() {

		if (!isVisible) {

			node = (LinearLayout) ((Activity) ctx)
					.findViewById(R.id.linearLayout1);
			nodeToAdd = (LinearLayout) LayoutInflater.from(ctx).inflate(
					R.layout.buttons, null);
			node.addView(nodeToAdd);

			// inicjalizacja buttonow
			next = (Button) nodeToAdd.findViewById(R.id.przod);
			clear = (Button) nodeToAdd.findViewById(R.id.kasuj);
			before = (Button) nodeToAdd.findViewById(R.id.wstecz);

			// nasluchiwanie zdarzen na przyciskach
			next.setOnClickListener(this);
			clear.setOnClickListener(this);
			before.setOnClickListener(this);

			isVisible = true;
		}
		before.setEnabled(false);
		next.setEnabled(true);

	}

	/**
	 * Guarded by isVisible, so calling it when the bar is already gone does nothing.
	 */
	public void Usun() {

		if (isVisible) {
			node.removeView(nodeToAdd);
			isVisible = false;
		}

	}

	public void SetText(String textToFind) {
		int indexTemp = 0;
		ArrayList<Integer> listaInt = new ArrayList<Integer>();
		int textOff = 0;
		boolean isLetter = true;

		zrodlo = textView.getText().toString();

		// pobranie wszystkich pozycji znakow
		while (textOff != -1) {

			// The next search starts one past each hit, so overlapping hits are kept: "aa" in
			// "aaa" yields 0 and 1.
			textOff = zrodlo.indexOf(textToFind, indexTemp);

			if (textOff != -1) {
				listaInt.add(textOff);
				indexTemp = textOff + 1;
			} else {

				// wyszukanieme po wielkosci liter
				isLetter = Character.isLetter(textToFind.charAt(0));

				// Case-flipped hits are collected after all exact hits and then sorted in with
				// them, so "konstytucja" also finds "Konstytucja".
				if (isLetter) {

					String textToFindChanchingCase = CharacterChangeCase(textToFind);
					int indexCase = 0;
					while (indexCase != -1) {
						indexCase = zrodlo.indexOf(textToFindChanchingCase,
								indexCase);
						if (indexCase != -1) {
							listaInt.add(indexCase);
							indexCase = indexCase + 1;

						} else {
							Collections.sort(listaInt);
							break;
						}
					}

				}
				break;
			}

		}

		elementyListy = listaInt.listIterator();

		if (elementyListy.hasNext()) {

			hilightMark(listaInt.listIterator(), textToFind.length());

			// jesli znaleziono tylko jedno stradnie to usuwa pasek
			if (listaInt.size() == 1) {
				Usun();

			} else {

				Infalte();

			}
			// szuka od poczatku miejsca,jesli zostal juz wybrany poniosli pasek
			move = 0;
			// With move at 0, moveNext takes the first offset without any correction step. This
			// holds even when the bar was just removed for a single hit, which is still
			// highlighted and scrolled to.
			moveNext();

		} else {
			Usun();
			Toast.makeText(ctx, "Nie znaleziono", Toast.LENGTH_LONG).show();

		}

		zrodlo = null;

	}

	/**
	 * Scrolls so that the line holding the given character offset is at the top.
	 */
	private void moveToY(int offset) {
		int line = textView.getLayout().getLineForOffset(offset);

		Rect bounds = new Rect();
		ScrollView scroll = (ScrollView) ((Activity) ctx)
				.findViewById(R.id.Scroll);
		textView.getLayout().getLineBounds(line, bounds);

		scroll.scrollTo(0, bounds.top);

	}

	private void moveNext() {
		int elementTemp;

		if (elementyListy.hasNext()) {
			// jesli jest move -1 to znaczy ze zostalo zmienine na backward
			// wiec trzeba iterator przestawic do przodu
			if (move == -1) {
				// After moveBack returned k, the cursor sits before k, so this extra next() skips
				// k. Trace with offsets 10, 50, 90: forward shows 10 then 50, back shows 10, and
				// forward again skips 10 and shows 50.
				elementyListy.next();

			}

			if (elementyListy.hasNext()) {
				elementTemp = elementyListy.next();

				moveToY(elementTemp);

			}

			move = 1;

		}

	}

	private void moveBack() {
		int elementTemp;

		if (elementyListy.hasPrevious()) {
			// jesli jest move =1 to znaczy ze zostalo zmienine na forward
			// wiec trzeba iterator przestawic do tylu
			if (move == 1) {
				// Mirror of the skip in moveNext: the first previous() after forward steps would
				// return the match already shown.
				elementyListy.previous();
			}

			if (elementyListy.hasPrevious()) {
				elementTemp = elementyListy.previous();
				moveToY(elementTemp);

			}

			move = -1;
		}
	}

	/**
	 * Enables each arrow only while the iterator still has an element in that direction.
	 */
	private void disableInactvieButton() {
		if (elementyListy.hasPrevious()) {
			before.setEnabled(true);
		} else {
			before.setEnabled(false);
		}
		if (elementyListy.hasNext()) {
			next.setEnabled(true);
		} else {
			next.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.wstecz:

			moveBack();
			disableInactvieButton();

			break;
		case R.id.kasuj:
			// Same effect as Usun, without its isVisible guard.
			node.removeView(nodeToAdd);
			isVisible = false;
			break;
		case R.id.przod:
			moveNext();
			disableInactvieButton();
			break;

		}

	}

	/**
	 * SetText passes a fresh iterator, so the navigation iterator keeps its start position; this
	 * parameter hides the field of the same name.
	 */
	private void hilightMark(ListIterator<Integer> elementyListy,
			int lenghtOfWord) {

		int i;

		// tworzy obiekt textu
		SpannableStringBuilder str = new SpannableStringBuilder(zrodlo);

		// usuwanie tekstu
		zrodlo = null;

		// czysci miejsce na kolejne zdarzenie
		str.clearSpans();

		// powts kolejne miejsca gdzie zostal odnaleziony szukany wyraz
		while (elementyListy.hasNext()) {
			// A new span per hit, because setting the same span object again would move it instead
			// of adding a second highlight.
			BackgroundColorSpan BackGroundColor = new BackgroundColorSpan(
					0xFFF88017);

			i = elementyListy.next();

			str.setSpan(BackGroundColor, i, i + lenghtOfWord,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// Replacing the text drops highlights from any earlier search, since zrodlo came from
		// toString() and carries no spans.
		textView.setText(str);

	}

	public boolean GetVisible() {
		return isVisible;
	}

	/**
	 * Flips the case of the first character only: "art" becomes "Art", and "ART" becomes "aRT".
	 */
	private String CharacterChangeCase(String textToChange) {
		String textToFindChanchingCase;
		char chr = textToChange.charAt(0);
		boolean upper = Character.isUpperCase(chr);

		if (!upper) {
			textToFindChanchingCase = Character.toUpperCase(textToChange.charAt(0))
					+ textToChange.substring(1);
		} else {
			textToFindChanchingCase = Character.toLowerCase(textToChange.charAt(0))
					+ textToChange.substring(1);
		}
		return textToFindChanchingCase;
	}
}
