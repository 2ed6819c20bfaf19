/*
 * Edit-text input filter that rejects any inserted text containing a non-digit and otherwise
 * applies the standard maximum-length limit.
 */
package com.torlaria.teldalio.app;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class NumberFilter extends InputFilter.LengthFilter {
	
	public static final Pattern NO_NUMBER_PATTERN = Pattern.compile("\\D");

	public NumberFilter(int max) {
		super(max);
	}


	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// find scans the whole source, not only start..end, so one non-digit drops the entire
		// insertion: pasting "12a" inserts nothing.
		if(NO_NUMBER_PATTERN.matcher(source).find()){
			return "";
        }
		return super.filter(source, start, end, dest, dstart, dend);
	}
	
}
