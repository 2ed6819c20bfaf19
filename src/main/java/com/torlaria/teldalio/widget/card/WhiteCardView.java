/*
 * A card style with a flat background color and padding, whose book title and author become empty
 * strings when missing before they are shown. initCardView binds the inherited view fields to this
 * card's layout, and every other override reads them, so it must run first. Body text goes through
 * setTextStyle at three points: at once in defaultTypesetting, once after the first layout change
 * in addTextBodyViewListener, and once after the first global layout in addEditBodyViewListener,
 * which then also attaches a ContentLineListener to each body field. The write-info row follows
 * the thought section's visibility.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

public class WhiteCardView extends AbstractFounderTypefaceCardView {


	/**
	 * Protected, so subclasses and the package can reach the write-info row; showThoughtView and
	 * hideThoughtView toggle it.
	 */
	protected ViewGroup mWriteInfoContainer;

	/**
	 * Created in initCardView and read by generateDate.
	 */
	private SimpleDateFormat mDateFormat;

	public WhiteCardView(Context context) {
		super(context);
	}

	public WhiteCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WhiteCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WhiteCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_card_white;
	}

	@Override
	protected void initCardView(Context context) {
		initContainer(context);

		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_white);
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.white_thought_title_container);
		mWriteInfoContainer = (ViewGroup) findViewById(R.id.white_write_info_container);
		mTitleContainer = (ViewGroup) findViewById(R.id.white_title_container);

		mEditContent = (ExcerptEditText) findViewById(R.id.white_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.white_thought_content_edit);

		mWriteDate = (TextView) findViewById(R.id.white_write_date);
		mWriteAuthor = (EditText) findViewById(R.id.white_write_author);
		mThoughtTitle = (TextView) findViewById(R.id.white_thought_title);
		mEditBookName = (EditText) findViewById(R.id.white_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.white_author_edit);
		mOriginalDate = (TextView) findViewById(R.id.white_original_date);
		mTopQuotes = (TextView) findViewById(R.id.white_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.white_bottom_mark);

		mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	}

	protected void initContainer(Context context){
		// The color is a fixed value parsed from a hex string, not a resource.
		setBackgroundColor(Color.parseColor("#fcfcfc"));
		setCardMinHeight(CardTool.getMinHeight(context));
		// Top and side padding come from two dimension resources; the bottom padding is set to
		// zero.
		int padding = getPixels( R.dimen.white_padding_top);
		int paddingSides = getPixels( R.dimen.card_padding);
		setPadding(paddingSides, padding, paddingSides, 0);
	}

	@Override
	protected void setHeadNameAndAuthor(String bookName, String authorName) {
        // TextUtils.isEmpty is true for null as well as for length zero, so a null name or author
        // reaches setHeadNameText and setHeadAuthorText as an empty string.
        if(TextUtils.isEmpty(bookName))
            bookName = "";
        if(TextUtils.isEmpty(authorName))
            authorName = "";

        setHeadNameText(bookName);

		setHeadAuthorText(authorName);

        setHeadLayout();
	}

	@Override
	protected void addEditHeadViewListener() {
		// On each title edit CardTool rewrites the field from the whole new string and the count
		// of characters just inserted, then the author width cap is reapplied before the watcher
		// is attached again.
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
     * Caps the author view at getMaxAuthorWidth; it is rerun after each title edit.
     */
    private void setHeadLayout() {
        TextView bookAuthor = getBookAuthorView();
        bookAuthor.setMaxWidth(getMaxAuthorWidth());
    }

    /**
     * The title is filtered and then transformed, and the view shows only the transformed text.
     */
    private void setHeadNameText(String bookName) {
        bookName = CardTool.filterFormBookTitle(bookName);
        CardTool.BookName name = CardTool.transformBookName(bookName);
        TextView bookNameView = getBookNameView();
        bookNameView.setText(name.text);
    }

	@Override
	protected void showThoughtView() {
		super.showThoughtView();
		mWriteInfoContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideThoughtView() {
		super.hideThoughtView();
		// GONE takes the row out of layout entirely.
		mWriteInfoContainer.setVisibility(View.GONE);
	}

	@Override
	protected String generateDate(long time) {
		// Wraps the millisecond time in a Date and formats it with the dotted year, month and day
		// pattern.
		return mDateFormat.format(new Date(time));
	}

	@Override
	protected void defaultTypesetting() {
		// Applied immediately; the listeners below apply it again once the fields have been laid
		// out and their size is known.
		setTextStyle(mEditContent);
		setTextStyle(mEditThought);
	}

	@Override
	protected void setTextTypefaceCustom() {
		setFounderYsTypeface();
	}

	@Override
	protected void addEditBodyViewListener() {
		// One-shot: the listener removes itself on its first global layout callback, so each call
		// of this method styles the field and adds its ContentLineListener only once, and that
		// listener sees only edits made after the first layout.
		mEditContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Util.removeOnGlobalLayoutListener(mEditContent, this);
				setTextStyle(mEditContent);
				// A new ContentLineListener is built for this field alone.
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
		// One-shot: removed on the first layout change, so the content is restyled once and later
		// layout changes leave it alone.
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
		return R.drawable.review_white;
	}

}
