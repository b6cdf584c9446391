/*
 * Adds and removes a page-jump panel, inflated from strona into linearLayout1, whose seek bar
 * counts screen-sized sheets of the text view. Moving the bar scrolls the shared ScrollView to
 * that sheet. moveToY scrolls so the line holding a character offset is at the top. isVisible
 * records whether the panel is attached, and Show toggles it.
 */
package com.brilanor.konstytucja;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

public class FastScroll extends View implements SeekBar.OnSeekBarChangeListener {

	private SeekBar seekbar;	
	private LinearLayout nodeToAdd; 
	private LinearLayout node;
	private int nrOfSheets;
	private TextView nrOfSheetsTxt;	
	private final Context ctx;	
	private boolean isVisible = false;
	private final TextView textView;    

	public FastScroll(final Context ctxLocal) 
	{
		super(ctxLocal);	      
	    ctx = ctxLocal;
	    textView = (TextView) ((Activity) ctx).findViewById(R.id.ekran);
	}
      
	/**
	 * Inflates a new panel on each call and counts sheets at that moment, so the count follows the
	 * current text and font.
	 */
	private void Infalte() 
	{
		isVisible = true;	
		node = (LinearLayout)((Activity) ctx).findViewById(R.id.linearLayout1);  
	    LayoutInflater li = LayoutInflater.from(ctx);
	    nodeToAdd = (LinearLayout) li.inflate(R.layout.strona, null);
	    node.addView(nodeToAdd);  
	    seekbar = (SeekBar)nodeToAdd.findViewById(R.id.seekbar);
	    nrOfSheets = GetNrOfSheets();
	    seekbar.setMax(nrOfSheets);
	    final int nrSheet = GetCurenntPageNumber();	    
	    seekbar.setProgress(nrSheet);
	    nrOfSheetsTxt = (TextView)nodeToAdd.findViewById(R.id.nrOfSheets);
	    nrOfSheetsTxt.setText(String.valueOf(nrSheet) + " / " + String.valueOf(nrOfSheets));
	    seekbar.setOnSeekBarChangeListener(this);
	}
	
	/**
	 * Needs Infalte to have run, since node and nodeToAdd are set there; callers check GetVisible
	 * first.
	 */
	public void Usun()
	{
    	isVisible = false;
    	node.removeView(nodeToAdd);
    }
     
	public void Show()
	{
	    if(!isVisible) Infalte();
	   else Usun();	
	}

	public boolean GetVisible()
	{
	   return isVisible;
	}

	private void moveToSheet(final int nrOfSheet)  
	{	    
    	 final ScrollView scroll = (ScrollView) ((Activity) ctx).findViewById(R.id.Scroll);
    	 // Sheet n starts at (n-1) screen heights; with height 800, sheet 3 starts at 1600.
    	 final int offsetToMove = (scroll.getHeight() * nrOfSheet) - (scroll.getHeight());   
    	 scroll.scrollTo(0, offsetToMove);
	}
     
	private int GetCurenntPageNumber() 
	{
		 final ScrollView scroll = (ScrollView) ((Activity) ctx).findViewById(R.id.Scroll);
    	 // Sheets are numbered from 1: scrollY 1700 and height 800 give 1700/800 + 1 = 3.
    	 return (scroll.getScrollY()/scroll.getHeight())+1;
	}
     
	public void moveToY(final int offset) 
	{
		final ScrollView scroll = (ScrollView) ((Activity) ctx).findViewById(R.id.Scroll);
		final int line = textView.getLayout().getLineForOffset(offset);
	    Rect bounds = new Rect();
		textView.getLayout().getLineBounds(line, bounds);
 	    scroll.scrollTo(0, bounds.top);
	}
	
	private int GetNrOfSheets()
	{
		final ScrollView scroll = (ScrollView) ((Activity) ctx).findViewById(R.id.Scroll);
		// Integer division drops a partial last screen: 2000 px of text at a height of 800 gives
		// 2.
		return textView.getLayout().getHeight()/scroll.getHeight();
	}
	
	public void onProgressChanged(final SeekBar seekBar, int progress,boolean fromUser)
	{ 
        	  // Progress 0 is shown and scrolled as sheet 1, because sheets are numbered from 1.
        	  if(progress == 0)progress = 1; 
		      final String progressBarinfo = String.valueOf(progress)+ " / " + nrOfSheets;
		      nrOfSheetsTxt.setText(progressBarinfo);
		      moveToSheet(progress);
	}

	public void onStartTrackingTouch(SeekBar seekBar) 
	{	
		
	}
	
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		
	}	
}
