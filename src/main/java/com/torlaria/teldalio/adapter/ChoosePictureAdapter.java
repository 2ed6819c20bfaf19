/*
 * Shows a grid of device pictures for picking, either one at a time or several with numbered
 * badges, and loads each cell's thumbnail off the main thread. The adapter owns the selection map
 * and a byte-limited bitmap cache, and every Holder it creates shares both. On bind, a Holder
 * reads the cache first. On a miss it cancels the loader still tagged on that ImageView, tags a
 * new ThumbnailRun and hands it to the app-wide executor, which decodes a downsampled bitmap and
 * posts it back through the adapter's Handler. Tapping a cell opens the preview screen, while
 * tapping the select button adds or removes a numbered choice.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.activity.PreviewPictureActivity;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.Picture;
import com.torlaria.teldalio.model.PictureNumber;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 自定义选择图片的Adapter */
public class ChoosePictureAdapter extends BaseRecyclerViewAdapter<Picture, ChoosePictureAdapter.Holder> {
	
	public static final int NOT_FOUND  = -1;
	/**
	 * Values compared against mMode in every Holder: single mode hides each select button, while
	 * multiple mode shows numbered badges and passes the selection to the preview.
	 */
	public static final int MODE_SINGLED  = 0;
	public static final int MODE_MULTIPLE = 1;
	
	/**
	 * Created with the adapter, so it posts to the looper of the constructing thread; loaders use
	 * it to hand decoded bitmaps back for display.
	 */
	private Handler mHandler = new Handler();
	
	private int mMode;
	
	/** 最大选择数量,默认是9 */
	private int mMaxSize = 9;
	
	/**
	 * Side length in pixels of each square cell, a quarter of the screen width; for example, a
	 * 1080 px wide screen gives 270 px cells.
	 */
	private int mSize;
	
	/**
	 * Maps an image path, exactly as Picture.getImagePath returns it, to its 1-based choice
	 * number; the linked map keeps choices in the order they were made, and removeChoose keeps the
	 * numbers contiguous.
	 */
	private HashMap<String,PictureNumber> mChooseArray = new LinkedHashMap<>();
	
	private LruCache<String, Bitmap> mLruCache = new LruCache<String, Bitmap>(1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	
	public ChoosePictureAdapter(Environment environment, List<Picture> data, int mode){
		super(environment, data);
		this.mMode = mode;
		// 设置缩略图大小
		this.mSize = getResources().getDisplayMetrics().widthPixels / 4;
	}
	
	/** 设置最大选择数量 */
	public void setMaxSize(int maxSize){
		this.mMaxSize = maxSize;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 初始化ViewHolder
		return new Holder(inflater(R.layout.item_choose_picture, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// 将数据设置多ViewHolder中
		holder.onBind(getItem(position), position);
	}
	
	/** 添加到选择数组中 */
	private void addChoose(String imagePath, int number){
		// The number is stored as given; the select handler passes the current size plus one, so a
		// new choice gets the next number and overwrites any entry with the same path.
		mChooseArray.put(imagePath, new PictureNumber(number));
	}

	/** 将数字中移除 */
	private void removeChoose(String iamgePath){
		// Removing a choice closes the gap it leaves, because every higher number drops by one:
		// choices 1, 2, 3 with 2 removed leave 1 and 2. The whole list is refreshed even when the
		// path was not chosen, since any visible badge may have changed.
		PictureNumber pictureNumber = mChooseArray.get(iamgePath);
		if(pictureNumber != null){
			mChooseArray.remove(iamgePath);
			for(Map.Entry<String,PictureNumber> entry : mChooseArray.entrySet()){
				PictureNumber item = entry.getValue();
				if(item.getNumber() > pictureNumber.getNumber())
					item.setNumber(item.getNumber() - 1);
			}
		}
		notifyDataSetChanged();
	}
	
	/** 返回选择的图片数组 */
	public Map<String,PictureNumber> getChooseArray(){
		// Returns the live map, so changes the caller makes appear on the next bind.
		return mChooseArray;
	}
	
	/**
	 * Uses the given map itself as the selection and rebinds every cell so badges match it; its
	 * keys must be in the same form getImagePath returns.
	 */
	public void changeChooseStatus(HashMap<String,PictureNumber> pictureNumberMap){
		this.mChooseArray = pictureNumberMap;
		notifyDataSetChanged();
	}
	
	/**
	 * <p>描述：自定义选择图片ViewHolder，
	 * 实现了自定义的设置图片序数Data的功能，并完成了单选和多选的功能切换,
	 * 异步加载缩略图，并进行缓存
	 */
	class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
		
		ImageView mImage;
		ImageView mBtnSelect;
		
		Picture itemData;
		int itemPosition;
		
		/**
		 * Forces each cell to mSize square, which needs layout params already on the view;
		 * inflating with a parent supplies them. This Holder handles clicks on both the whole cell
		 * and the select button.
		 */
		public Holder(View itemView){
			super(itemView);
			// 设置ITem大小
			itemView.getLayoutParams().width = mSize;
			itemView.getLayoutParams().height = mSize;
			// 设置点击事件
			itemView.setOnClickListener(this);
			// 初始化ImageItem
			mImage = (ImageView) itemView.findViewById(R.id.choose_picture_image);
			// 初始化选择按钮
			mBtnSelect = (ImageView) itemView.findViewById(R.id.choose_picture_btn_select);
			mBtnSelect.setOnClickListener(this);
			if(mMode == MODE_SINGLED) // 根据mode隐藏选择按钮
				mBtnSelect.setVisibility(View.GONE);
		}
		
		/**
		 * <p>描述：在ViewHolder绑定时设置数据，
		 * 对于图片的缩略图会进行线程的异步加载，根据选择mode的不同，
		 * 判断是否要进行图片序数的修改
		 */
		public void onBind(Picture data, int position) {
			// Kept for the click handler, which needs the picture path and its position in the
			// list.
			this.itemData = data;
			this.itemPosition = position;
			// 取得图片路径
			String path = data.getImagePath().replace("file://", "");
			// 从LurCache中取出图片缓存，避免出现缩略图重复加载和快速滑动重复加载
			Bitmap thumbnail = mLruCache.get(path);
			if(thumbnail == null){
				// 设置ImageView为空，避免View重复利用时出现图片重复
				mImage.setImageBitmap(null);
				// 若Lru中没有图片缓存，则进行异步加载
				ThumbnailRun run = (ThumbnailRun) mImage.getTag();
				// The tag links an ImageView to its pending loader; cancelling the previous one
				// stops a recycled view from decoding a picture it no longer shows.
				if(run != null)
					run.cancel(); // 取消异步加载线程，避免快速滑动引起快速创建销毁线程影响性能
				run = new ThumbnailRun(mImage, path);
				mImage.setTag(run);
				// The result is applied only if this run is still the view's tag when it finishes.
				MyAppContext.EXECUTOR_SERVICE.execute(run);
			}else{
				// 若Lru中存在图片缓存，直接从Lru中进行加载
				mImage.setTag(null);
				// Clearing the tag just above makes any loader still running for this view discard
				// its result instead of overwriting the cached image.
				mImage.setImageBitmap(thumbnail);
			}
			// 判断为多选模式，则设置选择按钮背景为序号
			if(mMode == MODE_MULTIPLE){
				// Looks up by the unstripped path, the same key the select button stores, so
				// choice keys and cache keys differ in form.
				PictureNumber pictureNumber = mChooseArray.get(data.getImagePath());
				if(pictureNumber == null)
					mBtnSelect.setImageResource(R.drawable.circle_black);
				else
					mBtnSelect.setImageResource(Util.getNumberImageResId(pictureNumber.getNumber()));
			}
		}

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			
			// The cell view and the select button both report here; they are told apart by view
			// id.
			if(vid == R.id.choose_picture_container){ // 当点击条目的时候，根据mode进入预览界面的不同形式
				if(mMode == MODE_SINGLED){
					// 当为单选模式的时候，直接进入预览界面
					ActivityUtil.showSingleChoosePreviewPictureForResult(getActivity(), getDataList(), 
							itemPosition, 
							PreviewPictureActivity.REQUEST_CODE);
				}else{
					// 当为多选模式的时候，需要加入多选的选择集合，
					// 以方便在预览界面使用
					ActivityUtil.showMultiChoosePreviewPictureForResult(getActivity(),
							getDataList(),
							mChooseArray,
							itemPosition,
							mMaxSize,
							PreviewPictureActivity.REQUEST_CODE);
				}
			}else if(vid == R.id.choose_picture_btn_select){
				// 根据当前选择的图片是否已经在选择集合中，进行选择的改变
				PictureNumber number = mChooseArray.get(itemData.getImagePath());
				// A new choice is refused once mMaxSize are chosen. Otherwise it gets the next
				// number; with 2 chosen, the new one becomes 3. Only this cell's badge changes, so
				// no full refresh is needed, whereas removal refreshes everything because higher
				// numbers shift.
				if(number == null){
					if(mChooseArray.size() >= mMaxSize)
						ToastUtil.show(R.string.choose_picture_max_tips); // Tips
					else{
						int pictureNumber = mChooseArray.size() + 1;
						addChoose(itemData.getImagePath(), pictureNumber);
						mBtnSelect.setImageResource(Util.getNumberImageResId(pictureNumber));
					}
				}else{
					removeChoose(itemData.getImagePath());
				}
			}
		}

		/**
		 * 
		 * <p>描述：负责异步加载图片缩略图
		 */
		class ThumbnailRun implements Runnable{
			
			private String mPath;
			private ImageView mImage;
			private boolean mCancel;
			
			ThumbnailRun(ImageView image, String path){
				this.mImage = image;
				this.mPath = path;
			}
			
			@Override
			public void run() {
				// Checks cancellation before any decoding; a run cancelled during decoding is
				// caught again after it.
				if(TextUtils.isEmpty(mPath) || mCancel)
					return;
				// The first pass reads only the bounds. The sample size is height divided by 160,
				// so a 4000 px tall picture gives 25 and anything under 160 px gives 0, which is
				// raised to 1. The decoder rounds down to a power of two, here 16, which yields a
				// 250 px tall bitmap.
				BitmapFactory.Options opts = new BitmapFactory.Options();
		        opts.inJustDecodeBounds = true;
		        BitmapFactory.decodeFile(mPath, opts);
		        int sampleSize = (int) (opts.outHeight / (float) 160);
		        if(sampleSize <= 0)
		            sampleSize = 1;
		        // RGB_565 uses two bytes per pixel and drops alpha, halving cache cost compared
		        // with ARGB_8888.
		        opts.inPreferredConfig = Bitmap.Config.RGB_565;
		        opts.inJustDecodeBounds = false;
		        opts.inSampleSize = sampleSize;
		        final Bitmap bitmap = BitmapFactory.decodeFile(mPath, opts);
		        // A failed decode returns null, and then nothing is posted.
		        if(bitmap != null && !mCancel)
		        	mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Runs on the Handler's thread. The tag check drops results for views
							// rebound since this run started, and such bitmaps are not cached
							// either.
							if(mImage != null && mImage.getTag() == ThumbnailRun.this){
								mLruCache.put(mPath, bitmap); // 当异步加载成功后，
								mImage.setImageBitmap(bitmap); // 在主线程中设置图片
							}
						}
					});
			}
			
			/** 定义一个取消标识，用于在快速滑动中，
			 * 立即停止无用的异步线程，避免在频繁创建销毁中影响性能。*/
			public void cancel(){
				// Only sets a flag; a decode already in progress still finishes, and the checks
				// after it drop its result.
				this.mCancel = true;
			}
		}

	}
	
}
