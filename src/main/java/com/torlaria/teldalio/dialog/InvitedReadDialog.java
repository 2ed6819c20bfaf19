/*
 * Sets up the shared invitation dialog for a read-together invite. initLayout fills the title,
 * message and an invitation link from the arguments and the stored account, then styles the tips
 * text and finish button by read mode. Sharing is overridden so the book cover is loaded first;
 * CoverImageLoad shrinks large covers, stores the bitmap with setBitmap and then calls share with
 * the id of the pressed button.
 */
package com.torlaria.teldalio.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.StartReadTogetherEventActivity;
import com.torlaria.teldalio.model.BookInfo;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 共读邀请
 */
public class InvitedReadDialog extends InvitedDialog{

	/**
	 * Argument keys read in initLayout; the book info must be present, since its name and id are
	 * used without a null check.
	 */
	public static final String INTENT_BOOK_INFO = "IntentBookInfo";
	public static final String INTENT_COMMUNITY_ID = "IntentCommunityId";
	public static final String INTENT_READ_MODE = "IntentReadMode";

	/**
	 * Covers wider or taller than this many pixels are scaled down before sharing.
	 */
	public static final int MAX_COVER_SIZE = 300;
	
	private BookInfo mBookInfo;
	
	@Bind(R.id.invited_read_tips)
	TextView mInviteTips;
	
	@Override
	protected void initLayout(ViewGroup container, Bundle arguments) {
		super.initLayout(container, arguments);
		
		mBookInfo = getArguments().getParcelable(INTENT_BOOK_INFO);
		mTitle = getString(R.string.app_name);
		mContent = Util.getAccount().getUserName()+" 邀你一起读《"+mBookInfo.getBookName()+"》";
		SyncParameterResult syncParameterResult = Util.getSyncParameter();
		String communityId = getArguments().getString(INTENT_COMMUNITY_ID);
		int readMode = getArguments().getInt(INTENT_READ_MODE);
		
		// The link is built only when a community id was passed: the invitation URL, then the
		// community id, login user id and book id, each Base64 with NO_WRAP so no line breaks
		// enter the URL, joined by slashes.
		if(communityId != null)
			mShareLink = syncParameterResult.getInvitationUrl()+Base64.encodeToString(communityId.getBytes(), Base64.NO_WRAP)+"/"
				+Base64.encodeToString(Util.getLoginUserId().getBytes(), Base64.NO_WRAP)+"/"
				+Base64.encodeToString(mBookInfo.getId().getBytes(), Base64.NO_WRAP);
		
		
		mTitleView.setText(R.string.dialog_invite_reading_title);
		
		// Leader mode leaves the tips view as the layout sets it; manager mode shows launch tips,
		// and every other mode shows apply tips.
		if(readMode == StartReadTogetherEventActivity.MODE_LEADER_READ){
			mBtnFinish.setText(R.string.dialog_invite_leader_reading_finish);
			mBtnFinish.setBackgroundResource(R.drawable.btn_invited_leader_selector);
		}else{
			if(readMode == StartReadTogetherEventActivity.MODE_MANAGER_TOGETHER_READ){
				mInviteTips.setVisibility(View.VISIBLE);
				mInviteTips.setText(R.string.dialog_start_read_launch_tips);
				mBtnFinish.setText(R.string.dialog_invite_reading_finish);
				mBtnFinish.setBackgroundResource(R.drawable.btn_invited_study_together_selector);
			}else{
				mInviteTips.setVisibility(View.VISIBLE);
				mInviteTips.setText(R.string.dialog_start_read_apply_tips);
				mBtnFinish.setText(R.string.dialog_invite_reading_apply);
				mBtnFinish.setBackgroundResource(R.drawable.btn_invited_study_together_selector);
			}
		}
		
		// Runs later on the button's message queue; the cast needs the parent to give
		// MarginLayoutParams, and requestLayout makes the new top margin take effect.
		mBtnFinish.post(new Runnable(){
			@Override
			public void run() {
				ViewGroup.LayoutParams lp = mBtnFinish.getLayoutParams();
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.topMargin = (int) getDimen(R.dimen.activity_start_read_invite_finish_btn_margin_top);
				mBtnFinish.requestLayout();
			}
		});
	}

	/*
	 * 重写分享
	 */
	@Override
	protected void onOnClickShareButton(View v) {
		// The progress bar stays up until the cover load ends: sharing happens only in
		// onLoadingComplete or onLoadingFailed, and onLoadingCancelled hides the bar.
		showProgressBar();
		// The clicked view's id travels into the listener so share knows which button started it.
		ImageLoader.getInstance().loadImage(mBookInfo.getCoverUrl(), new CoverImageLoad(v.getId()));
	}
	
	
	class CoverImageLoad implements ImageLoadingListener{

		int viewId;
		
		public CoverImageLoad(int viewId){
			this.viewId = viewId;
		}
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// Share without a cover, as a null bitmap is passed through.
			setBitmap(null);
			share(viewId);
		}
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			
			// 压缩
			if(loadedImage != null && (loadedImage.getWidth() > MAX_COVER_SIZE || loadedImage.getHeight() > MAX_COVER_SIZE)){
				
				// Width becomes 150 and height keeps the aspect ratio: a 600x900 cover gives s =
				// 0.25 and h = 225, so 150x225; a 200x400 cover, caught by its height, becomes
				// 150x300.
				float s = 150f / loadedImage.getWidth();
				int h = (int) (loadedImage.getHeight() * s);
				Bitmap newBitmap = Util.scale(loadedImage, 150, h);
				
				setBitmap(newBitmap);
				
			}else{
				// Covers within the limit, and a null bitmap, are stored unchanged.
				setBitmap(loadedImage);
			}
			share(viewId);
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			hideProgressBar();
		}
	}
}
