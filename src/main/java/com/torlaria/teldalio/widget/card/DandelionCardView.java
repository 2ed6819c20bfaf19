/*
 * Card view whose layout supplies the views behind the inherited card fields, with a fixed
 * background colour and, outside the layout preview, a minimum height from CardTool. The content
 * and thought editors are styled through setTextStyle at one of three times: once after their
 * first global layout when editing (when a ContentLineListener is also attached), once after their
 * first layout change when displaying, or straight away in defaultTypesetting. The header shows a
 * filtered and transformed book name and an author view whose width is capped afterwards. The
 * write-info container is shown and hidden together with the thought view.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.graphics.Color;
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

public class DandelionCardView extends AbstractFounderTypefaceCardView{
		
	private ViewGroup mWriteInfoContainer;
	
	public DandelionCardView(Context context) {
		super(context);
	}
	
	public DandelionCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DandelionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public DandelionCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	/**
	 * initContainer runs before the lookups. Each id must exist in the view_card_dandelion layout:
	 * findViewById returns null for a missing id, and a view of another type makes the cast throw
	 * ClassCastException.
	 */
	protected void initCardView(Context context) {
		initContainer(context);
		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_dandelion);
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.dandelion_thought_title_container);
		mTitleContainer = (ViewGroup) findViewById(R.id.dandelion_title_container);
		mWriteInfoContainer = (ViewGroup) findViewById(R.id.dandelion_write_info_container);
		mEditContent = (ExcerptEditText) findViewById(R.id.dandelion_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.dandelion_thought_content_edit);
		mWriteDate = (TextView) findViewById(R.id.dandelion_write_date);
		mWriteAuthor = (EditText) findViewById(R.id.dandelion_write_author);
		mThoughtTitle = (TextView) findViewById(R.id.dandelion_thought_title);
		mEditBookName = (EditText) findViewById(R.id.dandelion_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.dandelion_author_edit);
		mOriginalDate = (TextView) findViewById(R.id.dandelion_original_date);
		mTopQuotes = (TextView) findViewById(R.id.dandelion_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.dandelion_bottom_mark);
	}
	
	protected void initContainer(Context context) {
		setBackgroundColor(Color.parseColor("#fffdfa"));
		// In the layout editor preview it returns before CardTool is consulted, so only the
		// background colour applies there.
		if(isInEditMode()) {
			return ;
		}
		setCardMinHeight(CardTool.getMinHeight(context));
	}
	
	protected void addEditBodyViewListener() {
		// The listener removes itself on its first call, so styling and the ContentLineListener
		// are added once per editor; if it stayed, every later global layout would stack another
		// text watcher.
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
	
	protected void addTextBodyViewListener() {
		// This is the same one-shot pattern, driven by the first layout change, but it attaches no
		// text watcher; only the edit path tracks lines.
		mEditContent.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			                           int oldRight, int oldBottom) {
				mEditContent.removeOnLayoutChangeListener(this);
				setTextStyle(mEditContent);
			}
		});
		mEditThought.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			                           int oldRight, int oldBottom) {
				mEditThought.removeOnLayoutChangeListener(this);
				setTextStyle(mEditThought);
			}
		});
	}
	/**
	 * Styles both editors at once, without waiting for a layout pass.
	 */
	protected void defaultTypesetting() {
		setTextStyle(mEditContent);
		setTextStyle(mEditThought);
	}
	
	protected void setTextTypefaceCustom() {
		setFounderQkTypeface();
	}
	
	/**
	 * Both texts are set before setBookTitleLayout, which caps the author view at
	 * getMaxAuthorWidth once the texts are in place.
	 */
	protected void setHeadNameAndAuthor(String bookName, String bookAuthor) {
		setHeadNameText(bookName);
		setHeadAuthorText(bookAuthor);
		setBookTitleLayout();
	}
	
	@Override
	protected void addEditHeadViewListener() {
		mEditBookName.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher takes itself off while CardTool.setExcerptBookName works on the same
				// editor, so any text change that call makes does not re-enter this callback; it
				// is added back afterwards.
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
				mEditBookName.addTextChangedListener(this);
			}
		});
	}
	
	private void setBookTitleLayout() {
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
	}
	
	private void setHeadNameText(String bookName) {
		// The title is filtered first and then transformed; only the text of the resulting
		// BookName is shown.
		CardTool.BookName name = CardTool.transformBookName(CardTool.filterFormBookTitle(bookName));
		getBookNameView().setText(name.text);
	}
	
	@Override
	protected void showThoughtView() {
		super.showThoughtView();
		// The write-info container follows the thought view: VISIBLE here and GONE in
		// hideThoughtView, so it takes no space while hidden.
		mWriteInfoContainer.setVisibility(VISIBLE);
	}
	
	@Override
	protected void hideThoughtView() {
		super.hideThoughtView();
		mWriteInfoContainer.setVisibility(GONE);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.view_card_dandelion;
	}
	
	@Override
	public int thumbnailImage() {
		return R.drawable.normal_seventeen;
	}
	
	protected int itemMoreButtonStyle() {
		return R.drawable.btn_card_more_dark_selector;
	}
	
	@Override
	protected int itemOpenButtonStyle() {
		return R.drawable.btn_open_white_selector;
	}
}
