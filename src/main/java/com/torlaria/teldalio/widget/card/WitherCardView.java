/*
 * A card style with a background color resource, left-aligned body fields and the same typeface
 * helper as the Willow card. initCardView binds the inherited view fields to this card's layout,
 * and the other overrides use them, so it must run first. Editing the title rewrites it through
 * CardTool and then reruns the head layout, which caps the author width, measures the author and
 * title views and sets the title container's left margin from the author's line count. No body
 * listeners are attached.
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

public class WitherCardView extends AbstractFounderTypefaceCardView {

	private ViewGroup mWriteInfoContainer;

	public WitherCardView(Context context) {
		super(context);
	}

	public WitherCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WitherCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutResId() {
		// Names the layout whose ids initCardView looks up.
		return R.layout.view_card_wither;
	}

	public WitherCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void initCardView(Context context) {
		initContainer(context);

		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_wither);
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.wither_thought_title_container);
		mTitleContainer = (ViewGroup) findViewById(R.id.wither_title_container);
		mWriteInfoContainer = (ViewGroup) findViewById(R.id.wither_write_info_container);

		mEditContent = (ExcerptEditText) findViewById(R.id.wither_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.wither_thought_content_edit);

		mWriteDate = (TextView) findViewById(R.id.wither_write_date);
		mWriteAuthor = (EditText) findViewById(R.id.wither_write_author);
		mThoughtTitle = (TextView) findViewById(R.id.wither_thought_title);
		mEditBookName = (EditText) findViewById(R.id.wither_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.wither_author_edit);
		mOriginalDate = (TextView) findViewById(R.id.wither_original_date);
		mTopQuotes = (TextView) findViewById(R.id.wither_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.wither_bottom_mark);
	}

	protected void initContainer(Context context){
		// A color resource is used as the background, unlike the parsed colors of the Willow and
		// White cards.
		setBackgroundResource(R.color.wither_background);
		setCardMinHeight(CardTool.getMinHeight(context));
	}

	@Override
	protected void setHeadNameAndAuthor(String bookName, String authorName) {
		setHeadNameText(bookName);

        setHeadAuthorText(authorName);

		setHeadLayout();
	}

	@Override
	protected void addEditHeadViewListener() {
		// After every title edit the author cap and the title indent are recomputed through
		// setHeadLayout.
		mEditBookName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// detach while rewriting the text so this watcher is not called recursively
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
				setHeadLayout();
				mEditBookName.addTextChangedListener(this);
			}
		});
	}

	/**
	 * Same head layout as the Willow card, except that the title view is measured as well.
	 */
	private void setHeadLayout() {
		TextView bookAuthor = getBookAuthorView();
		bookAuthor.setMaxWidth(getMaxAuthorWidth());
		// Measured before getLineCount so the count reflects the width cap just set.
		Util.measure(bookAuthor);

		TextView bookName = getBookNameView();
		Util.measure(bookName);

		// indent the title block when the author name wraps onto several lines
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleContainer.getLayoutParams();
		// An author on three lines sets the left margin to dipToPx(6); on one line it is reset to
		// 0, and the other margins are kept. The cast above throws if the params are not
		// MarginLayoutParams.
		if (bookAuthor.getLineCount() > 1) {
			params.setMargins(dipToPx(6), params.topMargin, params.rightMargin, params.bottomMargin);
		} else {
			params.setMargins(0, params.topMargin, params.rightMargin, params.bottomMargin);
		}
	}

	private void setHeadNameText(String bookName) {
		bookName = CardTool.filterFormBookTitle(bookName);
		CardTool.BookName name = CardTool.transformBookName(bookName);
		TextView bookNameView = getBookNameView();
		bookNameView.setText(name.text);
	}

	@Override
	protected void defaultTypesetting() {
		// Both body fields are set to LEFT, and nothing restyles them later because the body
		// listener hooks below are empty.
		mEditContent.setGravity(Gravity.LEFT);
		mEditThought.setGravity(Gravity.LEFT);
	}

	@Override
	protected void setTextTypefaceCustom() {
		setFounderQkTypeface();
	}

	@Override
	protected void showThoughtView() {
		super.showThoughtView();
		// The base behavior runs first, then the write-info row appears with the thought section.
		mWriteInfoContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideThoughtView() {
		super.hideThoughtView();
		// GONE takes the row out of layout.
		mWriteInfoContainer.setVisibility(View.GONE);
	}

	/**
	 * No layout or text listeners are attached to the body fields on this card.
	 */
	@Override
	protected void addTextBodyViewListener() {

	}

	@Override
	protected void addEditBodyViewListener() {

	}

	@Override
	protected int itemMoreButtonStyle() {
		// This and the next two drawable ids are handed to the base class as this card's button
		// styles and thumbnail.
		return R.drawable.btn_card_more_dark_selector;
	}

	@Override
	protected int itemOpenButtonStyle() {
		return R.drawable.btn_open_white_selector;
	}

	@Override
	public int thumbnailImage() {
		return R.drawable.normal_ten_normal;
	}

}
