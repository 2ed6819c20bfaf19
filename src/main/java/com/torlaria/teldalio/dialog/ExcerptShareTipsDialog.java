/*
 * Dialog that offers to save an excerpt as a card image or to share that image to QQ, closing
 * after each action. initLayout reads the Excerpt from the arguments and creates the picture
 * creator used by both actions. Sharing starts the progress bar, shows a toast, hands the
 * generated card to ShareSDKUtil and closes at once. If the share later completes, ShareListener
 * sends a share message carrying the excerpt id.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.ShareMessage;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.widget.ExcerptPictureCreator;
import com.torlaria.teldalio.widget.LoadProgressBar;

/**
 * 分享摘录提示dialog
 */
public class ExcerptShareTipsDialog extends FallAnimationDialog {

    /**
     * Argument key for the parcelable Excerpt.
     */
    public static final String BUNDLE_EXCERPT = "BundleExcerpt";

    @Bind(R.id.dialog_share_tips_container)
    protected ViewGroup mDialogContainer;


    @Bind(R.id.dialog_share_excerpt_progressbar)
    protected LoadProgressBar mProgressBar;

    private ExcerptPictureCreator mExcerptPictureCreator;
    private Excerpt mExcerpt;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_share_tips;
    }

    @Override
    protected void initLayout(ViewGroup containerView, Bundle savedInstanceState) {
        // The superclass call registers the fall-in animation on mDialogContainer, so the
        // container must already be bound here.
        super.initLayout(containerView, savedInstanceState);
        mExcerpt = getArguments().getParcelable(BUNDLE_EXCERPT);
        mExcerptPictureCreator = new ExcerptPictureCreator(getActivity());
    }

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @OnClick({R.id.dialog_share_tips_save_btn, R.id.dialog_share_tips_share_btn, R.id.dialog_share_tips_share_tips_btn,
            R.id.dialog_share_tips_btn_close})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_share_tips_btn_close:
                dismiss();
                break;
            // Saves the card, then closes with the out animation.
            case R.id.dialog_share_tips_save_btn:// 保存摘录卡片
                mExcerptPictureCreator.saveCard(mExcerpt);
                dismiss();
                break;
            // 分享
            case R.id.dialog_share_tips_share_btn:
            // Both share buttons take the same path.
            case R.id.dialog_share_tips_share_tips_btn:
                mProgressBar.start();
                ToastUtil.showLong(getString(R.string.share_qq_tips));
                // Title, text and link are passed empty; the card picture, built from the excerpt
                // with the flag set to true, carries the content.
                ShareSDKUtil.shareToQQ(getActivity(), "", "", "", mExcerptPictureCreator.createCardPicture(mExcerpt, true), new ShareListener(ShareMessage.QQ));
                // The dialog closes without waiting for the share; the listener runs later and
                // still reads mExcerpt from this instance.
                dismiss();
                break;
            default:
                break;
        }

    }


    /**
     * Share callback that remembers which platform constant to report; this dialog only ever
     * builds it with ShareMessage.QQ.
     */
    class ShareListener implements ShareSDKUtil.ShareListener {

        private int type;

        public ShareListener(int type) {
            this.type = type;
        }

        @Override
        public void onComplete() {
            // Only a completed share sends the message, with the excerpt id and platform type;
            // cancel and error do nothing.
            sendAutoCancelRequest(ShareMessage.makeShareExcerptMessage(mExcerpt.getId(), type));
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError() {
        }
    }
}
