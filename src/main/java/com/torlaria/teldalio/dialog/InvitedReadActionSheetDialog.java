/*
 * Shows a share sheet for an invitation to read a book together, built from a ReadEvent and an
 * optional community id passed in the arguments. A tap on a share button shows the progress bar
 * and sends an invite request. On success it may first render and upload an excerpt card, then
 * loads the book cover, shrinks it, shortens the invite link and hands everything to ShareSDKUtil.
 * Results come back through mShareListener or a local broadcast, and every path ends in
 * shareSuccess, shareFailure, shareCancel or shareError. mOnClickShareButtonId carries the tapped
 * button across these asynchronous steps. The broadcast receiver is registered in initDialog and
 * unregistered in onDestroyView.
 */
package com.torlaria.teldalio.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.UploadFileToQiNiuRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.agent.shorturl.ShortUrlInterface;
import com.torlaria.android.agent.shorturl.ShortUrlUtil;
import com.torlaria.android.agent.shorturl.UrlObject;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.SaveBitmapToPictureTask;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.message.CommunityInviteMessage;
import com.torlaria.teldalio.model.result.CommunityInviteResult;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.util.FixUtil;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.ExcerptPictureCreator;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

/**
 *
 * 接受到邀请共读的分享界面
 *
 */
public class InvitedReadActionSheetDialog extends BaseDialog {

    /**
     * Argument key for the ReadEvent parcelable; it must be present, since initLayout dereferences
     * the event without a null check.
     */
    public static final String INTENT_READ_EVENT = "IntentBookInfo";
    // 社区ID，为空时不生成分享链接
    public static final String INTENT_COMMUNITY_ID = "IntentCommunityId";

    public static final String TAG = InvitedReadActionSheetDialog.class.getSimpleName();

    @Bind(R.id.dialog_share_reading_qq)
    TextView      mBtnQq;

    @Bind(R.id.dialog_share_reading_qzone)
    TextView      mBtnQzone;

    @Bind(R.id.dialog_share_reading_wechat)
    TextView      mBtnWechat;

    @Bind(R.id.dialog_share_reading_moments)
    TextView      mBtnMoments;

    @Bind(R.id.dialog_share_reading_weibo)
    TextView      mBtnWeibo;

    @Bind(R.id.dialog_share_reading_copy)
    TextView      mBtnCopy;

    @Bind(R.id.dialog_share_reading_progressbar)
    LoadProgressBar mProgressBar;

    @Bind(R.id.dialog_share_container)
    ViewGroup     mDialogContainer;

    /**
     * Set in initLayout; its id goes into the invite request and its cover URL into the image
     * load.
     */
    protected ReadEvent mReadEvent;             // 共读事件
    protected String mTitle;
    protected String mContent;
    /**
     * Stays null when no community id was passed, and convertShortUrl then returns without calling
     * back.
     */
    protected String mShareLink;                // 分享链接
    /**
     * Written by CoverImageLoad just before share runs, and attached to every share call.
     */
    protected Bitmap mBitmap;                   // 分享用的封面图片

    private ShareStatusReceiver mShareReceiver; // 微信分享状态接收器

    @Override
    protected void initDialog(Dialog dialog) {
        super.initDialog(dialog);
        // Tapping outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);

        mShareReceiver = new ShareStatusReceiver();
        // The receiver listens only on the app's local broadcast bus for this action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mShareReceiver, new IntentFilter("ActionWeChatShare"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_share_reading;
    }

    @Override
    protected void initLayout(ViewGroup viewGroup, Bundle savedInstanceState) {
        mReadEvent = getArguments().getParcelable(INTENT_READ_EVENT);

        mTitle = getString(R.string.app_name);
        // mContent is the share body for every target; the weibo and copy paths append the short
        // URL to it.
        mContent = Util.getAccount().getUserName() + " 邀你一起读《" + mReadEvent.getBookName() + "》";

        SyncParameterResult parameterResult = Util.getSyncParameter();
        String communityId = getArguments().getString(INTENT_COMMUNITY_ID);
        // Each part is Base64-encoded without line breaks and joined with slashes, so communityId
        // "42" becomes the segment "NDI=".
        if( communityId != null ){
            mShareLink = parameterResult.getInvitationUrl()
                    + Base64.encodeToString(communityId.getBytes(), Base64.NO_WRAP) + "/"
                    + Base64.encodeToString(Util.getLoginUserId().getBytes(), Base64.NO_WRAP) + "/"
                    + Base64.encodeToString(mReadEvent.getBookId().getBytes(), Base64.NO_WRAP);
        }

    }

    @OnClick(R.id.dialog_share_container)
    protected void onClickDissmiss() {
        // dismissAllowingStateLoss avoids the exception that plain dismiss throws after the
        // activity's state has been saved.
        dismissAllowingStateLoss();
    }

    /**
     * 点击分享
     *
     * 发送邀请请求，成功后按需上传邀请函图片，再加载封面开始分享
     *
     * @param view 用于获取点击的分享按钮
     */
    @OnClick( {R.id.dialog_share_reading_qq, R.id.dialog_share_reading_qzone, R.id.dialog_share_reading_wechat,
            R.id.dialog_share_reading_moments, R.id.dialog_share_reading_weibo, R.id.dialog_share_reading_copy} )
    @Override
    public void onClick(View view) {

        /** 显示进度条 **/
        showProgressBar();

        // Kept in a field because share runs only after the request, upload and image load finish.
        mOnClickShareButtonId = view.getId();

        // The message carries a null first argument and the event id; mInviteMessageListener
        // carries on with the result.
        sendAutoCancelRequest(new CommunityInviteMessage(null, mReadEvent.getId()), mInviteMessageListener);
    }

    // 点击的按钮ID，在图片下载完毕后，开始分享
    private int mOnClickShareButtonId;

    private MessageRequest.Listener<CommunityInviteResult> mInviteMessageListener = new RequestErrorAlertListener<CommunityInviteResult>(){
        @Override
        public void success(CommunityInviteResult invitedReadResult) {
            super.success(invitedReadResult);
            // Only state code 0 continues the flow. Other codes end the flow through shareError.
            if( invitedReadResult.getStateCode() == 0 ){
                Excerpt excerptInfo = invitedReadResult.getExcerptInfo();
                // An excerpt in the result means a card image must be uploaded before sharing;
                // otherwise the flow goes straight to loading the cover.
                if( excerptInfo != null){
                    // The token and file key from the same result are passed on to the upload
                    // request.
                    uploadExcerptPicture(excerptInfo, invitedReadResult.getToken(), invitedReadResult.getFileKey());
                }else{
                    // 开始分享
                    shareToPlatform();
                }
            }else{
                shareError();
            }
        }

        @Override
        public void failure(FailureResult result) {
            super.failure(result);
            shareError();
        }

        @Override
        public void error(VolleyError error) {
            super.error(error);
            shareError();
        }
    };

    /**
     * Only onLoadingComplete moves the flow on. onLoadingFailed ends it through shareError.
     */
    class CoverImageLoad implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            shareError();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

            // Example: a 600x900 cover exceeds 300, so scale = 150/600 = 0.25 and the result is
            // 150x225; a 200x250 cover is kept as is.
            if( bitmap != null && (bitmap.getWidth() > MAX_COVER_SIZE || bitmap.getHeight() > MAX_COVER_SIZE) ){
                    // The scale comes from the width alone, so the height shrinks by the same
                    // factor and the aspect ratio is kept.
                    float scale = (float) 150 / bitmap.getWidth();
                    // 将封面缩小至指定大小
                    mBitmap = Util.scale(bitmap, 150, (int) (scale*bitmap.getHeight()));
                }else{
                    // A null bitmap also lands here, and the share then goes out with no picture.
                    mBitmap = bitmap;
                }

            // 开始分享
            share(mOnClickShareButtonId);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    /** 描述：上传邀请函 **/
    private UploadFileRequest.Listener mUploadImgReqListener = new UploadFileRequest.Listener() {

        @Override
        public void start() {

        }

        @Override
        public void error(int step, String errorMsg) {
            // The failing step number is logged along with the message before the flow ends.
            Logger.w(TAG, getString(R.string.community_upload_icon_error) + errorMsg + " code " + step);
            shareError();
        }

        @Override
        public void success(Map<String, Object> result) {
            // 开始分享
            shareToPlatform();
        }

        @Override
        public void progress(double percentage) {

        }
    };

    /**
     * 加载封面图片，完成后开始分享
     */
    private void shareToPlatform() {
        // The load is asynchronous; CoverImageLoad decides whether sharing goes on.
        ImageLoader.getInstance().loadImage(mReadEvent.getCoverUrl(), new CoverImageLoad());
    }

    /**
     * One listener serves every ShareSDKUtil call and maps each outcome to one of the three result
     * methods.
     */
    private ShareSDKUtil.ShareListener mShareListener = new ShareSDKUtil.ShareListener(){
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

    /**
     * Only success closes the sheet; failure and cancel just hide the progress bar, so the user
     * can pick another target.
     */
    private void shareSuccess(){
        ToastUtil.show(R.string.share_succ);
        dismissAllowingStateLoss();
    }

    private void shareFailure(){
        ToastUtil.show(R.string.share_fail);
        hideProgressBar();
    }

    private void shareCancel(){
        hideProgressBar();
    }

    /** 描述：上传邀请函 **/
    private void uploadExcerptPicture(Excerpt excerpt, final String token, final String key) {
        // saveCard writes the card to a file and reports its path; that file is then uploaded with
        // the token and key from the invite result.
        new ExcerptPictureCreator(getActivity()).saveCard(excerpt, new SaveBitmapToPictureTask.Listener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String filepath) {
                Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(token, key, filepath, mUploadImgReqListener));
            }

            @Override
            public void onError(int errorCode) {
                shareError();
            }
        });
    }

    /** 描述：分享 **/
    protected void share(final int id) {

        // An id that matches no case does nothing and leaves the progress bar running.
        switch (id) {

            case R.id.dialog_share_reading_qq:

                // Each case but moments first shortens mShareLink and shares from the callback, so
                // nothing happens if shortening never calls back.
                convertShortUrl(new ConvertCallback() {

                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareToQQ(getActivity(), mTitle, mContent, shortUrl, mBitmap, mShareListener);
                    }
                });
                break;

            case R.id.dialog_share_reading_qzone:
                convertShortUrl(new ConvertCallback() {

                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareToQzone(getActivity(), mTitle, mContent, shortUrl, mBitmap, mShareListener);
                    }
                });
                break;

            case R.id.dialog_share_reading_wechat:
                convertShortUrl(new ConvertCallback() {

                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareLinkToWeChatSDK(getActivity(), mTitle, mContent, shortUrl, mBitmap,
                                0, mShareListener);
                    }
                });
                break;

            case R.id.dialog_share_reading_moments:
                // This case passes the full mShareLink and does not go through convertShortUrl.
                ShareSDKUtil.shareLinkToWeChatSDK(getActivity(), mTitle, mContent, mShareLink, mBitmap,
                        1, mShareListener);
                break;

            case R.id.dialog_share_reading_weibo:
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String url) {
                        // The text body becomes mContent, a full-width colon and the short URL;
                        // the URL is also passed as the link.
                        ShareSDKUtil.shareToSinaWeibo(getActivity(), mTitle, mContent + "："+url, url, mBitmap, mShareListener);
                    }
                });
                break;

            case R.id.dialog_share_reading_copy:
                convertShortUrl(new ConvertCallback() {

                    @Override
                    public void onConvert(String url) {
                        ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Above Ice Cream Sandwich the clip holds mContent, a colon and the URL;
                        // on older versions only the URL is set.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            ClipData data = ClipData.newPlainText("text", mContent + ":" + url);
                            manager.setPrimaryClip(data);
                        } else
                            manager.setText(url);
                        ToastUtil.show(R.string.copy_success_tips);
                        dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress bar and turns the container back on when the user leaves, for example
        // to a share app, so the sheet is usable on return even if no result arrives.
        hideProgressBar();
    }

    /** 描述：分享失败 **/
    protected void shareError() {
        // The common end for request, upload, image-load and card-save failures: a failure toast,
        // and the sheet stays open.
        ToastUtil.show(R.string.share_fail);

        hideProgressBar();
    }

    protected void showProgressBar() {
        mProgressBar.start();

        // The container is switched off here and back on in hideProgressBar, so the two calls must
        // stay paired.
        ViewUtil.enableView(mDialogContainer, false);
    }

    protected void hideProgressBar() {
        mProgressBar.stop();

        ViewUtil.enableView(mDialogContainer, true);
    }

    protected void convertShortUrl(final ConvertCallback callback) {

        // With no link (no community id) this returns at once; the callback never runs and the
        // progress bar keeps spinning.
        if (TextUtils.isEmpty(mShareLink)){
            return;
        }

        ShortUrlUtil shortUrl = new ShortUrlUtil(mShareLink);
        // FixUtil is applied to the instance before the listener is set and execute runs.
        FixUtil.fixShortUrlUtilBug(shortUrl);
        shortUrl.setShortUrlInterface(new ShortUrlInterface() {
            @Override
            public void handleResult(ShortUrlUtil util, UrlObject object) {
                // A null result is treated as a share failure: toast, and the progress bar is
                // hidden.
                if (object == null) {
                    ToastUtil.show(R.string.share_fail);
                    hideProgressBar();
                    return;
                }
                if (callback != null) {
                    callback.onConvert(object.getUrl_short());
                }
            }
        });
        // Conversion runs asynchronously, and handleResult receives the outcome.
        shortUrl.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /** 描述：注销微信分享状态接收器 **/
    @Override
    public void onDestroyView() {
        // Unregistering here undoes the registration made in initDialog; without it the receiver
        // would outlive the view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mShareReceiver);
        super.onDestroyView();
    }


    class ShareStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which matches no case and is ignored; 201, 202 and 203
            // route to success, failure and cancel.
            int status = intent.getIntExtra("ActionWeChatShareStatus", 0);
            switch ( status ){
                case 201:
                    shareSuccess();
                    break;

                case 202:
                    shareFailure();
                    break;

                case 203:
                    shareCancel();
                    break;
            }
        }
    }

    /**
     * Receives the shortened URL from convertShortUrl once the conversion succeeds.
     */
    interface ConvertCallback {

        void onConvert(String shortUrl);
    }

    /**
     * A cover wider or taller than this many pixels is scaled down to 150 pixels wide before
     * sharing.
     */
    public static final int MAX_COVER_SIZE = 300;
}
