/*
 * Screen showing the user agreement as a web page with JavaScript on. A progress bar runs while
 * pages load and stops when they finish. A main-frame load error stops it and hides the page.
 * Every link is loaded in the same web view, and the back button closes the screen with a
 * slide-out animation.
 */
package com.torlaria.teldalio.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

/**
 * 描述： 用户协议<p/>
 */
public class UserAgreementActivity extends BaseSwipeBackActivity{

	@Bind(R.id.agreement_web)		protected WebView mWebView;
	@Bind(R.id.agreement_btn_back)	protected View mBtnBack;
	@Bind(R.id.agreement_progress)	protected LoadProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		
		// 使用JavaScript
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		// Started before the first load; onPageStarted restarts it only when it is not already
		// showing.
		mProgressBar.start();

		mWebView.setWebViewClient( new MyWebViewClient() );
		mWebView.loadUrl("http://www.bookapp.example/app/Agreement.html");
	}
	
	@OnClick({
		R.id.agreement_btn_back
	})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.agreement_btn_back:
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected String statisticPageName() {
		return "Agreement";
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Checked through isShown so start and stop are not repeated on a bar already in that
			// state.
			if( !mProgressBar.isShown() ){
				mProgressBar.start();
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			if( mProgressBar.isShown() ){
				mProgressBar.stop();
			}
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request,
				WebResourceError error) {
			super.onReceivedError(view, request, error);
			
			// Errors on sub-resources such as images are ignored; only a main-frame error hides
			// the page.
			if( !request.isForMainFrame() ){
				return;
			}
			mProgressBar.stop();
			mWebView.setVisibility(View.INVISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loadUrl keeps every link in this web view.
			mWebView.loadUrl(url);
			return true;
		}
		
	}
	
}
