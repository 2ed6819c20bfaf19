package com.torlaria.teldalio.util;

import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ascii按一个字符计算，非ascii按两个字符计算
 */
public class ExcerptNameFilter implements BaseTextFilter{

    public static final Pattern LINE_BREAK_PATTERN = Pattern.compile("\\u000A");

    private int mMaxLength;

    public ExcerptNameFilter(int maxLength){
        this.mMaxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = source;

        String text = dest.toString()+source;

        Matcher matcher = ASCII_PATTERN.matcher(text);
        Matcher lineBreakMatcher = LINE_BREAK_PATTERN.matcher(text);

        int length = 0;
        int asciiCount = 0;
        int nonAsciiCount = 0;
        for(int i = 0; i < text.length(); i++){
            if(lineBreakMatcher.region(i, i+1).find()){
                length++;
            }else if(matcher.region(i, i+1).find()){
                asciiCount++;
                length++;
            }else{
                nonAsciiCount += 2;
                length++;
            }
            if(asciiCount+nonAsciiCount > mMaxLength){
                if(--length > dest.length()){
                    result = text.subSequence(dest.length(), length);
                }else{
                    result = "";
                }
                break;
            }
        }

        return result;

    }

    public static int calLength(CharSequence input){
        Matcher matcher = ASCII_PATTERN.matcher(input);
        Matcher lineBreakMatcher = LINE_BREAK_PATTERN.matcher(input);

        int length = 0;
        int asciiCount = 0;
        int nonAsciiCount = 0;
        for(int i = 0; i < input.length(); i++){
            if(lineBreakMatcher.find()){
                // 换行不计入长度
            }else if(matcher.find()){
                asciiCount++;
            }else{
                nonAsciiCount += 2;
            }
        }
        length = asciiCount + nonAsciiCount;

        return length;
    }

    public static String removeOverShoot(String input, int max){
        Matcher matcher = ASCII_PATTERN.matcher(input);
        Matcher lineBreakMatcher = LINE_BREAK_PATTERN.matcher(input);

        int length = 0;
        int asciiCount = 0;
        int nonAsciiCount = 0;
        for(int i = 0; i < input.length(); i++){
            if(lineBreakMatcher.region(i, i+1).find()){
                length++;
            }else if(matcher.region(i, i+1).find()){
                asciiCount++;
                length++;
            }else{
                nonAsciiCount += 2;
                length++;
            }
            if(asciiCount+nonAsciiCount > max){
                length--;
                return input.substring(0, length);
            }
        }

        return input;
    }
}
