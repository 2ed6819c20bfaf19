/*
 * Header view for a long article that inflates its layout into itself, binds the title, author and
 * WebView fields, and fills them from a LongArticle in loadData. The author name becomes a
 * clickable span that opens the user's info screen. The article HTML gets style rules added around
 * it before it is loaded into the WebView. A custom WebViewClient hides the WebView while a page
 * loads, shows it when loading finishes, hides it on error, and reports each event to the
 * WebHeaderListener.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.LongArticle;
import com.torlaria.teldalio.util.ActivityUtil;

/**
 * 方 法 名   : LongArticleHeaderView
 * 功能描述   : 长文头部 view
 */
public class LongArticleHeaderView extends FrameLayout {

	@Bind(R.id.tv_long_article_title)
	protected TextView mTvTitle;
	@Bind(R.id.tv_long_article_author)
	protected TextView mTvAuthor;
	@Bind(R.id.wb_long_article_content)
	protected WebView mWbContent;
	/**
	 * Kept from init so the WebViewClient can check whether it is an Activity before opening
	 * links.
	 */
	private Context mContext;
	/**
	 * The WebViewClient calls this without a null check, so setWebHeadListener must be called
	 * before loadData starts a page load.
	 */
	private WebHeaderListener mWebHeaderListener;

	public LongArticleHeaderView(Context context){
		super(context);
		init(context, null);
	}

	public LongArticleHeaderView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context, attrs);
	}

	public LongArticleHeaderView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	public LongArticleHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		// Inflation must come before bind, and bind before the WebView setup, since mWbContent is
		// null until bound.
		inflate(context, R.layout.view_long_article_header, this);
		ButterKnife.bind(this, this);
		UIHelper.initWebView(mWbContent);
		mWbContent.setWebViewClient(getWebViewClient());
		mContext = context;
	}

	/**
	 * 方 法 名   : loadData
	 * 功能描述   : 加载数据
	 */
	public void loadData(LongArticle item){
		mTvTitle.setText(item.getTitle());
		mTvAuthor.setText(getExcerptStyleText(item.getUserName(), item.getUserId()));
		// LinkMovementMethod is what makes the clickable span in the author text respond to taps.
		mTvAuthor.setMovementMethod(LinkMovementMethod.getInstance());
		// Uses an empty base URL and passes the content as HTML with the image and body style
		// rules added.
		mWbContent.loadDataWithBaseURL("", setHtmlContent(item.getContent()), "text/html",
				"UTF-8", "");
	}

	/**
	 * 方 法 名   : getExcerptStyleText
	 * 功能描述   : 更改textview的内容
	 */
	private CharSequence getExcerptStyleText(String name, String userId){
		// A null or empty name yields empty text with no span.
		if(TextUtils.isEmpty(name))
			return "";
		SpannableStringBuilder builder = new SpannableStringBuilder(name);
		// The span covers the whole name, so a tap anywhere on it opens the info screen for
		// userId.
		builder.setSpan(new StartUsrInfoActivityIntentSpan(userId), 0, name.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return builder;
	}


	/**
	 * 方 法 名   : setHtmlContent
	 * 功能描述   : 设置HTML 内容
	 */
	private String setHtmlContent(String content){
		StringBuffer sb = new StringBuffer();
		// Caps images at 100% width with auto height so wide images scale down to the WebView
		// width.
		sb.append("<style>img{display:inline;height:auto;max-width:100%;}</style>");
		sb.append(content);
		sb.append(("<style>body {margin:0px;padding:0px;}</style>"));
		return sb.toString();
	}

	class StartUsrInfoActivityIntentSpan extends BaseIntentSpan {

		private String userId;

		public StartUsrInfoActivityIntentSpan(String name){
			super();
			this.userId = name;
		}

		@Override
		public void onClick(View widget){
			// getContext() is cast to Activity, so the view must be created with an Activity
			// context for the click to work.
			ActivityUtil.showUserInfo((Activity) getContext(), userId);
		}
	}

	public void setWebHeadListener(WebHeaderListener webHeadListener){
		mWebHeaderListener = webHeadListener;
	}

	/**
	 * 方 法 名   : getWebViewClient
	 * 功能描述   : 获取 WebViewClient
	 */
	public WebViewClient getWebViewClient(){
		WebViewClient webViewClient = new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				super.onPageStarted(view, url, favicon);
				// Stays GONE until onPageFinished makes it VISIBLE again.
				mWbContent.setVisibility(GONE);
				mWebHeaderListener.onPageStarted();
			}

			@Override
			public void onPageFinished(WebView webView, String s){
				super.onPageFinished(webView, s);
				mWbContent.setVisibility(VISIBLE);
				// requestLayout and invalidate make the view re-measure and redraw now that it is
				// visible.
				mWbContent.requestLayout();
				mWbContent.invalidate();
				mWebHeaderListener.onPageFinished();
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
			                            WebResourceError error){
				super.onReceivedError(view, request, error);
				mWbContent.setVisibility(View.GONE);
				mWebHeaderListener.onReceivedError();
			}

			@SuppressWarnings ("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Returning true for every URL keeps the WebView on the article; the link opens
				// through ActivityUtil only when the context is an Activity, and is dropped
				// otherwise.
				if(mContext instanceof Activity)
					ActivityUtil.showWebPage(((Activity) mContext), url, "");
				return true;
			}
		};
		return webViewClient;
	}

	public interface WebHeaderListener{
		void onPageFinished();

		void onPageStarted();

		void onReceivedError();
	}
}
