/*
 * A card style with a fixed background color and an image placed behind the inflated views, using
 * a different typeface helper from the Watermelon and White cards. initCardView sets up the
 * container, adds the image and binds the inherited view fields, which every other override reads,
 * so it must run first. Body text is restyled by one-shot layout listeners, and in edit mode a
 * ContentLineListener is attached to each body field. The head caps the author width, then sets
 * the title container's left margin from the author view's line count.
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

public class WillowCardView extends AbstractFounderTypefaceCardView {


	/**
	 * Row with the write date and author; shown only together with the thought section.
	 */
	private ViewGroup mWriteInfoContainer;

	public WillowCardView(Context context) {
		super(context);
	}

	public WillowCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WillowCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WillowCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_card_willow;
	}

	@Override
	protected void initCardView(Context context) {
		initContainer(context);
		// The image is added before the view fields are bound; it is not one of them.
		addBackgroundPicture(context);

		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_willow);
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.willow_thought_title_container);
		mTitleContainer = (ViewGroup) findViewById(R.id.willow_title_container);
		mWriteInfoContainer = (ViewGroup) findViewById(R.id.willow_write_info_container);

		mEditContent = (ExcerptEditText) findViewById(R.id.willow_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.willow_thought_content_edit);

		mWriteDate = (TextView) findViewById(R.id.willow_write_date);
		mWriteAuthor = (EditText) findViewById(R.id.willow_write_author);
		mThoughtTitle = (TextView) findViewById(R.id.willow_thought_title);
		mEditBookName = (EditText) findViewById(R.id.willow_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.willow_author_edit);
		mOriginalDate = (TextView) findViewById(R.id.willow_original_date);
		mTopQuotes = (TextView) findViewById(R.id.willow_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.willow_bottom_mark);
	}

	protected void initContainer(Context context){
		// A fixed color parsed from a hex string, not a resource.
		setBackgroundColor(Color.parseColor("#e8ebe5"));
		setCardMinHeight(CardTool.getMinHeight(context));
	}

	@Override
	protected void addEditBodyViewListener() {
		// Deferred to the first global layout and removed right after, so each body field is
		// styled and gets its ContentLineListener only once per call.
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
		// One-shot: removed on the first layout change, so each body field is restyled once after
		// it is laid out.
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

	private void addBackgroundPicture(Context context){
		ImageView view = new ImageView(context);
		// WRAP_CONTENT in both directions sizes the image to its drawable.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setImageResource(R.drawable.liuye_up);
		// Index 0 puts the image ahead of any existing children; a ViewGroup draws children in
		// index order by default, so later children are painted over it.
		addView(view, 0);
	}

	@Override
	protected void setHeadNameAndAuthor(String bookName, String authorName) {
		setHeadNameText(bookName);

        setHeadAuthorText(authorName);

		setHeadLayout();
	}

	@Override
	protected void addEditHeadViewListener() {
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
	 * mTitleContainer's layout params must be MarginLayoutParams, or the cast below throws
	 * ClassCastException; the params are changed in place.
	 */
	private void setHeadLayout() {
		// The width cap comes first because the line count read below depends on the width the
		// author text gets.
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());

		// The line count is read only after this measure call, so it reflects the width set just
		// above.
		Util.measure(getBookAuthorView());

		// indent the title block when the author name wraps onto several lines
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleContainer.getLayoutParams();
		// An author on two lines gives a count of 2 and a left margin of dipToPx(6); on one line
		// the margin is reset to 0. The top, right and bottom margins keep their values.
		if (getBookAuthorView().getLineCount() > 1) {
			params.setMargins(dipToPx(6), params.topMargin, params.rightMargin, params.bottomMargin);
		} else {
			params.setMargins(0, params.topMargin, params.rightMargin, params.bottomMargin);
		}
	}

	private void setHeadNameText(String bookName) {
		bookName = CardTool.filterFormBookTitle(bookName);
		CardTool.BookName name = CardTool.transformBookName(bookName);
		// Only the filtered, transformed title is shown.
		getBookNameView().setText(name.text);
	}

	@Override
	protected void defaultTypesetting() {
		// Styled at once; addTextBodyViewListener and addEditBodyViewListener style both fields
		// again after layout.
		setTextStyle(mEditContent);
		setTextStyle(mEditThought);
	}


	@Override
	protected void setTextTypefaceCustom() {
		// This card uses a different typeface helper from the Watermelon and White cards.
		setFounderQkTypeface();
	}

	@Override
	protected void showThoughtView() {
		super.showThoughtView();
		mWriteInfoContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideThoughtView() {
		super.hideThoughtView();
		// GONE hides the row without keeping its space.
		mWriteInfoContainer.setVisibility(View.GONE);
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
		return R.drawable.normal_eight;
	}

}
