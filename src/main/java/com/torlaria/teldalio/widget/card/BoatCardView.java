/*
 * Boat card: an AbstractFounderTypefaceCardView that fills its parent, uses a plain color
 * background and the Founder Qk typeface, and binds its views from view_card_boat. Book-name edits
 * and setHeadNameAndAuthor both end in setHeadLayout, which here only caps the author width,
 * because this card has no down icon to move. Body fields are styled with setTextStyle once they
 * have laid out, and in edit mode each also gets a ContentLineListener. The write-info block is
 * shown and hidden with the thought view, and this class does not override generateDate.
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
 * 乌篷船卡片
 */
public class BoatCardView extends AbstractFounderTypefaceCardView {
	
	/**
	 * Block with the write date and write author; it is toggled with the thought view.
	 */
	private ViewGroup mWriteInfoContainer;

	public BoatCardView(Context context) {
		super(context);
	}

	public BoatCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BoatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BoatCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	protected void initCardView(Context context) {
		// Layout params, background and minimum height are set before any view lookups.
		initContainer(context);
		
		// Each lookup needs an id of a matching type in view_card_boat; findViewById returns null
		// for an absent id.
		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_boat);
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.boat_thought_title_container);
		mTitleContainer = (ViewGroup) findViewById(R.id.boat_title_container);
		mWriteInfoContainer = (ViewGroup) findViewById(R.id.boat_write_info_container);
		
		mEditContent = (ExcerptEditText) findViewById(R.id.boat_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.boat_thought_content_edit);
		
		mWriteDate = (TextView) findViewById(R.id.boat_write_date);
		
		mWriteAuthor = (EditText) findViewById(R.id.boat_write_author);
		mThoughtTitle = (TextView) findViewById(R.id.boat_thought_title);
		mEditBookName = (EditText) findViewById(R.id.boat_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.boat_author_edit);
		mOriginalDate = (TextView) findViewById(R.id.boat_original_date);
		mTopQuotes = (TextView) findViewById(R.id.boat_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.boat_bottom_mark);
	}
	
	protected void initContainer(Context context){
		// Replaces the card's own layout params with MATCH_PARENT in both directions.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A color resource is used as the background rather than a repeating drawable.
		setBackgroundResource(R.color.boat_background);
		// 这里最小高度比较灵活。
		setCardMinHeight(CardTool.getMinHeight(context));
	}
	
	@Override
	protected void setHeadNameAndAuthor(String name, String author) {
		// Texts are set before setHeadLayout so the width cap applies to the new author text.
		setHeadNameText(name);
		setHeadAuthorText(author);
		setHeadLayout();
	}
	
	@Override
	protected void addEditHeadViewListener() {
		mEditBookName.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Detaching the watcher keeps any rewrite of the field by
				// CardTool.setExcerptBookName from calling this watcher again; it is re-attached
				// after the width update.
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
				setHeadLayout();
				mEditBookName.addTextChangedListener(this);
			}
		});
	}
	
	private void setHeadLayout(){
		// The only head adjustment on this card is the author width cap; no margins are changed.
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
	}
	
	private void setHeadNameText(String name){
		// Title is filtered, transformed, and only its text is shown in the name view.
		CardTool.BookName bookName = CardTool.transformBookName(CardTool.filterFormBookTitle(name));
		getBookNameView().setText(bookName.text);
	}
	
	protected void addEditBodyViewListener(){
		// The listener removes itself on its first global layout, so the style pass and
		// ContentLineListener are attached once, after the field has a laid-out size.
		mEditContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Util.removeOnGlobalLayoutListener(mEditContent, this);
				setTextStyle(mEditContent);
				mEditContent.addTextChangedListener(new ContentLineListener(mEditContent));
			}
		});
		
		// Same one-shot setup for the thought field, each with its own ContentLineListener.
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
		// One-shot restyle after the first layout change; read mode adds no text listener.
		mEditContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				mEditContent.removeOnLayoutChangeListener(this);
				setTextStyle(mEditContent);
			}
		});
		
		mEditThought.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				mEditThought.removeOnLayoutChangeListener(this);
				setTextStyle(mEditThought);
			}
		});
	}

	@Override
	protected void defaultTypesetting() {
		// Applies the shared text style to both bodies immediately.
		setTextStyle(mEditContent);
		setTextStyle(mEditThought);
	}

	@Override
	protected void setTextTypefaceCustom() {
		// Qk typeface variant for this card's text.
		setFounderQkTypeface();
	}

	@Override
	protected void showThoughtView() {
		super.showThoughtView();
		// Write info appears whenever the thought section does.
		mWriteInfoContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideThoughtView() {
		super.hideThoughtView();
		// Hiding the thought section also removes the write-info block from layout.
		mWriteInfoContainer.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_card_boat;
	}

	@Override
	public int thumbnailImage() {
		// Preview drawable for this card style.
		return R.drawable.normal_eleven_normal;
	}
	
	@Override
	protected int itemMoreButtonStyle() {
		// Dark more-button selector used on the boat background color.
		return R.drawable.btn_card_more_dark_selector;
	}

	@Override
	protected int itemOpenButtonStyle() {
		// White open-button selector for this card.
		return R.drawable.btn_open_white_selector;
	}
}
