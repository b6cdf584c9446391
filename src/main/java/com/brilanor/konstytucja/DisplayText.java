/*
 * Displays one chapter of the constitution in a scrolling text view and lets the reader page,
 * jump, search and bookmark within it. loadCodex starts loadText, which takes the chapter name on
 * the UI thread, reads the matching raw resource on a worker thread and puts the text on screen.
 * Taps and long presses on the scroll view reach the gesture callbacks through onTouch: they page
 * back or forward, or toggle the FastScroll panel. The shared fields chapterName,
 * isInvokeByBookmark and dataFromBookmarkTab tie bookmark saving, the BookmarkTab result and a
 * reload of another chapter into one flow.
 */
package com.brilanor.konstytucja;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DisplayText extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener
{
	private TextView textView;	
	private ScrollView scroll;	
	private ProgressDialog dialog;
	private GestureDetector gestureScanner;
	private final static int PADDING_DIP = 2;
	private FastScroll fastScroll;	
	private Search searchText;
	/**
	 * Filled from the BookmarkTab result: element 0 is the chapter name, compared with
	 * chapterName; element 1 is a character offset, parsed as an int.
	 */
	private String[] dataFromBookmarkTab = null;
	/**
	 * Set when a bookmark points to a chapter other than the one shown. It makes getChapterName
	 * read the bookmark and onPostExecute scroll to it, and onPostExecute clears it after one
	 * load.
	 */
	private Boolean isInvokeByBookmark = false;
	/**
	 * Set again in onPreExecute on every load; saveBookmark stores it and goToBookmarkPosition
	 * compares against it.
	 */
	private String chapterName;
	private final static int DISPLAY_TEXT_REQUEST = 1; 

		@Override
	    public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);        
			setContentView(R.layout.kodeks);
			initInterface();
			
	    }

		@SuppressLint("NewApi")
		private void initInterface() {
		    textView = (TextView) findViewById(R.id.ekran);
		    loadFontSize();
		    setPadding();	  
			scroll = (ScrollView) findViewById(R.id.Scroll);
		    scroll.setVerticalFadingEdgeEnabled(false);
		    loadCodex();		    
		    scroll.setOnTouchListener(this);		  		    
		    gestureScanner = new GestureDetector(this);	  		    
		    searchText = new Search(this);
		    fastScroll = new FastScroll(this);
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		            getActionBar().setDisplayHomeAsUpEnabled(true);  
		}

		/**
		 * A fresh dialog is created for each load; onPreExecute shows it and onPostExecute
		 * dismisses it.
		 */
		private void loadCodex() {
		    dialog = new ProgressDialog(this);
		    dialog.setMessage("Wczytuję konstytucję...");		    
		    new loadText().execute();
		}

		/**
		 * Without a bookmark the starting intent must carry extras holding "chapterName"; if
		 * getExtras returns null, this throws.
		 */
		private String getChapterName() {
			if(isInvokeByBookmark)
				return dataFromBookmarkTab[0];
			else				
				return getIntent().getExtras().getString("chapterName");			
		}

		/**
		 * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker.
		 * chapterName is fixed before the worker starts, so the worker only reads it.
		 */
		private class loadText extends AsyncTask<Void, Void, Void>
		{
			  String loadedText;
			  
			  @Override
			  protected void onPreExecute() 
			  {
			   dialog.show();				   
			   chapterName = getChapterName();
			  }
			  
			  @Override
			  protected Void doInBackground(Void... params) 
			  {
				  final int chapterId = chapterId(chapterName);
			      loadedText = readTxt(chapterId);
			   	  return null;
			  }
			  
			  @Override
			  protected void onPostExecute(Void result) 
			  {
			   super.onPostExecute(result);
			   textView.setText(loadedText);
			   if(isInvokeByBookmark) 	{
				   	// give the new text time to be laid out before scrolling to the bookmark
				   	Handler handler = new Handler();
				   	handler.postDelayed(new Runnable() {
						public void run() {
							goToBookmarkPosition();
					}}, 100);			   
			   }						 	
			   dialog.dismiss();		   
			   // Cleared so that the next load reads the chapter name from the intent again.
			   isInvokeByBookmark = false;
			  }
		}
		
		/**
		 * Maps a chapter name to its raw resource. A name that matches no constant falls through
		 * to the whole act, the same as CALY_AKT. A null name throws at the first equals.
		 */
		private int chapterId(String chapterName) {
			int id = R.raw.konstytucja;
			if(chapterName.equals(Codex.PREAMBULA)) id = R.raw.preambula;
			else if(chapterName.equals(Codex.ROZDZIAL_I)) id = R.raw.rozdzial1;
			else if(chapterName.equals(Codex.ROZDZIAL_II)) id = R.raw.rozdzial2;
			else if(chapterName.equals(Codex.ROZDZIAL_III)) id = R.raw.rozdzial3;
			else if(chapterName.equals(Codex.ROZDZIAL_IV)) id = R.raw.rozdzial4;
			else if(chapterName.equals(Codex.ROZDZIAL_V)) id = R.raw.rozdzial5;
			else if(chapterName.equals(Codex.ROZDZIAL_VI)) id = R.raw.rozdzial6;
			else if(chapterName.equals(Codex.ROZDZIAL_VII)) id = R.raw.rozdzial7;
			else if(chapterName.equals(Codex.ROZDZIAL_VIII)) id = R.raw.rozdzial8;
			else if(chapterName.equals(Codex.ROZDZIAL_IX)) id = R.raw.rozdzial9;
			else if(chapterName.equals(Codex.ROZDZIAL_X)) id = R.raw.rozdzial10;
			else if(chapterName.equals(Codex.ROZDZIAL_XI)) id = R.raw.rozdzial11;
			else if(chapterName.equals(Codex.ROZDZIAL_XII)) id = R.raw.rozdzial12;
			else if(chapterName.equals(Codex.ROZDZIAL_XIII)) id = R.raw.rozdzial13;
			else if(chapterName.equals(Codex.CALY_AKT)) id = R.raw.konstytucja;
			return id;
		}
		
		
		/**
		 * Returning true keeps the detector tracking the gesture, so tap, fling and long press are
		 * still reported.
		 */
		public boolean onDown(MotionEvent e) 
		{
		    return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
		{
			removeFastScrollFromView();		
		    return true;
		}

		private void removeFastScrollFromView() {
			if(fastScroll.GetVisible())			
		    fastScroll.Usun();
			}

		/**
		 * Only the top two thirds react. For example, a height of 900 gives (900/3)*2 = 600, so
		 * only y < 600 counts. Show toggles the panel, so a second long press hides it.
		 */
		public void onLongPress(MotionEvent e) 
		{
            final int touchableSizeOfScroll = (scroll.getHeight()/3)*2;     
            if (e.getY() < touchableSizeOfScroll){
			removeSearchTextFromView();
		    fastScroll.Show();
            }
		} 

		private void removeSearchTextFromView() {
			if(searchText.GetVisible())
			searchText.Usun();
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) 
		{
			return true;
		}

		public void onShowPress(MotionEvent e) 
		{
					
		}

		public boolean onSingleTapUp(MotionEvent e) 
		{
			// Tapping the left half pages back and the right half pages forward.
			removeFastScrollFromView();
			// tap on the left half pages back, on the right half pages forward
	        final int touchableSizeOfScroll = scroll.getWidth()/2;               
	        if (e.getX() < touchableSizeOfScroll){
	     	moveToPreviousSheet();   
	        }else{	     
	        moveToNextSheet();
	        } 
			return true;
		}

		private void moveToPreviousSheet() {		
			 int offsetToMove = scroll.getScrollY() - scroll.getHeight();    
			 final int line = textView.getLayout().getLineForVertical(offsetToMove);
			 Rect bounds = new Rect();
			 textView.getLayout().getLineBounds(line, bounds);
			 scroll.scrollTo(0, bounds.top);
		}

		/**
		 * The line crossing the bottom edge of the viewport becomes the new top line, so a line
		 * that was cut off is shown again in full. For example, scrollY 0 and height 800 look up
		 * the line at y 800.
		 */
		private void moveToNextSheet() {
			 int offsetToMove = scroll.getHeight() + scroll.getScrollY();    
			 final int line = textView.getLayout().getLineForVertical(offsetToMove);
			 Rect bounds = new Rect();
			 textView.getLayout().getLineBounds(line, bounds);
			 scroll.scrollTo(0, bounds.top);
		}
		
		/**
		 * Returning false lets the ScrollView handle the same event and keep its normal drag
		 * scrolling.
		 */
		public boolean onTouch(View v, MotionEvent event) 
		{
			gestureScanner.onTouchEvent(event);	
			return false;
		}
		
		private void setPadding() 
	    {
	    	DisplayMetrics dm=getResources().getDisplayMetrics();
	        // Converts 2 dip to pixels for the left and right padding; at density 1.5 this is 3
	        // px.
	        int p=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,PADDING_DIP,dm);  
	    	textView.setPadding(p, 0, p, 0);   
	    }
		
		/**
		 * Receives the system search query. The local searchText shadows the field of the same
		 * name, which is why the field is reached through this.
		 */
		@Override
		protected void onNewIntent(Intent newIntent) 
		{	    	
	  	   String currentAction = newIntent.getAction();            
	  	    if (Intent.ACTION_SEARCH.equals(currentAction)) {	  	    	
	  	        final String searchText = newIntent.getStringExtra(SearchManager.QUERY);  	        
	  	        // Queries of more than three characters, or queries made only of digits, are
	  	        // accepted. For example, "abc" is rejected but "12" and "abcd" pass.
	  	        final boolean searchTextWithoutShortPhrase = (searchText.length() > 3) || isNumber(searchText);  	        
	  	        if(searchTextWithoutShortPhrase) {
	  	        removeFastScrollFromView();
	  	        this.searchText.SetText(searchText);
	  	   }else {
	  	       Toast.makeText(this, "Za krótka fraza...", Toast.LENGTH_LONG).show();
	  	       removeFastScrollFromView();
	  	   }
	  	} 	
	}
		/**
		 * True only for one or more ASCII digits; the empty string gives false.
		 */
		private static boolean isNumber(final String s) {
	        return s.matches("^\\d+$");
	    }
		
		/**
		 * Every line is appended with "\n", so the result always ends with a newline and any
		 * original line endings become "\n". On IOException the stack trace is printed and the
		 * text read so far is returned.
		 */
		private String readTxt(int kodeks) 
		{
			String inputLine;	
	    	InputStream inputStream = getResources().openRawResource(kodeks);
	     	BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
	     	StringBuilder exit = new StringBuilder();
	     	try {
	     		 while(( inputLine = r.readLine()) != null)
	     		 {
	     		  exit.append(inputLine + "\n");
	     		 }
	     		inputStream.close();
	     		r.close();
	     	} catch (IOException e) {
	     		e.printStackTrace();
	     	}  
	     	return exit.toString();
		}	

		  @Override
		  public boolean onCreateOptionsMenu(Menu menu) 
		  {
		    super.onCreateOptionsMenu(menu);	    
		    MenuInflater inflater =getMenuInflater();	    
		    inflater.inflate(R.menu.menuszukaj, menu);
		    return true;
		  }
		  
		   /**
		    * Home goes back to StartListView and clears activities above it. The search item
		    * starts the system search, whose query comes back through onNewIntent.
		    */
		   @Override
		   public boolean onOptionsItemSelected(MenuItem item) 
		   {
			   boolean menuAction = true;
			    int id = item.getItemId();  
			    switch (id) {
			    case android.R.id.home:
			    	Intent i = new Intent(this, StartListView.class); 
			    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            startActivity(i);
				    break;
			    case R.id.bookmark:		    
	            	// The current page is saved before BookmarkTab opens. Its result arrives in
	            	// onActivityResult under DISPLAY_TEXT_REQUEST.
	            	saveBookmark();
	            	removeFastScrollFromView();
	            	removeSearchTextFromView();
		     		Intent myIntent = new Intent(DisplayText.this, BookmarkTab.class);
		     	        myIntent.putExtra("chapterName", chapterName);		     	           
		     		this.startActivityForResult(myIntent, DISPLAY_TEXT_REQUEST);		
		     		break;
			    case R.id.szukaj:
				    onSearchRequested();
		     		break;
			    default:
			    	menuAction = false;
			    	}
			    return menuAction;
		   }

		/**
		 * Takes the character offset near the start of the top visible line and of the line at the
		 * bottom edge, using x = 1. The start offset is stored as text, and FastScroll.moveToY
		 * later uses it to find the line again. The substring between the two offsets is stored
		 * with it.
		 */
		private void saveBookmark() {
			Layout layout = textView.getLayout();
			int scrollTopY = scroll.getScrollY();
			int lineForTopY = layout.getLineForVertical(scrollTopY);
			int startingOffset = layout.getOffsetForHorizontal(lineForTopY, 1);   
        	int scrollDownY = scrollTopY + scroll.getHeight();
            int lineForDownY = layout.getLineForVertical(scrollDownY);
            int endingOffset = layout.getOffsetForHorizontal(lineForDownY, 1);       
            String text = textView.getText().toString();
    		String copyText = text.substring(startingOffset, endingOffset);
    		Bookmark bookmark = new Bookmark(this);   
    		bookmark.savePageAsBookmark(chapterName, Integer.toString(startingOffset), copyText);
    		bookmark.closeBookmarks();
		}
		  
		/**
		 * The preference is a pixel delta added to the layout's own size; for example, 24 px plus
		 * FONT_LARGE (3) gives 27 px. FONT_DEFAULT leaves the size untouched.
		 */
		private void loadFontSize() {
			final int newFontSize  = Prefs.LoadFromPrefsFontSize(this);		  
			  if(newFontSize != Prefs.FONT_DEFAULT){	
				    final int defaultFontSize = (int)textView.getTextSize();
				    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFontSize + newFontSize);
				    }
			}
		
		@Override
		protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) 
		{
		     if(requestCode == DISPLAY_TEXT_REQUEST)
		     {
		    	if(resultCode == RESULT_OK)
		    		{
		    		  	// The result intent must contain a string array under "bookmarkTab".
		    		  	dataFromBookmarkTab = intent.getStringArrayExtra("bookmarkTab");
		    		  	goToBookmarkPosition(); 
		    		}     
		     }
		}

		/**
		 * Same chapter: scroll at once. Another chapter: reload it. The reload takes the
		 * bookmark's name as chapterName, and onPostExecute calls this method again after 100 ms.
		 * The names then match, so the second call scrolls.
		 */
		private void goToBookmarkPosition() {	
			String codexName = dataFromBookmarkTab[0];
			String codexOffset  = dataFromBookmarkTab[1];
			if(codexName.equals(chapterName)) 
				{
				fastScroll.moveToY(Integer.parseInt(codexOffset)); 
				}
			else {
				 isInvokeByBookmark = true;
				 loadCodex();
				}
						
		}
}
