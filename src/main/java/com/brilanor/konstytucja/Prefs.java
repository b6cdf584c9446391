/*
 * Stores the chosen font size name under "fontSize" in the default shared preferences and turns it
 * into a pixel delta that callers add to a view's default text size. Reading a missing key gives
 * MEDIUM and therefore 0.
 */
package com.brilanor.konstytucja;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs 
{

	public static final String SMALL = "small";
	public static final String MEDIUM = "medium";
	public static final String LARGE = "large";
	public static final String XLARGE = "xlarge";
	private static final String FONT_SIZE = "fontSize";
	public static final int FONT_XLARGE = 6;
	public static final int FONT_LARGE = 3;
	public static final int FONT_DEFAULT = 0;
	public static final int FONT_SMALL = -2;
	
	  /**
	   * Any string is stored, and commit writes it synchronously.
	   */
	  public static void SaveToPrefsFontSize(final Context mContext, String s) 
	    {	
	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
			SharedPreferences.Editor editor = prefs.edit();
	    	editor.putString(FONT_SIZE, s);
	    	editor.commit();
	    }
	    
	  public static int LoadFromPrefsFontSize(final Context mContext)
		{
	    	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
	    	final String fontSizeFromProperties = prefs.getString(FONT_SIZE, MEDIUM);
	    			    	
	        // Any value other than SMALL, LARGE or XLARGE, MEDIUM included, gives FONT_DEFAULT
	        // (0).
	        if(fontSizeFromProperties.equals(SMALL)) return FONT_SMALL;	    		
	    	if(fontSizeFromProperties.equals(LARGE)) return FONT_LARGE;
	    	if(fontSizeFromProperties.equals(XLARGE)) return FONT_XLARGE;    	
			return FONT_DEFAULT;	
	 }
}
