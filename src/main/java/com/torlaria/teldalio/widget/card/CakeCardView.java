/*
 * Cake-style excerpt card: the subclass maps its own layout's view ids onto the base card's shared
 * fields, sets a repeating cake background and a Founder Qk typeface, and keeps the title row's
 * spacing in step with the author text. When the author wraps to several lines, the title
 * container gets a small left margin, and it is recomputed each time the head is set or the title
 * is edited. A write-info row is shown and hidden together with the thought section. Dates are
 * printed as dotted year.month.day strings.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExcerptEditText;
import com.torlaria.teldalio.widget.SimpleTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CakeCardView extends AbstractFounderTypefaceCardView {

    /**
     * Row holding the write date and write author; shown and hidden alongside the thought view.
     */
    private ViewGroup mWriteInfoContainer;
    /**
     * Built in initCardView, so generateDate only works once initCardView has run; before that it
     * is null.
     */
    private SimpleDateFormat mDateFormat;

    public CakeCardView(Context context) {
        super(context);
    }

    public CakeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CakeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CakeCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initCardView(Context context) {
        // Background and minimum height are set first; the lookups below rely on the base class
        // having already inflated view_card_cake.
        initContainer(context);
        mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_cake);
        mThoughtTitleContainer = (ViewGroup) findViewById(R.id.cake_thought_title_container);
        mTitleContainer = (ViewGroup) findViewById(R.id.cake_title_container);
        mWriteInfoContainer = (ViewGroup) findViewById(R.id.cake_write_info_container);

        mEditContent = (ExcerptEditText) findViewById(R.id.cake_book_content_edit);
        mEditThought = (ExcerptEditText) findViewById(R.id.cake_thought_content_edit);
        mWriteDate = (TextView) findViewById(R.id.cake_write_date);
        mWriteAuthor = (EditText) findViewById(R.id.cake_write_author);
        mThoughtTitle = (TextView) findViewById(R.id.cake_thought_title);
        mEditBookName = (EditText) findViewById(R.id.cake_title_edit);
        mEditBookAuthor = (EditText) findViewById(R.id.cake_author_edit);
        mOriginalDate = (TextView) findViewById(R.id.cake_original_date);
        mTopQuotes = (TextView) findViewById(R.id.cake_top_mark);
        mBottomQuotes = (TextView) findViewById(R.id.cake_bottom_mark);

        // Pattern gives a four-digit year and two-digit month and day joined by dots, formatted in
        // the device's default time zone.
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    }

    @Override
    protected String generateDate(long currentTimeMillis) {
        // Converts the millisecond timestamp to a Date and formats it with the dotted pattern, so
        // a value from the first day of a month gives a day field of "01".
        return mDateFormat.format(new Date(currentTimeMillis));
    }

    @Override
    protected void setHeadNameAndAuthor(String title, String author) {
        setHeadNameText(title);
        setHeadAuthorText(author);
        // Runs after both texts are set because setHeadLayout measures the author view's line
        // count, which depends on the text just written.
        setHeadLayout();
    }

    @Override
    protected void addEditHeadViewListener() {
        mEditBookName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is detached while CardTool rewrites the title, so a change it makes
                // to this field does not re-enter this watcher; it is attached again afterwards.
                mEditBookName.removeTextChangedListener(this);
                CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
                // Re-run on each edit because the title change can alter how much room the author
                // line gets.
                setHeadLayout();
                mEditBookName.addTextChangedListener(this);
            }
        });
    }

    /**
     * Caps the author width, measures the author view so getLineCount reflects the new text, then
     * edits the title container's layout params in place.
     */
    private void setHeadLayout() {
        getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
        Util.measure(getBookAuthorView());

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleContainer.getLayoutParams();
        // For example, an author that wraps to two lines gives the title a 6dp left margin, while
        // a single line resets it to 0; the top, right and bottom margins are kept.
        if (getBookAuthorView().getLineCount() > 1) {
            layoutParams.setMargins(dipToPx(6), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        } else {
            layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        }
    }

    private void setHeadNameText(String text) {
        // The raw title is first filtered, then transformed, and only the resulting text is shown.
        CardTool.BookName bookName = CardTool.transformBookName(CardTool.filterFormBookTitle(text));
        getBookNameView().setText(bookName.text);
    }

    @Override
    protected void defaultTypesetting() {
        // Both the excerpt body and the thought are left-aligned in this card.
        mEditContent.setGravity(Gravity.LEFT);
        mEditThought.setGravity(Gravity.LEFT);
    }

    @Override
    protected void setTextTypefaceCustom() {
        setFounderQkTypeface();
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
        return R.layout.view_card_cake;
    }

    protected void initContainer(Context context) {
        setBackgroundResource(R.drawable.background_cake_repeat);
        setCardMinHeight(CardTool.getMinHeight(context));
    }

    @Override
    protected void showThoughtView() {
        super.showThoughtView();
        mWriteInfoContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void hideThoughtView() {
        super.hideThoughtView();
        mWriteInfoContainer.setVisibility(GONE);
    }

    @Override
    protected void addEditBodyViewListener() {
    }

    @Override
    protected void addTextBodyViewListener() {
        // no-op
    }

    /**
     * Thumbnail drawable used to represent this card style.
     */
    @Override public int thumbnailImage() { return R.drawable.normal_eighteenth ; }

}
