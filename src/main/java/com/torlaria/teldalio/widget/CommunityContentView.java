/*
 * Renders one community post: an optional book link card, selectable text whose http and https
 * URLs become tappable spans, and up to nine thumbnails that open a full-size viewer on tap.
 * setGraphicContent sets all three parts each time, so a reused view keeps nothing from the
 * previous post. The click listener builds the viewer's URL list from mImageList. The viewer maps
 * a position back to the grid child at that index.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.FullSizeImageFragment;
import com.torlaria.teldalio.app.ImageCenterSpan;
import com.torlaria.teldalio.app.LinkClickableSpan;
import com.torlaria.teldalio.model.GraphicExcerpt;
import com.torlaria.teldalio.model.ThumbnailImage;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommunityContentView extends LinearLayout{
	
	private static final int MAX_COLUMN = 3;
	private static final int MAX_ROW = 3;
	private static final int MAX_IMAGE_SIZE = MAX_COLUMN * MAX_ROW;
	
	private static final Pattern URL_PATTERN =
			Pattern.compile("([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)" + "(([A-Za-z0-9-~]+)\\S)+([A-Za-z0-9-~\\\\/])");
	
	/**
	 * Twice the grid padding, covering both sides of the grid; it is subtracted from the screen
	 * width when sizing thumbnails.
	 */
	private int mGridMargin;
	private int mImageMargin;
	
	private DisplayImageOptions mImageOptions;
	private TextView content;
	private GridLayout imageGrid;

	private BookLinkView bookLinkView;
	private ViewStub bookLinkViewStub;
	
	private List<ThumbnailImage> mImageList;

     /**
      * Reads the position stored on the tapped thumbnail and collects the origin URL of every
      * image in mImageList, in order. It then adds a FullSizeImageFragment over
      * android.R.id.content. Nothing happens when the context is not a FragmentActivity or the
      * list is empty.
      */
     private View.OnClickListener mImageClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             if(getContext() instanceof FragmentActivity){
                 FragmentActivity activity = (FragmentActivity)getContext();
                 int position = (int) v.getTag(R.id.position);
                 Util.hideSoftInput(getContext(), v);
                 if(Util.isEmpty(mImageList)){
                     return;
                 }
                 List<String> images = new ArrayList<>();
                 for(ThumbnailImage image : mImageList){
                     images.add(image.getOriginUrl());
                 }
                 Util.hideSoftInput(getContext(), v);
                 // The controller gives the viewer the grid's PhotoView at a position, which is
                 // the child added at that index.
                 FullSizeImageFragment photoFragment = FullSizeImageFragment.newFragment(images, position, new FullSizeImageFragment.PhotoViewController() {
                     @Override
                     public PhotoView get(int position) {
                         return (PhotoView)imageGrid.getChildAt(position);
                     }
                 });
                 FragmentUtil.add(activity.getSupportFragmentManager(), android.R.id.content, photoFragment);
             }
         }
     };

	public CommunityContentView(Context context) {
		super(context);
		init(context);
	}

	public CommunityContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommunityContentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunityContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context){
		inflate(context, R.layout.layout_community_content, this);
		content = (TextView) findViewById(R.id.community_text);
		imageGrid = (GridLayout) findViewById(R.id.community_image_grid);
		bookLinkViewStub = (ViewStub) findViewById(R.id.community_book_link_stub);
		mImageOptions = Util.getImageLoaderOption();
		mGridMargin = getDimenPixel(R.dimen.community_main_grid_padding) * 2;
		mImageMargin = getDimenPixel(R.dimen.community_main_image_padding);
		content.setTextIsSelectable(true);
	}

    public void setGraphicContent(GraphicExcerpt excerpt){
	    // An empty or null book id hides the card; otherwise the stub is inflated on first use and
	    // filled.
	    if(TextUtils.isEmpty(excerpt.getBookId())){
		    hideBookLink();
	    } else {
		    showBookLink(excerpt);
	    }
	    setText(excerpt.getContent());
	    setImageList(excerpt.getImgList());
    }
	
	/**
	 * 设置文本
	 */
	private void setText(String text){
		if(TextUtils.isEmpty(text)){
			content.setVisibility(GONE);
		}else{
			content.setVisibility(VISIBLE);
			content.setText(replaceUrlInImageContent(text));
			// Without this movement method the LinkClickableSpan ranges would not respond to taps.
			content.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	private void setImageList(List<ThumbnailImage> imageList){
		// Stored before truncation, so the viewer receives every image's URL even when only nine
		// are shown.
		mImageList = imageList;
		// Old thumbnails are removed first, so an empty list leaves the grid both empty and GONE.
		imageGrid.removeAllViews();
		if(Util.isEmpty(imageList)){
			imageGrid.setVisibility(GONE);
			return;
		}
		imageGrid.setVisibility(VISIBLE);
		// For example, twelve images are cut to the first nine.
		if(imageList.size() > MAX_IMAGE_SIZE){
			imageList = imageList.subList(0, MAX_IMAGE_SIZE);
		}
		// A single image gets a 1 by 1 grid and a double-size cell; any other count uses the 3 by
		// 3 layout.
		if(imageList.size() == 1){
			imageGrid.setColumnCount(1);
			imageGrid.setRowCount(1);
		}else{
			imageGrid.setColumnCount(MAX_COLUMN);
			imageGrid.setRowCount(MAX_ROW);
		}
		for(int i=0; i<imageList.size(); i++){
			ThumbnailImage thumbnailImage = imageList.get(i);
			String url = thumbnailImage.getOriginUrl();
			PhotoView rec = new PhotoView(getContext());
			rec.disenable();
			rec.setScaleType(ImageView.ScaleType.CENTER_CROP);
			rec.setBackgroundResource(R.color.app_grey_light_light);
			rec.setTag(thumbnailImage.getOriginUrl());
			rec.setTag(R.id.position, i);
			rec.setOnClickListener(mImageClickListener);
			GridLayout.Spec colSpec;
			GridLayout.Spec rolSpec;
			// Four images form a 2 by 2 block, so index 3 sits at column 1, row 1; other counts
			// fill rows of three, so index 5 sits at column 2, row 1.
			if(imageList.size() == 4){
				colSpec = GridLayout.spec(i % 2);
				rolSpec = GridLayout.spec(i / 2);
			}else{
				colSpec = GridLayout.spec(i % imageGrid.getColumnCount());
				rolSpec = GridLayout.spec(i / imageGrid.getColumnCount());
			}
			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rolSpec, colSpec);
			// Each cell has mImageMargin on both sides, so three cells fill the screen minus the
			// grid margin. With a 1080 px screen, an 8 px image margin and a 32 px grid margin,
			// the width is (1080 - 48 - 32) / 3 = 333. A lone image gets 333 * 2 + 16 = 682, the
			// span of two cells plus the margins between them.
			int width = (getResources().getDisplayMetrics().widthPixels - mImageMargin*3*2 - mGridMargin) / 3;
			if(imageList.size() == 1) width = width*2 + mImageMargin*2;
			layoutParams.setMargins(mImageMargin, mImageMargin, mImageMargin, mImageMargin);
			layoutParams.width = width;
			layoutParams.height = width;
			imageGrid.addView(rec, layoutParams);
			ImageLoader.getInstance().displayImage(url, rec, mImageOptions);
		}
	}

    private void showBookLink(GraphicExcerpt excerpt){
        // ViewStub.inflate replaces the stub and can run only once, so the inflated view is cached
        // and reused on later calls.
        if(bookLinkView == null){
	        bookLinkView = (BookLinkView) bookLinkViewStub.inflate();
        }
	    bookLinkView.setVisibility(VISIBLE);
	    bookLinkView.setBookInfo(excerpt.getCoverUrl(),
			    excerpt.getBookName(),
			    excerpt.getAuthor(),
			    excerpt.getBookDescript(),
			    excerpt.getBookLink());
    }

	private void hideBookLink(){
		// Before the first inflation the stub is still in place and draws nothing, so there is
		// nothing to hide.
		if(bookLinkView != null){
			bookLinkView.setVisibility(GONE);
		}
	}

	public int getDimenPixel(@DimenRes int res){
		return getResources().getDimensionPixelSize(res);
	}

	/**
     * 链接文本生成 SpannableStringBuilder
     */
    private SpannableStringBuilder replaceUrlInImageContent(String content) {
        if(content == null) return new SpannableStringBuilder("");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        Matcher matcher = URL_PATTERN.matcher(content);
        while(matcher.find()) {
            String url = matcher.group();
            int start = matcher.start();
            int end = start + url.length();
            if(start >= 0 && end > start) {
                ImageCenterSpan imageCenterSpan = new ImageCenterSpan(getContext(), R.drawable.weblink);
                // Each match gets two spans over the same range: an ImageCenterSpan with the
                // weblink drawable and a LinkClickableSpan holding the URL. The cast requires the
                // view's context to be an Activity.
                LinkClickableSpan linkClickableSpan = new LinkClickableSpan((Activity) getContext(), url);
                spannableStringBuilder.setSpan(imageCenterSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(linkClickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

	public void setAllChildViewEnable(boolean enable){
		ViewUtil.enableView(this, enable);
	}
	
}
