/*
 * Shows a dialog-style preview of a paid card template with its price and the user's cached
 * balance, and checks the live balance when the buy button is pressed. setCardInfo must run before
 * a buy click, because unlockCard reads the stored mCardInfo. A buy click fetches the wallet over
 * Volley, showing the network spinner and disabling the buy button while the request runs. It then
 * posts a bus event that picks either an insufficient-balance dialog or a consume dialog. Close
 * and the radish button only post events, and the hosting screen reacts to them.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.bus.event.BusUnlockCardEvent;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.card.DynamicCardView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class UnlockPayCardView extends RelativeLayout implements View.OnClickListener{
    private static final String TAG = "UnlockPayCardView";

    @Bind(R.id.dialog_pay_card_close)
    View mBtnClose;

    @Bind(R.id.dialog_apy_card_image)
    ImageView mCardImage;

    @Bind(R.id.dialog_pay_card_progressbar)
    ProgressBar mProgressBar;

    @Bind(R.id.dialog_pay_card_network_progressbar)
    LoadProgressBar mNetwrokProgressBar;

    @Bind(R.id.dialog_bottom_tips_container)
    View mBottomContainer;

    @Bind(R.id.dialog_pay_card_balance)
    TextView mBalance;

    @Bind(R.id.buy_card)
    TextView mBtnBuyCard;

    private CardInfo mCardInfo;

    public UnlockPayCardView(Context context) {
        super(context);
        init(context);
    }

    public UnlockPayCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UnlockPayCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UnlockPayCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflating with this view as root makes the layout's views its children, so ButterKnife can
     * then find them by id here; every bound field is null until this runs.
     */
    private void init(Context context){
        inflate(context, R.layout.view_pay_card_preview, this);
        ButterKnife.bind(this, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
    }

    /**
     * Stores the card for a later buy click and fills in the texts. cardInfo must be non-null, and
     * the shown balance comes from the cached wallet, which is dereferenced without a check.
     * hideBottomTip true sets the tips container to GONE, so it takes no space at all.
     */
    public void setCardInfo(CardInfo cardInfo, boolean hideBottomTip){
        mCardInfo = cardInfo;
        // The image URL is the base URL with the current display suffix appended.
        String url = cardInfo.getIpUrl()+cardInfo.currentDisplayPostfix();
        // Only the ratio of these two sizes matters, because setCardImageSize uses them just to
        // derive a height from a fixed width.
        int width  = DynamicCardView.convertSize(cardInfo.getIpWidth());
        int height = DynamicCardView.convertSize(cardInfo.getIpHeight());

        mBtnBuyCard.setText("购买这个模板 ( "+cardInfo.getCarrot()+"萝卜 ) ");
        mBalance.setText("剩余萝卜："+CacheHelper.getWalletInfo().getWallet().getAmount()+"个");

        mBottomContainer.setVisibility(hideBottomTip?GONE:VISIBLE);

        // The spinner stays up until the loader reports completion or failure. Both callbacks hide
        // it with INVISIBLE, which keeps its space in the layout.
        if(!TextUtils.isEmpty(url)) {
            mProgressBar.setVisibility(View.VISIBLE);
            setCardImageSize(width, height);
            ImageLoader.getInstance().displayImage(url, mCardImage, Util.getImageLoaderNoAnimOption(), new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only a successful load clears the image view's background; on failure the
                    // view keeps whatever background it had.
                    mCardImage.setBackgroundColor(Color.TRANSPARENT);
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Sets the image height so the card keeps its sw:sh aspect ratio at the fixed dialog width.
     * For example, a 600px dialog width and a 300x400 card give a height of 600 * 400 / 300 = 800.
     * Non-positive sizes return early, which also avoids dividing by zero.
     */
    private void setCardImageSize(int sw, int sh){
        if(sw <= 0 || sh <= 0) return;
        float width  = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_unlock_card_width);
        float height = width * sh / sw;
        mCardImage.getLayoutParams().height = (int)height;
    }

    /**
     * The wallet request's start and finish callbacks pair this with hideProgressBar. Disabling
     * the buy button in between stops a second request from being sent while one is running.
     */
    public void showProgressBar(){
        mNetwrokProgressBar.start();
        mBtnBuyCard.setEnabled(false);
    }

    public void hideProgressBar(){
        mNetwrokProgressBar.stop();
        mBtnBuyCard.setEnabled(true);
    }

    /**
     * Handles the three ids wired by the view binder; any other id falls through and does nothing.
     */
    @Override
    @OnClick({R.id.dialog_pay_card_close, R.id.buy_card, R.id.dialog_pay_card_buy_radish})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_pay_card_close:
                Bus.getInstance().post(BusUnlockCardEvent.makeDismiss());
                break;
            case R.id.buy_card:
                unlockCard(mCardInfo);
                break;
            case R.id.dialog_pay_card_buy_radish:
                Bus.getInstance().post(BusUnlockCardEvent.makeShowWallet());
                break;
        }
    }

    /**
     * Fetches the wallet from the server instead of trusting the cached amount shown in mBalance,
     * so the decision uses a current balance.
     */
    private void unlockCard(final CardInfo cardInfo){
        Volley.add(RequestFactory.create(new GetUserWalletMessage(), new RequestErrorAlertListener<GetUserWalletResult>() {
            @Override
            public void start() {
                showProgressBar();
            }

            @Override
            public void error(VolleyError error) {
                super.error(error);
                Logger.e(TAG, "GetUserWalletMessage error "+error.getMessage());
                // A network error and a server failure show the same unlock-failure toast; only
                // the log line differs.
                ToastUtil.show(R.string.dialog_unlock_failure);
            }

            @Override
            public void failure(FailureResult result) {
                super.failure(result);
                Logger.e(TAG, "GetUserWalletMessage failure "+result.getStatusCode());
                ToastUtil.show(R.string.dialog_unlock_failure);
            }

            @Override
            public void success(GetUserWalletResult result) {
                super.success(result);
                // A balance below the price, or one of zero or less, counts as insufficient, so a
                // free card still needs a positive balance. For example, amount 0 and price 0 lead
                // to the insufficient-balance dialog.
                if(result.getWallet().getAmount() < cardInfo.getCarrot() || result.getWallet().getAmount() <= 0){
                    Logger.v(TAG, "GetUserWalletMessage showInsufficientBalanceDialog");
                    Bus.getInstance().post(BusUnlockCardEvent.makeShowInsufficientBalanceDialog());
                }else{
                    Logger.v(TAG, "GetUserWalletMessage showConsumeDialog");
                    Bus.getInstance().post(BusUnlockCardEvent.makeShowConsumeDialog(cardInfo));
                }
            }

            @Override
            public void finish() {
                // Stops the spinner and re-enables the buy button that start disabled.
                hideProgressBar();
            }
        }));
    }

}
