/*
 * Builds the dark-red article card: a solid red background colour with top padding only,
 * left-aligned text, the Founder typeface and a yyyy.MM.dd date format. initCardView binds the
 * red_* ids into the inherited fields, plus a title-mark image and a write-info container whose
 * visibility follows the thought view. setTextSpan is overridden so that the first character of a
 * text gets one size and the rest another. When the head name and author are set, setHeadLayout
 * caps the author width and shifts the title mark further left if the author wraps. Edits to the
 * book-name field do not rerun that layout step.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExcerptEditText;
import com.torlaria.teldalio.widget.SimpleTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * "文章(深红)"。
 */
public class RedCardView extends AbstractFounderTypefaceCardView {

	// 书名标记 up
	private ImageView mRedTitleUp;
	/**
	 * Write date and author block; it is shown and hidden together with the thought view.
	 */
	private ViewGroup mWriteInfoContainer;
	/**
	 * Created in initCardView; generateDate depends on it.
	 */
	private SimpleDateFormat mDateFormat;

	public RedCardView(Context context) {
		super(context);
	}

	public RedCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RedCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void initCardView(Context context) {
		// Background and padding are applied before the views are looked up.
		initContainer(context);
		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_red);
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.red_thought_title_container);
		mTitleContainer = (ViewGroup) findViewById(R.id.red_title_container);
		mWriteInfoContainer = (ViewGroup) findViewById(R.id.red_write_info_container);
		mEditContent = (ExcerptEditText) findViewById(R.id.red_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.red_thought_content_edit);
		mWriteDate = (TextView) findViewById(R.id.red_write_date);
		mWriteAuthor = (EditText) findViewById(R.id.red_write_author);
		mThoughtTitle = (TextView) findViewById(R.id.red_thought_title);
		// The title mark that setHeadLayout shifts horizontally.
		mRedTitleUp = (ImageView) findViewById(R.id.red_title_up);
		mEditBookName = (EditText) findViewById(R.id.red_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.red_author_edit);
		mOriginalDate = (TextView) findViewById(R.id.red_original_date);
		mTopQuotes = (TextView) findViewById(R.id.red_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.red_bottom_mark);

		// The thought field's hint uses the same colour resource as the content font.
		mEditThought.setHintTextColor(Util.getColor(context, R.color.red_card_content_font));
		
		mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	}

	protected void initContainer(Context context) {
		// A colour resource, not a drawable, fills this card.
		setBackgroundResource(R.color.red_card_background);
		setCardMinHeight(CardTool.getMinHeight(context));
		int top = getPixels(R.dimen.paper_padding_top);
		// Only top padding is set; the sides and bottom are zero, so the children reach the card
		// edges.
		setPadding(0, top, 0, 0);
	}

	@Override
	protected SpannableStringBuilder setTextSpan(String text) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		// The first character gets paper_title_first and the rest paper_title_last, both in pixels
		// since dip is false; for "Walden", "W" takes the first size and "alden" the second. The
		// text must not be empty, because the first span always covers index 0 to 1.
		ssb.setSpan(new AbsoluteSizeSpan(getPixels(R.dimen.paper_title_first), false), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a span's start takes that span and text
		// inserted at its end does not.
		ssb.setSpan(new AbsoluteSizeSpan(getPixels(R.dimen.paper_title_last), false), 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	/** 设置 书名，作者，标记 */
	@Override
	protected void setHeadNameAndAuthor(String name, String author) {
		// setHeadLayout runs last because it reads the author view's line count after the author
		// text has been set.
		setHeadNameText(name);
		setHeadAuthorText(author);
		setHeadLayout();
	}

	/** 添加 书名，作者 输入监听 */
	@Override
	protected void addEditHeadViewListener() {
		mEditBookName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher detaches while CardTool.setExcerptBookName handles the field, so any
				// text written there does not re-enter this callback. Unlike the paper and
				// dark-blue cards, the mark margin is not recomputed while typing.
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
				mEditBookName.addTextChangedListener(this);
			}
		});
	}

	/** 手动设置标记布局 */
	private void setHeadLayout() {
		// 调整作者最大长度
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());

		// 调整标记 Margin
		Util.measure(getBookAuthorView());
		// Only the left margin is replaced; the top, right and bottom margins are kept.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRedTitleUp.getLayoutParams();
		// A wrapped author moves the mark further left: -16 dp for two or more lines, -11 dp for
		// one line.
		if (getBookAuthorView().getLineCount() > 1) {
			// 多行
			params.setMargins(dipToPx(-16), params.topMargin, params.rightMargin, params.bottomMargin);
		} else {
			// 一行
			params.setMargins(dipToPx(-11), params.topMargin, params.rightMargin, params.bottomMargin);
		}
	}

	/** 设置书籍名称 */
	private void setHeadNameText(String rawName) {
		CardTool.BookName bookName = CardTool.transformBookName(CardTool.filterFormBookTitle(rawName));
		// The name is shown as plain text, so the setTextSpan override does not apply to it here.
		getBookNameView().setText(bookName.text);
	}

	/** 设置排版 */
	@Override
	protected void defaultTypesetting() {
		// Both text fields are aligned to the left.
		mEditContent.setGravity(Gravity.LEFT);
		mEditThought.setGravity(Gravity.LEFT);
	}

	@Override
	protected void setTextTypefaceCustom() {
		setFounderYsTypeface();
	}
	
	@Override
	protected String generateDate(long time) {
		// Epoch milliseconds are rendered with the yyyy.MM.dd formatter made in initCardView.
		return mDateFormat.format(new Date(time));
	}

	@Override
	protected void showThoughtView() {
		// After the parent shows the thought views, the write-info block is shown too.
		super.showThoughtView();
		// 写作信息
		mWriteInfoContainer.setVisibility(VISIBLE);
	}

	@Override
	protected void hideThoughtView() {
		// Hidden with GONE, so the block frees its space.
		super.hideThoughtView();
		// 写作信息
		mWriteInfoContainer.setVisibility(GONE);
	}

	@Override
	public void addFooterView(View otherView) {
		// Only delegates to the parent.
		super.addFooterView(otherView);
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
		return R.layout.view_card_red;
	}

	@Override
	protected int itemOpenButtonStyle() {
		// Red open-button selector, paired with the light more-button selector below.
		return R.drawable.btn_open_red_selector;
	}

	@Override
	protected int itemMoreButtonStyle() {
		return R.drawable.btn_card_more_light_selector;
	}

	@Override
	public int thumbnailImage() {
		// Preview image for this card style.
		return R.drawable.review_red;
	}
}
