/*
 * A frame that offers to buy every still-unpaid card in one payment and shows their total price.
 * On creation it inflates its layout, takes the context as an Environment, and requests the unpaid
 * cards; the response sets mCardTotalPrice and mNotBuyCardList and decides visibility. A tap
 * checks login, then compares the wallet balance with the total, and shows either an
 * insufficient-balance dialog or a confirm dialog whose confirm sends the purchase. A successful
 * purchase rebuilds the stored unlocked-card set and posts a bus event. The total is shared state:
 * decrementBuyPrice and hideBuyAllBgView lower it, and zero or below means all is bought and the
 * view is hidden.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bus.Bus;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.bus.event.BusUnlockCardEvent;
import com.torlaria.teldalio.dialog.ConsumeTeldalioDialog;
import com.torlaria.teldalio.dialog.InsufficientBalanceDialog;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.model.message.GetUnpaidCardMessage;
import com.torlaria.teldalio.model.message.SendBuyGoodsMessage;
import com.torlaria.teldalio.model.result.GetBuyGoodsResult;
import com.torlaria.teldalio.model.result.GetUnpaidCardResult;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;

import java.util.List;

public class BuyAllExcerptBGView extends FrameLayout implements View.OnClickListener {

    @Bind(R.id.buy_card_radish)
    protected TextView mBuyPrice;
    @Bind(R.id.buy_all_background)
    protected ImageView mBackground;
    @Bind(R.id.buy_lb_color)
    protected ImageView mBuyLbColor;
    @Bind(R.id.buy_all_fixed_text)
    protected TextView mFixedText;

    private Environment mEnvironment;
    /**
     * Total price of the unpaid cards from the last load, lowered by decrementBuyPrice; it is 0
     * until the first response arrives.
     */
    private int mCardTotalPrice;
    /**
     * Only when this is true does a positive total make the view visible; otherwise the response
     * leaves visibility unchanged.
     */
    private boolean mIsPayBlock;
    /**
     * Ids of the unpaid cards, set only when the total is positive and null before the first such
     * response.
     */
    private List<Integer> mNotBuyCardList;

    public BuyAllExcerptBGView(Context context) {
        super(context);
        init(context);
    }

    public BuyAllExcerptBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BuyAllExcerptBGView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BuyAllExcerptBGView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_buy_all_bg, this);
        ButterKnife.bind(this, this);
        // The context must implement Environment or this cast throws ClassCastException; every
        // request and dialog goes through it.
        mEnvironment = (Environment)context;
        setOnClickListener(this);
        // The request starts during construction, and its result arrives later through
        // mMessageListener.
        loadCardTotalPrice();
    }

    public void setViewBackground(@DrawableRes int backgroundRes, int lbColorRes){
        mBackground.setImageResource(backgroundRes);
        mBuyLbColor.setImageResource(lbColorRes);
    }

    public void setContentTextColorWhite(){
        mBuyPrice.setTextColor(Util.getColor(getContext(), R.color.app_white));
        mFixedText.setTextColor(Util.getColor(getContext(), R.color.app_white));
    }

    public void decrementBuyPrice(int value){
        // Example: total 30, decrement 10 shows 20; a further decrement of 20 reaches 0, so the
        // view turns invisible while the label keeps its old text.
        mCardTotalPrice -= value;
        if (mCardTotalPrice <= 0){
            setVisibility(View.INVISIBLE);
        }else {
            mBuyPrice.setText(String.valueOf(mCardTotalPrice));
        }
    }

    public void setIsPayBlock(boolean isPayBlock) {
        mIsPayBlock = isPayBlock;
    }

    public boolean isAlreadyAllBuy(){
        return mCardTotalPrice <= 0;
    }

    public void hideBuyAllBgView(){
        // Zeroing the total makes isAlreadyAllBuy return true until a later load sets it again.
        mCardTotalPrice = 0;
        setVisibility(View.INVISIBLE);
    }

    public void loadCardTotalPrice(){
        // Each call sends a new request and shares one listener, so the latest response decides
        // the total.
        mEnvironment.sendAutoCancelRequest(new GetUnpaidCardMessage(), mMessageListener);
    }

    @Override
    public void onClick(View view) {
        // A user who is not logged in only sees the login dialog, and no purchase starts.
        if (Util.noLogin()) {
            DialogUtil.showLogin(mEnvironment.getActivity());
        }else {
            fullPaymentCard();
        }
    }

    private void fullPaymentCard() {
        int teldalioNum = CacheHelper.getWalletInfo().getWallet().getAmount();
        // A balance of 0 always counts as insufficient; otherwise the balance must reach the
        // total. Example: total 30 with balance 25 shows the insufficient dialog, and with balance
        // 30 shows the confirm dialog.
        if (teldalioNum == 0 || teldalioNum < mCardTotalPrice) {
            showInsufficientBalanceDialog();
            return;
        }

        showConsumeTeldalioDialog();
    }

    private void showConsumeTeldalioDialog() {
        DialogUtil.showConsumeTeldalio(mEnvironment.getActivity(), mCardTotalPrice, new ConsumeTeldalioDialog.OnClickListener() {
            @Override
            public void onConfirm(final ConsumeTeldalioDialog dialog) {
                // The unpaid ids are joined into one string, and the price sent is the same total
                // shown in the dialog.
                String cardList = Util.integerConvertString(mNotBuyCardList);
                SendBuyGoodsMessage message = new SendBuyGoodsMessage(0, cardList, mCardTotalPrice);
                mEnvironment.sendAutoCancelRequest(message, new RequestErrorAlertListener<GetBuyGoodsResult>() {
                    @Override
                    public void success(GetBuyGoodsResult result) {
                        super.success(result);
                        // Only state code 0 updates the unlocked set and posts the event; other
                        // codes get no handling beyond the base listener.
                        if (result.getStateCode() == 0){
                            if (Util.noEmpty(result.getUnlockBgIdList()) ){
                                LockCardList lockCardList = SyncUnlockCardManager.getInstance().getLockCardList();
                                // The stored set is replaced, not merged, and only when the
                                // response list is non-empty, so an empty list keeps the old set.
                                lockCardList.clearUnlockCard();
                                for (Integer unlockId : result.getUnlockBgIdList()){
                                    lockCardList.addUnlockCard(unlockId);
                                }
                                SyncUnlockCardManager.getInstance().saveLockCardList(lockCardList);
                            }
                            // Posted on every state code 0, even when no unlocked ids came back.
                            Bus.getInstance().post(BusUnlockCardEvent.makeBuyAllBg());
                        }
                    }

                    @Override
                    public void finish() {
                        super.finish();
                        // The confirm dialog stays open while the request runs and is dismissed in
                        // finish.
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showInsufficientBalanceDialog() {
        DialogUtil.showInsufficientBalance(mEnvironment.getActivity(), new InsufficientBalanceDialog.OnClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
            }
        });
    }

    /**
     * Handles the response of every loadCardTotalPrice call, including the one started in init.
     */
    private MessageRequest.Listener<GetUnpaidCardResult> mMessageListener = new RequestErrorAlertListener<GetUnpaidCardResult>(){
        @Override
        public void success(GetUnpaidCardResult result) {
            super.success(result);
            mCardTotalPrice = result.getTotalAmount();
            if (mCardTotalPrice <= 0){
                setVisibility(View.INVISIBLE);
            }else {
                // The card list is only replaced when the total is positive, so a zero total keeps
                // the previous list.
                mNotBuyCardList = result.getBgIdList();
                mBuyPrice.setText(String.valueOf(mCardTotalPrice));
                // A positive total never hides the view here; it only becomes visible when the
                // view is marked as a pay block.
                if (mIsPayBlock){
                    setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void finish() {
            super.finish();
            // Repeating the check in finish leaves the view invisible whenever the total is still
            // zero or below, whatever success did.
            if (mCardTotalPrice <= 0){
                setVisibility(View.INVISIBLE);
            }
        }
    };
}
