package com.torlaria.teldalio.util;

import android.text.InputFilter;

import java.util.regex.Pattern;

/**
 * 输入过滤器基类: 提供中文与ascii字符的匹配规则
 */
public interface BaseTextFilter extends InputFilter {

	// 中文字符匹配
	Pattern ZH_PATTERN = Pattern.compile("[\u4e00-\u9fa5]");

	// ascii字符匹配
	Pattern ASCII_PATTERN = Pattern.compile("[\\x00-\\x7F]");
}
