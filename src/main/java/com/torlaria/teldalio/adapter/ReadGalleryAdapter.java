/*
 * Shows recommended reads as cover-and-name items; tapping one opens that recommendation's
 * community content by its community id and id. Screen density and a margin are read once in the
 * constructor and shared by every holder. Each holder adds a right gap to its book only on some
 * densities.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.RecommendRead;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 社区 -> 共读首页神推共读列表(起头领读部分)
 */
public class ReadGalleryAdapter extends BaseRecyclerViewAdapter<RecommendRead, ReadGalleryAdapter.Holder> {
	
	private DisplayImageOptions mOptions; // 图片显示
	
	private int mDensityDpi; // 屏幕像素密度
	private int mMarginRight; // 书籍间隔
	
	public ReadGalleryAdapter(Environment environment, List<RecommendRead> dataList) {
		super(environment, dataList);
		mOptions = Util.getImageLoaderOption();
		// Read once here; each Holder compares it in its constructor.
		mDensityDpi = MyAppContext.get().getResources().getDisplayMetrics().densityDpi;
		mMarginRight = UiUtils.dip2px(getActivity(), 6.5f);
	}
	
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater(R.layout.item_community_readbook, parent, false)); 
	}
	
	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.onBind(getItem(position), position);
	}

	
	public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		@Bind(R.id.item_book_container)
		View mBookContaienr;
		
		@Bind(R.id.id_index_gallery_item_image)
		ImageView mImg;
		TextView mTxt;
		
		RecommendRead recommendRead;
		
		public Holder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			// 特定屏幕密度下给书籍右侧加间隔
			if (mDensityDpi > 420 && mDensityDpi < 480) {
				// These new WRAP_CONTENT params replace whatever params the container had from the
				// layout, keeping only the right margin computed from 6.5 by UiUtils.dip2px.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, mMarginRight, 0);
				mBookContaienr.setLayoutParams(params);
			}
			// Found directly here, since this field has no @Bind.
			mTxt = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
			view.setOnClickListener(this);
		}
		
		public void onBind(RecommendRead recommendRead, int position) {
			// The holder keeps the record so onClick uses the book bound last.
			this.recommendRead = recommendRead;
			mTxt.setText(recommendRead.getBookName());
			ImageLoader.getInstance().displayImage(recommendRead.getCoverUrl(), mImg, mOptions);
		}

		@Override
		public void onClick(View v) {
			ActivityUtil.showSearchRecommentCommunityContent(getActivity(), 
					recommendRead.getCommunityId(),recommendRead.getId());
		}
	}

}
