/*
 * Builds the line-themed excerpt card on top of AbstractFounderTypefaceCardView. It inflates
 * view_card_line, binds its line_* views into the inherited card fields, and supplies a repeating
 * background, the Ys Founder typeface, the thumbnail and the button drawables. initCardView must
 * run before the other overrides, since they use the views and the date formatter it creates.
 * Book-name edits go through CardTool and then re-cap the author width, while body and thought
 * fields get setTextStyle after layout plus a ContentLineListener in edit mode. It also overrides
 * generateDate to print timestamps as dot-separated year, month and day.
 */
package com.torlaria.teldalio.widget.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LineCardView extends AbstractFounderTypefaceCardView{

    /**
     * Built once in initCardView and reused by every generateDate call; it is null until
     * initCardView has run.
     */
    private SimpleDateFormat mDateFormat;

    //想法写的时间，作者
    private ViewGroup mWriteInfoContainer;

    public LineCardView(Context context) {
        super(context);
    }

    public LineCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

	/**
	 * The four-argument View constructor exists only from API level 21, which is why this
	 * constructor carries the TargetApi annotation.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LineCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void initCardView(Context context) {
        // Background and minimum height are set before the line_* views are looked up; a missing
        // id leaves its field null.
        initContainer(context);
        mViewCardContainer = (LinearLayout)findViewById(R.id.view_card_line);
        mThoughtTitleContainer = (ViewGroup)findViewById(R.id.line_thought_title_container);
        mTitleContainer = (ViewGroup)findViewById(R.id.line_title_container);
        mWriteInfoContainer = (ViewGroup)findViewById(R.id.line_write_info_container);
        mEditContent = (ExcerptEditText)findViewById(R.id.line_book_content_edit);
        mEditThought = (ExcerptEditText)findViewById(R.id.line_thought_content_edit);
        mWriteDate = (TextView)findViewById(R.id.line_write_date);
        mWriteAuthor = (EditText)findViewById(R.id.line_write_author);
        mThoughtTitle = (TextView)findViewById(R.id.line_thought_title);
        mEditBookName = (EditText)findViewById(R.id.line_title_edit);
        mEditBookAuthor = (EditText)findViewById(R.id.line_author_edit);
        mOriginalDate = (TextView)findViewById(R.id.line_original_date);
        mTopQuotes = (TextView)findViewById(R.id.line_top_mark);
        mBottomQuotes = (TextView)findViewById(R.id.line_bottom_mark);
        // The pattern yields a four-digit year, two-digit month and two-digit day joined by dots,
        // using the device's default locale.
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    }

    private void initContainer(Context context){
        setBackgroundResource(R.drawable.background_line_repeat);
        setCardMinHeight(CardTool.getMinHeight(context));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_card_line;
    }

    @Override
    protected void setHeadNameAndAuthor(String bookName, String court) {
        // Name first, then the second argument as author text, then the author width cap, in that
        // order.
        setHeadNameText(bookName);
        setHeadAuthorText(court);
        setHeadLayout();
    }

    private void setHeadNameText(String text){
        // The raw title is filtered, then transformed into a BookName, and only its text field
        // reaches the view.
        String markText = CardTool.filterFormBookTitle(text);
        CardTool.BookName bookName = CardTool.transformBookName(markText);
        getBookNameView().setText(bookName.text);
    }

    private void setHeadLayout(){
        // Limits the author view to getMaxAuthorWidth so it cannot widen past that value.
        getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
    }

    @Override
    protected void addEditHeadViewListener() {
        mEditBookName.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removing the watcher before CardTool.setExcerptBookName keeps any text it writes
                // back from re-triggering this callback; re-adding it afterwards keeps later edits
                // watched.
                mEditBookName.removeTextChangedListener(this);
                CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
                setHeadLayout();
                mEditBookName.addTextChangedListener(this);
            }
        });

    }

    @Override
    protected void addEditBodyViewListener() {
        // Waits for the first global layout, then removes itself so the style pass and the
        // ContentLineListener registration run only once; leaving it attached would add another
        // ContentLineListener on every layout.
        mEditContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mEditContent,this);
                setTextStyle(mEditContent);
                mEditContent.addTextChangedListener(new ContentLineListener(mEditContent));
            }
        });
        // Same one-shot setup for the thought field, with a separate listener and
        // ContentLineListener.
        mEditThought.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mEditThought,this);
                setTextStyle(mEditThought);
                mEditThought.addTextChangedListener(new ContentLineListener(mEditThought));
            }
        });
    }

    @Override
    protected void addTextBodyViewListener() {
        // Restyles each field once on its next layout change and attaches no text watcher; each
        // listener unregisters itself, so later layouts leave the style untouched.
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
    protected String generateDate(long timestamp) {
        // Wraps the millisecond timestamp in a Date and formats it with mDateFormat in the default
        // time zone, giving the dotted year, month and day form.
        return mDateFormat.format(new Date(timestamp));
    }

    @Override
    protected void defaultTypesetting() {
        // Applies setTextStyle to both fields right away, without waiting for layout.
        setTextStyle(mEditContent);
        setTextStyle(mEditThought);
    }

    @Override
    protected void setTextTypefaceCustom() {
        setFounderYsTypeface();
    }

    @Override
    protected void showThoughtView(){
        // After the base class shows the thought section, the write-info row is shown too, keeping
        // the two in step.
        super.showThoughtView();
        mWriteInfoContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void hideThoughtView(){
        super.hideThoughtView();
        // GONE removes the row from layout entirely, so it leaves no blank space.
        mWriteInfoContainer.setVisibility(GONE);
    }

    @Override
    public int thumbnailImage() {
        return R.drawable.normal_twentythird;
    }

    @Override
    protected int itemMoreButtonStyle() {
        return R.drawable.btn_card_more_light_selector;
    }

    @Override
    protected int itemOpenButtonStyle() {
        return R.drawable.btn_open_red_selector;
    }
}
