/*
 * Builds list rows from a string array. Text after the first newline is drawn smaller in
 * blue-grey, and from the first "(" onward it turns grey. Text size is shifted by the saved font
 * preference when a row is first inflated.
 */
package com.brilanor.konstytucja;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MyArrayAdapter extends ArrayAdapter<String> 
{
	private final Context context;
	private final int newFontSize;
	private int defaultFontSize;
	private String [] mStrings;
	private static final String LEFT_BRACKET = "(";
	private static final String NEW_LINE = "\n";	
	private static final int MYCOLOR_FOR_ARTICLE = Color.rgb(100, 100, 100);
	private static final int MYCOLOR_FOR_DESCRIPTION = Color.rgb(61, 93, 115);

	
	public MyArrayAdapter(final Context context, final String[] values) 
	{
		super(context, R.layout.list, values);
		this.context = context;
		mStrings = values;		
		newFontSize = Prefs.LoadFromPrefsFontSize(context);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) 
	{		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list, parent, false);
			final TextView textView =	(TextView) convertView.findViewById(R.id.label);
			// Only newly inflated rows get the size change; recycled rows already carry it.
			defaultFontSize = (int)textView.getTextSize();
			if(newFontSize != Prefs.FONT_DEFAULT) 
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFontSize + newFontSize);
		} 
		final TextView textView = (TextView) convertView.findViewById(R.id.label);
		textView.setText(mStrings[position]);
		// The spans are set on the text the TextView holds, which must be Spannable for the cast
		// in decorateText.
		decorateText(textView.getText());
		return convertView;
	}
	
	private void decorateText(final CharSequence text) 
	{		
		final String labelText = text.toString();
		// Example "A\nB (C)": the newline is at 1 and the bracket at 4, so spans run from 1 to 7
		// and from 4 to 7. The bracket part only gets its spans when a newline exists.
		final int endOfTitle = labelText.indexOf(NEW_LINE);
		final int beginingOfArtNumber = labelText.indexOf(LEFT_BRACKET);
		final int textLenght = text.length();
		
		if(endOfTitle != -1)
		{	
		 final Spannable str = (Spannable) text;
		 str.setSpan(new ForegroundColorSpan(MYCOLOR_FOR_DESCRIPTION), endOfTitle, textLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 str.setSpan(new RelativeSizeSpan(0.8f), endOfTitle, textLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		 if(beginingOfArtNumber != -1)
		 {
			// The two relative sizes overlap, so the bracketed part is drawn at 0.8 × 0.8 = 0.64
			// of the base size, and the later grey colour covers the blue-grey from there on.
			str.setSpan(new RelativeSizeSpan(0.8f), beginingOfArtNumber, textLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 	
			str.setSpan(new ForegroundColorSpan(MYCOLOR_FOR_ARTICLE), beginingOfArtNumber, textLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 }	
		}
	}
}
