/*
 * Builds the paper-styled excerpt card: a tiled paper background with side and top padding,
 * left-aligned body and thought text, and a Founder typeface set through setFounderYsTypeface.
 * initCardView sets up the container and then fills the inherited view fields from the
 * view_card_paper ids, so those fields can only be used after it runs. Setting the head name and
 * author, and every edit to the book-name field, end in setHeadLayout. That method caps the author
 * width and places the title down arrow from the measured book-name height.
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
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExcerptEditText;
import com.torlaria.teldalio.widget.SimpleTextWatcher;

/**
 * "文章"。
 */
public class PaperCardView extends AbstractFounderTypefaceCardView{

	/**
	 * setHeadLayout recomputes this view's top margin from the book-name height.
	 */
	private View mTitleIconDown; // title 箭头

	public PaperCardView(Context context) {
		super(context);
	}
	public PaperCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PaperCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public PaperCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void initCardView(Context context) {
		// The background, minimum height and padding are applied before the child views are looked
		// up.
		initContainer(context);
		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_paper);
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.paper_thought_title_container);
		mTitleContainer = (ViewGroup) findViewById(R.id.paper_title_container);
		mTitleIconDown = findViewById(R.id.paper_title_down);
		mEditContent = (ExcerptEditText) findViewById(R.id.paper_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.paper_thought_content_edit);
		mWriteDate = (TextView) findViewById(R.id.paper_write_date);
		mWriteAuthor = (EditText) findViewById(R.id.paper_write_author);
		mThoughtTitle = (TextView) findViewById(R.id.paper_thought_title);
		mEditBookName = (EditText) findViewById(R.id.paper_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.paper_author_edit);
		mOriginalDate = (TextView) findViewById(R.id.paper_original_date);
		mTopQuotes = (TextView) findViewById(R.id.paper_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.paper_bottom_mark);
	}
	
	protected void initContainer(Context context){
		setBackgroundResource(R.drawable.background_paper_repeat);
		setCardMinHeight(CardTool.getMinHeight(context));
		int top = getPixels(R.dimen.paper_padding_top);
		int leftRight = getPixels(R.dimen.card_padding);
		// Bottom padding stays at zero; only the top and the two sides get space.
		setPadding(leftRight, top, leftRight, 0);
	}

	/** 设置 书名，作者，标记 */
	@Override
	protected void setHeadNameAndAuthor(String name, String author) {
		// Name first, then author, then layout, because setHeadLayout measures the book-name view
		// and caps the author view.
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
				// The watcher detaches itself while CardTool.setExcerptBookName works on the same
				// field, so any text written there does not call back into this method; it is
				// attached again at the end.
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
				// The layout is refreshed on each edit so the arrow follows the title's new
				// height.
				setHeadLayout();
				mEditBookName.addTextChangedListener(this);
			}
		});
	}

	/** 设置书籍名称 */
	private void setHeadNameText(String rawName){
		CardTool.BookName bookName = CardTool.transformBookName(CardTool.filterFormBookTitle(rawName));
		// Unlike the red, dark-blue and black cards, this card passes the name through setTextSpan
		// before showing it.
		getBookNameView().setText(setTextSpan(bookName.text));
	}

	
	/** 设置排版 */
	@Override
	protected void defaultTypesetting() {
		mEditContent.setGravity(Gravity.LEFT);
		mEditThought.setGravity(Gravity.LEFT);
	}

	@Override
	protected void setTextTypefaceCustom() {
		setFounderYsTypeface();
	}

	/** 手动设置标记布局 */
	private void setHeadLayout(){
		// 调整作者最大长度
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
		
		// 调整标记 TopMargin
		ViewGroup.MarginLayoutParams params;
		// The book-name view is measured here so that getMeasuredHeight below holds a current
		// value.
		Util.measure(getBookNameView());
		// 上下位置
		params = (ViewGroup.MarginLayoutParams) mTitleIconDown.getLayoutParams();
		// The arrow sits 6 dp above the bottom of the title; for a title measured at 60 px where
		// dipToPx(6) returns 12, topMargin becomes 48 px.
		params.topMargin = getBookNameView().getMeasuredHeight()-dipToPx(6);
	}

	@Override
	public void addFooterView(View otherView) {
		// Only delegates to the parent.
		super.addFooterView(otherView);
	}

	/**
	 * This style registers no body listeners; both hooks are empty.
	 */
	@Override
	protected void addEditBodyViewListener() {}
	@Override
	protected void addTextBodyViewListener() {}

	@Override
	protected int getLayoutResId() {
		// Layout whose ids initCardView looks up.
		return R.layout.view_card_paper;
	}

	@Override
	protected int itemOpenButtonStyle() {
		return R.drawable.btn_open_white_selector;
	}

	@Override
	protected int itemMoreButtonStyle() {
		return R.drawable.btn_card_more_dark_selector;
	}

	@Override
	public int thumbnailImage() {
		// Preview image for this card style.
		return R.drawable.review_paper;
	}

}
