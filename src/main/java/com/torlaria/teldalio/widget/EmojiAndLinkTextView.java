/*
 * Text view for emoji text that keeps the selection off -1 and drops a leftover selection on the
 * next touch. Both overrides work on the view's own Spannable text; emoji handling is left to the
 * superclass.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import emojicon.EmojiconTextView;

/**
 * 实现表情、链接文本视图的支持
 */
public class EmojiAndLinkTextView extends EmojiconTextView {

    public EmojiAndLinkTextView(Context context) {
        super(context);
    }

    public EmojiAndLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiAndLinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // An index of -1 is not passed on. The selection is set to 0,0 instead, and only when the
        // text is Spannable.
        if (selStart == -1 || selEnd == -1) {
            final CharSequence text = getText();
            if (text instanceof Spannable) {
                Selection.setSelection((Spannable) text, 0, 0);
            }
        }
        else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getSelectionStart() != getSelectionEnd() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // reset the text to clear a leftover selection
            final CharSequence text = getText();
            // The text is read before it is cleared, so setting it back restores the same content
            // with no selection.
            setText(null);
            setText(text);
        }
        return super.dispatchTouchEvent(event);
    }
}
