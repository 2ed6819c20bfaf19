/*
 * Blue card: a subclass of AbstractFounderTypefaceCardView that fills the parent's hooks with its
 * own layout, views, background, typeface and button drawables. initCardView first sizes and pads
 * the container, then binds the inherited view fields to ids in view_card_blue, so those fields
 * are only usable after it runs. Both book-name edits and setHeadNameAndAuthor end in
 * setHeadLayout, which caps the author width and moves the down icon depending on whether the
 * title wraps. Dates print as year.month.day, the write-info block follows the thought view's
 * visibility, and no body-text listeners are installed.
 */
package com.torlaria.teldalio.widget.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 蓝色卡片.
 */
public class BlueCardView extends AbstractFounderTypefaceCardView {
	
	/**
	 * Block holding the write date and write author; it is made visible or gone together with the
	 * thought view.
	 */
	private ViewGroup mWriteInfoContainer;
	
	/**
	 * Down icon beside the title; setHeadLayout rewrites its left and top margins.
	 */
	private View mTitleIconDown;
	
	/**
	 * Created in initCardView, so generateDate needs initCardView to have run first.
	 */
	private SimpleDateFormat mDateFormat;

	public BlueCardView(Context context) {
		super(context);
	}

	public BlueCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlueCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BlueCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	protected void initCardView(Context context) {
		// Runs before the view lookups, so background, minimum height and padding are already in
		// place when the fields are bound.
		initContainer(context);
		
		// Each cast below needs the id to exist in view_card_blue with a matching view type;
		// findViewById returns null for a missing id.
		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_blue);
		
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.blue_thought_title_container);
		mTitleContainer = (ViewGroup) findViewById(R.id.blue_title_container);
		mWriteInfoContainer = (ViewGroup) findViewById(R.id.blue_write_info_container);
		mTitleIconDown = findViewById(R.id.blue_title_down);
		
		mEditContent = (ExcerptEditText) findViewById(R.id.blue_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.blue_thought_content_edit);
		
		mWriteDate = (TextView) findViewById(R.id.blue_write_date);
		
		mWriteAuthor = (EditText) findViewById(R.id.blue_write_author);
		mThoughtTitle = (TextView) findViewById(R.id.blue_thought_title);
		mEditBookName = (EditText) findViewById(R.id.blue_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.blue_author_edit);
		mOriginalDate = (TextView) findViewById(R.id.blue_original_date);
		mTopQuotes = (TextView) findViewById(R.id.blue_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.blue_bottom_mark);
		
		mEditThought.setHintTextColor(Util.getColor(context, R.color.blue_thought_content));
		
		// Uses the default locale and time zone, and zero-pads single-digit month and day, so
		// month 3 and day 5 print as 03 and 05.
		mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	}
	
	@Override
	protected void defaultTypesetting() {
		// Unlike setTextStyle-based typesetting, this only left-aligns both body fields.
		mEditContent.setGravity(Gravity.LEFT);
		mEditThought.setGravity(Gravity.LEFT);
	}
	
	@Override
	protected void setTextTypefaceCustom() {
		setFounderYsTypeface();
	}
	
	@Override
	protected void addEditHeadViewListener() {
		mEditBookName.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher removes itself before CardTool.setExcerptBookName gets the field, so
				// any text that call writes back does not re-enter this watcher; it is re-added
				// after the layout update.
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
				// Runs on every edit because the title's line count, which picks the icon margins,
				// can change with each character.
				setHeadLayout();
				mEditBookName.addTextChangedListener(this);
			}
		});
	}
	
	protected void initContainer(Context context){
		setBackgroundResource(R.drawable.background_blue_repeat);
		
		// 这里最小高度比较灵活。
		setCardMinHeight(CardTool.getMinHeight(context));
		// Top and side padding come from dimens, and the bottom padding is 0.
		int topPx = getPixels(R.dimen.paper_padding_top);
		int sidePx = getPixels(R.dimen.card_padding);
		setPadding(sidePx, topPx, sidePx, 0);
	}
	
	@Override
	protected void setHeadNameAndAuthor(String name, String author) {
		// Both texts are set before setHeadLayout so the width cap and line count are read against
		// the new text.
		setHeadNameText(name);
		setHeadAuthorText(author);
		setHeadLayout();
	}
	
	private void setHeadLayout(){
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
		
		// This cast requires the icon's parent to supply MarginLayoutParams.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleIconDown.getLayoutParams();
		// A title wrapping to two or more lines sets the left margin to -15dp; a single line uses
		// -8dp. The top margin is -8dp in both cases, and right and bottom margins are kept.
		if( getBookNameView().getLineCount() > 1 ){
			params.setMargins(dipToPx(-15), dipToPx(-8), params.rightMargin, params.bottomMargin);
		} else {
			params.setMargins(dipToPx(-8), dipToPx(-8), params.rightMargin, params.bottomMargin);
		}
	}
	
	private void setHeadNameText(String name){
		// The name is filtered, then transformed, and only the resulting text is written into the
		// name field.
		CardTool.BookName bookName = CardTool.transformBookName(CardTool.filterFormBookTitle(name));
		mEditBookName.setText(bookName.text);
	}
	
	@Override
	protected void showThoughtView() {
		super.showThoughtView();
		mWriteInfoContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideThoughtView() {
		super.hideThoughtView();
		mWriteInfoContainer.setVisibility(View.GONE);
	}
	
	@Override
	protected String generateDate(long time) {
		// Formats with the shared mDateFormat, giving the yyyy.MM.dd text.
		return mDateFormat.format(new Date(time));
	}

	/**
	 * Left empty, so the editable body fields get no style pass and no ContentLineListener on this
	 * card.
	 */
	@Override
	protected void addEditBodyViewListener() {
		// 不提供
	}

	/**
	 * Left empty, so read-only body fields are not restyled after layout.
	 */
	@Override
	protected void addTextBodyViewListener() {
		// 不提供
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_card_blue;
	}

	@Override
	public int thumbnailImage() {
		return R.drawable.review_blue;
	}

	@Override
	protected int itemMoreButtonStyle() {
		return R.drawable.btn_card_more_light_selector;
	}

	@Override
	protected int itemOpenButtonStyle() {
		return R.drawable.btn_open_red_selector;
	}
	
}
