/*
 * Keeps the state of one text-recognition edit: the source image path, its rotation, the
 * recognized text and the Excerpt being edited, all as plain fields with accessors.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.Excerpt;

/**
 * 编辑片段文字识别，需要上传图片，这里缓存图片信息
 *
 */
public class CacheCharacterRecognitionInfo {
	
	/** 原始的图片地址 */
	private String mImagePath;
	/** 识别出来的文字 */
	private String mRecognitionText;
	/** 原始书籍片段  */
	private Excerpt mExcerpt;
	/** 原始的图片旋转角度 */
	private int mBitmapRotate;
	
	/**
	 * The rotation is stored as given; no range is enforced here.
	 */
	public int getBitmapRotate() {
		return mBitmapRotate;
	}
	
	public void setBitmapRotate(int bitmapRotate) {
		this.mBitmapRotate = bitmapRotate;
	}
	
	public Excerpt getExcerpt() {
		return mExcerpt;
	}
	
	public void setExcerpt(Excerpt excerpt) {
		this.mExcerpt = excerpt;
	}
	
	public String getImagePath() {
		return mImagePath;
	}
	
	public void setImagePath(String imagePath) {
		this.mImagePath = imagePath;
	}
	
	public String getRecognitionText() {
		return mRecognitionText;
	}
	
	public void setRecognitionText(String recognitionText) {
		this.mRecognitionText = recognitionText;
	}
}
