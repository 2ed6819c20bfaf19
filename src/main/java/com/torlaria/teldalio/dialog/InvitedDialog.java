/*
 * Base invite dialog offering six share targets plus close, finish and import controls. Subclasses
 * set mTitle, mContent, mShareLink and optionally mBitmap. share either hands these to
 * ShareSDKUtil directly (WeChat chat and moments use the full link) or first shortens the link
 * through ShortUrlUtil. Results arrive through the ShareSDKUtil listener or a local broadcast and
 * set success and tip flags, which onResume turns into a toast and a hidden progress bar.
 */
package com.torlaria.teldalio.dialog;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.agent.shorturl.ShortUrlInterface;
import com.torlaria.android.agent.shorturl.ShortUrlUtil;
import com.torlaria.android.agent.shorturl.UrlObject;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.FixUtil;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class InvitedDialog extends FallAnimationDialog {

    @Bind(R.id.invited_community_dialog_container)
    protected ViewGroup mDialogContainer;
    @Bind(R.id.btn_invited_community_close)
    protected View mBtnClose;
    @Bind(R.id.invited_community_text)
    protected TextView mTitleView;
    @Bind(R.id.btn_enter_teldalio_hole)
    protected TextView mBtnFinish;

    @Bind(R.id.btn_invited_community_share_qq)
    protected View mBtnQQ;
    @Bind(R.id.btn_invited_community_share_wechat)
    protected View mBtnWeChat;
    @Bind(R.id.btn_invited_community_share_webo)
    protected View mBtnWeBo;
    @Bind(R.id.btn_invited_community_share_qzone)
    protected View mBtnQZone;
    @Bind(R.id.btn_invited_community_share_moments)
    protected View mBtnMoments;
    @Bind(R.id.btn_invited_community_share_lianjie)
    protected View mBtnLianJie;

    @Bind(R.id.invited_community_btn_import)
    protected TextView mBtnImport;
    @Bind(R.id.invited_community_progressbar)
    protected LoadProgressBar mProgressBar;

    /**
     * Share text and link, filled in by subclasses before share runs; an empty link makes every
     * short-link target return silently.
     */
    protected String mTitle;
    protected String mContent;
    protected String mShareLink;

    /**
     * mIsShare makes the next onResume hide the progress bar. mIsShareSuccess and
     * mCanShowShareTips decide whether onResume shows a toast, and which one.
     */
    private boolean mIsShare;
    private boolean mIsShareSuccess;
    private boolean mCanShowShareTips;

    private ShareStatusReceiver mShareReceiver;

    /**
     * Thumbnail passed to every share call; it may be null.
     */
    protected Bitmap mBitmap;

    private OnDialogClickListener dialogListener;

    /**
     * Success only sets flags and leaves the progress bar for onResume, while error and cancel
     * hide the bar at once.
     */
    private ShareSDKUtil.ShareListener mShareListener = new ShareSDKUtil.ShareListener() {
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

    public void setBitmap(Bitmap bitmap){
        mBitmap = bitmap;
    }

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_invited_community;
    }

    @Override
    protected void initLayout(ViewGroup mRoot, Bundle savedInstanceState) {
        super.initLayout(mRoot, savedInstanceState);
        // bringToFront moves the container to the top of its parent's drawing order, above its
        // sibling views.
        mDialogContainer.bringToFront();
        mShareReceiver = new ShareStatusReceiver();
        // Registered here and unregistered in onDestroyView, so each bound view holds exactly one
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mShareReceiver,
                new IntentFilter("ActionWeChatShare"));
    }

    @OnClick({R.id.btn_invited_community_share_qq, R.id.btn_invited_community_share_wechat,
            R.id.btn_invited_community_share_webo, R.id.btn_invited_community_share_qzone,
            R.id.btn_invited_community_share_moments,  R.id.btn_invited_community_share_lianjie})
    protected void onOnClickShareButton(View view){
        share(view.getId());
    }

    protected void share(int viewId) {
        // Set before branching, so even an unknown id counts as a started share, which the next
        // onResume clears.
        mIsShare = true;
        switch (viewId) {
            case R.id.btn_invited_community_share_qq:
                // QQ, Weibo, Qzone and copy run only after the link is shortened; WeChat and
                // moments send mShareLink unchanged.
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareToQQ(getActivity(), mTitle, mContent, shortUrl, mBitmap, mShareListener);
                    }
                });
                break;
            case R.id.btn_invited_community_share_wechat:
                // scene 0: WeChat chat session
                ShareSDKUtil.shareLinkToWeChatSDK(getActivity(), mTitle, mContent, mShareLink,
                        mBitmap, 0, mShareListener);
                break;
            case R.id.btn_invited_community_share_webo:
                // Weibo arms the tip before any result. Resuming with no callback therefore shows
                // share_fail, because mIsShareSuccess stays false unless a success arrived.
                mCanShowShareTips = true;
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String shortUrl) {
                        // The Weibo text carries the link inline: the content, a full-width colon,
                        // then the short URL.
                        ShareSDKUtil.shareToSinaWeibo(getActivity(), mTitle, mContent+"："+shortUrl, shortUrl,
                                mBitmap, mShareListener);
                    }
                });
                break;
            case R.id.btn_invited_community_share_qzone:
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareToQzone(getActivity(), mTitle, mContent, shortUrl, mBitmap, mShareListener);
                    }
                });
                break;
            case R.id.btn_invited_community_share_moments:
                // scene 1: WeChat moments
                ShareSDKUtil.shareLinkToWeChatSDK(getActivity(), mTitle, mContent, mShareLink, mBitmap,
                        1, mShareListener);
                break;
            case R.id.btn_invited_community_share_lianjie:
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String shortUrl) {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.
                                CLIPBOARD_SERVICE);
                        // Above API 14 the clip holds the content plus the link; on older levels
                        // the legacy setText copies only the link.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            ClipData clip = ClipData.newPlainText("text", mContent+"："+shortUrl);
                            cmb.setPrimaryClip(clip);
                        } else {
                            cmb.setText(shortUrl);
                        }
                        ToastUtil.show(R.string.copy_success_tips);
                        // Copying has no share callback, so the progress bar is hidden here.
                        hideProgressBar();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.invited_community_btn_import, R.id.btn_invited_community_close,
            R.id.btn_enter_teldalio_hole})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invited_community_btn_import:
                // Import is a toggle kept in the view's selected state, which isSelectedImport
                // reads back.
                mBtnImport.setSelected(!mBtnImport.isSelected());
                break;
            case R.id.btn_invited_community_close:
                if ( dialogListener != null ){
                    dialogListener.closeOnClickListener(this);
                }
                dismiss();
                break;
            // Finish only notifies the listener and does not dismiss the dialog itself.
            case R.id.btn_enter_teldalio_hole:
                if ( dialogListener != null ){
                    dialogListener.enterOnClickListener(this);
                }
                break;
            default:
                break;
        }
    }

    protected void convertShortUrl(final ConvertCallback callback){
        // With a null or empty link this returns without running the callback or showing a toast.
        if ( TextUtils.isEmpty(mShareLink) ){
            return;
        }
        ShortUrlUtil shortUrlUtil = new ShortUrlUtil(mShareLink);
        FixUtil.fixShortUrlUtilBug(shortUrlUtil);
        shortUrlUtil.setShortUrlInterface(new ShortUrlInterface() {
            @Override
            public void handleResult(ShortUrlUtil shortUrlUtil, UrlObject urlObject) {
                // A null result counts as a failure: a toast is shown, the progress bar is hidden
                // and the callback is skipped.
                if ( urlObject == null ){
                    ToastUtil.show(R.string.share_fail);
                    hideProgressBar();
                    return;
                }
                if ( callback != null ){
                    callback.onConvert(urlObject.getUrl_short());
                }
            }
        });
        shortUrlUtil.execute();
    }

    public boolean isSelectedImport(){
        // Reads the bound view, so it is valid only between bind and unbind.
        return mBtnImport.isSelected();
    }

    public void setOnDialogListener(OnDialogClickListener listener){
        dialogListener = listener;
    }

    interface ConvertCallback{
        public void onConvert(String shortUrl);
    }

    /**
     * Each callback receives the dialog, so one handler can serve several dialogs and query them,
     * for example through isSelectedImport.
     */
    public interface OnDialogClickListener{
        public void enterOnClickListener(InvitedDialog invitedDialog);
        public void closeOnClickListener(InvitedDialog invitedDialog);
    }

    public void showProgressBar() {
        // Pairs with hideProgressBar, which stops the bar and passes true to the same container
        // call; one flow may hide it more than once, such as on failure and again in onPause.
        mProgressBar.start();
        ViewUtil.enableView(mDialogContainer, false);
    }

    public void hideProgressBar() {
        mProgressBar.stop();
        ViewUtil.enableView(mDialogContainer, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a share has started, the next resume clears the flag and hides the progress bar
        // whatever the outcome.
        if ( mIsShare ){
            mIsShare = false;
            hideProgressBar();
        }
        // The tip shows once per arming. For example, a success sets both flags, so resume toasts
        // share_succ and then clears the tip flag.
        if ( mCanShowShareTips ) {
            mCanShowShareTips = false;
            ToastUtil.show(mIsShareSuccess ? R.string.share_succ : R.string.share_fail);
            hideProgressBar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause clears the progress bar, even when a share is still pending.
        hideProgressBar();
    }

    @Override
    public void onDestroyView() {
        // Removes the receiver registered in initLayout before the base view teardown.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mShareReceiver);
        super.onDestroyView();
    }

    private void shareSuccess(){
        // Success leaves the progress bar up; the next onResume hides it and shows the success
        // toast.
        mIsShareSuccess = true;
        mCanShowShareTips = true;
    }

    private void shareFailure(){
        mIsShareSuccess = false;
        // Clearing the tip flag also cancels the tip Weibo armed in advance, so no toast appears
        // unless a later success sets it again.
        mCanShowShareTips = false;
        hideProgressBar();
    }

    private void shareCancel(){
        mIsShareSuccess = false;
        mCanShowShareTips = false;
        hideProgressBar();
    }

    class ShareStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Codes 201, 202 and 203 map to success, failure and cancel; a missing extra reads as
            // 0 and is ignored.
            switch ( intent.getIntExtra("ActionWeChatShareStatus", 0) ){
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

}
