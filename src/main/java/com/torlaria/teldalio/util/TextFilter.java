/*
 * Rejects an edit when the whole inserted source has no match for the constructor's pattern,
 * showing a toast and inserting nothing. Otherwise it caps the resulting text's weighted length at
 * mMaxLength, where each CJK ideograph weighs 2 and any other character weighs 1.
 */
package com.torlaria.teldalio.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.torlaria.teldalio.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFilter implements InputFilter {
	
	// 中文字符匹配
	private final static Pattern ZH_PATTERN = Pattern.compile("[\u4e00-\u9fa5]");
	private final static Pattern EN_PATTERN = Pattern.compile("[^\u4e00-\u9fa5]");
	
	private Pattern mErrorCheckPattern;
	private int mMaxLength;


	public TextFilter(String pattern, int maxLength) {
		mMaxLength = maxLength;
		mErrorCheckPattern = Pattern.compile(pattern);
	}
	

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// 不合法字符集监测
		final Matcher matcher = mErrorCheckPattern.matcher(source.toString());
		 if(!matcher.find()){
			 ToastUtil.show(R.string.dialog_book_input_error_tips);
			 return "";
		 }
		
		// 中文字符计2个长度，其它字符计1个长度
		String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
		// The insertion is appended after the kept text rather than placed at dstart; only the
		// total weight matters, and the inserted characters then sit from index kept.length()
		// onward.
		String temp = kept + source.subSequence(start, end);
		final Matcher zhmatcher = ZH_PATTERN.matcher(temp);
        int resultDigital = 0;
        int i = 0;
        int j = 0;
        while (i < temp.length()) {
			if (zhmatcher.region(i, i + 1).lookingAt()) {
				resultDigital += 2;
				j++;
			} else {
				resultDigital += 1;
				j++;
			}
			i++;
            if (resultDigital > mMaxLength) {
                // j drops the character that overflowed, so only the part of the insertion that
                // fits is returned; e.g. with max 4, kept "ab" and insertion "中文", 中 reaches
                // weight 4, 文 reaches 6, j becomes 3 and "中" is kept.
                j -= 1;
				if (j > kept.length())  
		            return temp.subSequence(kept.length(), j);
				else return "";
            }
        }
        return source;
	}

}
