/*
 * Holds a single font face, loaded from assets on a background executor, and hands it out through
 * three getters. Each getter returns null when the simplified-Chinese check fails or the font is
 * not loaded yet. That check is made once, when the instance is built: the locale must read
 * "zh-CN" and the sync parameter's font switch must be "on". clear drops the loaded references
 * until initTypeface runs again.
 */
package com.torlaria.teldalio.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.LocaleList;

import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.Util;

import java.util.Locale;

public class TypefaceManager {


    private static volatile TypefaceManager sManager;

    public static TypefaceManager getInstance(){
        if(sManager == null){
            synchronized (TypefaceManager.class) {
                if(sManager == null){
                    sManager = new TypefaceManager();
                }
            }
        }
        return sManager;
    }

    private volatile Typeface mFounderQk;

    private volatile Typeface mFounderYs;

    private volatile Typeface mFounderYsZ;

    public static final String SIMPLIFIED_CHARACTERS = "zh-CN";

    /**
     * Fixed at construction, so later changes to the locale or the font switch are not seen. On
     * Android N and up the first entry of the default LocaleList is used; a zh-TW locale gives
     * "zh-TW" and every getter returns null.
     */
    private volatile boolean mIsSimplifiedChinese = isSimplifiedChinese(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault());   //是否是简体中文

    private TypefaceManager(){
    }

    public void initTypeface(final Context context) {
        // Loaded off the main thread; the getters return null until the fonts are in. The three
        // faces share the one Song-style font shipped in assets.
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                Typeface song = Typeface.createFromAsset(context.getAssets(), "fonts/song.ttf");
                // The fields are volatile, so the main thread sees these writes once the task has
                // run.
                mFounderQk = song;
                mFounderYs = song;
                mFounderYsZ = song;
            }
        });
    }

    private boolean isSimplifiedChinese(Locale locale) {
        return (SIMPLIFIED_CHARACTERS.equals(locale.getLanguage() + "-" + locale.getCountry()) && "on".equals(Util.getSyncParameter().getFontSwitch()));
    }

    public Typeface getFounderQk() {
        // Null in two cases: the locale check failed, or the font is not loaded yet or was
        // cleared.
        if (isTraditionalChinese()) {
            return null;
        }
        return mFounderQk;
    }

    public Typeface getFounderYs() {
        if (isTraditionalChinese()) {
            return null;
        }
        return mFounderYs;
    }

    public Typeface getFounderYsZ() {
        if (isTraditionalChinese()) {
            return null;
        }
        return mFounderYsZ;
    }

    public boolean isTraditionalChinese() {
        return !mIsSimplifiedChinese;
    }

    public void clear() {
        // After clearing, the getters return null until initTypeface loads the font again.
        mFounderQk = null;
        mFounderYs = null;
        mFounderYsZ = null;
    }

}
