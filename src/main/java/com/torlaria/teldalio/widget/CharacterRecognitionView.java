/*
 * Shows a tall image at screen width by decoding only a horizontal band of it with
 * BitmapRegionDecoder, not the whole file. setImage opens the decoder and derives mScale and the
 * band height, and it must be followed by a layout. The first layout then sets the visible region
 * mMoveRect in image pixels and decodes the first band. Touch moves shift mMoveRect vertically.
 * onDraw decodes a new band whenever the region leaves mDecodeRect, maps the region into mImage
 * and scales it down to view pixels. getRegionBitmap returns the visible part at view scale, and
 * recycleImage frees the band.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

public class CharacterRecognitionView extends View{

	/**
	 * Null until setImage succeeds; layout and touch handling skip their work while it is null.
	 */
	private BitmapRegionDecoder mDecoder;
	
	/**
	 * Holds the decoded band of mDecodeRect at full resolution; it is null before the first layout
	 * and after recycleImage.
	 */
	private Bitmap mImage;
	
	private Rect mMoveRect; //当前位置区域. 原始图片上的区域
	
	private Rect mDecodeRect; //当前加载的比当前区域大的区域. 原始图片上的区域
	
	private Rect mSrcRect; //mImage上的区域
	
	private Rect mDrawRect; //最终绘制到屏幕上的区域
	
	/**
	 * Last touch Y in view pixels; each move is measured from it.
	 */
	private float mY = 0;
	
	/**
	 * For example, a 1080-pixel-wide image on a 720-pixel-wide screen gives 1.5, so one pixel of
	 * drag moves 1.5 image rows.
	 */
	private float mScale; //图片宽度与屏幕宽度的比例, 即mDecoder.getWidth() / 屏幕宽度
	
	private BitmapFactory.Options mOptions;
	
	private int mImageBottomPadding; //底部内边距
	
	private boolean mFirst = true; //是否初次加载图片
	
	private boolean mRecycle; //是否被释放了
	
	/**
	 * Counts image rows added to mMoveRect.top while the bottom is pinned to the image end. A
	 * later drag with a negative move gives these rows back before the region moves as a whole.
	 */
	private float mTopDecrease; //图片上方减去的部分. 上方优先
	
	/**
	 * Measured in image rows: a 1280-pixel screen height at mScale 1.5 gives 3840.
	 */
	private int mDefaultRangeHeight; //默认加载的大图的图片的高度, 实际屏幕高度的2倍
	
	public CharacterRecognitionView(Context context) {
		super(context);
		init(context);
	}
	
	public CharacterRecognitionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CharacterRecognitionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public CharacterRecognitionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	/**
	 * Creates the decode options and the four rects once; later code only rewrites their fields.
	 */
	private void init(Context context){
		mOptions = new BitmapFactory.Options();
		mOptions.inSampleSize = 1; //采样率为1, 不缩放
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565; //色彩为 5,6,5
		
		mMoveRect = new Rect();
		mDrawRect = new Rect();
		mDecodeRect = new Rect();
		mSrcRect = new Rect();
	}
	
	/**
	 * 设置路径. 主要用来初始化 BitmapRegionDecoder <br/>
	 * 这行后必须调用 layout
	 * @param path
	 */
	public void setImage(String path){
		// On IOException the error is only printed and mDecoder keeps its previous value.
		try {
			mDecoder = BitmapRegionDecoder.newInstance(path, false);
			int width = mDecoder.getWidth();
			mScale = (width * 1.0f) / (getResources().getDisplayMetrics().widthPixels);
			mDefaultRangeHeight = (int) (2 * getResources().getDisplayMetrics().heightPixels * mScale);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * mFirst is not set back by setImage, so only the first layout that finds a decoder sets up
	 * the region; later layouts keep it.
	 */
	@Override
	public void layout(int l, int t, int r, int b) {
		super.layout(l, t, r, b);
		if(mDecoder != null && mFirst){
			mFirst = false;
			
			// The view size is converted to image pixels and then clamped to the image; a 720x1000
			// view at mScale 1.5 asks for 1080x1500.
			int height = (int) (mScale * getMeasuredHeight());
			int width = (int) (mScale * getMeasuredWidth());
			
			mMoveRect.top = 0;
			mMoveRect.bottom = height > mDecoder.getHeight() ? mDecoder.getHeight() : height;
			mMoveRect.left = 0;
			mMoveRect.right = width > mDecoder.getWidth() ? mDecoder.getWidth() : width;
			
			corpInitImage();
			
			invalidate();
		}
	}
	
	/**
	 * 初次加载图片, 进行局部解压
	 */
	private void corpInitImage(){
		// The first band always starts at row 0 and spans mDefaultRangeHeight rows, or the whole
		// image if that is shorter.
		mDecodeRect.top = 0;
		mDecodeRect.bottom = mDecoder.getHeight() > mDefaultRangeHeight ? mDefaultRangeHeight : mDecoder.getHeight();
		mDecodeRect.left = mMoveRect.left;
		mDecodeRect.right = mMoveRect.right;
		
		createImage();
	}
	
	/**
	 * 往下部拉时触发的局部解压
	 * 只上部边界说
	 */
	private void corpDownImage(){
		// The band starts at the region top and runs mDefaultRangeHeight rows down, clipped at the
		// image bottom. With top 3000, range 3840 and an image of 5000 rows, the band covers rows
		// 3000 to 5000.
		mDecodeRect.top = mMoveRect.top;
		mDecodeRect.bottom = mDecoder.getHeight() > mDecodeRect.top + mDefaultRangeHeight ? mDecodeRect.top + mDefaultRangeHeight : mDecoder.getHeight();
		mDecodeRect.left = mMoveRect.left;
		mDecodeRect.right = mMoveRect.right;
		
		createImage();
	}
	
	/**
	 * 往上部拉触发的局部解压
	 */
	private void corpUpImage(){
		// The window ends at the region bottom and reaches mDefaultRangeHeight rows above the
		// region top, stopping at image row 0.
		mDecodeRect.top = mMoveRect.top - mDefaultRangeHeight > 0 ? mMoveRect.top - mDefaultRangeHeight : 0;
		mDecodeRect.bottom = mMoveRect.bottom;
		mDecodeRect.left = mMoveRect.left;
		mDecodeRect.right = mMoveRect.right;
		
		createImage();
	}
	
	public void createImage(){
		// Decodes mDecodeRect into a new bitmap with RGB_565 colour and no subsampling, replaces
		// mImage with it and clears mRecycle.
		mImage = mDecoder.decodeRegion(mDecodeRect, mOptions);
		mRecycle = false;
	}
	
	public void recycleImage(){
		// Acts only on a live bitmap; afterwards onDraw draws nothing and getRegionBitmap returns
		// null until createImage runs again.
		if(mImage != null && !mImage.isRecycled()){
			mImage.recycle();
			mImage = null;
			mRecycle = true;
		}
	}
	
	public boolean isRecycle(){
		return mRecycle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before the first band is decoded or after recycleImage.
		if(mImage != null){
			if(mMoveRect.top < mDecodeRect.top){  //当前移动的图片的顶部高于当解压的部分
				corpUpImage();
			}else if(mMoveRect.bottom > mDecodeRect.bottom){ //当前移动的图片的底部低于当解压的部分
				corpDownImage();
			}
			
			// Moves the region into mImage coordinates: the columns stay the same and the rows are
			// offset by the band top, so rows 3000..4500 in a band that starts at 2000 become
			// 1000..2500.
			mSrcRect.left = mMoveRect.left;
			mSrcRect.right = mMoveRect.right;
			mSrcRect.top = mMoveRect.top - mDecodeRect.top;
			mSrcRect.bottom = mMoveRect.bottom - mDecodeRect.top;	
			
			// The destination is the source size divided by mScale, drawn from the top-left, so
			// 1500 image rows at 1.5 fill 1000 view pixels.
			mDrawRect.left = 0;
			mDrawRect.right = (int) ((float)(mSrcRect.right - mSrcRect.left) / mScale);
			mDrawRect.top = 0;
			mDrawRect.bottom = (int) ((float)(mSrcRect.bottom - mSrcRect.top) / mScale);
			canvas.drawBitmap(mImage, mSrcRect, mDrawRect, null);
		}
	}

	/**
	 * 设置底部的内边距(屏幕像素)
	 * @param padding
	 */
	public void setImageBottomPadding(int padding){
		mImageBottomPadding = padding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			mY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive move and scrolls down the image; going from y
			// 500 to 400 at mScale 1.5 gives 150.
			float move = (mY - event.getY()) * mScale;
			if(mDecoder != null){
				if(mMoveRect.top + move <= 0){ //当当前顶部加上移动的距离小于等于0时, 保持top为0
					// Shifts both edges so that top becomes exactly 0 and the region keeps its
					// height.
					float top = 0 - mMoveRect.top;
					mMoveRect.top += top;
					mMoveRect.bottom += top;
				}else if(mMoveRect.bottom + move >= mDecoder.getHeight()){ //加上移动距离后底部超出图片.
					float bottom = mDecoder.getHeight() - mMoveRect.bottom;  //当前底部和图片底部的距离
					float maxHeight = (getMeasuredHeight() - mImageBottomPadding) * mScale;  //控件最大高度
					// A region taller than maxHeight spends the move by raising only top, which
					// shrinks it toward maxHeight. For example, height 1600 with maxHeight 1500
					// lets top rise at most 100.
					if(mMoveRect.bottom - mMoveRect.top > maxHeight){ //原本的区域高度大于控件高度
						if(mMoveRect.bottom - mMoveRect.top - move > maxHeight){ //加上移动距离后,区域高度仍然大于控件高度
							mTopDecrease += move;
							mMoveRect.top += move;
						}else{  //加上移动距离后,区域高度刚好等于控件高度
							float decrease = (mMoveRect.bottom - mMoveRect.top - maxHeight);
							mTopDecrease += decrease;
							mMoveRect.top += decrease;
						}
					}else{  //移动后或移动前,区域高度小于等于控件高度
						mMoveRect.top += bottom;
					}
					// In every pinned case bottom ends exactly on the image's last row, because
					// the distance to it was computed before top changed.
					mMoveRect.bottom += bottom;
				}else{ //加上移动距离后底部未超出图片
					// While rows are cut from the top and the content is dragged back, only top
					// moves up; the clamp below keeps mTopDecrease from dropping under 0.
					if(mTopDecrease > 0 && move < 0){
						if(mTopDecrease + move < 0){
							move = -mTopDecrease;
						}
						mTopDecrease += move;
						mMoveRect.top += move;
					}else{
						// The int Rect fields truncate any fraction of the float move.
						mMoveRect.top += move;
						mMoveRect.bottom += move;
					}
				}
				// Redraws so that onDraw can decode a new band if the region has left the current
				// one.
				invalidate();
			}
			// The next delta is measured from this event.
			mY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mY = 0;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
	
	/**
	 * 获得当前区域的Bitmap
	 */
	public Bitmap getRegionBitmap(){
		if(mImage != null){
			// A move since the last draw may have left the decoded window; decode the region's
			// window first, as onDraw does.
			if(mMoveRect.top < mDecodeRect.top){
				corpUpImage();
			}else if(mMoveRect.bottom > mDecodeRect.bottom){
				corpDownImage();
			}
			// y is the region top inside mImage and height is the region height, clipped to the
			// rows the bitmap has.
			int y = mMoveRect.top - mDecodeRect.top;
			int height = mMoveRect.bottom - mDecodeRect.top - y;
			if(y + height > mImage.getHeight()){
				height = mImage.getHeight() - y;
			}
			
			// If the region lies wholly outside the bitmap, the whole band is returned instead.
			if(height <= 0){
				y = 0;
				height = mImage.getHeight();
			}
			
			Matrix matrix = new Matrix();
			// Scaling by 1/mScale returns view-sized pixels: 1500 rows at 1.5 become 1000. The
			// full band width is used.
			matrix.setScale(1 / mScale, 1 / mScale);
			return  Bitmap.createBitmap(mImage, 0, y, mImage.getWidth(), height, matrix, false);
		}else{
			return null;
		}
	}
	
	/**
	 * 当前图片的高度
	 * @return
	 */
	public int getImageHeight(){
		// Returns the height in image pixels, or 0 while no decoder exists.
		if(mDecoder != null){
			return mDecoder.getHeight();
		}
		return 0;
	}
	
	/**
	 * 图片宽度与View宽度的比例. 图片宽度和View宽度必须一致.
	 * @return
	 */
	public float getImageScale(){
		return mScale;
	}
}
