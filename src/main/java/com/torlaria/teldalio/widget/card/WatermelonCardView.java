/*
 * A left-aligned card style built on the typeface card base class. initCardView binds the
 * inherited view fields to ids in this card's own layout and creates a dotted date formatter. The
 * other overrides read those fields, so each needs initCardView to have run first. The head shows
 * a filtered book title and an author whose width is capped, and that cap is reapplied after every
 * edit of the title field. The write-info row is shown and hidden together with the thought
 * section.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.ExcerptEditText;
import com.torlaria.teldalio.widget.SimpleTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * all text align left.
 */
public class WatermelonCardView extends AbstractFounderTypefaceCardView{

    /**
     * Row holding the write date and author; its visibility follows the thought section in
     * showThoughtView and hideThoughtView.
     */
    private ViewGroup mWriteInfoContainer;

    /**
     * Created in initCardView and read only by generateDate.
     */
    private SimpleDateFormat mDateFormat;

    public WatermelonCardView(Context context) {
        super(context);
    }

    public WatermelonCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatermelonCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WatermelonCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_card_watermelon;
    }

    @Override
    protected void initCardView(Context context) {
        // Background and minimum height are set before any child view is looked up.
        initContainer(context);

        // Each lookup is cast to a concrete widget type, so the layout must hold these ids with
        // matching types or the cast throws; an id absent from the layout leaves its field null,
        // and a later hook fails on it.
        mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_watermelon);
        mThoughtTitleContainer = (ViewGroup) findViewById(R.id.watermelon_thought_title_container);
        mTitleContainer = (ViewGroup) findViewById(R.id.watermelon_title_container);
        mWriteInfoContainer = (ViewGroup) findViewById(R.id.watermelon_write_info_container);

        mEditContent = (ExcerptEditText) findViewById(R.id.watermelon_book_content_edit);
        mEditThought = (ExcerptEditText) findViewById(R.id.watermelon_thought_content_edit);

        mWriteDate = (TextView) findViewById(R.id.watermelon_write_date);
        mWriteAuthor = (EditText) findViewById(R.id.watermelon_write_author);
        mThoughtTitle = (TextView) findViewById(R.id.watermelon_thought_title);
        mEditBookName = (EditText) findViewById(R.id.watermelon_title_edit);
        mEditBookAuthor = (EditText) findViewById(R.id.watermelon_author_edit);
        mOriginalDate = (TextView) findViewById(R.id.watermelon_original_date);

        mTopQuotes = (TextView) findViewById(R.id.watermelon_top_mark);
        mBottomQuotes = (TextView) findViewById(R.id.watermelon_bottom_mark);

        // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
        // dots, using the default locale and time zone.
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    }

    private void initContainer(Context context){
        setBackgroundResource(R.drawable.background_watermelon_repeat);
        setCardMinHeight(CardTool.getMinHeight(context));
    }

    @Override
    protected void setHeadNameAndAuthor(String bookName, String authorName) {
        setHeadNameText(bookName);

        setHeadAuthorText(authorName);

        setHeadLayout();
    }

    /**
     * Caps the author view at getMaxAuthorWidth so a long author name cannot widen the head past
     * that limit.
     */
    private void setHeadLayout() {
        TextView bookAuthor = getBookAuthorView();
        bookAuthor.setMaxWidth(getMaxAuthorWidth());
    }

    /**
     * The title is filtered and then transformed by CardTool, and only the transformed text is
     * shown; the raw input is not kept.
     */
    private void setHeadNameText(String bookName) {
        bookName = CardTool.filterFormBookTitle(bookName);
        CardTool.BookName name = CardTool.transformBookName(bookName);
        TextView bookNameView = getBookNameView();
        bookNameView.setText(name.text);
    }

    @Override
    protected void addEditHeadViewListener() {
        // Runs on every edit of the title field: CardTool rewrites the field from the whole new
        // string and the count of characters just inserted, then the author width cap is
        // reapplied.
        mEditBookName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // detach while rewriting the text so this watcher is not called recursively
                mEditBookName.removeTextChangedListener(this);
                CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
                setHeadLayout();
                // Reattached afterwards so the next user edit is caught again.
                mEditBookName.addTextChangedListener(this);
            }
        });
    }

    @Override
    protected String generateDate(long time) {
        return mDateFormat.format(new Date(time));
    }

    @Override
    protected void defaultTypesetting() {
        // LEFT stays left even in right-to-left layouts, unlike START.
        mEditContent.setGravity(Gravity.LEFT);
        mEditThought.setGravity(Gravity.LEFT);
    }

    @Override
    protected void setTextTypefaceCustom() {
        setFounderYsTypeface();
    }

    /**
     * Body fields get no listeners on this card, unlike WhiteCardView, which restyles them after
     * layout.
     */
    @Override
    protected void addTextBodyViewListener() {

    }

    @Override
    protected void addEditBodyViewListener() {

    }

    @Override
    protected void showThoughtView() {
        // Base behavior runs first, then the write-info row appears with the thought section.
        super.showThoughtView();
        mWriteInfoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideThoughtView() {
        super.hideThoughtView();
        // GONE, not INVISIBLE, so the hidden row takes no space in the card.
        mWriteInfoContainer.setVisibility(View.GONE);
    }

    @Override
    protected int itemMoreButtonStyle() {
        // This and the next two drawable ids are handed to the base class as this card's button
        // styles and thumbnail.
        return R.drawable.btn_card_more_dark_selector;
    }

    @Override
    protected int itemOpenButtonStyle() {
        return R.drawable.btn_open_white_selector;
    }

    @Override
    public int thumbnailImage() {
        return R.drawable.normal_twentyone;
    }
}
