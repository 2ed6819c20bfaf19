/*
 * Card view with a green repeating background that fills the view fields it inherits from
 * AbstractFounderTypefaceCardView with widgets from its own green_* layout and supplies the
 * resources, typeface and date format that type asks for. initCardView must run before any other
 * member touches those fields, since each one stays null until its lookup. The two body fields get
 * their text style applied once, after their first layout; the edit-side hook also attaches a
 * ContentLineListener at that moment. The header shows a filtered book name with a width-capped
 * author, and the write-info container is shown and hidden together with the thought view.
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

/**
 * 绿、四方
 */
public class SquareGreenCardView extends AbstractFounderTypefaceCardView {
	
	/**
	 * Found by green_write_info_container in initCardView; showThoughtView and hideThoughtView
	 * toggle it, so they must not run before that lookup.
	 */
	private ViewGroup mWriteInfoContainer;
	/**
	 * Built in initCardView, so generateDate needs initCardView to have run first.
	 */
	private SimpleDateFormat mDateFormat;
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SquareGreenCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public SquareGreenCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SquareGreenCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareGreenCardView(Context context) {
		super(context);
	}
	
	@Override
	protected void initCardView( Context context ) {
		// Background and minimum height are set before the lookups; findViewById searches only
		// this view's own hierarchy, so the inflated layout must contain every green_* id below or
		// the field stays null.
		initContainer(context);
		mViewCardContainer = (LinearLayout)findViewById(R.id.view_card_green);  // 卡片的 root view
		mThoughtTitleContainer = (ViewGroup)findViewById(R.id.green_thought_title_container);
		mTitleContainer = (ViewGroup)findViewById(R.id.green_title_container);
		mWriteInfoContainer = (ViewGroup)findViewById(R.id.green_write_info_container);
		mEditContent = (ExcerptEditText)findViewById(R.id.green_book_content_edit);
		mEditThought = (ExcerptEditText)findViewById(R.id.green_thought_content_edit);
		mWriteDate = (TextView)findViewById(R.id.green_write_date);
		mWriteAuthor = (EditText)findViewById(R.id.green_write_author);
		mThoughtTitle = (TextView)findViewById(R.id.green_thought_title);
		mEditBookName = (EditText)findViewById(R.id.green_title_edit);
		mEditBookAuthor = (EditText)findViewById(R.id.green_author_edit);
		mOriginalDate = (TextView)findViewById(R.id.green_original_date);
        mTopQuotes = (TextView)findViewById(R.id.green_top_mark);
        mBottomQuotes = (TextView)findViewById(R.id.green_bottom_mark);
        // Pattern gives a four-digit year, then two-digit month and day, each separated by a dot.
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	}

    private void initContainer( Context context ){
		setBackgroundResource(R.drawable.background_green_repeat);
		// Minimum height comes from CardTool for this context rather than a fixed value.
		setCardMinHeight( CardTool.getMinHeight(context) );
	}

    /**
     * Order is name text, then author text, then the author width cap from getMaxAuthorWidth.
     */
    protected void setHeadNameAndAuthor( String bookName, String bookAuthor ){
        setHeadNameText(bookName);
        setHeadAuthorText( bookAuthor );
		setHeadLayout();
    }

	protected void addEditHeadViewListener(){
		// 书名编辑框监听
		mEditBookName.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher is detached while CardTool.setExcerptBookName works on the field, so
				// any text it writes back does not call this watcher again; it is re-attached at
				// the end.
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
				// The author width cap is re-applied after every name change.
				setHeadLayout();
				mEditBookName.addTextChangedListener(this);
			}
		});
	}

	@Override
	protected void addEditBodyViewListener() {
		mEditContent.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes this run only on the first global layout,
				// after the field has been laid out; the ContentLineListener is attached here,
				// once, and not before that layout.
				Util.removeOnGlobalLayoutListener(mEditContent, this);
				setTextStyle(mEditContent);
				mEditContent.addTextChangedListener(new ContentLineListener(mEditContent));
			}
		});
		mEditThought.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener(){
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
        // Same one-shot pattern through a layout-change listener, but no text watcher is added, so
        // the style is set once and later text changes are not watched.
        mEditContent.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                mEditContent.removeOnLayoutChangeListener(this);
                setTextStyle(mEditContent);
            }
        });
        mEditThought.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                mEditThought.removeOnLayoutChangeListener(this);
                setTextStyle(mEditThought);
            }
        });
    }

	@Override
	protected String generateDate(long today) {
		// The timestamp is read as milliseconds since the epoch, as java.util.Date expects, and
		// formatted with mDateFormat.
		return mDateFormat.format(new Date(today));
	}

    @Override
    protected void defaultTypesetting() {
        // Both body fields get the same text style; neither is skipped.
        setTextStyle(mEditContent);
        setTextStyle(mEditThought);
    }

    @Override
    protected void setTextTypefaceCustom() {
        // This card uses the Ys variant of the Founder typefaces.
        setFounderYsTypeface();
    }

	// 设置header显示的书名
	private void setHeadNameText(String text){
		// The raw title is filtered first, then turned into a CardTool.BookName whose text field
		// is what the header shows.
		String bookName = CardTool.filterFormBookTitle(text);
		CardTool.BookName bean = CardTool.transformBookName(bookName);
		getBookNameView().setText(bean.text);
	}

	private void setHeadLayout(){
		// Caps the author view at the width getMaxAuthorWidth returns, so a long author name wraps
		// or is cut rather than growing past it.
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
	}
	
	// ===========================	看页面布局以及所需资源	===========================
	
	protected void showThoughtView(){
		// Base behaviour first, then the write-info block is made visible along with the thought.
		super.showThoughtView();
		mWriteInfoContainer.setVisibility(View.VISIBLE);
	}
	
	protected void hideThoughtView(){
		super.hideThoughtView();
		// GONE, not INVISIBLE, so the hidden block takes no space in the layout.
		mWriteInfoContainer.setVisibility(View.GONE);
	}

	protected int getLayoutResId() {
		return R.layout.view_card_square_green;
	}

	protected int itemMoreButtonStyle() {
		return R.drawable.btn_card_more_dark_selector;
	}
	protected int itemOpenButtonStyle() {
		return R.drawable.btn_open_white_selector;
	}

	/**
	 * Drawable used as this card style's thumbnail.
	 */
	public int thumbnailImage() {
		return R.drawable.normal_twentytwo;
	}
}
