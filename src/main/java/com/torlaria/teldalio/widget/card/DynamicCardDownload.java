/*
 * Frame widget that downloads every image of a card background, cycling a progress text meanwhile
 * and reporting the background id when done. startDownloadCardImage(int) first requests the card
 * list through Volley, stores the first CardInfo, and then calls the two-argument form with that
 * card's image URLs. Images are fetched one at a time by removing the head of mUrlList; each
 * success starts the next, and an empty list fires the callback and stops the text. On failure the
 * URL is put back at the end, the text stops and the restart button appears; tapping it resumes
 * with the remaining list.
 */
package com.torlaria.teldalio.widget.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.message.GetExcerptCardListMessage;
import com.torlaria.teldalio.model.result.GetExcerptCardListResult;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class DynamicCardDownload extends FrameLayout{
	
	@Bind(R.id.widget_dynamic_card_download_downloading)
	protected TextView mDownloading;
	@Bind(R.id.widget_dynamic_card_download_restart)
	protected TextView mRestart;
	
	/**
	 * Milliseconds between progress-text changes, used as the postDelayed delay.
	 */
	public static final int ANIMATION_DURATION = 800;
	
	/**
	 * 下载完就回调
	 */
	private DownloadCompleteCallback mCallback;
	
	private int mBgId;
	
	private String[] mDownloadStringArray;
	/**
	 * Counter into mDownloadStringArray, taken modulo its length of 4: on its sixth run the
	 * counter is 5, so index 1 is shown.
	 */
	private int mNextDownloadString;
	private DisplayImageOptions mDownloadImageOptions;
	
	private List<String> mUrlList;
	
	public DynamicCardDownload(Context context) {
		super(context);
		init(context, null);
	}
	
	public DynamicCardDownload(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public DynamicCardDownload(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DynamicCardDownload(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		inflate(context, R.layout.widget_dynamic_card_download, this);
		// Binding must follow inflate so the annotated ids exist in this view's hierarchy.
		ButterKnife.bind(this, this);
		mDownloadStringArray = new String[]{context.getString(R.string.widget_dynamic_download1),
				context.getString(R.string.widget_dynamic_download2),
				context.getString(R.string.widget_dynamic_download3),
				context.getString(R.string.widget_dynamic_download4) };
		mDownloadImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}
	
	@OnClick(R.id.widget_dynamic_card_download_restart)
	public void onClick(View v) {
		if (v.getId() == R.id.widget_dynamic_card_download_restart) {
			downloadCardImage();
		}
	}
	
	public void startDownloadCardImage(int bgId) {
		this.mBgId = bgId;
		Volley.add(RequestFactory.create(new GetExcerptCardListMessage(String.valueOf(bgId)),
				new LoadExcerptCardListener()));
	}
	
	public void startDownloadCardImage(int bgId, List<String> urls) {
		this.mBgId = bgId;
		// The list is kept by reference and consumed in place: remove(0) and add are called on it,
		// so it must be mutable and the caller's list changes.
		this.mUrlList = urls;
		downloadCardImage();
	}
	
	private void downloadCardImage() {
		// The restart button stays hidden while a download runs and reappears only in
		// downloadCardImageError.
		mRestart.setVisibility(View.INVISIBLE);
		startDownloadAnimation();
		if (Util.noEmpty(mUrlList)) {
			downloadNextImage();
		} else {
			// With no URLs left the callback fires at once.
			downloadCardImageComplete();
		}
	}
	
	private void downloadNextImage() {
		// Downloads follow list order; the URL leaves the list before its load starts.
		String url = this.mUrlList.remove(0);
		Util.displayNonViewImage(url, mDownloadImageOptions, new DownloadImageListener());
	}
	
	protected void downloadCardImageComplete() {
		if (mCallback != null) {
			// The callback runs before the text stops; without a callback set, only the text
			// stops.
			mCallback.complete(mBgId);
		}
		stopDownloadAnimation();
	}
	
	protected void downloadCardImageError() {
		stopDownloadAnimation();
		mRestart.setVisibility(View.VISIBLE);
	}
	
	protected void startDownloadAnimation() {
		// post queues the first run, and each run then queues the next; removeCallbacks in
		// stopDownloadAnimation clears the pending run and ends the chain.
		post(mDownloadAnimationRun);
	}
	
	protected void stopDownloadAnimation() {
		removeCallbacks(mDownloadAnimationRun);
	}
	
	private Runnable mDownloadAnimationRun = new Runnable() {
		@Override
		public void run() {
			// The index comes from the counter modulo the array length, so the four strings repeat
			// in order.
			mDownloading.setText(mDownloadStringArray[mNextDownloadString++%mDownloadStringArray.length]);
			postDelayed(this, ANIMATION_DURATION);
		}
	};
	
	public void setDownloadCompleteCallback(DownloadCompleteCallback callback) {
		mCallback = callback;
	}
	
	class LoadExcerptCardListener extends MessageRequest.Listener<GetExcerptCardListResult> {
		@Override
		public void success(GetExcerptCardListResult response) {
			List<CardInfo> list = response.getExcerptBGList();
			if(Util.noEmpty(list)) {
				CardInfo cardInfo = list.get(0);
				// Only the first card of the response is used; it is saved to CardInfoStorage
				// before its images are requested.
				CardInfoStorage.getInstance().putCardInfo(cardInfo.getId(), cardInfo);
				CardInfoStorage.getInstance().save();
				startDownloadCardImage(cardInfo.getId(), cardInfo.allImageUrlList());
			}
		}
	}
	
	class DownloadImageListener implements ImageLoadingListener {
		protected DownloadImageListener(){
		}
		
		@Override
		public void onLoadingStarted(String s, View view) {
		
		}
		
		@Override
		public void onLoadingFailed(String s, View view, FailReason failReason) {
			// The failed URL goes to the end, so a retry tries the rest first: with [a, b, c], a
			// fails and the list becomes [b, c, a].
			mUrlList.add(s);
			downloadCardImageError();
		}
		
		@Override
		public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			// After each success the next URL is taken, so only one image loads at a time.
			if (Util.noEmpty(mUrlList)) {
				downloadNextImage();
			} else {
				downloadCardImageComplete();
			}
		}
		
		@Override
		public void onLoadingCancelled(String s, View view) {
		
		}
	}
	
	public interface DownloadCompleteCallback{
		void complete(int bgId);
	}
}
