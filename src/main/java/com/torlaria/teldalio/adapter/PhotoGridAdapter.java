/*
 * Shows a grid of pictures through Universal Image Loader. Each holder keeps its bound picture and
 * index for the click handler. Tapping the remove icon deletes that picture from the data list and
 * passes the click to the listener given to setOnViewClick, so that call must come before such a
 * tap. Tapping a picture hides the soft keyboard and opens the full-image viewer with every path
 * and the tapped index.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.Picture;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseRecyclerViewAdapter<Picture, PhotoGridAdapter.Holder> {

	public PhotoGridAdapter(Environment environment, List<Picture> list) {
		super(environment, list);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new Holder(inflater(R.layout.item_photo_list, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int i) {
		holder.onBind(getItem(i), i);
	}

	class Holder extends RecyclerView.ViewHolder {
		ImageView photo,cancle;
		View view;
		Picture item;
		Integer position;

		public Holder(View itemView) {
			super(itemView);
			view = itemView.findViewById(R.id.rlt_container);
			photo = (ImageView) itemView.findViewById(R.id.item_photo_list_image);
			cancle = (ImageView) itemView.findViewById(R.id.item_photo_cancle);
			cancle.setOnClickListener(OnClickListener);
			photo.setOnClickListener(OnClickListener);
		}

		public void onBind(Picture item, int position) {
			this.item = item;
			this.position = position;
			ImageLoader.getInstance().displayImage(item.getImagePath(), photo, mOptions);
		}

		private View.OnClickListener OnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.item_photo_cancle:
						// Removes the first element equal to the bound picture, by object rather
						// than by index.
						getDataList().remove(item);
						listener.onClick(view);
						break;
					case R.id.item_photo_list_image:
						Util.hideSoftInput(getActivity(), view);
						List<Picture> dataList = getDataList();
						List<String> list = new ArrayList<String>();
						for(Picture picture : dataList){
							list.add(picture.getImagePath());
						}
						// The paths are collected in data-list order, so the bound index points at
						// the tapped picture. Tapping the third cell opens the viewer at index 2.
						ActivityUtil.showGraphicFullImage(getActivity(), list, position);
						break;
				}
			}
		};
	}

	private OnViewClick listener;

	/**
	 * Caches each image in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4.
	 * IN_SAMPLE_INT downsamples by a whole-number factor. Resetting the view keeps a recycled cell
	 * from showing its old photo while the new one loads.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
			.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).resetViewBeforeLoading(true).build();

	public void setOnViewClick(OnViewClick click) {
		listener = click;
	}

	public interface OnViewClick {
		public void onClick(View v);
	}

	/*
	 * 状态为-1时移除该位置的图片
	 */
	public void changeChooseStatus(int position, int status) {
		// Only status -1 removes anything, by index. Any other status leaves the list unchanged.
		if (status == -1) {
			getDataList().remove(position);
		}
	}
}
