package com.torlaria.teldalio.util;

import android.text.Spanned;

import com.torlaria.teldalio.R;

import java.util.regex.Matcher;

public class LengthFilter implements BaseTextFilter {

	// 允许的最大长度，中文字符按2计算
	private int mMaxLength;

	public LengthFilter(int maxLength) {
		mMaxLength = maxLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int dindex = 0;
		int dcount = 0;
		int digest = 0;
		int i = 0;


		// Counts dest without the replaced range dstart..dend, plus source[start, end) as if
		// appended.
		String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
		String text = kept + source.subSequence(start, end).toString();
		Matcher matcher = ZH_PATTERN.matcher(text);
		for ( i = 0; i < text.length(); i++) {
			// Counts 2 for a character at index i that matches ZH_PATTERN and 1 for any other
			// character. For example, three characters with one match give 2+1+1 = 4.
			if (matcher.find(i) && matcher.start() == i) {
				dcount += 2;
				dindex += 1;
			} else {
				digest += 1;
				dindex += 1;
			}
			if (digest + dcount > mMaxLength) {
				ToastUtil.show(R.string.identify_text_overshoot);
				// On overflow, returns the part of source that still fits, or "" to reject it all.
				// Returning source unchanged accepts the input.
				dindex--;
				if( dindex > kept.length())
					return text.subSequence(kept.length(), dindex);
				else
					return "";
			}
		}
		return source;
	}
}
