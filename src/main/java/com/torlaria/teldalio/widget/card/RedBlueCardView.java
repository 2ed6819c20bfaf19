/*
 * Builds the dark-blue article card on a bordered background, with left-aligned text and the
 * Founder typeface. initCardView binds the red_bule and red_blue ids into the inherited fields. It
 * also binds a write-info container that is shown and hidden together with the thought view, and
 * it creates the date formatter that generateDate uses. The head layout here only caps the author
 * width, so both setHeadNameAndAuthor and each book-name edit just reapply that cap.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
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
 * "文章(深蓝)"。
 */
public class RedBlueCardView extends AbstractFounderTypefaceCardView {

	/**
	 * Holds the write date and author; showThoughtView and hideThoughtView set its visibility.
	 */
	private ViewGroup mWriteInfoContainer;
	/**
	 * Created in initCardView, so generateDate only works once initCardView has run.
	 */
	private SimpleDateFormat mDateFormat;

	public RedBlueCardView(Context context) {
		super(context);
	}

	public RedBlueCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RedBlueCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RedBlueCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void initCardView(Context context) {
		// Background and minimum height are set first, then the views are looked up.
		initContainer(context);
		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_red_blue);
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.red_bule_thought_title_container);
		mTitleContainer = (ViewGroup) findViewById(R.id.red_bule_title_container);
		mWriteInfoContainer = (ViewGroup) findViewById(R.id.red_bule_write_info_container);
		mEditContent = (ExcerptEditText) findViewById(R.id.red_bule_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.red_bule_thought_content_edit);
		mWriteDate = (TextView) findViewById(R.id.red_bule_write_date);
		mWriteAuthor = (EditText) findViewById(R.id.red_bule_write_author);
		mThoughtTitle = (TextView) findViewById(R.id.red_bule_thought_title);
		mEditBookName = (EditText) findViewById(R.id.red_bule_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.red_blue_author_edit);
		mOriginalDate = (TextView) findViewById(R.id.red_bule_original_date);
		mTopQuotes = (TextView) findViewById(R.id.red_bule_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.red_bule_bottom_mark);

		// The pattern gives a four-digit year, a two-digit month and a two-digit day separated by
		// dots, using the default locale and time zone.
		mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	}

	/**
	 * This card sets no padding of its own, unlike the paper and black cards.
	 */
	private void initContainer(Context context) {
		setBackgroundResource(R.drawable.background_red_blue_border);
		setCardMinHeight(CardTool.getMinHeight(context));
	}

	/** 设置 书名，作者，标记 */
	@Override
	protected void setHeadNameAndAuthor(String name, String author) {
		// Name, then author, then the width cap on the author view.
		setHeadNameText(name);
		setHeadAuthorText(author);
		setHeadLayout();
	}
	
	/** 手动设置标记布局 */
	private void setHeadLayout(){
		// 调整作者最大长度
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
	}

	/** 设置书籍名称 */
	private void setHeadNameText(String rawName) {
		CardTool.BookName bookName = CardTool
				.transformBookName(CardTool.filterFormBookTitle(rawName));
		// The name is set as plain text, without setTextSpan.
		getBookNameView().setText(bookName.text);
	}

	/** 添加 书名，作者 输入监听 */
	@Override
	protected void addEditHeadViewListener() {
		mEditBookName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher detaches while CardTool.setExcerptBookName handles the field, so any
				// text written there does not re-enter this callback. It is attached again after
				// the author width cap is reapplied.
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
				setHeadLayout();
				mEditBookName.addTextChangedListener(this);
			}
		});
	}
	
	@Override
	protected String generateDate(long time) {
		// Formats epoch milliseconds with the yyyy.MM.dd pattern in place of the parent's date
		// text.
		return mDateFormat.format(new Date(time));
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

	@Override
	protected void showThoughtView() {
		// The parent handles the thought views first; this card then also shows its write-info
		// block.
		super.showThoughtView();
		// 写作信息
		mWriteInfoContainer.setVisibility(VISIBLE);
	}

	@Override
	protected void hideThoughtView() {
		// GONE rather than INVISIBLE, so the hidden block takes no space.
		super.hideThoughtView();
		// 写作信息
		mWriteInfoContainer.setVisibility(GONE);
	}

	/**
	 * This style registers no body listeners.
	 */
	@Override
	protected void addEditBodyViewListener() {}

	@Override
	protected void addTextBodyViewListener() {}

	@Override
	protected int getLayoutResId() {
		// Layout that supplies every id looked up in initCardView.
		return R.layout.view_card_red_blue;
	}

	@Override
	protected int itemOpenButtonStyle() {
		// White open-button selector, paired with the dark more-button selector below.
		return R.drawable.btn_open_white_selector;
	}

	@Override
	protected int itemMoreButtonStyle() {
		return R.drawable.btn_card_more_dark_selector;
	}

	@Override
	public int thumbnailImage() {
		// Preview image for this card style.
		return R.drawable.normal_twenty_hy;
	}

}
