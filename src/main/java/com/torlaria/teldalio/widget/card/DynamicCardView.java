/*
 * Styles a book-excerpt card from layout data instead of fixed values: colors, alignment, margins,
 * fonts, background and decorative images all come from the CardInfo's ExcerptLayout.
 * setCardLayoutInfo is the entry point: it stores the CardInfo, then each setDynamic* step reads
 * one LayoutModel and adjusts views that initCardView looked up by id. Optional title images are
 * created at run time and placed with RelativeLayout rules around the book-info container. Sizes
 * in the data are design units for a 3.0 density and go through convertSize; images load
 * asynchronously and CardImageLoadingListener resizes each target view when its bitmap arrives.
 * The overridden hooks read mCardInfo, so they need setCardLayoutInfo to have run first.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.ExcerptLayout;
import com.torlaria.teldalio.model.ExcerptLayout.LayoutModel;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.ExcerptEditText;
import com.torlaria.teldalio.widget.SimpleTextWatcher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DynamicCardView extends BaseCardView {

	
	/** 排版尺寸换算时使用的标准屏幕密度 */
	public static final float STANDARD_DENSITY = 3.0f;
	
	/**
	 * Image shown in the thought-title area; loaded by setDynamicThoughtImage only when the layout
	 * supplies a perception background.
	 */
	protected ImageView mThoughtImage;
	
	/**
	 * Decorative images above and below the card, filled by setDynamicBackground when the layout
	 * has upper or lower images.
	 */
	protected ImageView mTopImage;
	protected ImageView mBottomImage;

	/**
	 * RelativeLayout child that holds the title and author edits; the run-time title images are
	 * positioned against it by id, and its own rules may point back at the first title image.
	 */
	protected ViewGroup mBookInfoContainer;
	
	/**
	 * In this class it is assigned only in setDynamicWriteInfo, so showThoughtView and
	 * hideThoughtView depend on setCardLayoutInfo having run.
	 */
	protected ViewGroup mWriteInfoContainer;
	
	/**
	 * Shared by every image load here, including the tiled background, so all images use the same
	 * caching and reset behaviour.
	 */
	private DisplayImageOptions mImageOptions;
	
	/**
	 * Dotted year-month-day format used by generateDate for the date layouts that do not fall back
	 * to the base format.
	 */
	private SimpleDateFormat mDateFormat;

	/**
	 * Card being shown; most hooks below dereference it without a null check, and
	 * setTextTypefaceCustom is the only method that checks it.
	 */
	private CardInfo mCardInfo;
	
	public DynamicCardView(Context context) {
		super(context);
	}

	public DynamicCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DynamicCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void initCardView(Context context) {
		// Every lookup is cast to a fixed widget type, so a view of a different class under one of
		// these ids in the layout throws ClassCastException here.
		mViewCardContainer = (LinearLayout) findViewById(R.id.view_card_dynamic_content_container);
		mTitleContainer = (ViewGroup) findViewById(R.id.view_card_dynamic_title_container);
		mThoughtTitleContainer = (ViewGroup) findViewById(R.id.view_card_dynamic_thought_title_container);
		mEditContent = (ExcerptEditText) findViewById(R.id.view_card_dynamic_book_content_edit);
		mEditThought = (ExcerptEditText) findViewById(R.id.view_card_dynamic_thought_content_edit);
		mOriginalDate = (TextView) findViewById(R.id.view_card_dynamic_original_date);
		mThoughtTitle = (TextView) findViewById(R.id.view_card_dynamic_thought_title_text);
		mThoughtImage = (ImageView) findViewById(R.id.view_card_dynamic_thought_title_image);
		mTopQuotes = (TextView) findViewById(R.id.view_card_dynamic_top_mark);
		mBottomQuotes = (TextView) findViewById(R.id.view_card_dynamic_bottom_mark);
		mTopImage = (ImageView) findViewById(R.id.view_card_dynamic_top_image);
		mBottomImage = (ImageView) findViewById(R.id.view_card_dynamic_bottom_image);
		mBookInfoContainer = (ViewGroup) findViewById(R.id.view_card_dynamic_book_info_container);
		mEditBookName = (EditText) findViewById(R.id.view_card_dynamic_title_edit);
		mEditBookAuthor = (EditText) findViewById(R.id.view_card_dynamic_author_edit);
		// Disk and memory caching avoid refetching the same card art, and resetViewBeforeLoading
		// clears the ImageView before a new load so it does not keep showing an older bitmap.
		mImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
				.resetViewBeforeLoading(true).build();
		mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	}
	
	public CardInfo getCardInfo(){
	    return mCardInfo;
	}
	
	/**
	 * 动态卡片排版数据
	 */
	public void setCardLayoutInfo(CardInfo cardInfo) {
	    // Stored before any styling because loadImage calls append
	    // mCardInfo.currentDisplayPostfix() to each image URL.
	    mCardInfo = cardInfo;
	    ExcerptLayout cardLayout = cardInfo.getLayout();
		// The steps change margins by adding to the current values and append new title image
		// views, so running this twice on one view adds the offsets and images a second time.
		setDynamicBookTitleAndAuthor(cardLayout.getTitleLayout(), cardLayout.getAuthorLayout(), 
				cardLayout.getFirstTitleBGLayout(), cardLayout.getSecondTitleBGLayout());
		setDynamicContent(cardLayout.getContentLayout());
		setDynamicThoughtTitle(cardLayout.getPerceptionLayout(), cardLayout.getPerceptionTextLayout());
		setDynamicThoughtImage(cardLayout.getPerceptionBGLayout());
		setDynamicThought(cardLayout.getPerceptionTextLayout());
		// Runs before the hooks that use mWriteDate, mWriteAuthor and mWriteInfoContainer, because
		// it chooses which single-line or multi-line views those fields point to.
		setDynamicWriteInfo(cardLayout.getSignatureAndDateLayout(), cardLayout.getPerceptionTextLayout(), cardLayout.getContentLayout());
		setDynamicOriginalDate(cardLayout.getShareFooterLayout());
		setDynamicBackground(cardLayout.getTiledBG(), cardLayout.getExcerptBGColor(), 
				cardLayout.getUpperBGLayout(), cardLayout.getLowerBGLayout());
	}

	/**
	 * 设置动态书籍标题，作者和标题图片
	 */
	protected void setDynamicBookTitleAndAuthor(LayoutModel titleData, LayoutModel authorData, LayoutModel imageData_1, LayoutModel imageData_2){
		// Left padding for a left-aligned title is applied only when neither title image exists,
		// since an image beside the title otherwise supplies the spacing.
		boolean isSetPadding = imageData_1 == null && imageData_2 == null;
		setTitleLayoutGravity(titleData, mTitleContainer, isSetPadding);
		setDynamicMargin(titleData, mTitleContainer);

		int textColor = getTextColor(titleData.getColor());
		int textGravity = getTextGravity(titleData);
		mEditBookName.setTextColor(textColor);
		mEditBookName.setHintTextColor(textColor);
		mEditBookName.setGravity(textGravity);
		
		textColor = getTextColor(authorData.getColor());
		mEditBookAuthor.setTextColor(textColor);
		mEditBookAuthor.setHintTextColor(textColor);
		mEditBookAuthor.setGravity(textGravity);
		
		// With HORIZONTAL_LAYOUT_CENTER_TEXT_LEFT the name view is centered in its parent while
		// the author view below goes to the left, and both use left text gravity from
		// getTextGravity.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mEditBookName.getLayoutParams();
		if(titleData.getHA() == LayoutModel.HORIZONTAL_LEFT) {			//左
			layoutParams.gravity = Gravity.LEFT;
		} else if(titleData.getHA() == LayoutModel.HORIZONTAL_RIGHT) {	//右
			layoutParams.gravity = Gravity.RIGHT;
		} else if(titleData.getHA() == LayoutModel.HORIZONTAL_CENTER || titleData.getHA() == LayoutModel.HORIZONTAL_LAYOUT_CENTER_TEXT_LEFT) { //中
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		}
		
		layoutParams = (LinearLayout.LayoutParams) mEditBookAuthor.getLayoutParams();
		if(titleData.getHA() == LayoutModel.HORIZONTAL_LEFT || titleData.getHA() == LayoutModel.HORIZONTAL_LAYOUT_CENTER_TEXT_LEFT){	//左
			layoutParams.gravity = Gravity.LEFT;
		} else if(titleData.getHA() == LayoutModel.HORIZONTAL_RIGHT){	//右
			layoutParams.gravity = Gravity.RIGHT;
		} else if(titleData.getHA() == LayoutModel.HORIZONTAL_CENTER){	//中
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		}
		
		// The first image takes the fixed id view_card_dynamic_title_first_image, which the
		// container's rules and titleHasRelative use later, so it must be added before the second
		// image is positioned.
		if (imageData_1 != null) {
			ImageView image_1 = new ImageView(getContext());
			image_1.setId(R.id.view_card_dynamic_title_first_image);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			setTitleImageRelative(imageData_1, image_1, imageParams);
			mTitleContainer.addView(image_1);
			loadImage(imageData_1.getUrl() + mCardInfo.currentDisplayPostfix(), image_1);
		}
		if (imageData_2 != null) {
			ImageView image_2 = new ImageView(getContext());
			image_2.setId(R.id.view_card_dynamic_title_second_image);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			setTitleImageRelative(imageData_2, image_2, imageParams);
			mTitleContainer.addView(image_2);
			loadImage(imageData_2.getUrl() + mCardInfo.currentDisplayPostfix(), image_2);
		}
		// The images are added after the info container, so moving the container to the end of the
		// child list makes it draw above them.
		mBookInfoContainer.bringToFront();
	}
	
	/**
	 * Adds RelativeLayout rules to the new image's params and may also change the book-info
	 * container's rules and margins, then reapplies both params. Vertical or horizontal values
	 * that match no branch leave the image with no placement rules.
	 */
	protected void setTitleImageRelative(LayoutModel imageData, ImageView image, 
			RelativeLayout.LayoutParams imageParams){
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mBookInfoContainer.getLayoutParams();
		
		if (imageData.getHA() == LayoutModel.HORIZONTAL_LEFT) { // 图片左边
			setLeftImage(imageParams, imageData);
		} else if (imageData.getHA() == LayoutModel.HORIZONTAL_RIGHT) {// 图片右边
			imageParams.addRule(RelativeLayout.RIGHT_OF, R.id.view_card_dynamic_book_info_container);
			if (imageData.getVA() == LayoutModel.VERTICAL_TOP) {// 图片上
				imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				setTitleRightAndTopImagePosition(imageData, containerParams, imageParams);
			} else if (imageData.getVA() == LayoutModel.VERTICAL_BOTTOM) {// 图片下
				imageParams.addRule(RelativeLayout.BELOW, R.id.view_card_dynamic_book_info_container);
				setTitleRightAndBottomImagePosition(imageData, imageParams);
			} else if (imageData.getVA() == LayoutModel.VERTICAL_CENTER) {// 图片中
				imageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				setTitleRightCenterImagePosition(imageData, image, imageParams);
			}
		} else if (imageData.getHA() == LayoutModel.HORIZONTAL_CENTER) {// 图片水平居中
			if (imageData.getVA() == LayoutModel.VERTICAL_TOP) { // 图片上
				imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				// A top-centered image puts the container below it and moves the container by the
				// negated offsets; for example an HM of 30 at density 3.0 converts to 30 and
				// lowers the container's left margin by 30.
				containerParams.addRule(RelativeLayout.BELOW, R.id.view_card_dynamic_title_first_image);
				setTitleFirstLeftImagePosition(imageData, containerParams);
			} else if (imageData.getVA() == LayoutModel.VERTICAL_BOTTOM) { // 图片下
				imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				imageParams.addRule(RelativeLayout.BELOW, R.id.view_card_dynamic_book_info_container);
				setTitleRightAndBottomImagePosition(imageData, imageParams);
			} else if (imageData.getVA() == LayoutModel.VERTICAL_CENTER) {// 图片中
				imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			}
		}
		image.setLayoutParams(imageParams);
		mBookInfoContainer.setLayoutParams(containerParams);
	}
	
	/**
	 * Uses titleHasRelative to tell whether this is the second left image. The params object it
	 * reads is the same one setTitleImageRelative later reapplies, so rule changes made here are
	 * kept.
	 */
	private void setLeftImage(RelativeLayout.LayoutParams imageParams, LayoutModel data){
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mBookInfoContainer.getLayoutParams();
		
		// If the container already hangs off the first image, this image is aligned to the
		// container's left edge instead of becoming the container's left anchor.
		if (titleHasRelative(containerParams)) {
			imageParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.view_card_dynamic_book_info_container);
			if (data.getVA() == LayoutModel.VERTICAL_TOP) {// 图片上
				imageParams.addRule(RelativeLayout.ABOVE, R.id.view_card_dynamic_book_info_container);
				setTitleSecondLeftImagePosition(data, imageParams);
			} else if (data.getVA() == LayoutModel.VERTICAL_BOTTOM) {// 图片下
				imageParams.addRule(RelativeLayout.BELOW, R.id.view_card_dynamic_book_info_container);
				setTitleSecondLeftImagePosition(data, imageParams);
			} else if (data.getVA() == LayoutModel.VERTICAL_CENTER) {// 图片中
				containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				imageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				setTitleLeftCenterImagePosition(data, mBookInfoContainer);
			}
		} else {
			// First left image: the container moves to the image's right, and the image becomes
			// the anchor that later rules refer to.
			containerParams.addRule(RelativeLayout.RIGHT_OF, R.id.view_card_dynamic_title_first_image);
			if (data.getVA() == LayoutModel.VERTICAL_TOP) {// 图片上
				containerParams.addRule(RelativeLayout.BELOW, R.id.view_card_dynamic_title_first_image);
				imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				setTitleFirstLeftImagePosition(data, containerParams);
			} else if (data.getVA() == LayoutModel.VERTICAL_BOTTOM) {// 图片下
				imageParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.view_card_dynamic_book_info_container);
				setTitleFirstLeftImagePosition(data, containerParams);
			} else if (data.getVA() == LayoutModel.VERTICAL_CENTER) {// 图片中
				containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				imageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				setTitleLeftCenterImagePosition(data, mBookInfoContainer);
			}
		}
	}

	/**
	 * getRules() holds, for each verb, its anchor view id or TRUE. A value equal to the first
	 * image's id therefore means some rule, BELOW or RIGHT_OF, already places the container
	 * relative to that image.
	 */
	private boolean titleHasRelative(RelativeLayout.LayoutParams containerParams) {
		int[] rules = containerParams.getRules();
		int RULE_BELOW = R.id.view_card_dynamic_title_first_image;
		for (int rule : rules) {
			if (rule == RULE_BELOW)
				return true;
		}
		return false;
	}
	
	/**
	 * Applied to the container's params, not the image's: both offsets are subtracted, which pulls
	 * the container back toward the image by the converted HM and VM.
	 */
	protected void setTitleFirstLeftImagePosition(LayoutModel data, RelativeLayout.LayoutParams imageParams){
		int leftMargin = convertSize(data.getHM());
		int topMargin = convertSize(data.getVM());
		imageParams.leftMargin -= leftMargin;
		imageParams.topMargin -= topMargin;
	}
	
	/**
	 * A positive VM adds to the top margin and a negative one adds its size to the bottom margin,
	 * so for example -15 at density 3.0 raises bottomMargin by 15.
	 */
	protected void setTitleSecondLeftImagePosition(LayoutModel data, RelativeLayout.LayoutParams imageParams){
		int leftMargin = convertSize(data.getHM());
		int topMargin = convertSize(data.getVM());
		imageParams.leftMargin += leftMargin;
		if (topMargin > 0) {
			imageParams.topMargin += topMargin;
		} else if (topMargin < 0) {
			imageParams.bottomMargin -= topMargin;
		}
	}

	/**
	 * The horizontal offset changes the left margin, and the vertical offset becomes extra bottom
	 * padding when positive or extra top padding when negative, which moves the content of a
	 * vertically centered view.
	 */
	protected void setTitleLeftCenterImagePosition(LayoutModel data, View image){
		int leftMargin = convertSize(data.getHM());
		int topMargin = convertSize(data.getVM());
		ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
		if (leftMargin > 0) {
			imageParams.leftMargin -= leftMargin;
		} else if (leftMargin < 0) {
			imageParams.leftMargin += leftMargin;
		}
		if (topMargin > 0) {
			image.setPadding(image.getPaddingLeft(), image.getPaddingTop(),
					image.getPaddingRight(), image.getPaddingBottom() + Math.abs(topMargin));
		} else if (topMargin < 0) {
			image.setPadding(image.getPaddingLeft(), image.getPaddingTop() + Math.abs(topMargin),
					image.getPaddingRight(), image.getPaddingBottom());
		}
	}
	
	/**
	 * A negative VM pushes the container down by its size instead of pulling the image above the
	 * parent's top edge.
	 */
	protected void setTitleRightAndTopImagePosition(LayoutModel data, RelativeLayout.LayoutParams containerParams, RelativeLayout.LayoutParams imageParams) {
		int leftMargin = convertSize(data.getHM());
		int topMargin = convertSize(data.getVM());
		imageParams.leftMargin += leftMargin;
		if (topMargin > 0) {
			imageParams.topMargin += topMargin;
		} else if (topMargin < 0) {
			containerParams.topMargin -= topMargin;
		}
	}

	/**
	 * Both offsets are added as they are, so negative values shrink the margins.
	 */
	protected void setTitleRightAndBottomImagePosition(LayoutModel data, RelativeLayout.LayoutParams imageParams) {
		int leftMargin = convertSize(data.getHM());
		int topMargin = convertSize(data.getVM());
		imageParams.topMargin += topMargin;
		imageParams.leftMargin += leftMargin;
	}
	
	/**
	 * The image is centered vertically by rule, so the vertical offset is turned into top padding
	 * when positive or bottom padding when negative, which moves the drawn bitmap inside the
	 * centered bounds.
	 */
	protected void setTitleRightCenterImagePosition(LayoutModel data, View image, RelativeLayout.LayoutParams imageParams){
		int leftMargin = convertSize(data.getHM());
		int topMargin = convertSize(data.getVM());
		imageParams.leftMargin += leftMargin;
		if (topMargin > 0) {
			image.setPadding(image.getPaddingLeft(), 
					image.getPaddingTop() + topMargin, image.getPaddingRight(),
					image.getPaddingBottom());
		} else if (topMargin < 0) {
			image.setPadding(image.getPaddingLeft(), 
					image.getPaddingTop(), image.getPaddingRight(),
					image.getPaddingBottom() - topMargin);
		}
	}
	
	/**
	 * 设置动态内容
	 */
	protected void setDynamicContent(LayoutModel data) {
		int textColor = getTextColor(data.getColor());
		mEditContent.setTextColor(textColor);
		mEditContent.setHintTextColor(textColor);
		mEditContent.setGravity(getTextGravity(data));
		setDynamicMargin(data, mEditContent);
		
		// The quote marks take the content's color so they match the excerpt text.
		mTopQuotes.setTextColor(textColor);
		mBottomQuotes.setTextColor(textColor);
	}

	/**
	 * 设置动态感悟标题
	 */
	protected void setDynamicThoughtTitle(LayoutModel data, LayoutModel thoughtData) {
		mThoughtTitle.setTextColor(getTextColor(data.getColor()));
		mThoughtTitle.setGravity(getTextGravity(data));
		setDynamicMargin(data, mThoughtTitle);
		// Placement follows the thought text's alignment (thoughtData), while the text gravity
		// above follows the title's own data; any value other than left or right centers it.
		FrameLayout.LayoutParams imageParams =  (FrameLayout.LayoutParams) mThoughtTitle.getLayoutParams();
		if (thoughtData.getHA() == LayoutModel.HORIZONTAL_LEFT) {
			imageParams.gravity =  Gravity.CENTER_VERTICAL | Gravity.LEFT;
		} else if (thoughtData.getHA() == LayoutModel.HORIZONTAL_RIGHT) {
			imageParams.gravity =  Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		} else {
			imageParams.gravity =  Gravity.CENTER_VERTICAL | Gravity.CENTER;
		}
		mThoughtTitle.setLayoutParams(imageParams);
	}
	
	/**
	 * 设置动态感悟titile的image
	 */
	protected void setDynamicThoughtImage(LayoutModel data) {
		// Without a perception background model the image view keeps its layout values and nothing
		// is loaded.
		if (data != null) {
			loadImage(data.getUrl()  + mCardInfo.currentDisplayPostfix(), mThoughtImage);
			setDynamicMargin(data, mThoughtImage);
			FrameLayout.LayoutParams imageParams =  (FrameLayout.LayoutParams) mThoughtImage.getLayoutParams();
			if (data.getHA() == LayoutModel.HORIZONTAL_LEFT) {
				imageParams.gravity =  Gravity.LEFT;
			} else if (data.getHA() == LayoutModel.HORIZONTAL_RIGHT) {
				imageParams.gravity =  Gravity.RIGHT;
			} else {
				imageParams.gravity =  Gravity.CENTER_HORIZONTAL;
			}
			mThoughtImage.setLayoutParams(imageParams);
		}
	}

	/**
	 * 设置动态感悟文本
	 */
	protected void setDynamicThought(LayoutModel data) {
		int textColor = getTextColor(data.getColor());
		mEditThought.setTextColor(textColor);
		mEditThought.setHintTextColor(textColor);
		mEditThought.setGravity(getTextGravity(data));
		// Only the vertical offset is used, and it is always added to the top margin, so a
		// negative VM lowers the top margin here rather than raising the bottom margin as
		// setDynamicMargin would.
		int topMargin = convertSize(data.getVM());
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mEditThought.getLayoutParams();
		imageParams.topMargin += topMargin;
		mEditThought.setLayoutParams(imageParams);
	}
	
	/**
	 * 设置动态写作日期和作者信息
	 */
	protected void setDynamicWriteInfo(LayoutModel data, LayoutModel thoughtData, LayoutModel contentData) {
		int writeDateColor = getTextColor(data.getColor());
		int writeAuthorColor = getTextColor(data.getColor());
		LinearLayout singleLineContainer = (LinearLayout) findViewById(R.id.view_card_dynamic_write_info_single_line_container);
		ViewGroup multiLineContainer = (ViewGroup) findViewById(R.id.view_card_dynamic_write_info_multi_line_container);
		// The three single-line date styles show the date and author on one row; any other value,
		// such as DATE_MULTI, uses the multi-line views. mWriteDate and mWriteAuthor are repointed
		// to the views that stay visible.
		if(data.getDateLayout() == LayoutModel.DATE_SINGLE_SLASH_UPPER ||  
				data.getDateLayout() == LayoutModel.DATE_SINGLE_LOWER ||
				data.getDateLayout() == LayoutModel.DATE_SINGLE_SLASH_LOWER ) {
			//单行显示布局
			multiLineContainer.setVisibility(View.GONE);
			singleLineContainer.setVisibility(View.VISIBLE);
			mWriteDate = (TextView) findViewById(R.id.view_card_dynamic_write_single_line_date);
			mWriteAuthor = (EditText) findViewById(R.id.view_card_dynamic_write_single_line_author);
			
			// A left-aligned thought pushes the single-line signature to the right; for other
			// alignments the container's gravity is not changed here.
			if (thoughtData.getHA() == LayoutModel.HORIZONTAL_LEFT) {
				singleLineContainer.setGravity(Gravity.RIGHT);
			} 
		} else {
			//多行显示布局
			multiLineContainer.setVisibility(View.VISIBLE);
			singleLineContainer.setVisibility(View.GONE);
			mWriteDate = (TextView) findViewById(R.id.view_card_dynamic_write_multi_line_date);
			mWriteAuthor = (EditText) findViewById(R.id.view_card_dynamic_write_multi_line_author);
			// Centered text is applied only when the content's text gravity is CENTER, which
			// getTextGravity also returns for unknown alignments.
			if (getTextGravity(contentData) == Gravity.CENTER) {
				mWriteDate.setGravity(Gravity.CENTER);
				mWriteAuthor.setGravity(Gravity.CENTER);
			}
		}
		
		// The divider is styled in both modes, but its text is set only for the single-line
		// styles: a bar for DATE_SINGLE_LOWER and a slash for the two slash styles.
		TextView tvDevide = (TextView) findViewById(R.id.view_card_dynamic_write_single_line_divide);
		tvDevide.setTextColor(writeAuthorColor);
		if(data.getDateLayout() == LayoutModel.DATE_SINGLE_LOWER) {
			tvDevide.setText("|");
		} else if(data.getDateLayout() == LayoutModel.DATE_SINGLE_SLASH_UPPER || data.getDateLayout() == LayoutModel.DATE_SINGLE_SLASH_LOWER) {
			tvDevide.setText("/");
		}
		
		//设置文字颜色
		mWriteDate.setTextColor(writeDateColor);
		mWriteDate.setHintTextColor(writeDateColor);
		mWriteAuthor.setTextColor(writeAuthorColor);
		mWriteAuthor.setHintTextColor(writeAuthorColor);
		
		//设置底部书名部分颜色, 同作者颜色保持一致
		mOriginalDate.setTextColor(writeAuthorColor);

		mWriteInfoContainer = (ViewGroup)findViewById(R.id.view_card_dynamic_write_info_container);
		setDynamicMargin(data, mWriteInfoContainer);
	}
	
	/**
	 * 设置底部书权信息
	 */
	protected void setDynamicOriginalDate(LayoutModel data) {
		setDynamicMargin(data, mOriginalDate);
	}
	
	/**
	 * 设置动态背景图片
	 */
	protected void setDynamicBackground(String tiledBG, String excerptColor, LayoutModel topImage, LayoutModel bottomImage) {
		// A solid color wins over a tiled image; Color.parseColor throws IllegalArgumentException
		// for a string it cannot parse.
		if(!TextUtils.isEmpty(excerptColor)) {
			setBackgroundColor(Color.parseColor(excerptColor));
		} else if(!TextUtils.isEmpty(tiledBG)) {
			loadTileBackground(tiledBG);
		}
		if (topImage != null) {
			loadImage(topImage.getUrl()  + mCardInfo.currentDisplayPostfix(), mTopImage);
			setDynamicMargin(topImage, mTopImage);
		}
		if (bottomImage != null) {
			loadImage(bottomImage.getUrl()  + mCardInfo.currentDisplayPostfix(), mBottomImage);
			setDynamicMargin(bottomImage, mBottomImage);
		}
	}
	
	/**
	 * Loads the bitmap without a target view; when loading completes the bitmap becomes a
	 * background that repeats on both axes. A failed load leaves the current background as it was.
	 */
	protected void loadTileBackground(String url){
		Util.displayNonViewImage(url, mImageOptions, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if(loadedImage != null){
					BitmapDrawable drawable    = new BitmapDrawable(getResources(), loadedImage); 
					drawable.setTileModeXY(Shader.TileMode.REPEAT , Shader.TileMode.REPEAT); 
					ViewUtil.setBackgroundDrawable(DynamicCardView.this, drawable);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
		});
	}
	
	/**
	 * Shifts a view by the layout's offsets: a positive HM adds to leftMargin and a negative one
	 * adds its size to rightMargin, and VM works the same way with top and bottom. Views whose
	 * params are not MarginLayoutParams are left as they are.
	 */
	protected void setDynamicMargin(LayoutModel data, View container) {
		if(container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)container.getLayoutParams();
			int leftMargin = convertSize(data.getHM());
			int topMargin = convertSize(data.getVM());
			if(leftMargin > 0) {
				layoutParams.leftMargin += leftMargin;
			} else if(leftMargin < 0) {
				layoutParams.rightMargin -= leftMargin;
			}
			
			if(topMargin > 0) {
				layoutParams.topMargin += topMargin;
			} else if(topMargin < 0) {
				layoutParams.bottomMargin -= topMargin;
			}
			container.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 按照屏幕密度，将排版数据中的大小转换为当前设备的大小
	 */
	public static int convertSize(int srcSize) {
		return (int) (( MyAppContext.get().getResources().getDisplayMetrics().density 
				/ STANDARD_DENSITY ) * srcSize + 0.5f);
	}
	
	protected Typeface getTypeface(int font){
		return ExcerptLayout.getTypeface(font);
	}
	
	/**
	 * An empty or null color falls back to black; a string that is not empty but cannot be parsed
	 * makes Color.parseColor throw.
	 */
	protected int getTextColor(String color){
		if (TextUtils.isEmpty(color)) {return Color.BLACK;}
		return Color.parseColor(color);
	}
	
	/**
	 * Aligns the whole title container inside its LinearLayout parent and treats the
	 * centered-layout, left-text value as centered. The padding uses the card_padding dimension
	 * and only replaces the left padding.
	 */
	protected void setTitleLayoutGravity(LayoutModel data, ViewGroup titleContainer, boolean isSetPadding) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)titleContainer.getLayoutParams();
		if(data.getHA() == LayoutModel.HORIZONTAL_LEFT) {			//左
			layoutParams.gravity = Gravity.LEFT;
			if (isSetPadding) {
				titleContainer.setPadding(getPixels(R.dimen.card_padding), titleContainer.getPaddingTop(), 
						titleContainer.getPaddingRight(),
						titleContainer.getPaddingBottom());
			}
		} else if(data.getHA() == LayoutModel.HORIZONTAL_RIGHT) {	//右
			layoutParams.gravity = Gravity.RIGHT;
		} else if(data.getHA() == LayoutModel.HORIZONTAL_CENTER || data.getHA() == LayoutModel.HORIZONTAL_LAYOUT_CENTER_TEXT_LEFT) { //中
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		}
		titleContainer.setLayoutParams(layoutParams);
	}
	
	/**
	 * Combines one horizontal and one vertical gravity flag; values that match no branch add no
	 * bits, and if neither matches the result is NO_GRAVITY.
	 */
	protected int getWidgetGravity(LayoutModel data) {
		int gravity = Gravity.NO_GRAVITY;
		if(data.getHA() == LayoutModel.HORIZONTAL_LEFT) {			//左
			gravity |= Gravity.LEFT;
		} else if(data.getHA() == LayoutModel.HORIZONTAL_RIGHT) {	//右
			gravity |= Gravity.RIGHT;
		} else if(data.getHA() == LayoutModel.HORIZONTAL_CENTER || data.getHA() == LayoutModel.HORIZONTAL_LAYOUT_CENTER_TEXT_LEFT) { //中
			gravity |= Gravity.CENTER_HORIZONTAL;
		}
		
		if(data.getVA() == LayoutModel.VERTICAL_TOP) {			//上
			gravity |= Gravity.TOP;
		} else if(data.getVA() == LayoutModel.VERTICAL_BOTTOM) {	//下
			gravity |= Gravity.BOTTOM;
		} else if(data.getVA() == LayoutModel.VERTICAL_CENTER) { //中
			gravity |= Gravity.CENTER_VERTICAL;
		}
		
		return gravity;
	}
	
	/**
	 * HORIZONTAL_LAYOUT_CENTER_TEXT_LEFT maps to left text even though setTitleLayoutGravity
	 * centers the container; any unknown alignment falls through to CENTER.
	 */
	protected int getTextGravity(LayoutModel data) {
		if(data.getHA() == LayoutModel.HORIZONTAL_LEFT || data.getHA() == LayoutModel.HORIZONTAL_LAYOUT_CENTER_TEXT_LEFT) {			//左
			return Gravity.LEFT;
		} else if(data.getHA() == LayoutModel.HORIZONTAL_RIGHT) {	//右
			return Gravity.RIGHT;
		} else if(data.getHA() == LayoutModel.HORIZONTAL_CENTER) { //中
			return Gravity.CENTER;
		}
		return Gravity.CENTER;
	}
	
	protected void loadImage(String url, ImageView imageView){
		// An empty URL skips the load, so the view keeps whatever it already shows; note that
		// callers append a postfix, so the string is empty only if both parts are.
		if(!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, imageView, mImageOptions, new CardImageLoadingListener());
		}
	}
	
	@Override
	protected void setHeadNameAndAuthor(String headName, String authorName) {
		setHeadNameText(headName);
		setHeadAuthorText(authorName);
		// Caps the author view's width with getMaxAuthorWidth after the text is set.
		getBookAuthorView().setMaxWidth(getMaxAuthorWidth());
	}

	@Override
	protected void addEditHeadViewListener() {
		mEditBookName.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The watcher removes itself while CardTool rewrites the name, so any text change
				// made during that call does not call back into this watcher, then it adds itself
				// back.
				mEditBookName.removeTextChangedListener(this);
				CardTool.setExcerptBookName(s.toString(), count, mEditBookName);
				mEditBookName.addTextChangedListener(this);
			}
		});
	}
	
	@Override
	protected void addEditBodyViewListener() {
		// Left-aligned content needs no extra styling. For other alignments, styling waits for the
		// first global layout so the edits have their sizes, and each listener removes itself so
		// the work runs once per view.
		if(mCardInfo.getLayout().getContentLayout().getHA() != LayoutModel.HORIZONTAL_LEFT){
			mEditContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Util.removeOnGlobalLayoutListener(mEditContent, this);
					setTextStyle(mEditContent);
					// The line listener is attached only after the first styling pass, so it
					// reacts to later edits and not to the initial layout.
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
	}
	
	@Override
	protected void addTextBodyViewListener() {
		// Read-only variant: styling runs once, on the first layout change of each view, and no
		// text watcher is added.
		if(mCardInfo.getLayout().getContentLayout().getHA() != LayoutModel.HORIZONTAL_LEFT){
			mEditContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right,
						int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					mEditContent.removeOnLayoutChangeListener(this);
					setTextStyle(mEditContent);
				}
			});
			mEditThought.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right,
						int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					mEditThought.removeOnLayoutChangeListener(this);
					setTextStyle(mEditThought);
				}
			});
		}
	}

	@Override
	protected int itemOpenButtonStyle() {
		// A LIGHT card gets the white open button; any other color type gets the black one.
		return mCardInfo.getColorType() == CardInfo.LIGHT
				? R.drawable.btn_open_white_selector : R.drawable.btn_open_black_selector;
	}

	@Override
	protected int itemMoreButtonStyle() {
		// A LIGHT card gets the dark more button; any other color type gets the light one.
		return mCardInfo.getColorType() == CardInfo.LIGHT?
				R.drawable.btn_card_more_dark_selector : R.drawable.btn_card_more_light_selector;
	}
	
	@Override
	protected String generateDate(long time) {
		// Slash-upper and multi-line styles keep the base class's date text; all other styles use
		// the dotted format, with a four-digit year and two-digit month and day.
		int layout = mCardInfo.getLayout().getSignatureAndDateLayout().getDateLayout();
		if(layout == LayoutModel.DATE_SINGLE_SLASH_UPPER || layout == LayoutModel.DATE_MULTI){
			return super.generateDate(time);
		}
		return mDateFormat.format(new Date(time));
	}
	
	@Override
	protected void defaultTypesetting() {
		// Uses the content's alignment for both the content and the thought edits, so the
		// thought's own alignment does not choose between left gravity and setTextStyle.
		if(mCardInfo.getLayout().getContentLayout().getHA() == LayoutModel.HORIZONTAL_LEFT){
			mEditContent.setGravity(Gravity.LEFT);
			mEditThought.setGravity(Gravity.LEFT);
		} else {
			setTextStyle(mEditContent);
			setTextStyle(mEditThought);
		}
	}

	@Override
	protected void setTextTypefaceCustom() {
		if (mCardInfo != null) {
			// The signature-and-date font is shared by the write date, write author and
			// original-date views; mWriteDate and mWriteAuthor are the views last chosen by
			// setDynamicWriteInfo.
			Typeface dateTypeface = getTypeface(mCardInfo.getLayout().getSignatureAndDateLayout().getFont());
			mWriteDate.setTypeface(dateTypeface);
			mWriteAuthor.setTypeface(dateTypeface);
			mOriginalDate.setTypeface(dateTypeface);
			mEditBookName.setTypeface(getTypeface(mCardInfo.getLayout().getTitleLayout().getFont()));
			mEditBookAuthor.setTypeface(getTypeface(mCardInfo.getLayout().getAuthorLayout().getFont()));
			mEditContent.setTypeface(getTypeface(mCardInfo.getLayout().getContentLayout().getFont()));
			mThoughtTitle.setTypeface(getTypeface(mCardInfo.getLayout().getPerceptionLayout().getFont()));
			mEditThought.setTypeface(getTypeface(mCardInfo.getLayout().getPerceptionTextLayout().getFont()));
		}
	}
	
	private void setHeadNameText(String name) {
		// The title is filtered first, then transformed, and only the transformed text is shown.
		CardTool.BookName bookName = CardTool.transformBookName(CardTool.filterFormBookTitle(name));
		getBookNameView().setText(bookName.text);
	}
	
	@Override
    protected void showThoughtView() {
	    // The write-info block is shown and hidden together with the base class's thought views.
	    super.showThoughtView();
	    mWriteInfoContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
    protected void hideThoughtView() {
	    super.hideThoughtView();
	    mWriteInfoContainer.setVisibility(View.GONE);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.view_card_dynamic;
	}
	
	@Override
	public int thumbnailImage() {
		// Returns 0 for this card type.
		return 0;
	}

	/**
	 * 加载图片完成后，改变原图片大小
	 */
	class CardImageLoadingListener implements ImageLoadingListener {

		protected CardImageLoadingListener() {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				//按屏幕密度和当前缩放比例调整图片尺寸
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				int newHeight = 0;
				int newWidth = 0;
				// Above 320 dpi the size is scaled by density / 3.0 and then by mCurrentScale; for
				// example at density 3.0 and scale 1 a 90 by 60 bitmap stays 90 by 60. At 320 dpi
				// or below only mCurrentScale is applied, and the result is truncated.
				if (view.getResources().getDisplayMetrics().densityDpi > 320) {
					float modifyDensity = view.getResources().getDisplayMetrics().density / STANDARD_DENSITY;
					newHeight = (int)(loadedImage.getHeight() * modifyDensity * mCurrentScale + 0.5f);
					newWidth = (int)(loadedImage.getWidth() * modifyDensity * mCurrentScale + 0.5f);
				} else {
					newHeight = (int)(loadedImage.getHeight() * mCurrentScale);
					newWidth = (int)(loadedImage.getWidth() * mCurrentScale);
				}
				// A view that fills its parent in either dimension keeps both of its sizes; the
				// params are reapplied in both cases.
				if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
					layoutParams.height = newHeight;
					layoutParams.width = newWidth ;
				}
				view.setLayoutParams(layoutParams);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	}

}
