/*
 * Lists past long articles with a title and a cover image; tapping a row opens that article by its
 * id. Each row view carries a Holder as its tag. initItemView creates and tags the holder once,
 * and setViewContent reads it back to fill the row for the current item.
 */
package com.torlaria.teldalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.PreviousArticle;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 往期话题adapter
 * 
 */
public class PreviouslyArticleAdapter extends BaseAdapter<PreviousArticle>{
	
	public PreviouslyArticleAdapter(Environment ev, List<PreviousArticle> dataList) {
		super(ev, dataList);
	}
	
	@Override
	public void setDataList(List<PreviousArticle> dataList) {
		super.setDataList(dataList);
	}
	
	@Override
	protected View initItemView(int position, ViewGroup parent,	LayoutInflater inflater) {
		final Holder holder = new Holder();
		View convertView = inflater.inflate(R.layout.item_longarticle, parent, false);
		holder.initContentView(convertView);
		// setViewContent casts this tag back to a Holder, so it must be set before any bind.
		convertView.setTag(holder);
		return convertView;
	}
	
	@Override
	protected void setViewContent(int position, View convertView, PreviousArticle data) {
		((Holder)convertView.getTag()).setContentView(data, position);
	}
	
	class Holder implements View.OnClickListener{
		

		View articleContainer;
		ImageView longArticleIcon;		// 长文图标
		TextView articleListConten;		// 长文标题
		
		/**
		 * Kept from the last bind so onClick opens the article the row currently shows.
		 */
		PreviousArticle mPreviousArticle;
		
		public void initContentView(View convertView) {
			articleContainer = convertView.findViewById(R.id.long_article_container);
			longArticleIcon = (ImageView) convertView.findViewById(R.id.long_article_icon);
			articleListConten = (TextView) convertView.findViewById(R.id.long_article_list_content);
			convertView.setOnClickListener(this);
		}
		
		public void setContentView(PreviousArticle pArticle, int position) {
			mPreviousArticle = pArticle;
			articleListConten.setText(mPreviousArticle.getTitle());
			// The image view's tag holds the last cover URL loaded into it. If a reused row
			// already shows the same URL, for example two articles sharing a cover, the clear and
			// reload are skipped to avoid flicker.
			if (!mPreviousArticle.getCoverUrl().equals(longArticleIcon.getTag())) {
				longArticleIcon.setTag(mPreviousArticle.getCoverUrl());
				longArticleIcon.setImageBitmap(null);
				ImageLoader.getInstance().displayImage(mPreviousArticle.getCoverUrl(), longArticleIcon, Util.getImageLoaderOption());
			}
		}
		
		@Override
		public void onClick(View v) {
			// Opens the article whose id was stored at bind time.
			ActivityUtil.showLongArticle(activity, mPreviousArticle.getId());
		}

	}
	
}
