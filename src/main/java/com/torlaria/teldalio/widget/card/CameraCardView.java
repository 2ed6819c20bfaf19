/*
 * Camera-style excerpt card: binds its layout's view ids to the base card's shared fields, paints
 * a flat light background and uses the Founder Qk typeface. Body text is styled with setTextStyle:
 * immediately in defaultTypesetting, after the first layout pass in text mode, and in edit mode
 * after the first global layout, when a ContentLineListener is also attached. In edit mode, two
 * watchers sit on the title field. The head watcher passes the typed text through CardTool, and
 * the body watcher rewrites the shown name and keeps the cursor at the end. The write-info row
 * follows the thought view's visibility.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExcerptEditText;
import com.torlaria.teldalio.widget.SimpleTextWatcher;

public class CameraCardView extends AbstractFounderTypefaceCardView {

    /**
     * Write date and author row, toggled together with the thought section.
     */
    private ViewGroup mWriteInfoContainer;

    public CameraCardView(Context context) {
        super(context);
    }

    public CameraCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CameraCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initCardView(Context context) {
        // Container background and minimum height are applied before the view lookups; the ids
        // come from view_card_camera, inflated through getLayoutResId.
        initContainer(context);
        mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_camera);
        mThoughtTitleContainer = (ViewGroup) findViewById(R.id.camera_thought_title_container);
        mTitleContainer = (ViewGroup) findViewById(R.id.camera_title_container);
        mWriteInfoContainer = (ViewGroup) findViewById(R.id.camera_write_info_container);

        mEditContent = (ExcerptEditText) findViewById(R.id.camera_book_content_edit);
        mEditThought = (ExcerptEditText) findViewById(R.id.camera_thought_content_edit);
        mWriteDate = (TextView) findViewById(R.id.camera_write_date);
        mWriteAuthor = (EditText) findViewById(R.id.camera_write_author);
        mThoughtTitle = (TextView) findViewById(R.id.camera_thought_title);
        mEditBookName = (EditText) findViewById(R.id.camera_title_edit);
        mEditBookAuthor = (EditText) findViewById(R.id.camera_author_edit);
        mOriginalDate = (TextView) findViewById(R.id.camera_original_date);
        mTopQuotes = (TextView) findViewById(R.id.camera_top_mark);
        mBottomQuotes = (TextView) findViewById(R.id.camera_bottom_mark);

    }

    private void initContainer(Context context) {
        // Fixed background colour, unlike cards that use a drawable.
        setBackgroundColor(Color.parseColor("#f1eee8"));
        setCardMinHeight(CardTool.getMinHeight(context));
    }

    @Override
    protected void setHeadNameAndAuthor(String title, String author) {
        setHeadNameText(title);
        setHeadAuthorText(author);
        // Only the author's maximum width is adjusted here; this card does not change the title
        // margin based on line count.
        setBookTitleLayout();
    }

    @Override
    protected void addEditHeadViewListener() {
        mEditBookName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Detached while CardTool rewrites the title so a change it makes to this field
                // does not trigger the watcher again.
                mEditBookName.removeTextChangedListener(this);
                CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
                mEditBookName.addTextChangedListener(this);
            }
        });
    }

    @Override
    protected void addEditBodyViewListener() {
        // A second watcher on the same title field is added in edit-body mode, so with both modes
        // enabled each keystroke passes through both watchers.
        mEditBookName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEditBookName.removeTextChangedListener(this);
                setHeadNameText(s.toString());
                // After the name is rewritten, the cursor is put back at the end of the field so
                // typing continues after the last character.
                mEditBookName.setSelection(mEditBookName.length());
                mEditBookName.addTextChangedListener(this);
            }
        });

        // Styling waits for the first global layout, presumably because setTextStyle needs the
        // laid-out view; the listener removes itself so this happens once.
        mEditContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mEditContent, this);
                setTextStyle(mEditContent);
                // Line tracking starts only after the initial styling, so the first styling pass
                // is not reported as a content change.
                mEditContent.addTextChangedListener(new ContentLineListener(mEditContent));
            }
        });

        mEditThought.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mEditThought, this);
                // Same one-shot sequence as the content field: style once after layout, then
                // attach line tracking.
                setTextStyle(mEditThought);
                mEditThought.addTextChangedListener(new ContentLineListener(mEditThought));

            }
        });
    }

    @Override
    protected void addTextBodyViewListener() {
        // In read-only text mode, styling runs on the first layout change only; the listener
        // removes itself before styling, so later relayouts do not restyle.
        mEditContent.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mEditContent.removeOnLayoutChangeListener(this);
                setTextStyle(mEditContent);
            }
        });

        mEditThought.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mEditThought.removeOnLayoutChangeListener(this);
                setTextStyle(mEditThought);
            }
        });
    }

    @Override
    protected void defaultTypesetting() {
        // Both text areas are styled right away, without waiting for a layout pass.
        setTextStyle(mEditContent);
        setTextStyle(mEditThought);
    }

    @Override
    protected void setTextTypefaceCustom() {
        setFounderQkTypeface();
    }

    private void setBookTitleLayout() {
        // Limits the author view to the width the base card allows for it.
        getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
    }

    private void setHeadNameText(String text) {
        // The raw title is filtered, then transformed, and the transformed text is shown in the
        // book name view.
        CardTool.BookName bookName = CardTool.transformBookName(CardTool.filterFormBookTitle(text));
        getBookNameView().setText(bookName.text);
    }

    @Override
    protected int itemMoreButtonStyle() {
        return R.drawable.btn_card_more_dark_selector;
    }

    @Override
    protected int itemOpenButtonStyle() {
        return R.drawable.btn_open_white_selector;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_card_camera;
    }

    @Override
    protected void showThoughtView() {
        super.showThoughtView();
        // The write-info row becomes visible after the base class shows the thought section.
        mWriteInfoContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void hideThoughtView() {
        super.hideThoughtView();
        mWriteInfoContainer.setVisibility(GONE);
    }

    /**
     * Thumbnail drawable for this card style.
     */
    @Override public int thumbnailImage() { return R.drawable.normal_sixteen ; }
}
