/*
 * Renders an excerpt as a card bitmap off screen, then shares or saves it. createCardPicture
 * builds the card through CardFactory, lays it out at a width scaled to the save size and draws it
 * into a bitmap. shareCard writes that bitmap to the cache directory and opens the share dialog
 * with the file path. The saveCard overloads hand the bitmap to a save task.
 */
package com.torlaria.teldalio.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torlaria.teldalio.app.SaveBitmapToCacheDirTask;
import com.torlaria.teldalio.app.SaveBitmapToPictureTask;
import com.torlaria.teldalio.dialog.ShareExcerptActionSheetDialog;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.card.BaseCardView;
import com.torlaria.teldalio.widget.card.CardFactory;

/**
 * 图片生成器.
 */
public class ExcerptPictureCreator {
	
	private Activity mActivity;

	public ExcerptPictureCreator(Activity activity) {
		mActivity = activity;
	}
	
	public Resources getResources(){
		return mActivity.getResources();
	}
	
	private ShareExcerptActionSheetDialog.OnShareCompleteListener mShareCompleteListener;

	public void setOnShareCompleteListener(ShareExcerptActionSheetDialog.OnShareCompleteListener shareCompleteListener) {
		mShareCompleteListener = shareCompleteListener;
	}

	public void shareCard(final Excerpt excerpt){
		Bitmap bitmap = createCardPicture(excerpt, true);

		new SaveBitmapToCacheDirTask(mActivity, bitmap, new SaveBitmapToPictureTask.Listener() {
			@Override
			public void onStart() {}
			@Override
			public void onSuccess(String path) {
				// Only a successful write opens the share dialog, and it passes on the
				// share-complete listener set earlier. Errors are ignored.
				DialogUtil.showShare(mActivity, path, excerpt, mShareCompleteListener);
			}

			@Override
			public void onError(int errorCode) {

			}
		}).start();
	}

	/**保存卡片*/
	public void saveCard(Excerpt excerpt){
		Bitmap bitmap = createCardPicture(excerpt, true);
		// Uses SaveBitmapToPictureTask with a default listener. The overload below writes through
		// SaveBitmapToCacheDirTask with the caller's listener.
		SaveBitmapToPictureTask task = new SaveBitmapToPictureTask(mActivity, bitmap, new SaveBitmapToPictureTask.SimpleListener());
		task.start();
	}

	public void saveCard(Excerpt excerpt, SaveBitmapToPictureTask.Listener listener) {
		Bitmap bitmap = createCardPicture(excerpt, true);
		new SaveBitmapToCacheDirTask(mActivity, bitmap, listener).start();
	}

	/**创建卡片资源*/
	public Bitmap createCardPicture(Excerpt excerpt, boolean isShare){
		// 图片生成,按分享图的尺寸大小,通过预览的缩放比反算一下缩放比.得出正确的图片.
		float scale = Util.getSavePicturePixel()/(float)getResources().getDisplayMetrics().widthPixels;
		// The scale maps the screen width to the save width. For example, a save size of 1080 px
		// on a 720 px screen gives 1.5.
		BaseCardView cardView = CardFactory.makeShareCard(mActivity, excerpt, scale, isShare);
		cardView.setPictureStyle();

		Bitmap bitmap;
		// The width is forced to the card's layout-params width and the height is left
		// unspecified, so the card grows to fit the excerpt.
		cardView.measure(View.MeasureSpec.makeMeasureSpec(cardView.getLayoutParams().width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		cardView.layout(0, 0, cardView.getMeasuredWidth(), cardView.getMeasuredHeight());
		cardView.requestLayout();

		try{
			// RGB_565 stores no alpha and takes two bytes per pixel. If allocation runs out of
			// memory, null is returned.
			bitmap = Bitmap.createBitmap(cardView.getMeasuredWidth(),cardView.getMeasuredHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			cardView.draw(canvas);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
}
