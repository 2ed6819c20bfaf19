package com.torlaria.android.common.util;

import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	/** Full-width forms are the ASCII printables shifted by this much; the space is U+3000. */
	private static final int WIDTH_OFFSET = 0xFEE0;

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isHasChinese(String text) {
		return text != null && CHINESE.matcher(text).find();
	}

	/**
	 * Half-width to full-width, e.g. "a,1" becomes "ａ，１".
	 */
	public static String ToSBC(String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < 127) {
				c[i] = (char) (c[i] + WIDTH_OFFSET);
			}
		}
		return new String(c);
	}

	/**
	 * Full-width to half-width, e.g. "ａ，１" becomes "a,1".
	 */
	public static String ToDBC(String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - WIDTH_OFFSET);
			}
		}
		return new String(c);
	}

	/**
	 * Drops trailing whitespace only.
	 */
	public static String trimLast(String text) {
		int end = text.length();
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
			end--;
		}
		return text.substring(0, end);
	}
}
