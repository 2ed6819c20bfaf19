/*
 * Blue planet card: the same AbstractFounderTypefaceCardView hooks as the other cards, bound to
 * ids in view_card_blue_planet with a repeating planet background. initContainer sets the
 * background and minimum height only, with no padding. setHeadLayout caps the author width and
 * picks the down icon's left margin from how many lines the author name takes. Body fields are
 * styled with setTextStyle once they have laid out, and in edit mode each also gets a
 * ContentLineListener. Dates print as year.month.day via a formatter created in initCardView.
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
 * 蓝星卡片
 */
public class BluePlanetCardView extends AbstractFounderTypefaceCardView {
	
	/**
	 * Write date and author block; its visibility follows showThoughtView and hideThoughtView.
	 */
	private ViewGroup mWriteInfoContainer;
	
	/**
	 * Icon next to the title; only its left margin is changed, by setHeadLayout.
	 */
	private View mTitleIconDown;
	
	/**
	 * Built in initCardView; generateDate uses it, so it must not run before initialization.
	 */
	private SimpleDateFormat mDateFormat;

	public BluePlanetCardView(Context context) {
		super(context);
	}

	public BluePlanetCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BluePlanetCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BluePlanetCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	protected void initContainer(Context context){
		setBackgroundResource(R.drawable.background_blue_planet_repeat);
		// 这里最小高度比较灵活。
		setCardMinHeight(CardTool.getMinHeight(context));
	}
	
	@Override
	protected void setHeadNameAndAuthor(String name, String author) {
		// Name and author text are set first, so the author line count read in setHeadLayout
		// reflects the new author.
		setHeadNameText(name);
		setHeadAuthorText(author);
		setHeadLayout();
	}
	
	@Override
	protected void addEditHeadViewListener() {
		mEditBookName.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher is detached while CardTool.setExcerptBookName works on the field, so
				// a text change made there cannot call this watcher again; it is re-attached at
				// the end.
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
				setHeadLayout();
				mEditBookName.addTextChangedListener(this);
			}
		});
	}
	
	@Override
	protected void initCardView(Context context) {
		// Container setup comes before the view lookups.
		initContainer(context);
		
		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_blue_planet);
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.blue_planet_thought_title_container);
		mTitleIconDown = findViewById(R.id.blue_planet_title_down);
		mTitleContainer = (ViewGroup) findViewById(R.id.blue_planet_title_container);
		mWriteInfoContainer = (ViewGroup) findViewById(R.id.blue_planet_write_info_container);
		
		mEditContent = (ExcerptEditText) findViewById(R.id.blue_planet_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.blue_planet_thought_content_edit);
		
		mWriteDate = (TextView) findViewById(R.id.blue_planet_write_date);
		mWriteAuthor = (EditText) findViewById(R.id.blue_planet_write_author);
		mThoughtTitle = (TextView) findViewById(R.id.blue_planet_thought_title);
		mEditBookName = (EditText) findViewById(R.id.blue_planet_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.blue_planet_author_edit);
		mOriginalDate = (TextView) findViewById(R.id.blue_planet_original_date);
		mTopQuotes = (TextView) findViewById(R.id.blue_planet_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.blue_planet_bottom_mark);
		
		// Default locale and time zone; month 3 and day 5 become 03 and 05.
		mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	}
	
	private void setHeadLayout(){
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
		// Util.measure runs on the author view after the width cap and before its line count is
		// read below.
		Util.measure(getBookAuthorView());
		
		// Needs the icon's parent to supply MarginLayoutParams, or the cast fails.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleIconDown.getLayoutParams();
		// 当前作者名称所占的行数。
		if( getBookAuthorView().getLineCount() > 1 ){
			// An author name on two or more lines moves the icon left by 43dp; one line gives
			// -33dp. The other three margins keep their current values.
			params.setMargins(dipToPx(-43), params.topMargin, params.rightMargin, params.bottomMargin);
		}else {
			params.setMargins(dipToPx(-33), params.topMargin, params.rightMargin, params.bottomMargin);
		}
	}
	
	private void setHeadNameText(String name){
		CardTool.BookName bookName = CardTool.transformBookName(CardTool.filterFormBookTitle(name));
		// The transformed title goes through getBookNameView rather than the mEditBookName field.
		getBookNameView().setText(bookName.text);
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
		return mDateFormat.format(new Date(time));
	}
	
	@Override
	protected void defaultTypesetting() {
		// Both body fields get the shared text style straight away when typesetting is applied.
		setTextStyle(mEditContent);
		setTextStyle(mEditThought);
	}

	@Override
	protected void setTextTypefaceCustom() {
		setFounderYsTypeface();
	}
	
	protected void addEditBodyViewListener(){
		// The global-layout listener removes itself on its first call, so the style pass and the
		// ContentLineListener are attached once, after the field has been laid out.
		mEditContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Util.removeOnGlobalLayoutListener(mEditContent, this);
				setTextStyle(mEditContent);
				// The line listener is added only after the first style pass, so it is not present
				// while that pass runs.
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
	
	protected void addTextBodyViewListener(){
		// A one-shot layout-change listener that removes itself and then styles the field; no text
		// listener is added in this read mode.
		mEditContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				mEditContent.removeOnLayoutChangeListener(this);
				setTextStyle(mEditContent);
			}
		});
		
		// Same one-shot restyle for the thought field.
		mEditThought.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				mEditThought.removeOnLayoutChangeListener(this);
				setTextStyle(mEditThought);
			}
		});
	}
	
	@Override
	protected int getLayoutResId() {
		// The layout whose ids initCardView looks up.
		return R.layout.view_card_blue_planet;
	}

	@Override
	public int thumbnailImage() {
		// Preview drawable returned for this card style.
		return R.drawable.normal_twelve;
	}
	
	@Override
	protected int itemMoreButtonStyle() {
		// Light more-button selector drawn over the blue planet background.
		return R.drawable.btn_card_more_light_selector;
	}

	@Override
	protected int itemOpenButtonStyle() {
		// Black open-button selector for this card.
		return R.drawable.btn_card_black_open_selector;
	}
}
