/*
 * Clickable text span that paints its text in the app's click color without an underline;
 * subclasses decide what a click does.
 */
package com.torlaria.teldalio.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.Util;

abstract public class BaseIntentSpan extends ClickableSpan{

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is resolved through the application context, not the widget's context.
        ds.setColor(Util.getColor(MyAppContext.get(), R.color.activity_message_click_text));
        ds.setUnderlineText(false);
    }

    @Override
    public abstract void onClick(View widget);
}
