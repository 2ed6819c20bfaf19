/*
 * Card view with a tasteful-themed repeating background that fills the fields it inherits from
 * AbstractFounderTypefaceCardView with widgets found by tasteful_* ids, and sets its own padding
 * and a fixed minimum height. The body fields are styled once after their first layout; the
 * edit-side hook also attaches a ContentLineListener then. The header differs from a plain width
 * cap: after each name or author update, setheadLayout caps the author width, measures the author
 * view and the drop-down arrow, and moves the arrow's left margin depending on whether the author
 * text wraps. Unlike some card styles, it has no write-info container, so showing or hiding the
 * thought only does what the base type does.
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

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExcerptEditText;
import com.torlaria.teldalio.widget.SimpleTextWatcher;

// 品味 卡片控件.
public class TastefulCardView extends AbstractFounderTypefaceCardView {

    /**
     * Found by tasteful_title_down; setheadLayout shifts its left margin by the author view's line
     * count, so it must be found before any header update.
     */
    protected View mTitleIconDown;
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TastefulCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public TastefulCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TastefulCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TastefulCardView(Context context) {
		super(context);
	}
	
	@Override
	protected void initCardView( Context context ) {
		// Background and padding are set before the lookups; every tasteful_* id must exist in the
		// inflated layout, or the matching field stays null.
		initContainer(context);
		mViewCardContainer = (LinearLayout)findViewById(R.id.view_card_tasteful);
		mThoughtTitleContainer = (ViewGroup)findViewById(R.id.tasteful_thought_title_container);
		mTitleContainer = (ViewGroup)findViewById(R.id.tasteful_title_container);
		mTitleIconDown = findViewById(R.id.tasteful_title_down);
		mEditContent = (ExcerptEditText)findViewById(R.id.tasteful_book_content_edit);
		mEditThought = (ExcerptEditText)findViewById(R.id.tasteful_thought_content_edit);
		mWriteDate = (TextView)findViewById(R.id.tasteful_write_date);
		mWriteAuthor = (EditText)findViewById(R.id.tasteful_write_author);
		mThoughtTitle = (TextView)findViewById(R.id.tasteful_thought_title);
		mEditBookName = (EditText)findViewById(R.id.tasteful_title_edit);
		mEditBookAuthor = (EditText)findViewById(R.id.tasteful_author_edit);
		mOriginalDate = (TextView)findViewById(R.id.tasteful_original_date);
        mTopQuotes = (TextView)findViewById(R.id.tasteful_top_mark);
        mBottomQuotes = (TextView)findViewById(R.id.tasteful_bottom_mark);
	}
	
	// 初始化容器
	protected void initContainer(Context context){
		setBackgroundResource(R.drawable.background_tasteful_repeat);
		// The top padding has its own dimen; left and right share card_padding; the bottom padding
		// is 0.
		int p_top = getPixels(R.dimen.tasteful_padding_top);
		int p = getPixels(R.dimen.card_padding);
		setPadding(p, p_top, p, 0);	// 设置内边距
        // The minimum height is a fixed 400 dp, converted to pixels for this context's density,
        // not the CardTool value.
        setCardMinHeight(UiUtils.dip2px( context, 400.0F ));
	}

    @Override
    protected void defaultTypesetting() {
        setTextStyle(mEditContent);
        setTextStyle(mEditThought);
    }

    @Override
    protected void setTextTypefaceCustom() {
        // This card uses the Qk variant of the Founder typefaces.
        setFounderQkTypeface();
    }

	@Override
	protected void addEditBodyViewListener() {
		mEditContent.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes the style and the ContentLineListener apply
				// only on the first global layout.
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
        // A one-shot layout-change listener that styles the text once and adds no text watcher.
        mEditContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                mEditContent.removeOnLayoutChangeListener(this);
                setTextStyle(mEditContent);
            }
        });
        mEditThought.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                mEditThought.removeOnLayoutChangeListener(this);
                setTextStyle(mEditThought);
            }
        });
    }

    /**
     * Name, then author, then setheadLayout, so the arrow position is worked out from the author
     * text just set.
     */
    protected void setHeadNameAndAuthor( String bookName, String bookAuthor ){
        setHeadNameText(bookName);
        setHeadAuthorText( bookAuthor );
		setheadLayout();
    }

	protected void addEditHeadViewListener(){
		// 书名编辑框监听
		mEditBookName.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Detached so any text CardTool writes back into the field does not call this
				// watcher again; re-attached once setheadLayout has run.
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
				// A name change can change the author view's width cap and line count, so the
				// arrow is placed again.
				setheadLayout();
				mEditBookName.addTextChangedListener(this);
			}
		});
	}
	
	// 设置header显示的书名
	private void setHeadNameText(String text){
		String bookName = CardTool.filterFormBookTitle(text);
		CardTool.BookName bean = CardTool.transformBookName(bookName);
		getBookNameView().setText(bean.text);
	}
	
	// 根据作者名行数,计算下拉的箭头应该放在什么位置
	private void setheadLayout(){
		// The width cap is applied before measuring, so the measured line count reflects the new
		// width.
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
		// Both views are measured through Util.measure before getLineCount is read below.
		Util.measure(getBookAuthorView());
		Util.measure(mTitleIconDown);
		
		// The cast needs the arrow's parent to use MarginLayoutParams; any other kind throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mTitleIconDown.getLayoutParams();
		// More than one author line moves the arrow 23 dp to the left; one line, or none for empty
		// text, moves it 11 dp. Only the left margin changes; top, right and bottom keep their
		// current values.
		if( getBookAuthorView().getLineCount() > 1 ){
			lp.setMargins( dipToPx(-23), lp.topMargin, lp.rightMargin, lp.bottomMargin );
		}else {
			lp.setMargins( dipToPx(-11), lp.topMargin, lp.rightMargin, lp.bottomMargin );
		}
	}
	
	// ===========================	看页面布局以及所需资源	===========================
		
	protected int getLayoutResId() {
		return R.layout.view_card_tasteful;
	}

	protected int itemMoreButtonStyle() {
		return R.drawable.btn_card_more_dark_selector;
	}
	protected int itemOpenButtonStyle() {
		return R.drawable.btn_open_white_selector;
	}

	public int thumbnailImage() {
		// Drawable used as this card style's thumbnail.
		return R.drawable.review_tasteful;
	}
}
