package com.torlaria.teldalio.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils{

	//中文字符匹配
	private final static Pattern ZH_PATTERN = Pattern.compile("[\u4e00-\u9fa5]");

	//是否是数字Pattern
	private static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]*");

	/**
	 * 是否为数字
	 */
	public static boolean isNumeric(String str) {
		// The pattern allows zero digits, so an empty string counts as numeric.
		return NUMBER_PATTERN.matcher(str).matches();
	}

	/**
	 * Unicode转码
	 */
	public static  String getUnicode(String strText) {
		String strResult = "";
		try {
			StringBuffer out = new StringBuffer("");
			byte[] b = strText.getBytes("UTF-16BE");

			for (int i = 0; i < b.length - 1; i = i + 2) {
				out.append("\\u");
				String strTemp = Integer.toHexString(b[i] & 0xff);
				for (int j = strTemp.length(); j < 2; j++) {
					out.append("0");
				}
				out.append(strTemp);
				strTemp = Integer.toHexString(b[i + 1] & 0xff);
				for (int j = strTemp.length(); j < 2; j++) {
					out.append("0");
				}
				out.append(strTemp);
			}

            strResult = out.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		return strResult;
	}


	/**
	 * 判断此串是否为手机号码 11位手机号
	 */
	public static boolean isPhoneNumber(String str) {
		return Pattern.matches("\\d{11}", str);
	}

	/**
	 * 是否包含中文
	 */
	public static boolean isHasChinese(String str) {
		if(TextUtils.isEmpty(str))
			return false;
		Matcher m = ZH_PATTERN.matcher(str);
		// find resumes after the previous match, so the first call already scans the whole string;
		// the loop count only bounds how often it is retried.
		for (int i = 0; i < str.length(); i++) {
			if (m.find()) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 把全角改成半角
	 * 
	 * @param input
	 *            待转换的字符串
	 * @return 半角字符串
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// U+3000 ideographic space maps to a plain space, and full-width forms 65281..65374
			// map to ASCII 33..126 by subtracting 65248; for example 'Ａ' (65313) becomes 'A' (65).
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 把半角改成全角（数字和字母除外）
	 * 
	 * @param input
	 *            待转换的字符串
	 * @return 全角字符串
	 */
	public static String ToSBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}
			if (c[i] > 32 && c[i] < '0' || c[i] > '9' && c[i] < 'A' || c[i] > 'Z' && c[i] < 'a'
					|| c[i] > 'z' && c[i] < 127)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}

    /**
     * 去除字符串后的空格
     */
    public static String trimLast(String value) {
        char[] val = value.toCharArray();
        int len = val.length;
        while ((0 < len) && (val[len-1] <= ' ')) {
            len--;
        }
        return len == val.length?value: new String(val, 0, len);
    }


}
