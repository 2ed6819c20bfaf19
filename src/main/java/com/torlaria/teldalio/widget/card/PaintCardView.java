/*
 * Builds the paint-themed excerpt card on top of AbstractFounderTypefaceCardView. It inflates
 * view_card_paint, binds its paint_* views into the inherited card fields, and supplies a
 * repeating background, the Qk Founder typeface, a thumbnail and dark and white button drawables.
 * Every override reads views bound in initCardView, so that method must run first. Setting the
 * head caps the author width through setBookTitleLayout, while edits to the book name are only
 * reformatted through CardTool and leave the author width as it was. Body and thought fields get
 * setTextStyle after layout, with a ContentLineListener added in edit mode.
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

public class PaintCardView  extends AbstractFounderTypefaceCardView{

	//想法写的时间，作者
	private ViewGroup mWriteInfoContainer;

    public PaintCardView(Context context) {
        super(context);
    }

    public PaintCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaintCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaintCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_card_paint;
    }

    @Override
    protected void initCardView(Context context) {
        // Background and minimum height come first; then each paint_* id is looked up, and a
        // missing id leaves its field null.
        initContainer(context);
        mViewCardContainer = (LinearLayout)findViewById(R.id.view_card_paint);
        mThoughtTitleContainer = (ViewGroup)findViewById(R.id.paint_thought_title_container);
	    mTitleContainer = (ViewGroup)findViewById(R.id.paint_title_container);
	    mWriteInfoContainer = (ViewGroup) findViewById(R.id.paint_write_info_container);
        mEditContent = (ExcerptEditText)findViewById(R.id.paint_book_content_edit);
        mEditThought = (ExcerptEditText)findViewById(R.id.paint_thought_content_edit);
	    mWriteDate = (TextView)findViewById(R.id.paint_write_date);
	    mWriteAuthor = (EditText)findViewById(R.id.paint_write_author);
        mThoughtTitle = (TextView)findViewById(R.id.paint_thought_title);
        mEditBookName = (EditText)findViewById(R.id.paint_title_edit);
        mEditBookAuthor = (EditText)findViewById(R.id.paint_author_edit);
        mOriginalDate = (TextView)findViewById(R.id.paint_original_date);
        mTopQuotes = (TextView)findViewById(R.id.paint_top_mark);
        mBottomQuotes = (TextView)findViewById(R.id.paint_bottom_mark);
    }

    private void initContainer(Context context){
        setBackgroundResource(R.drawable.background_food_repeat);
        // The minimum height is taken from CardTool.getMinHeight for this context.
        setCardMinHeight(CardTool.getMinHeight(context));
    }

    @Override
    protected void setHeadNameAndAuthor(String bookName, String court) {
        // Name, then the second argument as author, then the author width cap from
        // setBookTitleLayout.
        setHeadNameText(bookName);
        setHeadAuthorText(court);
        setBookTitleLayout();
    }

    @Override
    protected void addEditHeadViewListener() {
        // Each book-name change is sent, with its inserted character count, to
        // CardTool.setExcerptBookName together with the field.
        mEditBookName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Detaching first keeps any text CardTool writes back from re-entering this
                // callback; re-attaching afterwards keeps later edits watched, and the author
                // width is not recomputed here.
                mEditBookName.removeTextChangedListener(this);
                CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
                mEditBookName.addTextChangedListener(this);
            }
        });
    }

    @Override
    protected void addEditBodyViewListener() {
        // One-shot: after the first global layout the listener removes itself, styles the content
        // field and adds a ContentLineListener; without the removal each later layout would add
        // another ContentLineListener.
        mEditContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mEditContent,this);
                setTextStyle(mEditContent);
                mEditContent.addTextChangedListener(new ContentLineListener(mEditContent));
            }
        });
        // The same one-shot setup for the thought field, with its own listener.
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
        // Restyles each field once on its next layout change without any text watcher; each
        // listener unregisters itself so later layouts do not restyle.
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
        // Styles both fields immediately, with no wait for layout.
        setTextStyle(mEditContent);
        setTextStyle(mEditThought);
    }

    @Override
    protected void setTextTypefaceCustom() {
        setFounderQkTypeface();
    }

    private void setHeadNameText(String text){
        // The title is filtered, then transformed into a BookName, and only its text field is
        // shown.
        String markText = CardTool.filterFormBookTitle(text);
        CardTool.BookName bookName = CardTool.transformBookName(markText);
        getBookNameView().setText(bookName.text);
    }

    //设置标题和作者的排版规则
    private void setBookTitleLayout(){
        // The author view may not grow wider than getMaxAuthorWidth returns.
        getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
    }

    @Override
    protected void showThoughtView(){
        super.showThoughtView();
        // Shows the write-info row right after the base class shows the thought section, so both
        // appear together.
        mWriteInfoContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void hideThoughtView(){
        super.hideThoughtView();
        // GONE drops the row out of layout, so it leaves no empty gap.
        mWriteInfoContainer.setVisibility(GONE);
    }

	@Override
	public int thumbnailImage() {
		return R.drawable.normal_fifteen;
	}

    @Override
    protected int itemMoreButtonStyle() {
        return R.drawable.btn_card_more_dark_selector;
    }

    @Override
    protected int itemOpenButtonStyle() {
        return R.drawable.btn_open_white_selector;
    }
}
