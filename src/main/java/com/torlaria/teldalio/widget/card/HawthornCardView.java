/*
 * Builds a card view on AbstractFounderTypefaceCardView that uses a flat background color with a
 * top padding and a picture inserted as the first child, instead of a repeating drawable.
 * initCardView sets the container up, adds the picture, then binds the layout's views by id into
 * inherited fields, so the picture comes before every later child. In a layout editor preview the
 * container setup stops early and skips the CardTool minimum height. The body hooks style the
 * content and thought fields at once or after layout, and the edit variant adds line listeners;
 * title text is filtered and transformed, and the author width is capped. The write-info container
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExcerptEditText;
import com.torlaria.teldalio.widget.SimpleTextWatcher;

public class HawthornCardView extends AbstractFounderTypefaceCardView {

    /**
     * Null until initCardView looks it up; the thought show and hide hooks use it without a check.
     */
    private ViewGroup mWriteInfoContainer;

    public HawthornCardView(Context context) {
        super(context);
    }

    public HawthornCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HawthornCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HawthornCardView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initCardView(Context context) {
        initContainer(context);
        // The picture is inserted at index 0, so it is drawn first, beneath children drawn after
        // it.
        addBackgroundPicture(context);

        // These lookups only find views once the hawthorn layout is in this view's hierarchy; a
        // mismatched view type throws ClassCastException, and a missing id leaves its field null.
        mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_hawthorn);
        mThoughtTitleContainer = (ViewGroup) findViewById(R.id.hawthorn_thought_title_container);
        mTitleContainer = (ViewGroup) findViewById(R.id.hawthorn_title_container);
        mWriteInfoContainer = (ViewGroup) findViewById(R.id.hawthorn_write_info_container);
        mEditContent = (ExcerptEditText) findViewById(R.id.hawthorn_book_content_edit);
        mEditThought = (ExcerptEditText) findViewById(R.id.hawthorn_thought_content_edit);
        mWriteDate = (TextView) findViewById(R.id.hawthorn_write_date);
        mWriteAuthor = (EditText) findViewById(R.id.hawthorn_write_author);
        mThoughtTitle = (TextView) findViewById(R.id.hawthorn_thought_title);
        mEditBookName = (EditText) findViewById(R.id.hawthorn_title_edit);
        mEditBookAuthor = (EditText) findViewById(R.id.hawthorn_author_edit);
        mOriginalDate = (TextView) findViewById(R.id.hawthorn_original_date);
        mTopQuotes = (TextView) findViewById(R.id.hawthorn_top_mark);
        mBottomQuotes = (TextView) findViewById(R.id.hawthorn_bottom_mark);
    }

    @Override
    protected void addEditBodyViewListener() {
        // The global layout listener detaches itself on its first call, so styling runs once and
        // only one ContentLineListener is attached; kept registered, it would add a new watcher on
        // every later layout of the tree.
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
        // Styles each field once after its own next layout change, then removes the listener; no
        // text watcher is added here.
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
        // Applies the styling synchronously, without waiting for layout.
        setTextStyle(mEditContent);
        setTextStyle(mEditThought);
    }

    @Override
    protected void setTextTypefaceCustom() {
        setFounderQkTypeface();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_card_hawthorn;
    }

    /**
     * Protected rather than private, so a subclass can override the container setup that
     * initCardView runs first.
     */
    protected void initContainer(Context context) {
        // A six-digit hex string, so parseColor returns a fully opaque color.
        setBackgroundColor(Color.parseColor("#edeadd"));

        // Only the top edge gets the card_padding dimension, converted to whole pixels; left,
        // right and bottom stay 0.
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.card_padding), 0 , 0);

        // isInEditMode is true in a layout editor preview, where the method returns before
        // CardTool.getMinHeight and no minimum height is set.
        if (isInEditMode()) {
            return;
        }
        setCardMinHeight(CardTool.getMinHeight(context));
    }

    private void addBackgroundPicture(Context context) {
        ImageView backgroundPicture = new ImageView(context);
        backgroundPicture.setImageResource(R.drawable.shanzha_top);
        // FIT_XY stretches the image to the view's bounds; with adjustViewBounds and a
        // WRAP_CONTENT height, the height can follow the drawable's aspect ratio across the full
        // parent width.
        backgroundPicture.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundPicture.setAdjustViewBounds(true);
        backgroundPicture.setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(backgroundPicture, 0);
    }

    @Override
    protected void setHeadNameAndAuthor(String bookName, String bookAuthor) {
        setHeadNameText(bookName);
        setHeadAuthorText(bookAuthor);
        setBookTitleLayout();
    }

    @Override
    protected void addEditHeadViewListener() {
        // The watcher takes itself off before CardTool rewrites mEditBookName, so that rewrite
        // does not call back into it, then reattaches for the next change. count is how many
        // characters were just inserted, such as 5 when pasting five characters.
        mEditBookName.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEditBookName.removeTextChangedListener(this);
                CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
                mEditBookName.addTextChangedListener(this);
            }
        });
    }

    //--- 标题容器上的东西 ------------------------------------------------------------------------
    private void setBookTitleLayout() {
        // Called after the name and author text are set, limiting the author view to
        // getMaxAuthorWidth.
        getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
    }

    private void setHeadNameText(String bookName){
        // Filters the raw title, transforms the result and shows only the BookName's text field.
        CardTool.BookName formFullName = CardTool.transformBookName(CardTool.filterFormBookTitle(bookName));
        getBookNameView().setText(formFullName.text);
    }

    //--- 标题容器放大显示缩小显示上的东西 --------------------------------------------------------
    @Override
    protected void showThoughtView() {
        super.showThoughtView();
        // GONE removes the container from layout, so it takes no space while the thought view is
        // hidden.
        mWriteInfoContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void hideThoughtView() {
        super.hideThoughtView();
        mWriteInfoContainer.setVisibility(GONE);
    }

    /**
     * The button and thumbnail hooks each return a fixed drawable resource id for this card.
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
        return R.drawable.normal_night;
    }

}
