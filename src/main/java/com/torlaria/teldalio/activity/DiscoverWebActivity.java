/*
 * Web page screen opened with a URL, title and cover URL passed as intent extras. It loads the URL
 * with JavaScript on and no cache, and shows a progress bar while loading. MyWebViewClient and
 * MyChromeClient react to web view callbacks: they start and stop the bar, hide the page on error,
 * take the page title when none was given, and keep http(s) links inside the view. The back key
 * moves back through web history except onto certain entries. onDestroy detaches and destroys the
 * web view before calling super.
 */
package com.torlaria.teldalio.activity;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.DiscoverPost;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class DiscoverWebActivity extends BaseSwipeBackActivity {
	/**
	 * INTENT_URL is also the key used for the URL in saved state.
	 */
	public static final String INTENT_URL = "IntentUrl";
	public static final String INTENT_TITLE = "IntentTitle";
	public static final String INTENT_COVER_URL = "IntentCoverUrl";
	
	@Bind(R.id.web_btn_back)
	protected View mBtnBack;
	@Bind(R.id.web_title)
	protected TextView mTitleText;
	@Bind(R.id.discover_web)
	protected WebView mWebView;
	@Bind(R.id.web_progress)
	protected LoadProgressBar mProgressBar;
	@Bind(R.id.web_btn_share)
	protected ImageView mShareBtn;

	private String mUrl;
	/**
	 * May be filled in later from the page's own title; the title, cover and URL fields together
	 * make up the shared post.
	 */
	private String mTitle;
	private String mCoverUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_discover_web);

		mUrl = getIntent().getStringExtra(INTENT_URL);
		mTitle = getIntent().getStringExtra(INTENT_TITLE);
		mCoverUrl = getIntent().getStringExtra(INTENT_COVER_URL);
		// The title comes from the intent here, before anything loads; it may be null.
		mTitleText.setText(mTitle);

		mWebView.setWebChromeClient(new MyChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setPictureListener(new WebView.PictureListener(){
			public void onNewPicture(WebView view, Picture picture){
				// Stops the bar as soon as content is drawn, which can come before onPageFinished.
				if(mProgressBar.isShown()) mProgressBar.stop();
			}
		});

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE means every load goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// A null or empty URL leaves the page blank.
		if(!TextUtils.isEmpty(mUrl)) mWebView.loadUrl(mUrl);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		if(mUrl != null) outState.putString(INTENT_URL, mUrl);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		// onCreate has already loaded the intent URL by this point, so the restored value only
		// affects what is shared.
		if(savedInstanceState != null) mUrl = savedInstanceState.getString(INTENT_URL);
	}


	class MyChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress){
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title){
			super.onReceivedTitle(view, title);

			// Only the first title received counts: once mTitle is set, titles from later pages do
			// not change the header.
			if(TextUtils.isEmpty(mTitle)){
				mTitleText.setText(title);
				mTitle = title;
			}
		}

	}

	class MyWebViewClient extends WebViewClient{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon){
			super.onPageStarted(view, url, favicon);
			if(!mProgressBar.isShown()) mProgressBar.start();
			// Undoes the INVISIBLE set by onReceivedError when a new load starts.
			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url){
			super.onPageFinished(view, url);
			if(mProgressBar.isShown()) mProgressBar.stop();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			super.onReceivedError(view, errorCode, description, failingUrl);
			mProgressBar.stop();
			mWebView.setVisibility(View.INVISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			if(!url.contains("openapp.jdmobile") && (url.contains("https://") || url.contains("http://"))) mWebView.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()){
			WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
			// With history [A, X, B] at B, where X's URL contains "union.click", back is not
			// handled here and goes to super instead of returning to X.
			if(webBackForwardList.getCurrentIndex() > 0 && !webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() -1).getUrl().contains("union.click")){
				mWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("ResourceType")
	@Override
	@OnClick({R.id.web_btn_back, R.id.web_btn_share})
	public void onClick(View v) {
		// One handler serves both buttons.
		switch (v.getId()){
			case R.id.web_btn_back:
				finish();
				break;
			case R.id.web_btn_share: //点击分享
				// Built at tap time, so the share uses the page title when the intent gave none.
				DiscoverPost discoverEntry = new DiscoverPost();
				discoverEntry.setTitle(mTitle);
				discoverEntry.setCoverUrl(mCoverUrl);
				discoverEntry.setLinkUrl(mUrl);
				DialogUtil.showWebShare(this, discoverEntry);
				break;

		}
	}

	@Override
	protected void onDestroy(){
		try {
			// The web view is removed from its parent before destroy; the try block ensures
			// super.onDestroy still runs if teardown throws.
			if(mWebView.getParent() instanceof ViewGroup){
				((ViewGroup)mWebView.getParent()).removeView(mWebView);
			}
			mWebView.destroy();
			mWebView = null;
		} catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void finish(){
		super.finish();
		// The exit animation is set after finishing, with no enter animation, so back and the
		// system back key both slide out the same way.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected String statisticPageName() {
		return "DiscoverWeb";
	}
}
