/*
 * Shows a web page in a WebView with a title bar, a progress bar, and an empty view for pages that
 * fail or have no URL. The URL and title come from query parameters of a VIEW intent's data URI or
 * from intent extras, and a boolean extra picks the cancel button over the back button. Clients
 * attached in onCreate drive the progress bar and the error view, keep the title in step with the
 * page, load a script from the sync parameters on each progress change, and pass APK downloads to
 * ActivityUtil. Back moves through the WebView history before leaving the screen.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class WebActivity extends BaseSwipeBackActivity {
    /**
     * Script text from the sync parameters, passed to loadUrl on every progress change when it is
     * not empty.
     */
    private String mAdsRemoveJavaScriptCode;
    public static final String INTENT_URL = "IntentUrl";

    public static final String INTENT_TITLE = "IntentTitle";

    /**
     * Boolean extra key: true shows the cancel button and turns off swipe-back.
     */
    public static final String INTENT_TITLE_CANCLE = "intentTitleCancle";

    private String mUrl;

    private Boolean mCancelTitle;//true 为cancel 图标显示，默认为false回退标签显示

    @Bind(R.id.buy_btn_back)
    protected View mBtnBack;

    @Bind(R.id.buy_title)
    protected TextView mTitleText;

    @Bind(R.id.buy_web)
    protected WebView mWebView;

    @Bind(R.id.buy_progress)
    protected LoadProgressBar mProgressBar;

    @Bind(R.id.buy_empty)
    protected View mEmptyView;

    @Bind(R.id.buy_btn_cancle)
    protected ImageView buyBtnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        String title = null;

        // VIEW intents carry the URL and title as query parameters of their data URI; other
        // intents carry them as string extras under the same keys.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())){
            Uri data = getIntent().getData();
            mUrl = data.getQueryParameter(INTENT_URL);
            title = data.getQueryParameter(INTENT_TITLE);
        }else{
            mUrl = getIntent().getStringExtra(INTENT_URL);
            title = getIntent().getStringExtra(INTENT_TITLE);
        }

        // This flag is read from the extras in both cases and defaults to false, so the back
        // button shows unless the extra is set.
        mCancelTitle = getIntent().getBooleanExtra(INTENT_TITLE_CANCLE,false);

        if (title == null){
            title = "";
        }
        mTitleText.setText(title);
        mAdsRemoveJavaScriptCode = Util.getSyncParameter().getAdsRemove();

        mWebView.setWebChromeClient(new MyChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setDownloadListener(new MyDownload());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages are always fetched from the network, not from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from Lollipop on, so older devices keep their default
        // behaviour.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        setNavigationCancel();

        // With no URL nothing is loaded and only the empty view shows.
        if (TextUtils.isEmpty(mUrl)) {
            mEmptyView.setVisibility(View.VISIBLE);
        }else {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 设置是最左侧回退，还是右侧cancel
     */
    private void setNavigationCancel() {

        // Exactly one of the two buttons is visible and enabled at any time.
        if (mCancelTitle) {
            setSlideable(false);
            buyBtnCancel.setVisibility(View.VISIBLE);
            mBtnBack.setVisibility(View.GONE);

            buyBtnCancel.setEnabled(true);
            mBtnBack.setEnabled(false);

        }
        else {
            mBtnBack.setVisibility(View.VISIBLE);
            buyBtnCancel.setVisibility(View.GONE);

            mBtnBack.setEnabled(true);
            buyBtnCancel.setEnabled(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null URL is saved. onRestoreInstanceState reads it back and gets null when
        // nothing was saved.
        if (mUrl != null) {
            outState.putString(INTENT_URL, mUrl);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString(INTENT_URL);
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous history entry only when one exists and its URL does not
        // contain "union.click"; otherwise the key falls through to the default handling. Example:
        // with the history A, union.click, B and B current, back from B skips goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack() ) {
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();//获取历史记录
            //上一个页面不是 union.click 页面时才回退
            if ( webBackForwardList.getCurrentIndex() > 0 && !webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl().contains("union.click") ) {
                mWebView.goBack(); //返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @OnClick({R.id.buy_btn_back, R.id.buy_btn_cancle})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_btn_back:
                finish();
                break;
            case R.id.buy_btn_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Detaches the WebView before destroying it. Any exception is printed, so
            // super.onDestroy still runs.
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void finish(){
        super.finish();
        // No enter animation; the closing screen slides down to the bottom.
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }

    @Override
    protected String statisticPageName() {
        return "WebPage";
    }

    /**
     * Showing the WebView and hiding the empty view on each page start means a successful load
     * after an error clears the error state.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The isShown checks keep start and stop from being repeated.
            if (!mProgressBar.isShown())
                mProgressBar.start();
            view.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mProgressBar.isShown())
                mProgressBar.stop();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors for subresources are ignored. Only a main-frame failure stops the progress
            // bar, shows the empty view and makes the WebView invisible while it keeps its layout
            // space.
            if (!request.isForMainFrame()) return;
            mProgressBar.stop();
            mEmptyView.setVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 忽略 openapp.jdmobile 链接
            if( url.contains("openapp.jdmobile") ){

            } else if( url.contains("https://") || url.contains("http://") ){
                view.loadUrl(url);
            }
            return true;
        }
    }

    private class MyChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Runs on every progress update, so the script is loaded many times during a single
            // page load.
            if (!TextUtils.isEmpty(mAdsRemoveJavaScriptCode)) {
                view.loadUrl(mAdsRemoveJavaScriptCode);//广告过滤
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null title is shown as empty text.
            if(title == null)
                title = "";
            mTitleText.setText(title);
        }
    }

    class MyDownload implements DownloadListener{
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only URLs containing ".apk" are acted on; all other downloads are ignored.
            if( url.contains(".apk") ){
                ActivityUtil.showAdDetail(WebActivity.this, url);
            }
        }
    }
}
