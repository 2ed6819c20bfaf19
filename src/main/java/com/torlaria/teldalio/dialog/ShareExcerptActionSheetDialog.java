/*
 * Shows a sheet of share buttons for one excerpt, whose Excerpt and image path are read from the
 * arguments at layout time. A click starts the progress bar; most targets then decode the image
 * file off the main thread and hand the bitmap to ShareSDKUtil. The QZONE button needs a share
 * link, and when the excerpt has none it fetches an upload token, uploads the image and shares the
 * resulting URL. Success arrives through a ShareListener or, for WECHAT and MOMENTS, through a
 * local broadcast whose receiver lives from initDialog to onDestroyView; mShareType carries the
 * clicked target to that receiver.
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.ShareMessage;
import com.torlaria.teldalio.model.message.ShareUrlMessage;
import com.torlaria.teldalio.model.message.UploadImageTokenMessage;
import com.torlaria.teldalio.model.result.UploadTokenResult;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.FixUtil;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;

import java.util.Map;

public class ShareExcerptActionSheetDialog extends BaseDialog{

    public static final String TAG = ShareExcerptActionSheetDialog.class.getSimpleName();

    @Bind(R.id.dialog_share_excerpt_qq)
    protected View mBtnQQ;
    @Bind(R.id.dialog_share_excerpt_qzone)
    protected View mBtnQZone;
    @Bind(R.id.dialog_share_excerpt_wechat)
    protected View mBtnWechat;
    @Bind(R.id.dialog_share_excerpt_moments)
    protected View mBtnMoments;
    @Bind(R.id.dialog_share_excerpt_weibo)
    protected View mBtnWeibo;
    @Bind(R.id.dialog_share_excerpt_douban)
    protected View mBtnDouban;
    @Bind(R.id.dialog_share_container)
    protected View mMainContainer;
    @Bind(R.id.dialog_share_item_container)
    protected View mItemContainer;
    @Bind(R.id.dialog_share_excerpt_progressbar)
    protected LoadProgressBar mProgressBar;

    /**
     * Argument keys: callers supply an Excerpt parcelable and a file path that
     * BitmapFactory.decodeFile can read.
     */
    public final static String BUNDLE_EXCERPT = "BundleExcerpt";
    public final static String BUNDLE_IMAGE_PATH = "BundleImagePath";

    private String mContent;
    private String mTitle;
    private Excerpt mExcerpt;
    private String mImagePath;

    /**
     * Registered in initDialog and unregistered in onDestroyView.
     */
    private BroadcastReceiver mShareReceiver;
    /**
     * Read by ShareStatusReceiver, which reports a broadcast success only when this holds WECHAT
     * or MOMENTS; each click overwrites it.
     */
    private int mShareType; // 记录点击哪个分享按钮

    @Override
    protected void initLayout(ViewGroup container, Bundle savedInstanceState) {
        // mTitle is used only by the QZONE share; mContent feeds QZONE (truncated), WEIBO and
        // DOUBAN.
        mTitle = getString(R.string.app_name);
        mContent = getString(R.string.excerpt_share_content);
        // getArguments() is dereferenced directly, so arguments must be set before the dialog is
        // shown.
        mExcerpt = getArguments().getParcelable(BUNDLE_EXCERPT);
        mImagePath = getArguments().getString(BUNDLE_IMAGE_PATH);
    }

    @Override
    protected void initDialog(Dialog dialog){
        super.initDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
        mShareReceiver = new ShareStatusReceiver();
        // Broadcasts with this action carry their result in the "ActionWeChatShareStatus" extra,
        // which ShareStatusReceiver interprets.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mShareReceiver, new IntentFilter("ActionWeChatShare"));
    }

    /**
     * Paired with hideProgressBar; each failure, cancel or pause path calls that, so the sheet
     * returns to idle.
     */
    private void showProgressBar(){
        mProgressBar.start();
        mItemContainer.setEnabled(false);
    }

    private void hideProgressBar(){
        mProgressBar.stop();
        mItemContainer.setEnabled(true);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_share_excerpt;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the progress on every pause keeps it from spinning on if no share callback ever
        // arrives.
        hideProgressBar();
    }

    @Override
    public void onDestroyView(){
        // Matches the registration in initDialog; after this no share broadcast reaches the
        // dialog.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mShareReceiver);
        super.onDestroyView();
    }

    @OnClick(R.id.dialog_share_container)
    protected void onClickDismiss(){
        dismissAllowingStateLoss();
    }

    @OnClick({R.id.dialog_share_excerpt_qq, R.id.dialog_share_excerpt_qzone, R.id.dialog_share_excerpt_wechat,
            R.id.dialog_share_excerpt_moments, R.id.dialog_share_excerpt_weibo, R.id.dialog_share_excerpt_douban})
    @Override
    public void onClick(View v) {
        // Progress starts before the target is known, so every branch must later hide it or
        // dismiss the dialog.
        showProgressBar();
        // Falls back to an empty string when there is no excerpt or no link, which sends the QZONE
        // branch to the upload path.
        String shareLink = mExcerpt!=null && mExcerpt.getShareLink()!=null ? mExcerpt.getShareLink() : "";
        switch (v.getId()){
            case R.id.dialog_share_container:
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_share_excerpt_qq:
                // The length check covers the content with the preception text appended, trimmed;
                // past 1200 the tips dialog replaces the share and this sheet closes.
                StringBuilder strBuilder = new StringBuilder(mExcerpt.getContent());
                if(!TextUtils.isEmpty(mExcerpt.getPreception())){
                    strBuilder.append(mExcerpt.getPreception());
                }
                // 超过字数限制，不能分享
                if(Util.isOverstepTextMax(strBuilder.toString().trim(), 1200)){
                    DialogUtil.showExcerptShareTipsDialog(getActivity(), mExcerpt);
                    dismissAllowingStateLoss();
                    break;
                }
                mShareType = ShareMessage.QQ;
                createShareExcerptBitmap(mImagePath, new CreateBitmapCallback() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        // Only the bitmap is shared here; the three text arguments are empty.
                        ShareSDKUtil.shareToQQ(getActivity(), "", "", "", bitmap, new ShareListener(ShareMessage.QQ));
                    }
                });
                break;
            case R.id.dialog_share_excerpt_qzone:
                mShareType = ShareMessage.QZONE;
                // No link yet: the token listener decodes and uploads the image, then shares and
                // stores the new URL.
                if(TextUtils.isEmpty(shareLink)){
                    sendAutoCancelRequest(new UploadImageTokenMessage(), mGetUploadTokenListener);
                }
                else{
                    String content = mContent.toString();
                    // Text over 28 characters becomes its first 25 plus "...", 28 in total; a
                    // 30-character string gives 25 + 3 = 28, while one of exactly 28 is kept
                    // whole.
                    if(content.length()>28){
                        content = content.substring(0, 25)+"...";
                    }
                    ShareSDKUtil.shareToQzone(getActivity(), mTitle, content, shareLink, shareLink, new ShareListener(ShareMessage.QZONE));
                }
                break;
            case R.id.dialog_share_excerpt_wechat:
                mShareType = ShareMessage.WECHAT;
                createShareExcerptBitmap(mImagePath, new CreateBitmapCallback() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        // This passes 0 and the MOMENTS branch passes 1; success is reported by
                        // broadcast, and mShareWeChatStatusListener only reacts to errors.
                        ShareSDKUtil.sharePictureToWeChatSDK(getActivity(), bitmap, 0, mShareWeChatStatusListener);
                    }
                });
                break;
            case R.id.dialog_share_excerpt_moments:
                mShareType = ShareMessage.MOMENTS;
                createShareExcerptBitmap(mImagePath, new CreateBitmapCallback() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        ShareSDKUtil.sharePictureToWeChatSDK(getActivity(), bitmap, 1, mShareWeChatStatusListener);
                    }
                });
                break;
            case R.id.dialog_share_excerpt_weibo:
                mShareType = ShareMessage.WEIBO;
                createShareExcerptBitmap(mImagePath, new CreateBitmapCallback() {
                    @Override
                    public void finish(final Bitmap bitmap) {
                        // 生成短链接
                        ShortUrlUtil shortUrlUtil = new ShortUrlUtil("http://a.app.qq.com/o/simple.jsp?pkgname=com.torlaria.teldalio");
                        FixUtil.fixShortUrlUtilBug(shortUrlUtil);
                        shortUrlUtil.setShortUrlInterface(new ShortUrlInterface() {
                            @Override
                            public void handleResult(ShortUrlUtil shortUrlUtil, UrlObject shortUrl) {
                                // A null result means no short URL: show the failure toast, hide
                                // progress and skip the share.
                                if(shortUrl==null){
                                    ToastUtil.show(R.string.share_fail);
                                    hideProgressBar();
                                }
                                else {
                                    // The posted text is mContent, a fixed mention and the short
                                    // URL.
                                    ShareSDKUtil.shareToSinaWeibo(getActivity(), mContent+" @example_account ："+shortUrl.getUrl_short(), bitmap, new ShareListener(ShareMessage.WEIBO));
                                }
                            }
                        });
                        // Starts the lookup; handleResult above receives the outcome.
                        shortUrlUtil.execute();
                    }
                });
                break;
            case R.id.dialog_share_excerpt_douban:
                mShareType = ShareMessage.DOUBAN;
                createShareExcerptBitmap(mImagePath, new CreateBitmapCallback() {
                    @Override
                    public void finish(Bitmap bitmap) {
                        ShareSDKUtil.shareToDouban(getActivity(), mContent, "", bitmap, new ShareListener(ShareMessage.DOUBAN));
                    }
                });
                break;
        }
    }

    /**
     * 在后台线程读取分享图片，完成后在主线程回调
     */
    private void createShareExcerptBitmap(final String imagePath, final CreateBitmapCallback callback){
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                // decodeFile yields null for an unreadable path, and that null is passed to the
                // callback unchanged.
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                MyAppContext.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is dropped once the fragment is detached, since every
                        // callback uses getActivity(); in that case the progress bar is not hidden
                        // here.
                        if(isAdded()){
                            callback.finish(bitmap);
                        }
                    }
                });
            }
        });
    }

    private interface CreateBitmapCallback{
        void finish(Bitmap bitmap);
    }

    /**
     * 发送分享数据到服务器
     */
    private void sendShareMessage(int shareType){
        // Requires a non-null mExcerpt. Reports to the server, then notifies the listener with the
        // excerpt id, then dismisses only if the dialog is still visible.
        sendAutoCancelRequest(ShareMessage.makeShareExcerptMessage(mExcerpt.getId(), shareType));
        if(mOnShareCompleteListener != null){
            mOnShareCompleteListener.onComplete(mExcerpt.getId());
        }
        if(isVisible()){
            dismissAllowingStateLoss();
        }
    }

    /**
     * 获取七牛token
     */
    private MessageRequest.Listener mGetUploadTokenListener = new RequestErrorAlertListener<UploadTokenResult>(){
        @Override
        public void success(final UploadTokenResult result) {
            super.success(result);
            createShareExcerptBitmap(mImagePath, new CreateBitmapCallback() {
                @Override
                public void finish(Bitmap bitmap) {
                    // The value from ShareSDKUtil.saveShareBitmap is passed as the file to upload,
                    // with the token and file key from the result; mUploadImgReqListener continues
                    // from there.
                    Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(result.getToken(), result.getFileKey(),
                            ShareSDKUtil.saveShareBitmap(MyAppContext.get(), bitmap), mUploadImgReqListener));
                }
            });
        }

        @Override
        public void error(VolleyError error) {
            // Both request error and server failure only hide the progress; unlike an upload
            // error, no toast is shown.
            hideProgressBar();
        }

        @Override
        public void failure(FailureResult failureResult) {
            hideProgressBar();
        }
    };

    /**
     * 上传图片到七牛监听器
     */
    private UploadFileRequest.Listener mUploadImgReqListener = new UploadFileRequest.Listener() {
        @Override
        public void start() {}

        @Override
        public void success(Map<String, Object> response) {
            // 分享卡片的内容超过28个字符时，截取前25个字符并在末尾加"..."
            String content = mContent.toString();
            if(content.length()>28){
                content = content.substring(0, 25)+"...";
            }
            // The link is the sync parameter's URL prefix followed by the key the upload returned.
            String shareLink = Util.getSyncParameter().getUrlPrefix()+ response.get("key").toString();
            ShareSDKUtil.shareToQzone(getActivity(), mTitle, content,
                    shareLink, shareLink, new ShareListener(ShareMessage.QZONE));
            // The new link is saved to the server under the excerpt id while the share proceeds;
            // completion is still reported through ShareListener.
            sendAutoCancelRequest(new ShareUrlMessage(mExcerpt.getId(), shareLink));
        }

        @Override
        public void error(int statusCode, String msg) {
            Logger.w(TAG, "UploadFileRequest error " + msg + " code " + statusCode);
            // Posting through the view runs the toast and hideProgressBar on the main thread.
            mItemContainer.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(R.string.share_fail);
                    hideProgressBar();
                }
            });
        }

        @Override
        public void progress(double percent) {}
    };

    /**
     * 微信分享状态监听
     */
    private ShareSDKUtil.ShareListener mShareWeChatStatusListener = new ShareSDKUtil.ShareListener() {
        @Override
        public void onComplete() {}

        @Override
        public void onError() {
            hideProgressBar();
        }

        @Override
        public void onCancel() {}
    };
    private class ShareStatusReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields 0, which matches no case and is ignored. 201 reports the
            // share when the last click was WECHAT or MOMENTS; 202 and 203 only hide the progress.
            int status = intent.getIntExtra("ActionWeChatShareStatus", 0);
            switch (status){
                case 201:
                    if(mShareType == ShareMessage.WECHAT || mShareType == ShareMessage.MOMENTS){
                        // 发送分享数据到服务器
                        sendShareMessage(mShareType);
                    }
                    break;
                case 202:
                    hideProgressBar();
                    break;
                case 203:
                    hideProgressBar();
                    break;
            }
        }
    }

    /**
     * Each share call gets its own instance holding the type, so the type reported on completion
     * is the one clicked even if mShareType changes later.
     */
    class ShareListener implements ShareSDKUtil.ShareListener{
        private int type;

        public ShareListener(int type) {
            this.type = type;
        }

        @Override
        public void onComplete() {
            sendShareMessage(type);
        }

        @Override
        public void onError() {
            hideProgressBar();
        }

        @Override
        public void onCancel() {
            hideProgressBar();
        }
    }

    /**
     * Optional; when null, sendShareMessage skips the notification.
     */
    private OnShareCompleteListener mOnShareCompleteListener;

    public void setOnShareCompleteListener(OnShareCompleteListener onShareCompleteListener) {
        this.mOnShareCompleteListener = onShareCompleteListener;
    }

    public static interface OnShareCompleteListener{
        /**
         * Receives the excerpt id after the share has been reported to the server.
         */
        void onComplete(String excerptId);
    }
}
