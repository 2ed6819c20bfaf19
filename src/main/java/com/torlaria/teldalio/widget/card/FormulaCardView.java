/*
 * Sets up a card view on AbstractFounderTypefaceCardView: it binds the layout's views by id into
 * inherited fields, supplies a repeating background, button and thumbnail resources, and formats
 * dates with a fixed yyyy.MM.dd pattern. initCardView must run before anything else, because it
 * assigns both the views and the date formatter that generateDate uses. The body hooks style the
 * content and thought fields either immediately or after layout, and the edit variant adds line
 * listeners. Title text is filtered and transformed before display, and the author view's width is
 * capped after both texts are set. The write-info container is shown and hidden together with the
 * thought view.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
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

public class FormulaCardView extends AbstractFounderTypefaceCardView {

    /**
     * Null until initCardView looks it up; showThoughtView and hideThoughtView dereference it
     * without a check.
     */
    private ViewGroup mWriteInfoContainer;

    /**
     * Assigned in initCardView, so calling generateDate before that throws NullPointerException;
     * the pattern-only constructor uses the default locale.
     */
    private SimpleDateFormat mDateFormat;

    public FormulaCardView(Context context) {
        super(context);
    }

    public FormulaCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormulaCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FormulaCardView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initCardView(Context context) {
        initContainer(context);

        // The lookups search this view's hierarchy, so the formula layout must already be
        // attached; each cast must match the declared view type, and a missing id leaves the field
        // null.
        mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_formula);
        mThoughtTitleContainer = (ViewGroup) findViewById(R.id.formula_thought_title_container);
        mTitleContainer = (ViewGroup) findViewById(R.id.formula_title_container);
        mWriteInfoContainer = (ViewGroup) findViewById(R.id.formula_write_info_container);
        mEditContent = (ExcerptEditText) findViewById(R.id.formula_book_content_edit);
        mEditThought = (ExcerptEditText) findViewById(R.id.formula_thought_content_edit);
        mWriteDate = (TextView) findViewById(R.id.formula_write_date);
        mWriteAuthor = (EditText) findViewById(R.id.formula_write_author);
        mThoughtTitle = (TextView) findViewById(R.id.formula_thought_title);
        mEditBookName = (EditText) findViewById(R.id.formula_title_edit);
        mEditBookAuthor = (EditText) findViewById(R.id.formula_author_edit);
        mOriginalDate = (TextView) findViewById(R.id.formula_original_date);
        mTopQuotes = (TextView) findViewById(R.id.formula_top_mark);
        mBottomQuotes = (TextView) findViewById(R.id.formula_bottom_mark);
        // One formatter is built per card and reused by every generateDate call instead of being
        // created each time.
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_card_formula;
    }

    private void initContainer(Context context) {
        setBackgroundResource(R.drawable.background_formula_repeat);
        setCardMinHeight(CardTool.getMinHeight(context));
    }

    @Override
    protected void setHeadNameAndAuthor(String bookName, String bookAuthor) {
        setHeadNameText(bookName);
        setHeadAuthorText(bookAuthor);
        setBookTitleLayout();
    }

    @Override
    protected void addEditHeadViewListener() {
        // Removing the watcher before CardTool edits the name stops that edit from firing this
        // callback again inside itself; re-adding it afterwards keeps later typing watched. count
        // is the length of the newly inserted text, for example 1 for a single typed character.
        mEditBookName.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEditBookName.removeTextChangedListener(this);
                CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
                mEditBookName.addTextChangedListener(this);
            }
        });
    }

    @Override
    protected void addEditBodyViewListener() {
        // The listener removes itself on the first global layout, so styling happens once and a
        // single ContentLineListener is attached; without the removal, each later layout of the
        // tree would add another watcher.
        mEditContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mEditContent, this);
                setTextStyle(mEditContent);
                mEditContent.addTextChangedListener(new ContentLineListener(mEditContent));
            }
        });

        mEditThought.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mEditThought, this);
                setTextStyle(mEditThought);
                mEditThought.addTextChangedListener(new ContentLineListener(mEditThought));
            }
        });
    }

    @Override
    protected void addTextBodyViewListener() {
        // Styles each field once after its own next layout change and then detaches; no text
        // watcher is added on this path.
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
        // Styles both fields right away rather than after a layout pass.
        setTextStyle(mEditContent);
        setTextStyle(mEditThought);
    }

    @Override
    protected void setTextTypefaceCustom() {
        setFounderQkTypeface();
    }

    //--- 标题容器上的东西 ------------------------------------------------------------------------
    private void setHeadNameText(String bookName){
        // The title is filtered, then transformed, and only the text of the resulting BookName is
        // displayed.
        CardTool.BookName formFullName = CardTool.transformBookName(CardTool.filterFormBookTitle(bookName));
        getBookNameView().setText(formFullName.text);
    }

    private void setBookTitleLayout() {
        // Called last in setHeadNameAndAuthor, after both texts are set, so the author view's
        // width is limited to getMaxAuthorWidth.
        getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
    }

    //--- 标题容器放大显示缩小显示上的东西 --------------------------------------------------------
    @Override
    protected void showThoughtView() {
        super.showThoughtView();
        // GONE, unlike INVISIBLE, frees the container's space, so hiding the thought view also
        // removes the write-info block from the card's height.
        mWriteInfoContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void hideThoughtView() {
        super.hideThoughtView();
        mWriteInfoContainer.setVisibility(GONE);
    }

    @Override
    protected String generateDate(long time) {
        // time is epoch milliseconds formatted in the default time zone: 0 gives 1970.01.01 and
        // 86400000 gives 1970.01.02 when that zone is UTC.
        return mDateFormat.format(new Date(time));
    }

    /**
     * The more button, open button and thumbnail hooks each return a fixed drawable resource id
     * for this card.
     */
    @Override
    protected int itemMoreButtonStyle() {
        return R.drawable.btn_card_more_dark_selector;
    }

    @Override
    protected int itemOpenButtonStyle() {
        return R.drawable.btn_open_white_selector;
    }


    @Override
    public int thumbnailImage() {
        return R.drawable.normal_fourteen;
    }
}
