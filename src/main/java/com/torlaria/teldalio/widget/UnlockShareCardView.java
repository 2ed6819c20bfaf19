/*
 * Shows a dialog-style prompt for unlocking a card by sharing, inflated into this LinearLayout. It
 * does no work itself. Close posts a dismiss event, and unlock posts a show-share-dialog event
 * carrying the card passed to setCardInfo. The host must therefore set the card before an unlock
 * click, or the event carries null.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.android.bus.Bus;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.bus.event.BusUnlockCardEvent;
import com.torlaria.teldalio.model.CardInfo;

public class UnlockShareCardView extends LinearLayout implements View.OnClickListener{

    @Bind(R.id.dialog_unlock_share_card_close)
    protected View mBtnClose;

    @Bind(R.id.dialog_unlock_share_card_btn_unlock)
    protected View mBtnUnlock;

    @Bind(R.id.dialog_unlock_share_card_container)
    protected ViewGroup mDialogContainer;

    private CardInfo mCardInfo;

    public UnlockShareCardView(Context context) {
        super(context);
        init(context);
    }

    public UnlockShareCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UnlockShareCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UnlockShareCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this. Inflating into this view and then binding fills the three
     * protected fields, which stay null until it runs.
     */
    private void init(Context context){
        inflate(context, R.layout.view_unlock_share_card, this);
        ButterKnife.bind(this, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
    }

    /**
     * Only stores the card for the unlock click; nothing on screen changes.
     */
    public void setCardInfo(CardInfo cardInfo){
        mCardInfo = cardInfo;
    }

    @Override
    @OnClick({R.id.dialog_unlock_share_card_close, R.id.dialog_unlock_share_card_btn_unlock})
    public void onClick(View v) {
        // Clicks from ids other than the two bound ones fall through and do nothing.
        switch (v.getId()){
            case R.id.dialog_unlock_share_card_close:
                Bus.getInstance().post(BusUnlockCardEvent.makeDismiss());
                break;
            case R.id.dialog_unlock_share_card_btn_unlock:
                Bus.getInstance().post(BusUnlockCardEvent.makeShowShareDialog(mCardInfo));
                break;
        }
    }

}
