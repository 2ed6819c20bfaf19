/*
 * Binds a card layout's views into the fields inherited from AbstractFounderTypefaceCardView and
 * supplies this card's resources, title handling and listeners. initCardView first sets a
 * repeating background and a minimum height, then looks up each child by id, so the lookups only
 * find views once the layout named by getLayoutResId is part of this view's hierarchy. The body
 * hooks call setTextStyle on the content and thought fields either at once or after a layout pass,
 * and the edit hook also attaches line listeners. The title hooks filter and transform the book
 * name before showing it, then cap the author view's width.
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

public class FoodCardView extends AbstractFounderTypefaceCardView{

    /**
     * Write-info block that is shown and hidden along with the thought view; it stays null until
     * initCardView assigns it, so the show and hide hooks depend on that method having run.
     */
    private ViewGroup mWriteInfoContainer;

    public FoodCardView(Context context) {
        super(context);
    }

    public FoodCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FoodCardView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initCardView(Context context){
        initContainer(context);

        // Each cast must match the view type declared in the layout, or a ClassCastException is
        // thrown; an id that is absent from the hierarchy leaves its field null.
        mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_food);
        mThoughtTitleContainer = (ViewGroup) findViewById(R.id.food_thought_title_container);
        mTitleContainer = (ViewGroup) findViewById(R.id.food_title_container);
        mWriteInfoContainer = (ViewGroup) findViewById(R.id.food_write_info_container);
        mEditContent = (ExcerptEditText) findViewById(R.id.food_book_content_edit);
        mEditThought = (ExcerptEditText) findViewById(R.id.food_thought_content_edit);
        mWriteDate = (TextView) findViewById(R.id.food_write_date);
        mWriteAuthor = (EditText) findViewById(R.id.food_write_author);
        mThoughtTitle = (TextView) findViewById(R.id.food_thought_title);
        mEditBookName = (EditText) findViewById(R.id.food_title_edit);
        mEditBookAuthor = (EditText) findViewById(R.id.food_author_edit);
        mOriginalDate = (TextView) findViewById(R.id.food_original_date);
        mTopQuotes = (TextView) findViewById(R.id.food_top_mark);
        mBottomQuotes = (TextView) findViewById(R.id.food_bottom_mark);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_card_food;
    }

    private void initContainer(Context context) {
        setBackgroundResource(R.drawable.background_food_repeat);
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
        // The watcher unregisters itself before handing the text to CardTool, so a rewrite of
        // mEditBookName by that helper does not re-enter this callback, then registers again for
        // the next edit. count is the number of characters just inserted: typing three letters
        // into an empty field gives start 0, before 0, count 3.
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
        // The global layout listener removes itself on its first call, so the style is applied and
        // one ContentLineListener is added; left registered, every later layout pass of the tree
        // would stack another text watcher on the same field.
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
        // Waits for the field's own next layout change instead of the tree observer, styles it
        // once and attaches no text watcher, so later text changes get no line listener from this
        // hook.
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
        // Applies the same styling as the listener hooks, but synchronously, without waiting for
        // any layout pass.
        setTextStyle(mEditContent);
        setTextStyle(mEditThought);
    }

    @Override
    protected void setTextTypefaceCustom() {
        setFounderQkTypeface();
    }

    //--- 标题容器上的东西 ------------------------------------------------------------------------
    private void setHeadNameText(String bookName){
        // The raw title is filtered first and the result transformed into a BookName; only its
        // text field reaches the name view.
        CardTool.BookName formFullName = CardTool.transformBookName(CardTool.filterFormBookTitle(bookName));
        getBookNameView().setText(formFullName.text);
    }

    private void setBookTitleLayout() {
        // Runs after both the name and the author text are set, so the author view cannot grow
        // past getMaxAuthorWidth however long its text is.
        getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
    }

    //--- 标题容器放大显示缩小显示上的东西 --------------------------------------------------------
    @Override
    protected void showThoughtView() {
        super.showThoughtView();
        // The inherited method runs first; GONE then also drops the container from layout, so it
        // takes no space while the thought view is hidden.
        mWriteInfoContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void hideThoughtView() {
        super.hideThoughtView();
        mWriteInfoContainer.setVisibility(GONE);
    }

    /**
     * These three hooks only return drawable resource ids for the more button, the open button and
     * the card's thumbnail; nothing is loaded here.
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
        return R.drawable.normal_thirteen;
    }
}
