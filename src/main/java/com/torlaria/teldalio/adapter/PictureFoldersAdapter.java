/*
 * Shows image folders as a selectable list, each row with the folder's first image, its name, its
 * picture count and a selected mark. The adapter keeps one chosen position that every holder
 * reads. When a row is clicked, it stores its position, rebinds every row so the mark moves, and
 * then reports the folder to the listener.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.ImageFolder;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选择图片文件夹
 */
public class PictureFoldersAdapter extends BaseRecyclerViewAdapter<ImageFolder, PictureFoldersAdapter.Holder> {

	private DisplayImageOptions mOptions;
	private OnChooseFolderListener mListener;
	/**
	 * Starts at 0, so the first folder shows as selected before any click.
	 */
	private int mChoosePosition; // 当前选择的相册文件夹的position
	
	public PictureFoldersAdapter(Environment environment, List<ImageFolder> dataList, OnChooseFolderListener listener) {
		super(environment, dataList);
		this.mListener = listener;
		mOptions = Util.getImageLoaderOption();
		mChoosePosition = 0;
	}
	
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater(R.layout.item_picture_folder, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.onBind(getItem(position), position);
	}
	
	class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		private ImageFolder itemData;
		private int itemPosition;
		private ImageView image;
		private TextView name;
		private ImageView choose;
		
		
		public Holder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.picture_folder_image);
			name = (TextView) itemView.findViewById(R.id.picture_folder_name);
			choose = (ImageView) itemView.findViewById(R.id.picture_folder_choose);
			itemView.setOnClickListener(this);
		}
		
		/**
		 * The data and position are kept here because the click handler reads them later.
		 */
		public void onBind(ImageFolder itemData, int itemPosition) {
			this.itemData = itemData;
			this.itemPosition = itemPosition;
			
			// Clears the recycled row's old picture so it does not show while the new one loads.
			image.setImageBitmap(null);
			ImageLoader.getInstance().displayImage(itemData.getFirstImagePath(), image, mOptions);
			// A folder named Camera holding 12 pictures renders as "Camera(12)".
			name.setText(itemData.getName()+"("+itemData.getPictureList().size()+")");
			// Only the row whose position equals the shared chosen position is marked.
			choose.setSelected(itemPosition == mChoosePosition);
		}
		
		@Override
		public void onClick(View v) {
			mChoosePosition = this.itemPosition;
			// A full refresh is needed because the previously chosen row must also be rebound to
			// drop its mark; this happens before the listener is told.
			notifyDataSetChanged();
			if (mListener != null) {
				mListener.onChoose(itemData);
			}
		}
	}
	
	
	public interface OnChooseFolderListener {
		public void onChoose(ImageFolder imageFolder);
	}
}
