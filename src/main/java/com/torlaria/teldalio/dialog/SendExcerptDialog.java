/*
 * Shows a dialog for an excerpt image given through setExcerptBitmap, and lets the user share it
 * through six share buttons, save it to pictures, toggle a private mode and send it through an
 * OnSendListener. Each share click first shows the progress bar, which disables the whole
 * container. Every share path is meant to end in hideProgressBar, called from mShareListener,
 * ShareStatusReceiver, a request error or onPause. Two shares chain asynchronous steps: the
 * mBtnWeBo path fetches a short URL before sharing, and the mBtnQZone path fetches an upload
 * token, uploads the image, then shares its URL. initLayout must run before any click, since it
 * reads the mode, builds mContent and registers the receiver that onDestroyView removes.
 */
package com.torlaria.teldalio.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.app.SaveBitmapToPictureTask;
import com.torlaria.teldalio.model.message.UploadImageTokenMessage;
import com.torlaria.teldalio.model.result.UploadTokenResult;
import com.torlaria.teldalio.util.FixUtil;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;

import java.util.Map;

public class SendExcerptDialog extends FallAnimationDialog {
	public static final String TAG = SendExcerptDialog.class.getSimpleName();

    /**
     * Argument key read once in initLayout; a missing key falls back to MODE_ALL.
     */
    public static final String INTENT_MODE = "IntentMode";
    public static final int MODE_ALL = 0;
    /**
     * Community mode only changes the send button's look and the texts restored when private mode
     * is turned off.
     */
    public static final int MODE_COMMUNITY = MODE_ALL + 1;

    @Bind(R.id.btn_send_excerpt_close) protected View mBtnClose;
    @Bind(R.id.btn_send_excerpt_share_qq) protected View mBtnQQ;
    @Bind(R.id.btn_send_excerpt_share_wechat) protected View mBtnWeChat;
    @Bind(R.id.btn_send_excerpt_share_webo) protected View mBtnWeBo;
    @Bind(R.id.btn_send_excerpt_share_qzone) protected View mBtnQZone;
    @Bind(R.id.btn_send_excerpt_share_douban) protected View mBtnDouBan;
    @Bind(R.id.btn_send_excerpt_share_moments) protected View mBtnMoments;
    @Bind(R.id.btn_save_excerpt) protected TextView mBtnSave;
    @Bind(R.id.btn_send_mode) protected TextView mBtnMode;
    @Bind(R.id.btn_send_excerpt) protected TextView mBtnSend;

    @Bind(R.id.btn_send_excerpt_tips) protected TextView mSendTips;
    @Bind(R.id.send_excerpt_dialog_container) protected ViewGroup mDialogContainer;
    @Bind(R.id.send_excerpt_progressbar) protected LoadProgressBar mProgressBar;

    /**
     * Passed as is to every share and to the save task; it stays null until setExcerptBitmap is
     * called.
     */
    private Bitmap mBitmap;
    /**
     * Starts false, is flipped only by the mode button, and is reported to mSendListener after
     * each flip.
     */
    private boolean mIsPrivate;
    private OnSendListener mSendListener;
    private String mTitle;
    /**
     * Built in initLayout from a string resource; the mBtnWeBo path edits a copy, and other shares
     * read it unchanged.
     */
    private StringBuilder mContent;
    private int mMode;
    private ShareStatusReceiver mShareReceiver;

    /**
     * One listener serves all six share buttons and dispatches on the clicked view's id.
     */
    private View.OnClickListener mShareBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shown before dispatch; each branch relies on a later callback or onPause to hide it
            // again.
            showProgressBar();
            switch (v.getId()) {
                case R.id.btn_send_excerpt_share_qq: // 分享到qq
                    ShareSDKUtil.shareToQQ(getActivity(), "", "", "", mBitmap, mShareListener);
                    break;
                case R.id.btn_send_excerpt_share_wechat: // 分享到微信
                    // Differs from the mBtnMoments branch only in the int argument passed.
                    ShareSDKUtil.sharePictureToWeChatSDK(getActivity(), mBitmap, 0, mShareListener);
                    break;
                case R.id.btn_send_excerpt_share_webo: // 分享到微博
                    // The short-URL lookup is asynchronous, so the share itself happens later in
                    // handleResult, not in this branch.
                    ShortUrlUtil urlUtil = new ShortUrlUtil("YOUR_WECHAT_APP_ID");

                    // 修复ShortUrlUtil的bug
                    FixUtil.fixShortUrlUtilBug(urlUtil);
                    urlUtil.setShortUrlInterface(new ShortUrlInterface() {
                        @Override
                        public void handleResult(ShortUrlUtil shortUrlUtil, UrlObject urlObject) {
                            // A null result means there is no short URL, so the share is abandoned
                            // and the container is re-enabled here, because no share listener will
                            // fire.
                            if(urlObject == null){
                                ToastUtil.show(R.string.share_fail);
                                hideProgressBar();
                                return;
                            }
                            // This edits a copy of mContent, so later Douban and QZone shares keep
                            // the original text. The buffer must hold at least one
                            // character, or replace() throws. For example, "abc." becomes "abc："
                            // followed by the short URL.
                            ShareSDKUtil.shareToSinaWeibo(getActivity(),
                                    new StringBuilder(mContent).replace(mContent.length()-1, mContent.length(), "：") + urlObject.getUrl_short(),
                                    mBitmap,mShareListener);
                        }
                    });
                    // The branch returns at once; the progress bar stays up until handleResult or
                    // mShareListener hides it.
                    urlUtil.execute();

                    break;
                case R.id.btn_send_excerpt_share_qzone: // 分享到QQ空间
                    // 先获取上传图片的Token, 图片上传后再分享
                    sendAutoCancelRequest(new UploadImageTokenMessage(), mGetUploadTokenListener);
                    break;
                case R.id.btn_send_excerpt_share_moments: // 分享到朋友圈
                    ShareSDKUtil.sharePictureToWeChatSDK(getActivity(), mBitmap, 1, mShareListener);
                    break;
                case R.id.btn_send_excerpt_share_douban: // 分享到豆瓣
                    // Shares mContent unchanged, without the short URL that the mBtnWeBo path
                    // appends.
                    ShareSDKUtil.shareToDouban(getActivity(),mContent.toString(),"",mBitmap, mShareListener);
                    break;
            }
        }
    };

    /**
     * Success hands off to the upload; error and failure end the chain and re-enable the
     * container.
     */
    private MessageRequest.Listener<UploadTokenResult> mGetUploadTokenListener =
            new RequestErrorAlertListener<UploadTokenResult>() {
        @Override
        public void success(UploadTokenResult result) {
            // super.success runs first; the upload below then sends whatever saveShareBitmap
            // returns for mBitmap, using the token and file key from result.
            super.success(result);
            // 获取到了传图至七牛的FileKey和Token
            Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(result.getToken(),
                    result.getFileKey(), ShareSDKUtil.saveShareBitmap(MyAppContext.get(), mBitmap),
                    mUploadImgReqListener));
        }

        @Override
        public void error(VolleyError error) {
            hideProgressBar();
        }

        @Override
        public void failure(FailureResult result) {
            hideProgressBar();
        }
    };

    /**
     * start and progress are left empty, so the progress bar shown at click time is the only
     * indicator during the upload.
     */
    private UploadFileRequest.Listener mUploadImgReqListener = new UploadFileRequest.Listener() {
        @Override
        public void start() {

        }

        @Override
        public void error(int errorCode, String errorMsg) {
            // Logs the failure with its code and hides the progress bar; no toast is shown for
            // upload errors.
            Logger.w(TAG, getString(R.string.edit_user_icon_upload_error) + errorMsg + " code " + errorCode);
            hideProgressBar();
        }

        @Override
        public void progress(double percent) {

        }

        @Override
        public void success(Map<String, Object> result) {
            // result must contain "key", or toString throws. The URL is the sync parameter's
            // prefix joined to that key, e.g. prefix "img/" and key "abc" give "img/abc", and it
            // is passed to the share as both the image and the link.
            String url = Util.getSyncParameter().getUrlPrefix() + result.get("key").toString();
            // 分享到了QQ空间
            ShareSDKUtil.shareToQzone(getActivity(), mTitle, mContent.toString(), url, url, mShareListener);
        }
    };

    /**
     * Common end for the share calls: every outcome hides the progress bar, and only error and
     * complete show a toast.
     */
    private ShareSDKUtil.ShareListener mShareListener = new ShareSDKUtil.ShareListener() {
        @Override
        public void onError() {
            ToastUtil.show(R.string.share_fail);
            hideProgressBar();
        }

        @Override
        public void onComplete() {
            ToastUtil.show(R.string.share_succ);
            hideProgressBar();
        }

        @Override
        public void onCancel() {
            hideProgressBar();
        }
    };

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_send_excerpt;
    }

    @Override
    protected void initLayout(ViewGroup rootView, Bundle savedInstanceState) {
        super.initLayout(rootView, savedInstanceState);
        // Raised above its siblings so it draws on top of the rest of rootView.
        mDialogContainer.bringToFront();

        // getArguments must be non-null here; any value other than MODE_COMMUNITY keeps the
        // layout's default look.
        mMode = getArguments().getInt(INTENT_MODE, MODE_ALL);

        if (mMode == MODE_COMMUNITY) {
            Drawable drawable = Util.getDrawable(getActivity(), R.drawable.btn_send_excerpt_community_selector);
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBtnMode.setCompoundDrawables(null, drawable, null, null);
            mBtnSend.setBackgroundResource(R.drawable.btn_send_community_selector);
            mBtnSend.setText(R.string.dialog_send_community_excerpt);
            mSendTips.setText(R.string.dialog_send_community_excerpt_tips);
        }

        // mTitle and mContent are filled here; the share paths read them only after this.
        mTitle = getString(R.string.app_name);
        mContent = new StringBuilder(getString(R.string.excerpt_share_content));

        // Share buttons use mShareBtnListener rather than the bound onClick.
        mBtnQQ.setOnClickListener(mShareBtnListener);
        mBtnWeChat.setOnClickListener(mShareBtnListener);
        mBtnWeBo.setOnClickListener(mShareBtnListener);
        mBtnQZone.setOnClickListener(mShareBtnListener);
        mBtnDouBan.setOnClickListener(mShareBtnListener);
        mBtnMoments.setOnClickListener(mShareBtnListener);

        // 接收微信分享结果的广播
        mShareReceiver = new ShareStatusReceiver();
        // Registered for the lifetime of the dialog's view; onDestroyView unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mShareReceiver,
                new IntentFilter("ActionWeChatShare"));
    }

    @OnClick({R.id.btn_send_excerpt_close, R.id.btn_save_excerpt,
            R.id.btn_send_mode, R.id.btn_send_excerpt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_excerpt_close:
                dismiss();
                break;
            case R.id.btn_save_excerpt:
                saveExcerpt();
                break;
            case R.id.btn_send_mode:
                // Starting from public, the first tap sets private and the next restores the texts
                // for mMode. E.g. in MODE_COMMUNITY, two taps show the private texts, then
                // dialog_send_community.
                if (mIsPrivate) {
                    mIsPrivate = false;
                    if (mMode == MODE_COMMUNITY) {
                        mBtnMode.setText(R.string.dialog_send_community);
                        mBtnSend.setText(R.string.dialog_send_community_excerpt);
                        mBtnSend.setBackgroundResource(R.drawable.btn_send_community_selector);
                        mSendTips.setText(R.string.dialog_send_community_excerpt_tips);
                    } else {
                        mBtnMode.setText(R.string.dialog_send_public);
                        mBtnSend.setText(R.string.dialog_send_public_excerpt);
                        mBtnSend.setBackgroundResource(R.drawable.btn_send_public_selector);
                        mSendTips.setText(R.string.dialog_send_public_excerpt_tips);
                    }
                } else {
                    mIsPrivate = true;
                    mBtnMode.setText(R.string.dialog_send_private);
                    mBtnSend.setText(R.string.dialog_send_private_excerpt);
                    mBtnSend.setBackgroundResource(R.drawable.btn_send_private_selector);
                    mSendTips.setText(R.string.dialog_send_private_excerpt_tips);
                }
                // The selected state mirrors mIsPrivate, so the button shows as selected only in
                // private mode.
                mBtnMode.setSelected(mIsPrivate);
                if (mSendListener != null) {
                    // The listener hears the new value only after the texts have changed.
                    mSendListener.onSwitchMode(mIsPrivate);
                }
                break;
            case R.id.btn_send_excerpt:
                if (mSendListener != null) {
                    // Sending is left entirely to the listener, which receives the dialog itself;
                    // with no listener the tap does nothing.
                    mSendListener.onSend(this);
                }
                break;

        }
    }

    public void setExcerptBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * Runs SaveBitmapToPictureTask on mBitmap. The save button is disabled during the save and
     * re-enabled on error; after success it stays disabled and selected, so this button saves an
     * excerpt at most once per dialog.
     */
    private void saveExcerpt() {
        SaveBitmapToPictureTask task = new SaveBitmapToPictureTask(getActivity(), mBitmap,
                new SaveBitmapToPictureTask.SimpleListener() {
                    @Override
                    public void onStart() {
                        mBtnSave.setEnabled(false);
                    }

                    @Override
                    public void onError(int resultCode) {
                        // The superclass handler runs first, then the button is re-enabled so the
                        // user can retry.
                        super.onError(resultCode);
                        mBtnSave.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(String path) {
                        mBtnSave.setSelected(true);
                        mBtnSave.setText(R.string.dialog_save_excerpt_success);
                    }
                });
        task.start();
    }

    private void showProgressBar() {
        mProgressBar.start();
        // Disabling the whole container blocks every button, close included, until hideProgressBar
        // runs.
        ViewUtil.enableView(mDialogContainer, false);
    }
    /**
     * May run more than once for one share, e.g. from onPause and then from a later callback.
     */
    private void hideProgressBar() {
        mProgressBar.stop();
        ViewUtil.enableView(mDialogContainer, true);
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Re-enables the container whenever the dialog pauses, such as while another app handles a
        // share, even if no result callback arrives afterwards.
        hideProgressBar();
    }

    @Override
    public void onDestroyView() {
        // mShareReceiver is null if initLayout never ran, and then there is nothing to unregister.
        if(mShareReceiver != null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mShareReceiver);
        }
        super.onDestroyView();
    }

    public void setOnSendListener(OnSendListener listener) {
        mSendListener = listener;
    }

    /**
     * Implemented by the owner to perform the send; onSend receives this dialog and onSwitchMode
     * receives the new private flag.
     */
    public interface OnSendListener {

        void onSend(SendExcerptDialog dialog);

        void onSwitchMode(boolean isPrivate);

    }
    /**
     * Handles the broadcasts for the action registered in initLayout, reading a status code from
     * each one.
     */
    class ShareStatusReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, which matches no case, so the progress bar stays until
            // onPause.
            int shareStatus = intent.getIntExtra("ActionWeChatShareStatus", 0);
            // The cancel case hides the progress bar silently; the failure and success cases also
            // show a toast.
            switch (shareStatus) {
                case 203: // 取消
                    hideProgressBar();
                    break;
                case 202: // 失败
                    ToastUtil.show(R.string.share_fail);
                    hideProgressBar();
                    break;
                case 201: // 成功
                    ToastUtil.show(R.string.share_succ);
                    hideProgressBar();
                    break;
            }
        }
    }

}
