/*
 * Subclasses of BaseCardView can apply one of two Founder typeface sets, taken from
 * TypefaceManager, to the eight header, body and thought text views that the base card binds. The
 * four constructors only pass through to BaseCardView, whose init inflates the layout and binds
 * those views, so the typeface methods below work only once construction has finished.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.torlaria.teldalio.manager.TypefaceManager;

public abstract class AbstractFounderTypefaceCardView extends BaseCardView {

    public AbstractFounderTypefaceCardView(Context context) {
        super(context);
    }
    public AbstractFounderTypefaceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AbstractFounderTypefaceCardView(Context context, AttributeSet attrs,
                                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public AbstractFounderTypefaceCardView(Context context, AttributeSet attrs,
                                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The Ys set gives the book name and the thought title the Z variant and gives the other six
     * views the regular Ys face; every view it touches must already be bound by initCardView.
     */
    protected void setFounderYsTypeface() {
        Typeface foundTypeface = TypefaceManager.getInstance().getFounderYs();
        Typeface z_foundTypeface = TypefaceManager.getInstance().getFounderYsZ();
        mEditBookName.setTypeface(z_foundTypeface);
        mEditBookAuthor.setTypeface(foundTypeface);
        mEditContent.setTypeface(foundTypeface);
        mEditThought.setTypeface(foundTypeface);
        mWriteDate.setTypeface(foundTypeface);
        mWriteAuthor.setTypeface(foundTypeface);
        mThoughtTitle.setTypeface(z_foundTypeface);
        mOriginalDate.setTypeface(foundTypeface);
    }

    /**
     * The Qk set applies one typeface to all eight views, with no separate face for the title.
     */
    protected void setFounderQkTypeface() {
        Typeface foundTypeface = TypefaceManager.getInstance().getFounderQk();
        mEditBookName.setTypeface(foundTypeface);
        mEditBookAuthor.setTypeface(foundTypeface);
        mEditContent.setTypeface(foundTypeface);
        mEditThought.setTypeface(foundTypeface);
        mWriteDate.setTypeface(foundTypeface);
        mWriteAuthor.setTypeface(foundTypeface);
        mThoughtTitle.setTypeface(foundTypeface);
        mOriginalDate.setTypeface(foundTypeface);
    }
}
