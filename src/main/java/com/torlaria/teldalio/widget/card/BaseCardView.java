/*
 * A FrameLayout card that shows a book excerpt: book name and author in a header, the excerpt
 * body, an optional thought section with its writer and date, and an optional footer view pinned
 * to the bottom. Construction inflates the subclass layout and lets initCardView bind the
 * protected view fields, which every other method then reads. Callers pick a mode with setMode
 * before setCardContent, because hint text, which date view is filled and whether the thought
 * section shows all branch on mMode. Subclasses supply the layout, the per-mode listeners, default
 * typesetting and the custom typeface, while this class handles visibility, focus, input limits
 * and footer spacing.
 */
package com.torlaria.teldalio.widget.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.IntDef;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.manager.TypefaceManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.util.ExcerptNameFilter;
import com.torlaria.teldalio.util.LengthFilter;
import com.torlaria.teldalio.util.StringUtils;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ExcerptEditText;

public abstract class BaseCardView extends FrameLayout{

	/**
	 * Vertical body container; addFooterPaddingView appends the footer spacer to it as its last
	 * child.
	 */
	protected LinearLayout mViewCardContainer;
	protected ViewGroup mTitleContainer;
	protected ViewGroup mThoughtTitleContainer;
	protected EditText mEditBookName, mEditBookAuthor;
	protected TextView mOriginalDate;
	protected TextView mWriteDate;
	protected EditText mWriteAuthor;
	protected TextView mTopQuotes;
	protected ExcerptEditText mEditContent, mEditThought;
	protected TextView mBottomQuotes;
	protected TextView mThoughtTitle;

	// 传入的摘抄和摘抄思考的内容
	protected String mContentStr;
	/**
	 * Read by onThoughtTextView and setExcerptWriteInfo; when it is null or empty, share and item
	 * modes hide the thought section.
	 */
	protected String mThoughtStr;

	// 创作日期
	protected long mDate;

	// 控件模式
	protected @Mode int mMode;

	// 排版方式，居中或者从左向右, 默认为DEFAULT
	@TYPESETTING protected int mTypesetting = DEFAULT;

	// 缩放大小
	protected float mCurrentScale = 1f;

	// 字体
	@TEXT_TYPEFACE protected int mTextTypeface = TEXT_TYPEFACE_CUSTOM;

	// 底部按钮
	protected View mFooterView;

	/**
	 * Modes accepted by setMode; mMode stays 0, which matches none of them, until setMode runs, so
	 * setCardContent then takes the non-share, non-original branches.
	 */
	@IntDef({MODE_BOOK_WRITE, MODE_ORIGINAL_WRITE, MODE_SHARE, MODE_ITEM})
	public @interface Mode {}

	/**
	 * Values kept in mTypesetting; setCardContent maps a contentLayout of 1 to CENTER and any
	 * other value to DEFAULT, and getTypesetting maps them back to 1 or 0.
	 */
	@IntDef({CENTER, DEFAULT})
	public @interface TYPESETTING {}

	/**
	 * setCardContent maps an invaildChar of 1 to TEXT_TYPEFACE_NONE and any other value to
	 * TEXT_TYPEFACE_CUSTOM; getTextTypeface reverses the mapping.
	 */
	@IntDef({TEXT_TYPEFACE_CUSTOM, TEXT_TYPEFACE_NONE})
	public @interface TEXT_TYPEFACE{}

	public static final int MODE_BOOK_WRITE = 100;
	public static final int MODE_ORIGINAL_WRITE = 101;
	public static final int MODE_SHARE = 102;
	public static final int MODE_ITEM = 103;

	public static final int CENTER = 200;
	public static final int DEFAULT = 201;

	public static final int TEXT_TYPEFACE_NONE = 300;
	public static final int TEXT_TYPEFACE_CUSTOM = 301;

	
	/**
	 * Called from init right after inflation, which happens inside the superclass constructor, so
	 * subclass field initializers have not run yet; it must assign every view field that
	 * setContentTextSize and setQuotesTypeface use next.
	 */
	protected abstract void initCardView(Context context);

	/**
	 * 获取默认分享图片的方法，如果子类继承，用此方法
	 */
	public abstract int thumbnailImage();
	
	
	/**
	 * Every constructor ends in init, so the layout is inflated and the views are bound before the
	 * constructor returns.
	 */
	public BaseCardView(Context context) {
		super(context);
		init(context);
	}

	public BaseCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * The order matters: getLayoutResId supplies the layout, initCardView binds the fields, and
	 * only then can the text size and quote typeface steps touch those views.
	 */
	protected void init(Context context) {
		inflate(context, getLayoutResId(), this);
		initCardView(context);
		setContentTextSize();
		setQuotesTypeface();
	}

	protected void setContentTextSize() {
		// On screens at xxhdpi or denser, the body and thought text each grow by the pixel amount
		// UiUtils.dip2px returns for 1 dip, added to the size the layout already set.
		if (getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
			mEditContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditContent.getTextSize() + UiUtils.dip2px(getContext(), 1f));
			mEditThought.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditThought.getTextSize() + UiUtils.dip2px(getContext(), 1f));
		}
	}

	/** 度量卡片高度 */
	private int measureCardHeight() {
		// Measures only when no measurement exists yet, using the screen width as an AT_MOST
		// width; otherwise the last measured height is returned as is, even if the content has
		// changed since then.
		if (getMeasuredHeight() == 0) {
			measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
					MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0x1FFFFFFF,
					MeasureSpec.AT_MOST));
		}
		return getMeasuredHeight();
	}

	private void setQuotesTypeface() {
		 // The non-traditional path gives both quote marks the Founder Qk typeface. The
		 // traditional path keeps their typeface and instead sets the bottom quote's right margin
		 // and the top quote's left margin to card_quotes_margin, so both layout params must be
		 // MarginLayoutParams or the casts throw.
		 if(!TypefaceManager.getInstance().isTraditionalChinese()) {
			 Typeface foundTypeface = TypefaceManager.getInstance().getFounderQk();
			 mTopQuotes.setTypeface(foundTypeface);
			 mBottomQuotes.setTypeface(foundTypeface);
		 }else{
             ViewGroup.MarginLayoutParams topLayout = (ViewGroup.MarginLayoutParams) mBottomQuotes.getLayoutParams();
			 ViewGroup.MarginLayoutParams bottomLayOut = (ViewGroup.MarginLayoutParams)mTopQuotes.getLayoutParams();
			 bottomLayOut.leftMargin = topLayout.rightMargin = getPixels(R.dimen.card_quotes_margin);
		 }
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming height spec is dropped and replaced with an AT_MOST spec using the constant
		// shown, so the card measures to its content height rather than to the parent's limit; the
		// width spec passes through unchanged.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST));
	}

	/**
	 * Maps the Excerpt getters onto the full overload: preception becomes the thought, signature
	 * becomes the excerpt writer, and contentLayout and invaildChar pass through as the 1-or-other
	 * flags.
	 */
	public void setCardContent(Excerpt info) {
		setCardContent(info.getBookName(), info.getAuthor(), info.getContent(), info.getPreception(), info.getSignature(),
				info.getContentLayout(), info.getInvaildChar(), info.getCreateTime());
	}

	/**
	 * 完整的设置方法，其中包含了标题，作者，摘抄
	 * 
	 * @param bookName
	 *            书的名字
	 * @param bookAuthor
	 *            书的作者
	 * @param contentStr
	 *            摘抄的内容
	 * @param excerptWriteAuthor
	 *            摘抄的作者名字
	 * @param date
	 *            摘抄的时间
	 */
	public void setCardContent(String bookName, String bookAuthor, String contentStr, String thoughtStr,
			String excerptWriteAuthor, int contentLayout, int invaildChar, long date) {

		// These are stored first because onThoughtTextView and setExcerptWriteInfo, called below,
		// read mThoughtStr rather than the parameter.
		mContentStr = contentStr;
		mThoughtStr = thoughtStr;
		mDate = date;

		if(mMode == MODE_SHARE || mMode == MODE_ITEM){
			onThoughtTextView();
		}

		// The hint text depends on mMode, so setMode must already have run; a non-empty name
		// clears any existing hint instead.
		if(TextUtils.isEmpty(bookName)){
			setBookNameHint();
		}else{
			clearBookNameHint();
		}

		if(TextUtils.isEmpty(bookAuthor)){
			setBookAuthorHint();
		}else{
			clearBookAuthorHint();
		}
		setHeadNameAndAuthor(bookName, bookAuthor);
		setExcerptWriteInfo(excerptWriteAuthor, date);

		mEditContent.setText(contentStr);
		mEditThought.setText(thoughtStr);
		// For example, contentLayout 1 gives CENTER, and 0 or any other value gives DEFAULT.
		// Because setTypesetting returns early when the value is unchanged, a card already at
		// DEFAULT skips defaultTypesetting here.
		setTypesetting(contentLayout == 1 ? CENTER : DEFAULT);
        // This runs on every call, unlike typesetting: NONE clears all eight typefaces, and CUSTOM
        // calls the subclass's setTextTypefaceCustom.
        setTextTypeface(invaildChar == 1 ? TEXT_TYPEFACE_NONE : TEXT_TYPEFACE_CUSTOM);

		setWriteAuthorFocusListener();
	}


	protected void setWriteAuthorFocusListener(){
		// The null check installs the listener only once, so repeated setCardContent calls neither
		// stack listeners nor re-expand the touch area; Util.expandViewTouchDelegate widens the
		// hit area by 100 on each side.
		if(mWriteAuthor.getOnFocusChangeListener() == null){
			mWriteAuthor.setOnFocusChangeListener(new WriteAuthorFocusListener(mWriteAuthor));
			Util.expandViewTouchDelegate(mWriteAuthor, 100, 100, 100, 100);
		}
	}

	protected abstract void setHeadNameAndAuthor(String bookName, String bookAuthor);

	protected CharSequence setTextSpan(String cardTitleStr){
        // Empty or null input returns an empty string. Otherwise the first character gets
        // paper_title_first and the rest get paper_title_last, each multiplied by mCurrentScale
        // and truncated; for example, a 40 px dimension at scale 0.75 becomes 30 px. The false
        // flag makes these sizes pixels.
        if(TextUtils.isEmpty(cardTitleStr)) return "";
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(cardTitleStr);
        strBuilder.setSpan(new AbsoluteSizeSpan((int) (mCurrentScale * getPixels(R.dimen.paper_title_first)), false), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        strBuilder.setSpan(new AbsoluteSizeSpan((int) (mCurrentScale * getPixels(R.dimen.paper_title_last)), false), 1, strBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return strBuilder;
    }

	protected abstract int getLayoutResId();

	public int getCardHeight() {
		return measureCardHeight();
	}

	/**
	 * Only stores the factor and resizes nothing already laid out; later calls to setTextSpan,
	 * getMaxAuthorWidth and dipToPx pick it up.
	 */
	public void setCurrentScale(float currentScale) {
		this.mCurrentScale = currentScale;
	}

	protected int getMaxAuthorWidth() {
		// Converts 250 dip to pixels, then scales and truncates; at scale 0.5 the result is half
		// the converted width.
		return (int) (mCurrentScale * UiUtils.dip2px(getContext(), 250));
	}

	protected int dipToPx(int dip){
		return (int) (mCurrentScale * UiUtils.dip2px(getContext(), dip));
	}

	public void setPictureStyle() {
		// Reapplies the current typesetting every time, unlike setTypesetting, which skips a value
		// that has not changed.
		if (mTypesetting == CENTER) {
			centerTypesetting();
		} else {
			defaultTypesetting();
		}
	}

	/** 获得摘抄的内容 */
	public String getBookContent() {
		return StringUtils.trimLast(mEditContent.getText().toString());
	}

	/** 获得样本创建的日期 */
	public long getDate() {
		return mDate;
	}

	/** 获得书摘创作作者的名字 */
	public String getWriteAuthor(){
        return mWriteAuthor.getText().toString();
    }

	/** 获得样本创建的日期文本 */
	public String getDataText(){
        String dateText = mWriteDate.getText().toString();
        // Each setExcerptWriteInfo call fills only one of the two date views, so an empty
        // thought-section date falls back to the original-date view.
        return TextUtils.isEmpty(dateText)?mOriginalDate.getText().toString():dateText;
    }

	/** 获得摘抄的思考文本 */
	public String getBookThought(){
        return mEditThought.getText().toString();
    }


	/** 获得书摘创作作者的名字 */
	public String getAuthorName(){
		// Unlike getWriteAuthor, this trims the text and passes it through
		// CardTool.filterFormBookTitle.
		String authorName = mWriteAuthor.getText().toString().trim();
		return CardTool.filterFormBookTitle(authorName);
	}

	/** 获得书的名字 */
	public String getBookName() {
		String bookName = mEditBookName.getText().toString().trim();
		return CardTool.filterFormBookTitle(bookName);
	}

	/** 获得书的作者 */
	public String getBookAuthor() {
		return mEditBookAuthor.getText().toString().trim();
	}


	public void setAuthorName(String name){
		mWriteAuthor.setText(name);
	}
	/** 设置卡片最小高度 */
	public void setCardMinHeight(int cardMinHeight) {
		setMinimumHeight(cardMinHeight);
	}

	public TextView getBookNameView() {
		return mEditBookName;
	}

	public TextView getBookAuthorView() {
		return mEditBookAuthor;
	}

	public EditText getContentEditView() {
		return mEditContent;
	}

	public EditText getThoughtEditView() {
		return mEditThought;
	}

	/**
	 * 编辑或不可编辑状态
	 * 
	 * @param editable
	 */
	public void setEditBodyEnabled(boolean editable) {
		if (editable) {
			setEditBodyView();
		} else {
			setTextBodyView();
		}
	}

	/**
	 * 设置头部作者的显示逻辑
	 * 
	 */
	public void setHeadAuthorText(String writeAuthor) {
		// Outside original-write mode the given name is shown as is, even when empty. In
		// original-write mode a logged-out user gets CardTool's default author name, and a
		// logged-in user with an empty name gets the account's user name.
		if (mMode != MODE_ORIGINAL_WRITE) {
			mEditBookAuthor.setText(writeAuthor);
		} else {
            if(Util.noLogin()){
                mEditBookAuthor.setText(CardTool.getDefaultAuthorName(getContext()));
            }else{
                if (TextUtils.isEmpty(writeAuthor)) {
                    Account user = Util.getAccount();
                    mEditBookAuthor.setText(user.getUserName());
                } else {
                    mEditBookAuthor.setText(writeAuthor);
                }
            }
		}
	}

	/**
	 * 顶部书名和作者编辑或不可编辑状态
	 * 
	 * @param editable
	 */
	public void setEditHeadEnabled(boolean editable) {
		if (editable) {
			setEditHeadView();
		} else {
			setTextHeadView();
		}
	}


	/**
	 * Shows the thought section only when mThoughtStr has text, so it depends on setCardContent
	 * having stored that string first.
	 */
	public void onThoughtTextView() {
		if (!TextUtils.isEmpty(mThoughtStr)) {
			showThoughtView();
		} else {
			hideThoughtView();
		}
	}

	class EditFocusListener implements OnFocusChangeListener{
        private EditText mEditText;

        EditFocusListener(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus moves the cursor to the end of the existing text.
            if(hasFocus) mEditText.setSelection(mEditText.getText().length());
        }
    }

	protected void setEditBodyView() {
		mEditContent.setVisibility(VISIBLE);
		mEditThought.setVisibility(VISIBLE);

		// 设置内容焦点监听
		mEditContent.setOnFocusChangeListener(new EditFocusListener(mEditContent));
		mEditThought.setOnFocusChangeListener(new EditFocusListener(mEditThought));
        // 長度限制
        SyncParameterResult parameter = Util.getSyncParameter();
        // Replaces any existing filters on mWriteAuthor with a single LengthFilter whose limit is
        // the synced signature length.
        mWriteAuthor.setFilters(getWriteNameFilters(parameter.getSignatureLength()));
        addEditBodyViewListener();
	}

	protected abstract void addEditBodyViewListener();

	protected abstract void addEditHeadViewListener();
	
	protected void setEditHeadView() {
		// The header author keeps a width of at least 80 dip, so it stays tappable even while
		// empty.
		mEditBookAuthor.setMinimumWidth(UiUtils.dip2px(getContext(), 80));
        addEditHeadViewListener();
	}

    /**
     * 初始化书名和作者长度限制
     */
    public void setBookNameAndAuthorLengthLimit(){
        SyncParameterResult parameter = Util.getSyncParameter();
        // Each call replaces the two fields' filters with one ExcerptNameFilter, limited by the
        // synced book-name length and author length respectively.
        mEditBookName.setFilters(getBookInfoFilters(parameter.getBookNameLength()));
        mEditBookAuthor.setFilters(getBookInfoFilters(parameter.getAuthorLength()));
    }

    protected InputFilter[] getWriteNameFilters(int maxLength){
        return new InputFilter[]{new LengthFilter(maxLength)};
    }

    protected InputFilter[] getBookInfoFilters(int maxLength){
        return new InputFilter[]{new ExcerptNameFilter(maxLength)};
    }

	protected void setTextBodyView() {
		// 阻止edittext编辑界面弹出
		mEditContent.setKeyListener(null);
		mEditThought.setKeyListener(null);
		mWriteAuthor.setKeyListener(null);
		// 阻止对edittext的点击事件
		mEditContent.setMovementMethod(null);
		mEditThought.setMovementMethod(null);
		mWriteAuthor.setMovementMethod(null);
        addTextBodyViewListener();
	}

	protected abstract void addTextBodyViewListener();

	protected void setTextHeadView() {
		// 阻止edittext编辑界面弹出
		mEditBookName.setKeyListener(null);
		mEditBookAuthor.setKeyListener(null);
		// 阻止对edittext的点击事件
		mEditBookName.setMovementMethod(null);
		mEditBookAuthor.setMovementMethod(null);
	}
	
	public void setBookNameClickListener(OnClickListener listener){
		mEditBookName.setOnClickListener(listener);
	}

	public void setBookAuthorClickListener(OnClickListener listener){
		mEditBookAuthor.setOnClickListener(listener);
	}

	private boolean isShowThoughtView() {
		return mThoughtTitleContainer.isShown();
	}

	protected void showThoughtView() {
		// The guard checks mEditThought alone, so the other four views change only when
		// mEditThought's visibility differs from the target. The thought views and mOriginalDate
		// are always switched as opposites.
		if(mEditThought.getVisibility() != View.VISIBLE) {
			mEditThought.setVisibility(View.VISIBLE);
			mWriteAuthor.setVisibility(View.VISIBLE);
			mWriteDate.setVisibility(View.VISIBLE);
			mThoughtTitleContainer.setVisibility(View.VISIBLE);
			mOriginalDate.setVisibility(View.GONE);
		}
	}

	protected void hideThoughtView() {
		if(mEditThought.getVisibility() == View.VISIBLE) {
			mEditThought.setVisibility(View.GONE);
			mWriteAuthor.setVisibility(View.GONE);
			mWriteDate.setVisibility(View.GONE);
			mThoughtTitleContainer.setVisibility(View.GONE);
			mOriginalDate.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * In DEFAULT typesetting only, text of more than one line is aligned left and a single line is
	 * centred. Nothing happens in CENTER mode or before the card has a measured width, and the
	 * view is first measured through Util.measure when it has no width, so that getLineCount
	 * reflects its content.
	 */
	protected void setTextStyle(TextView content) {
		// 判断排版, 如果是居中排版, 文本永远是居中排版
		if (DEFAULT != mTypesetting) return;

		// 如果卡片宽度小于或等于0，不显示布局效果
        if (getMeasuredWidth() <= 0) return;

		// 设置布局对齐方式
		if (content.getMeasuredWidth() <= 0) Util.measure(content);
		if(content.getLineCount() > 1) {
			// 多于一行时左对齐
			if (content.getGravity() != Gravity.LEFT) {
				content.setGravity(Gravity.LEFT);
			}
		} else {
			//否则居中显示
			if (content.getGravity() != Gravity.CENTER) {
				content.setGravity(Gravity.CENTER);
			}
		}
	}

	/**
	 * Re-runs setTextStyle on every text change, so a DEFAULT-typeset view switches between
	 * centred and left alignment as it grows past one line or shrinks back to one.
	 */
	class ContentLineListener implements TextWatcher {

		private TextView view;
		public ContentLineListener(TextView view) {
		    this.view = view;
        }
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Removing and re-adding itself around setTextStyle keeps the watcher registered
			// exactly once while the view is restyled.
			view.removeTextChangedListener(this);
			setTextStyle(view);
			view.addTextChangedListener(this);
		}

		@Override
		public void afterTextChanged(Editable s) {}
	}

	protected abstract int itemOpenButtonStyle();

	protected abstract int itemMoreButtonStyle();

	protected abstract void defaultTypesetting();

	protected abstract void setTextTypefaceCustom();

	/**
	 * 清除焦点
	 */
	public void clearEditTextFocus() {
		// If any one of the five fields has focus, all five lose focus and selection; if none has
		// focus, nothing changes.
		if (mEditContent.hasFocus()
				|| mEditThought.hasFocus()
				|| mWriteAuthor.hasFocus()
				|| mEditBookName.hasFocus()
                || mEditBookAuthor.hasFocus()) {
			mEditContent.clearFocus();
			mEditContent.setSelected(false);
			mEditThought.clearFocus();
			mEditThought.setSelected(false);
			mWriteAuthor.clearFocus();
			mWriteAuthor.setSelected(false);
			mEditBookName.clearFocus();
			mEditBookName.setSelected(false);
            mEditBookAuthor.clearFocus();
            mEditBookAuthor.setSelected(false);
		}
	}

	/**
	 * 调整卡片视图的位置
	 */
	public void setCardViewGravity(int gravity) {
		android.view.ViewGroup.LayoutParams lp = mViewCardContainer.getLayoutParams();
		// Layout gravity is set only when the container sits in FrameLayout params, while the
		// container's own gravity, which positions its children, is set in every case.
		if(lp != null && lp instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams)lp).gravity = gravity;
		}
		mViewCardContainer.setGravity(gravity);
	}

	public int getPixels(int dimenId){
		return getContext().getResources().getDimensionPixelSize(dimenId);
	}

	/**
	 * 添加底部视图
	 */
	public void addFooterView(View footerView) {
		// A null footer is ignored and leaves any current footer in place.
		if (footerView == null) {
			return;
		}

		// Removing first ensures there is at most one footer and one spacer at a time.
		removeFooterView();

		android.view.ViewGroup.LayoutParams lp = footerView.getLayoutParams();
		FrameLayout.LayoutParams params = null;
		if(lp != null) {
			// Only the width and height are copied from the existing params; margins and gravity
			// are not carried over.
			params = new FrameLayout.LayoutParams(lp.width, lp.height);
		}else{
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		// Measuring here gives the footer a height before it is attached, and addFooterPaddingView
		// uses that height for the spacer.
		Util.measure(footerView);

		addFooterPaddingView(footerView);

		// The footer overlays the bottom centre of this FrameLayout, and the spacer of the same
		// height in the container keeps the card content above it.
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		footerView.setLayoutParams(params);
		addView(footerView);
		mFooterView = footerView;
	}

	public void addFooterPaddingView(View footerView) {
		View topEmptyView = new View(getContext());
		// The spacer is appended as the container's last child, and removeFooterPaddingView relies
		// on it still being last.
		mViewCardContainer.addView(topEmptyView, LinearLayout.LayoutParams.MATCH_PARENT, footerView.getMeasuredHeight());
	}

	/** 获得底部按钮 */
	public View getFooterView() {
		return mFooterView;
	}

	public void removeFooterView() {
		if (mFooterView != null) {
			removeView(mFooterView);
			removeFooterPaddingView();
			mFooterView = null;
		}
	}

	public void removeFooterPaddingView() {
		// Removes the container's last child, which must be the spacer from addFooterPaddingView;
		// in this class it is called only from removeFooterView while a footer exists.
		mViewCardContainer.removeViewAt(mViewCardContainer.getChildCount() - 1);
	}

	public void setMode(@Mode int mode) {
		// Book-write always shows the thought section. Original-write hides it, fills an empty
		// header author with the default name when focus leaves, and sets the content hint. Item
		// and share modes show it only if mThoughtStr has text, and any other value is stored
		// without further effect.
		mMode = mode;
		switch (mode){
			case MODE_BOOK_WRITE:
				showThoughtView();
				break;
			case MODE_ORIGINAL_WRITE:
				hideThoughtView();
				mEditBookAuthor.setOnFocusChangeListener(new WriteAuthorFocusListener(mEditBookAuthor));
                mEditContent.setHint(getResources().getString(R.string.original_content));
				break;
			case MODE_ITEM:
			case MODE_SHARE:
                onThoughtTextView();
				break;
            default:
                break;
		}
	}

	public boolean isContentFocus() {
		return mEditContent.isFocused();
	}

	public boolean isThoughtFocus() {
		return mEditThought.isFocused();
	}

	protected void setExcerptWriteInfo(String excerptAuthor, long date){
		if(excerptAuthor == null){
			excerptAuthor = "";
		}

		// For example, original-write mode, or item or share mode with an empty thought, writes
		// the date only to mOriginalDate. Book-write mode or an unset mode writes the author and
		// the date into the thought section, and a null author becomes an empty string.
		if (mMode == MODE_ORIGINAL_WRITE || ((mMode == MODE_ITEM || mMode == MODE_SHARE) && TextUtils.isEmpty(mThoughtStr))){
			mOriginalDate.setText(generateDate(date));
		} else {
			mWriteAuthor.setText(excerptAuthor);
			mWriteDate.setText(generateDate(date));
		}
	}

    class WriteAuthorFocusListener implements OnFocusChangeListener {
        TextView textView;
        public WriteAuthorFocusListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The default author name is filled in only when focus leaves and the text is blank
            // after trimming, so a name made only of spaces counts as blank.
            if(!hasFocus && TextUtils.isEmpty(textView.getText().toString().trim())){
                textView.setText(CardTool.getDefaultAuthorName(getContext()));
            }
        }
    }

	protected String generateDate(long date){
		return CardTool.getChineseStyleDate(date);
	}

	public void setTypesetting(@TYPESETTING int type) {
		// Returns early when the value is unchanged; values other than CENTER and DEFAULT are
		// ignored and leave mTypesetting as it was.
		if(mTypesetting == type) return;
		switch (type){
			case CENTER:
				mTypesetting = type;
				centerTypesetting();
				break;
			case DEFAULT:
				mTypesetting = type;
				defaultTypesetting();
				break;
			default:
				break;
		}
	}

	public void setTextTypeface(@TEXT_TYPEFACE int typeface) {
		mTextTypeface = typeface;
		if (typeface == TEXT_TYPEFACE_NONE) {
			setTextTypefaceNone();
		} else {
			setTextTypefaceCustom();
		}
	}

	public int getTypesetting () {
		// Reverses the mapping in setCardContent: CENTER gives 1 and DEFAULT gives 0.
		return mTypesetting == CENTER?1:0;
	}

	public int getTextTypeface () {
		// TEXT_TYPEFACE_NONE gives 1 and CUSTOM gives 0, matching the invaildChar flag that
		// setCardContent reads.
		return mTextTypeface == TEXT_TYPEFACE_NONE?1:0;
	}

	public void clearBookNameHint(){
		if (!TextUtils.isEmpty(mEditBookName.getHint())) {
			mEditBookName.setHint("");
		}
	}

	public void clearBookAuthorHint(){
		if (!TextUtils.isEmpty(mEditBookAuthor.getHint())) {
			mEditBookAuthor.setHint("");
		}
	}

	public void setBookNameHint(){
		// Original-write mode uses the original_name hint and an empty author hint; all other
		// modes use book_name and book_author.
		if(mMode == MODE_ORIGINAL_WRITE){
			mEditBookName.setHint(getResources().getString(R.string.original_name));
		}else{
			mEditBookName.setHint(getResources().getString(R.string.book_name));
		}
	}

	public void setBookAuthorHint(){
		if(mMode == MODE_ORIGINAL_WRITE){
			mEditBookAuthor.setHint("");
		}else{
			mEditBookAuthor.setHint(getResources().getString(R.string.book_author));
		}
	}

	protected void centerTypesetting() {
		mEditContent.setGravity(Gravity.CENTER);
		mEditThought.setGravity(Gravity.CENTER);
	}

	protected void setTextTypefaceNone(){
		// A null typeface returns each of the eight text views to the platform default; the quote
		// marks keep the typeface set in setQuotesTypeface.
		mEditBookName.setTypeface(null);
		mEditBookAuthor.setTypeface(null);
		mEditContent.setTypeface(null);
		mEditThought.setTypeface(null);
		mWriteDate.setTypeface(null);
		mWriteAuthor.setTypeface(null);
		mThoughtTitle.setTypeface(null);
		mOriginalDate.setTypeface(null);
	}

}
