/*
 * Shows share targets for either a long article or a web-page post, and sends the chosen share
 * with a title, text, link and cover bitmap. initLayout picks the source from the SHARE_TYPE
 * argument and builds the long link. A click starts the progress bar and loads the cover image.
 * The image listener stores a scaled or fallback bitmap, then calls showLongAriticleShare with the
 * clicked id. Most targets first turn the long link into a short one through convertShortUrl.
 * Results come back through mShareListener or the local broadcast receiver, and both feed the same
 * success, failure and cancel handlers.
 */
package com.torlaria.teldalio.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.agent.shorturl.ShortUrlInterface;
import com.torlaria.android.agent.shorturl.ShortUrlUtil;
import com.torlaria.android.agent.shorturl.UrlObject;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.DiscoverPost;
import com.torlaria.teldalio.model.LongArticle;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.util.FixUtil;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 长文分享
 */
public class LongArticleShareDialog extends BaseDialog {

    @Bind(R.id.dialog_share_qq)
    protected View mBtnQQ;

    @Bind(R.id.dialog_share_qzone)
    protected View mBtnQZone;

    @Bind(R.id.dialog_share_wechat)
    protected View mBtnWechat;

    @Bind(R.id.dialog_share_moments)
    protected View mBtnMoments;

    @Bind(R.id.dialog_share_weibo)
    protected View mBtnWeibo;

    @Bind(R.id.dialog_share_link)
    protected View mBtnDouban;

    @Bind(R.id.dialog_share_item_container)
    protected View mItemContainer;

    @Bind(R.id.dialog_share_progressbar)
    protected LoadProgressBar mProgressBar;

    /**
     * Cover sent with each share. CoverImageLoad overwrites it on every click before
     * showLongAriticleShare runs.
     */
    protected Bitmap mBitmap = null;

    protected String mTitle;
    protected String mContent;
    /**
     * Long link that convertShortUrl shortens; the moments target sends it unshortened. In the
     * long-article branch it stays null when the article id is null.
     */
    protected String mLongArticleShareLink;
    protected String mCoverUrl;
    private LongArticle mLongArticle;
    private DiscoverPost mDiscoverPost;
    private BroadcastReceiver mShareReceiver;
    private String mShareType;
    private boolean mIsShareSuccess;
    private String mWebUrl;

    /**
     * Keys used in both the arguments bundle and the saved-state bundle.
     */
    public static final String SAVE_LONG_ARTICLE = "svaeLongArticle";
    public static final String SHARE_TYPE = "shareType";
    /**
     * Only this SHARE_TYPE value selects the post branch. Any other value, null included, is
     * treated as a long article.
     */
    public static final String WEB_PAGE = "WebPage";
    public static final String LONG_ARTICLE = "longArticle";
    public static final String SAVE_DISCOVER_POST = "saveDiscoverPost";

    @Override
    protected void initLayout(ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry SHARE_TYPE together with the Parcelable for that type. If the
        // Parcelable is absent, getParcelable returns null and the getter calls below throw.
        mShareType = getArguments().getString(SHARE_TYPE);
        // 分享时显示APP的名字
        mTitle = getString(R.string.app_name);
        if(WEB_PAGE.equals(mShareType)){
            mDiscoverPost = getArguments().getParcelable(SAVE_DISCOVER_POST);
            mCoverUrl = mDiscoverPost.getCoverUrl();
            mContent = mDiscoverPost.getTitle();
            mWebUrl = mDiscoverPost.getLinkUrl();
            mLongArticleShareLink = mWebUrl;
        }else {
            mLongArticle = getArguments().getParcelable(SAVE_LONG_ARTICLE);
            mCoverUrl = mLongArticle.getCoverUrl();
            mContent = mLongArticle.getTitle();
            SyncParameterResult syncParameter = Util.getSyncParameter();
            String id = mLongArticle.getId();
            if(id != null){
                // The link is the synced base URL plus the Base64 of the id's bytes; for example,
                // id "12" appends "MTI=". NO_WRAP keeps the encoder's trailing newline out of the
                // URL.
                mLongArticleShareLink = syncParameter.getLongArticleUrl() + Base64.encodeToString(id.getBytes(), Base64.NO_WRAP);
            }
        }
    }

    @Override
    protected void initDialog(Dialog dialog) {
        // Calls the base setup first, then lets an outside touch cancel the dialog. The receiver
        // listens for the app-local "ActionWeChatShare" action until onDestroyView unregisters it.
        super.initDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
        mShareReceiver = new ShareStatusReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mShareReceiver, new IntentFilter("ActionWeChatShare"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the share type and the model that matches it. onViewStateRestored reads them
        // back under the same keys.
        super.onSaveInstanceState(outState);
        outState.putString(SHARE_TYPE, mShareType);
        if(WEB_PAGE.equals(mShareType)){
            if(mDiscoverPost != null){
                outState.putParcelable(SAVE_DISCOVER_POST, mDiscoverPost);
            }
        }else {
            if(mLongArticle != null){
                outState.putParcelable(SAVE_LONG_ARTICLE, mLongArticle);
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation, so in that case the values set by initLayout are
        // kept.
        if(savedInstanceState != null){
            mShareType = savedInstanceState.getString(SHARE_TYPE);
            if(WEB_PAGE.equals(mShareType)){
                mDiscoverPost = savedInstanceState.getParcelable(SAVE_DISCOVER_POST);
            } else {
                mLongArticle = savedInstanceState.getParcelable(SAVE_LONG_ARTICLE);
            }
        }
    }

    private void showProgressBar(){
        // The null check skips the work when the views are not bound, that is, before binding or
        // after unbinding. hideProgressBar reverses both the start and the enable change.
        if(mProgressBar != null) {
            mProgressBar.start();
            mItemContainer.setEnabled(false);
        }
    }

    protected void hideProgressBar(){
        if(mProgressBar != null) {
            mProgressBar.stop();
            mItemContainer.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        // Stops any running bar on each resume. This includes a bar left running by shareSuccess,
        // which does not hide it.
        super.onResume();
        hideProgressBar();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in initDialog.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mShareReceiver);
        super.onDestroyView();
    }

    @OnClick({R.id.dialog_share_qq, R.id.dialog_share_wechat, R.id.dialog_share_weibo,
            R.id.dialog_share_qzone, R.id.dialog_share_moments, R.id.dialog_share_link})
    @Override
    public void onClick(final View v){
        // Sharing waits for the cover load, and CoverImageLoad keeps the clicked id for that
        // moment. The bar keeps running until one of these stops it: a failure, a cancel, a
        // short-link error, a link copy, or the next onResume.
        showProgressBar();
        ImageLoader.getInstance().loadImage(mCoverUrl, new CoverImageLoad(v.getId()));
    }

    /**
     * @desc 长文分享
     */
    protected void showLongAriticleShare(int viewId){
        // Each id runs one target. All targets except moments wait for convertShortUrl and share
        // the short link from its callback. Moments shares mLongArticleShareLink directly.
        switch (viewId) {
            case R.id.dialog_share_qq:
                // QQ分享
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareToQQ(LongArticleShareDialog.this.getActivity(),
                                mTitle,
                                mContent,
                                shortUrl,
                                mBitmap,
                                mShareListener);
                    }
                });
                break;
            case R.id.dialog_share_qzone:
                // QQ空间分享
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String shortUrl) {

                        // Text over 28 characters becomes its first 25 plus "...", 28 in all; a 40
                        // character title gives 28. A local copy is shortened, so mContent keeps
                        // the full title for other shares from this dialog.
                        String content = mContent;
                        if (content.length() > 28) {
                            content = content.substring(0, 25) + "...";
                        }

                        ShareSDKUtil.shareToQzone(LongArticleShareDialog.this.getActivity(),
                                mTitle,
                                content,
                                shortUrl,
                                mBitmap,
                                mShareListener);
                    }
                });
                break;

            case R.id.dialog_share_wechat:
                // 微信分享
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareLinkToWeChatSDK(LongArticleShareDialog.this.getActivity(),
                                mTitle,
                                mContent,
                                shortUrl,
                                mBitmap,
                                0,
                                mShareListener);
                    }
                });
                break;

            case R.id.dialog_share_moments:
                // 朋友圈
                ShareSDKUtil.shareLinkToWeChatSDK(LongArticleShareDialog.this.getActivity(),
                        mTitle,
                        mContent,
                        mLongArticleShareLink,
                        mBitmap,
                        1,
                        mShareListener);
                break;

            case R.id.dialog_share_weibo:
                // 新浪微博
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareToSinaWeibo(LongArticleShareDialog.this.getActivity(),
                                mTitle,
                                mContent,
                                shortUrl,
                                mBitmap,
                                mShareListener);
                    }
                });
                break;

            case R.id.dialog_share_link:
                // 复制链接
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String shortUrl) {
                        // The link target copies the short link and closes the dialog instead of
                        // sharing, so it stops the bar itself.
                        Util.copyToClipboard(getActivity(), shortUrl);
                        hideProgressBar();
                        dismissAllowingStateLoss();
                    }
                });
                break;

            default:
                break;
        }
    }

    private void convertShortUrl(final ConvertCallback callback){
        // Creates a new ShortUrlUtil for each call. The FixUtil step and the result interface are
        // both set up before execute starts the conversion.
        ShortUrlUtil shortUrlUtil = new ShortUrlUtil(mLongArticleShareLink);
        FixUtil.fixShortUrlUtilBug(shortUrlUtil);
        shortUrlUtil.setShortUrlInterface(new ShortUrlInterface(){

            @Override
            public void handleResult(ShortUrlUtil shortUrlUtil, UrlObject urlObj) {
                // A null result shows share_fail and stops the bar. The callback is not called, so
                // nothing is shared.
                if(urlObj == null) {
                    ToastUtil.show(R.string.share_fail);
                    hideProgressBar();
                    return;
                }

                if (callback != null) {
                    callback.onConvert(urlObj.getUrl_short());
                }
            }
        });

        shortUrlUtil.execute();
    }

    /**
     * Receives the short link after convertShortUrl succeeds.
     */
    interface ConvertCallback {
        void onConvert(String shortUrl);
    }

    /**
     * Passed to every ShareSDKUtil call. It maps error, complete and cancel onto the same private
     * handlers that ShareStatusReceiver uses.
     */
    protected ShareSDKUtil.ShareListener mShareListener = new ShareSDKUtil.ShareListener() {
        @Override
        public void onError() {
            shareFailure();
        }

        @Override
        public void onComplete() {
            shareSuccess();
        }

        @Override
        public void onCancel() {
            shareCancel();
        }
    };

    private void shareFailure() {
        // Failure and cancel both clear the flag and stop the bar, which re-enables the item
        // container.
        mIsShareSuccess = false;
        hideProgressBar();
    }

    private void shareSuccess() {
        // Only records success. The bar keeps running until the next onResume.
        mIsShareSuccess = true;
    }

    private void shareCancel() {
        mIsShareSuccess = false;
        hideProgressBar();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_long_article_share;
    }

    class ShareStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the status extra, defaulting to 0. Values 201, 202 and 203 map to success,
            // failure and cancel; 0 and any other value are ignored.
            int ret = intent.getIntExtra("ActionWeChatShareStatus", 0);
            switch (ret) {
                case 201:
                    shareSuccess();
                    break;
                case 202:
                    shareFailure();
                    break;
                case 203:
                    shareCancel();
                    break;
                default:
                    break;

            }
        }
    }

    class CoverImageLoad implements ImageLoadingListener {

        /**
         * Id of the clicked button, carried across the asynchronous image load.
         */
        int viewId;

        public CoverImageLoad(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            loadFailedHandler();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A loaded image is scaled to 250 by 250 before sharing. A null image takes the same
            // fallback path as a failed load.
            if (loadedImage != null){
                mBitmap = Util.scale(loadedImage, 250, 250);
                showLongAriticleShare(viewId);
            } else {
                loadFailedHandler();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        private void loadFailedHandler() {
            // inSampleSize 4 decodes the fallback drawable using one pixel in four along each
            // side. The share then goes ahead as if the cover had loaded, so a failed cover still
            // shares.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 4;
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iamge_share_app, opts);
            showLongAriticleShare(viewId);
        }
    }
}
