/*
 * Shows a locked card's image with close and unlock buttons, inflating its layout and binding
 * views in every constructor. setCardInfo picks a bundled drawable for three card ids or else
 * loads a remote image, and both paths size the image view by the card's aspect ratio. Clicks do
 * not act locally: they post dismiss or show-attest events on the app bus for whoever hosts the
 * view.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.android.bus.Bus;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.bus.event.BusUnlockCardEvent;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.card.DynamicCardView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class UnlockAttestCardView extends LinearLayout implements View.OnClickListener {

    /**
     * Assigned by ButterKnife.bind in init; protected so the generated binder in this package can
     * write them.
     */
    @Bind(R.id.dialog_unlock_card_close) protected View mBtnClose;
    @Bind(R.id.dialog_unlock_btn_unlock) protected View mBtnUnlock;

    @Bind(R.id.unlock_card_image) protected ImageView mCardImage;
    @Bind(R.id.unlock_card_progressbar) protected ProgressBar mProgressBar;


    /**
     * Every constructor ends in init, so the view works the same whether built in code or inflated
     * from XML.
     */
    public UnlockAttestCardView(Context context) {
        super(context);
        init(context);
    }

    public UnlockAttestCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UnlockAttestCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UnlockAttestCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view itself, so the bind call after it can find the ids among the new
        // children; binding first would fail the required lookups.
        inflate(context, R.layout.dialog_unlock_attest_card, this);
        ButterKnife.bind(this, this);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
    }


    /**
     * Only background type 1 is handled; any other type returns and leaves the image as it was.
     * Ids 10, 11 and 20 use bundled drawables, and every other id loads from the card's URL plus
     * its current display postfix, with both sizes passed through DynamicCardView.convertSize.
     */
    public void setCardInfo(CardInfo card){
        if(card.getBgType() != 1){
            return;
        }

        if(card.getId() == 10){
            setCardImage(R.drawable.unlock_wither);
        }else if(card.getId() == 11){
            setCardImage(R.drawable.unlock_boat);
        }else if(card.getId() == 20){
            setCardImage(R.drawable.unlock_red_blue);
        }else{
            setCardImage(card.getIpUrl() + card.currentDisplayPostfix(),
                    DynamicCardView.convertSize(card.getIpWidth()), DynamicCardView.convertSize(card.getIpHeight()));
        }
    }

    // 显示图片
    private void setCardImage(int drawableId){
        // Sizes from the drawable's intrinsic dimensions so the shown height keeps the bundled
        // image's aspect ratio, and clears the background at once since nothing loads
        // asynchronously.
        final Drawable drawable = Util.getDrawable(getContext(), drawableId);
        setCardImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mCardImage.setImageDrawable(drawable);
        mCardImage.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The progress bar becomes visible here. Completion, failure or cancellation hides it; only
     * completion clears the background.
     */
    private void setCardImage(String url, int width, int height){
        mProgressBar.setVisibility(VISIBLE);
        // The height is set from the requested size before loading starts, so the layout has its
        // final shape while the image is still coming.
        setCardImageSize(width, height);
        ImageLoader.getInstance().displayImage(url, mCardImage, Util.getImageLoaderNoAnimOption(), new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mCardImage.setBackgroundColor(Color.TRANSPARENT);
                mProgressBar.setVisibility(INVISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mProgressBar.setVisibility(INVISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                mProgressBar.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Only the height changes: the width is fixed by dialog_unlock_card_width in pixels, and the
     * height is that width × height / width. Example: a 600 px width with a 300×400 image gives
     * 800 px. A zero or negative size skips the change, which avoids dividing by zero and keeps
     * the layout's height.
     */
    private void setCardImageSize(int width, int height){
        if(width > 0 && height > 0){
            float mWidth = Util.getDimenPixel(getContext(), R.dimen.dialog_unlock_card_width);
            float mHeight = (mWidth * height) / width;
            mCardImage.getLayoutParams().height = (int) mHeight;
        }
    }

    @Override
    @OnClick({R.id.dialog_unlock_card_close, R.id.dialog_unlock_btn_unlock})
    public void onClick(View v) {
        // Only the two annotated buttons route here; any other id falls through with no effect.
        switch (v.getId()){
            case R.id.dialog_unlock_card_close:
                Bus.getInstance().post(BusUnlockCardEvent.makeDismiss());
                break;
            case R.id.dialog_unlock_btn_unlock:
                Bus.getInstance().post(BusUnlockCardEvent.makeShowAttest());
                break;
        }
    }
}
