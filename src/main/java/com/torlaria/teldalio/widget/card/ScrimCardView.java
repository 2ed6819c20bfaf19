/*
 * Builds the black article card on a tiled scrim background, with side and top padding and the
 * Founder typeface. Unlike the other styles, it restyles the body fields through setTextStyle.
 * That happens once in defaultTypesetting, again after the first global layout in edit mode (where
 * a ContentLineListener is then attached), and again after the first layout change in read mode.
 * setHeadNameAndAuthor caps the author width and shifts the title arrow left by an amount chosen
 * from the author's line count; book-name edits do not rerun this. getCardHeight falls back to a
 * computed minimum when the parent's value equals the background's minimum height.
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

/**
 * "文章(黑)"。
 */
public class ScrimCardView extends AbstractFounderTypefaceCardView{
	
	// 书籍信息容器
	protected ViewGroup mBookInfoContainer;
	// title 箭头
	protected View mTitleIconDown;
	
	public ScrimCardView(Context context) {
		super(context);
	}
	public ScrimCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScrimCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	/**
	 * Marked for API 21 because the four-argument View constructor exists only from that level on.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ScrimCardView(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void initCardView(Context context) {
		// Background, minimum height and padding are applied before the view lookups.
		initContainer(context);
		
		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_scrim);
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.scrim_thought_title_container);
		mTitleContainer = (ViewGroup) findViewById(R.id.scrim_title_container);
		mTitleIconDown = findViewById(R.id.scrim_title_down);
		mBookInfoContainer = (ViewGroup) findViewById(R.id.scrim_book_info);
		mEditContent = (ExcerptEditText) findViewById(R.id.scrim_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.scrim_thought_content_edit);
		mWriteDate = (TextView) findViewById(R.id.scrim_write_date);
		mWriteAuthor = (EditText) findViewById(R.id.scrim_write_author);
		mThoughtTitle = (TextView) findViewById(R.id.scrim_thought_title);
		mEditBookName = (EditText) findViewById(R.id.scrim_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.scrim_author_edit);
		mOriginalDate = (TextView) findViewById(R.id.scrim_original_date);
		mTopQuotes = (TextView) findViewById(R.id.scrim_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.scrim_bottom_mark);
	}
	
	protected void initContainer(Context context){
		setBackgroundResource(R.drawable.background_scrim_repeat);
		setCardMinHeight(CardTool.getMinHeight(context));
		// The top padding uses scrim_padding_top, the sides use card_padding, and the bottom stays
		// zero.
		int top = getPixels(R.dimen.scrim_padding_top);
		int leftRight = getPixels(R.dimen.card_padding);
		setPadding(leftRight, top, leftRight, 0);
	}
	/** 设置排版 */
	@Override
	protected void defaultTypesetting() {
		// Both fields are styled up front; the listeners below apply the style again once a layout
		// exists.
		setTextStyle(mEditContent);
		setTextStyle(mEditThought);
	}
	@Override
	protected void setTextTypefaceCustom() {
		setFounderYsTypeface();
	}
	/** 添加 被写书籍内容，心得内容 输入监听 */
	@Override
	protected void addEditBodyViewListener() {
		// 首次布局完成后再设置样式并添加监听
		mEditContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so the styling and the ContentLineListener are
				// added exactly once. Without the removal, each later layout pass would add
				// another watcher.
				Util.removeOnGlobalLayoutListener(mEditContent, this);
				setTextStyle(mEditContent);
				// The line watcher is attached only after this first layout has happened.
				mEditContent.addTextChangedListener(new ContentLineListener(mEditContent));
			}
		});
		mEditThought.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				// Same one-shot pattern for the thought field.
				Util.removeOnGlobalLayoutListener(mEditThought, this);
				setTextStyle(mEditThought);
				mEditThought.addTextChangedListener(new ContentLineListener(mEditThought));
			}
		});
	}
	
	@Override
	protected void addTextBodyViewListener() {
		// 添加一次性布局监听，布局变化后设置样式
		mEditContent.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// The listener is removed on its first call, so the style is reapplied only after
				// the first layout change of the read-only text.
				mEditContent.removeOnLayoutChangeListener(this);
				setTextStyle(mEditContent);
			}
		});
		mEditThought.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Same one-shot restyle for the thought view.
				mEditThought.removeOnLayoutChangeListener(this);
				setTextStyle(mEditThought);
			}
		});
	}
	
	@Override
	public int getCardHeight() {
		// A parent height equal to the background drawable's minimum height is taken to mean that
		// no real height was measured.
		int height = super.getCardHeight();
		// If the tiled background reports 300 px and the parent also returns 300,
		// Util.getViewMinimumHeight(this) is returned instead; any other value is returned
		// unchanged.
		if(height == getBackground().getMinimumHeight()){
			// 如果没有获取到测量高度
			return Util.getViewMinimumHeight(this);
		}else{
			return height;
		}
	}
	
	/** 设置 书名，作者，标记 */
	@Override
	protected void setHeadNameAndAuthor(String name, String author) {
		// Name, author, then the arrow margin, which depends on how many lines the author wraps
		// to.
		setHeadNameText(name);
		setHeadAuthorText(author);
		setHeadLayout();
	}
	/** 添加 书名，作者 输入监听 */
	@Override
	protected void addEditHeadViewListener() {
		mEditBookName.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher detaches while CardTool.setExcerptBookName handles the field, so any
				// text written there does not re-enter this callback. The arrow margin is not
				// refreshed during typing.
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName); 
				mEditBookName.addTextChangedListener(this);
			}
		});
	}
	/** 手动设置标记布局 */
	private void setHeadLayout(){
		// 调整作者最大长度
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
		
		// 调整标记 Margin
		if(mEditBookAuthor.getMeasuredWidth() == 0){
			// The author field is measured only when it has no width yet, so an already measured
			// view keeps its measurement.
			Util.measure(mEditBookAuthor);
		}
		if(mTitleIconDown.getMeasuredWidth() == 0){
			// The arrow is measured under the same zero-width condition.
			Util.measure(mTitleIconDown);
		}
		// Only the left margin is replaced; the top, right and bottom margins stay as they were.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleIconDown.getLayoutParams();
		// Two or more author lines move the arrow to -68 dp, and a single line moves it to -29 dp.
		if(getBookAuthorView().getLineCount() > 1){
			// 多行
			params.setMargins(dipToPx(-68), params.topMargin, params.rightMargin, params.bottomMargin);
		}else{
			// 一行
			params.setMargins(dipToPx(-29), params.topMargin, params.rightMargin, params.bottomMargin);
		}
	}
	/** 设置书籍名称 */
	private void setHeadNameText(String rawName){
		CardTool.BookName bookName = CardTool.transformBookName(CardTool.filterFormBookTitle(rawName));
		// The name is shown as plain text, without setTextSpan.
		getBookNameView().setText(bookName.text);
	}

	@Override
	protected int getLayoutResId() {
		// Layout that supplies the scrim_* ids looked up in initCardView.
		return R.layout.view_card_scrim;
	}
	
	@Override
	protected int itemOpenButtonStyle() {
		// Black open-button selector, paired with the light more-button selector below.
		return R.drawable.btn_open_black_selector;
	}
	@Override
	protected int itemMoreButtonStyle() {
		return R.drawable.btn_card_more_light_selector;
	}
	@Override
	public int thumbnailImage() {
		// Preview image for this card style.
		return R.drawable.review_scrim;
	}
}
