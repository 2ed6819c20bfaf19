/*
 * Shows a user's verification status page. When the intent's user id is the logged-in user, it
 * requests the status data from the server. It then loads a tiled background, a description image
 * and a status image, and builds one row per condition. For any other user it only displays a
 * single image taken from the sync parameters. mStatus, set from the server reply, decides which
 * status image is shown and which views are visible. Tapping the status button while the status is
 * FULFILL switches the page to APPLIED at once and then sends the apply request. loadData starts
 * the progress bar and the image-loading listeners stop it.
 */
package com.torlaria.teldalio.activity;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.manager.TypefaceManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.Identify;
import com.torlaria.teldalio.model.message.UserApplyMessage;
import com.torlaria.teldalio.model.message.UserIdentifyMessage;
import com.torlaria.teldalio.model.result.IdentifyResult;
import com.torlaria.teldalio.util.ImageUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.IdentifyConditionView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 认证用户界面<br/>
 */
public class IdentifyActivity extends BaseSwipeBackActivity {

    /**
     * Intent extra key for the id of the user whose status is shown. onCreate compares it with the
     * logged-in user's id.
     */
    public static final String INTENT_USER_ID = "IntentUserId";

    /**
     * 未满足认证条件
     */
    public static final int NOTFULFILL = 0;
    /**
     * 满足认证条件
     */
    public static final int FULFILL = 1;
    /**
     * 已申请
     */
    public static final int APPLIED = 2;
    /**
     * 通过认证
     */
    public static final int PASS = 3;

    /**
     * The fields from here on are filled by the view binder during setContentView's binding and
     * are nulled again on unbind.
     */
    @Bind(R.id.proBar_iden)
    protected LoadProgressBar mProgressBarIden;

    @Bind(R.id.iv_iden_identify_success)
    protected ImageView mIvIdenIdentifySuccess;

    @Bind(R.id.linearLayout_iden_content)
    protected LinearLayout mLinearLayoutIdenContent;

    @Bind(R.id.tv_iden_condition_title)
    protected TextView mTvIdenConditionTitle;

    @Bind(R.id.linearLayout_iden_condition_list)
    protected LinearLayout mLinearLayoutIdenConditionList;

    @Bind(R.id.linearLayout_iden_bottom)
    protected LinearLayout mLinearLayoutIdenBottom;

    @Bind(R.id.imgBtn_iden_state)
    protected ImageButton mImgBtnIdenState;

    @Bind(R.id.tv_iden_tip)
    protected TextView mTvIdenTip;

    @Bind(R.id.iden_btn_back)
    protected View mIdenBtnBack;

    @Bind(R.id.iv_iden_background)
    protected ImageView mIvIdenBackground;

    @Bind(R.id.iv_identify_description)
    protected ImageView mIvIdentifyDescription;

    @Bind(R.id.relativeLayout_iden_container)
    protected RelativeLayout mRelativeLayoutIdenContainer;


    /**
     * 已申请状态图
     */
    private String appliedUrl;
    /**
     * 点击申请背景图(调用申请接口)
     */
    private String fulfillUrl;
    /**
     * 未满足认证条件背景图(显示不可进入)
     */
    private String notFulfillUrl;
    /**
     * 认证通过背景图(默认图片)(显示认证成功)
     */
    private String identifyUrl;

    /**
     * If the extra is missing this is null. equals in onCreate then returns false and the
     * other-user branch runs.
     */
    private String mUserId;
    /**
     * Holds one of NOTFULFILL, FULFILL, APPLIED or PASS as sent by the server. It stays 0
     * (NOTFULFILL) until a reply arrives, and it always stays 0 on the other-user path.
     */
    private int mStatus;

    private DisplayImageOptions mImageOption = Util.getImageLoaderScheme();

    /**
     * Used for the description image and for the other-user image. On failure it shows a toast
     * only when the network is down; any other failure just stops the progress bar.
     */
    private ImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            mProgressBarIden.stop();
            if ( !Util.isNetworkConnected(IdentifyActivity.this) ) {
                ToastUtil.show(R.string.network_error_tips);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The content is shown first, then setIdentifySuccess may hide it again. For example,
            // with mStatus == PASS the content ends up GONE. On the other-user path mStatus is 0,
            // so content and background stay visible.
            mLinearLayoutIdenContent.setVisibility(View.VISIBLE);
            ImageUtil.setImageViewScale(IdentifyActivity.this, (ImageView) view, loadedImage);
            setIdentifySuccess();
            mProgressBarIden.stop();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            mProgressBarIden.stop();
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

    };

    /**
     * Receives the tiled background, which is loaded without a target view. The bitmap is wrapped
     * in a drawable repeated in both directions and set as the background of mIvIdenBackground.
     */
    private ImageLoadingListener mBackgroundLoadingListener = new SimpleImageLoadingListener() {

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            mProgressBarIden.stop();
            if ( !Util.isNetworkConnected(IdentifyActivity.this) ) {
                ToastUtil.show(R.string.network_error_tips);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the current background in place, but the progress bar is still
            // stopped.
            if ( loadedImage != null ) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), loadedImage);
                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                ViewUtil.setBackgroundDrawable(mIvIdenBackground, bitmapDrawable);
            }
            mProgressBarIden.stop();
        }
    };

    /**
     * Used for the status images. It stops the progress bar only in the PASS case; for other
     * statuses that is left to the other listeners.
     */
    private ImageLoadingListener imageScaleLoadingListener = new SimpleImageLoadingListener() {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageUtil.setImageViewScale(IdentifyActivity.this, (ImageView) view, loadedImage);
            if ( mStatus == PASS ) {
                mProgressBarIden.stop();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_identify);

        mUserId = getIntent().getStringExtra(INTENT_USER_ID);
        // The logged-in user's own page loads server data. Any other user only sees the shared
        // identify image from the sync parameters.
        if ( Util.getLoginUserId().equals(mUserId) ) { //自己的身份认证
            loadData();
        } else { //其他人的身份认证
            ImageLoader.getInstance().displayImage(Util.getSyncParameter().getIdentifyImage(), mIvIdenBackground, mImageOption, imageLoadingListener);
        }
    }

    private void loadData() {
        // With no network, the request is never sent and the progress bar is never started.
        if ( !Util.isNetworkConnected(this) ) {
            ToastUtil.show(R.string.network_error_tips);
            return;
        }
        mProgressBarIden.start();
        // INVISIBLE rather than GONE keeps the content's layout space while it waits for
        // imageLoadingListener to show it.
        mLinearLayoutIdenContent.setVisibility(View.INVISIBLE);
        sendAutoCancelRequest(new UserIdentifyMessage(), mUserIdentifyListener);
    }

    /**
     * Picks the status image URL from mStatus. Only PASS targets the success image view instead of
     * the state button, and it also switches the visibility. A status outside the four constants
     * loads nothing.
     */
    private void initStatusView() {
        mIvIdenBackground.setVisibility(View.VISIBLE);
        switch (mStatus) {
            case NOTFULFILL:
                ImageLoader.getInstance().displayImage(notFulfillUrl, mImgBtnIdenState, mImageOption, imageScaleLoadingListener);
                break;
            case FULFILL:
                ImageLoader.getInstance().displayImage(fulfillUrl, mImgBtnIdenState, mImageOption, imageScaleLoadingListener);
                break;
            case APPLIED:
                ImageLoader.getInstance().displayImage(appliedUrl, mImgBtnIdenState, mImageOption, imageScaleLoadingListener);
                break;
            case PASS:
                ImageLoader.getInstance().displayImage(identifyUrl, mIvIdenIdentifySuccess, mImageOption, imageScaleLoadingListener);
                setIdentifySuccess();
                break;
        }
    }

    /**
     * PASS shows only the success image. Every other status shows the content and the background
     * instead.
     */
    private void setIdentifySuccess() {
        if( mStatus == PASS ) {
            mIvIdenIdentifySuccess.setVisibility(View.VISIBLE);
            mLinearLayoutIdenContent.setVisibility(View.GONE);
            mIvIdenBackground.setVisibility(View.GONE);
        } else {
            mIvIdenIdentifySuccess.setVisibility(View.GONE);
            mLinearLayoutIdenContent.setVisibility(View.VISIBLE);
            mIvIdenBackground.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({R.id.iden_btn_back, R.id.imgBtn_iden_state})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iden_btn_back:
                this.finish();
                break;
            case R.id.imgBtn_iden_state:
                // Only FULFILL reacts to a tap. Setting APPLIED before the request swaps the
                // button image at once and makes any further tap do nothing.
                if ( mStatus == FULFILL ) {
                    mStatus = APPLIED;
                    initStatusView();
                    sendAutoCancelRequest(new UserApplyMessage(), mProcessResultListener);
                }
                break;
        }
    }

    /**
     * Handles the reply to UserIdentifyMessage. It lays out the page, stores the status URLs and
     * mStatus, updates the saved account, then fills the condition list.
     */
    private MessageRequest.Listener<IdentifyResult> mUserIdentifyListener = new RequestErrorAlertListener<IdentifyResult>() {
        @Override
        public void success(IdentifyResult result) {
            super.success(result);

            ImageLoader.getInstance().loadImage(result.getTiledBG(), mImageOption, mBackgroundLoadingListener);

            ImageLoader.getInstance().displayImage(result.getTopDescription(), mIvIdentifyDescription, mImageOption, imageLoadingListener);
            // Casting to MarginLayoutParams assumes the parent layout supplies margin-capable
            // params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mIvIdentifyDescription.getLayoutParams();
            layoutParams.bottomMargin = convertSize(result.getBlockInterval());
            mIvIdentifyDescription.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) mLinearLayoutIdenBottom.getLayoutParams();
            bottomParams.setMargins(0, 0, 0, convertSize(result.getBottomMargin()));

            mStatus = result.getStatus();
            notFulfillUrl = result.getNotFulfill();
            fulfillUrl = result.getFulfill();
            appliedUrl = result.getApplied();
            identifyUrl = result.getIdentify();
            Account account = Util.getAccount();
            if ( account != null ) {
                // The account's user type is stored as 2 for PASS and 0 for every other status,
                // then saved back.
                account.setUserType(mStatus == PASS ? 2 : 0);
                Util.setAccount(account);
            }
            // This must come after mStatus and the four URLs are assigned, because it reads them.
            initStatusView();


            Typeface typeface = TypefaceManager.getInstance().getFounderQk();
            mTvIdenConditionTitle.setText(result.getParamDescript());
            ViewGroup.MarginLayoutParams conditionTitleParams = (ViewGroup.MarginLayoutParams) mTvIdenConditionTitle.getLayoutParams();
            conditionTitleParams.bottomMargin = convertSize(result.getBlockInterval());
            mTvIdenConditionTitle.setLayoutParams(conditionTitleParams);

            mTvIdenTip.setText(result.getIdentifyDescript());
            // The custom typeface is applied only when the sync parameter's font switch is exactly
            // "on".
            if ("on".equals(Util.getSyncParameter().getFontSwitch())) {
                mTvIdenTip.setTypeface(typeface);
                mTvIdenConditionTitle.setTypeface(typeface);
            }
            // One LayoutParams instance is shared by every condition row. Each row wraps its
            // width, takes its height from blockHeight and has the same left margin.
            LinearLayout.LayoutParams layoutParams2 =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, convertSize(result.getBlockHeight()));
            layoutParams2.leftMargin = convertSize(result.getParamLeftMargin());
            List<Identify> identifyList = result.getParamList();
            // Rows are appended to whatever the list already holds; the list is not cleared first.
            for (Identify identify : identifyList) {
                IdentifyConditionView identifyConditionView =
                        new IdentifyConditionView(IdentifyActivity.this, identify, result.getFulfillLogo());
                mLinearLayoutIdenConditionList.addView(identifyConditionView, layoutParams2);
            }
            ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) mLinearLayoutIdenConditionList
                    .getLayoutParams();
            layoutParams3.bottomMargin = convertSize(result.getBlockInterval());
            mLinearLayoutIdenConditionList.setLayoutParams(layoutParams3);
        }

        @Override
        public void failure(FailureResult result) {
            super.failure(result);
        }

        // Overridden with an empty body, so completing this request triggers no extra step here.
        @Override
        public void finish() {
        }
    };

    private MessageRequest.Listener<ProcessResult> mProcessResultListener = new RequestErrorAlertListener<ProcessResult>() {
        @Override
        public void success(ProcessResult result) {
            super.success(result);
        }

        @Override
        public void failure(FailureResult result) {
            super.failure(result);
        }
    };

    /**
     * Scales a server size with density / 3 and rounds to the nearest pixel. On a screen with
     * density 3 the value stays unchanged. With density 2 and size 30, the result is 2/3 × 30 +
     * 0.5 = 20.5, which truncates to 20.
     */
    public static int convertSize(int size) {
        float density = MyAppContext.get().getResources().getDisplayMetrics().density;
        return (int) (density / 3f * size + 0.5f);
    }

    /**
     * Closing plays the right-out exit animation with no enter animation. This also covers the
     * back button, because it calls finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    /**
     * Returns the page name that the base activity asks for.
     */
    @Override
    protected String statisticPageName() {
        return "Identify";
    }

}
