/*
 * Shows the card that is locked behind a countdown and lets the user unlock it once the time runs
 * out. At construction it reads the shared lock-card list from SyncUnlockCardManager, and for
 * background ids 17, 18 or 19 it either shows the touch button at once or starts an HH:MM:SS
 * display fed by the manager's countdown listener. Tapping touch sends an UnlockCardMessage
 * through Volley, and UnlockListener updates the list and remain time in the manager, posts an
 * unlock event and restyles the button. The listener and the bus subscription are released when
 * the view is detached.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.bus.event.BusUnlockCardEvent;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.model.message.UnlockCardMessage;
import com.torlaria.teldalio.model.result.UnlockCardResult;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

public class UnlockCountdownCardView extends FrameLayout implements View.OnClickListener {

    /**
     * Millisecond sizes used by formatDate, so remain times are treated as milliseconds.
     */
    public static final int HOUR = 60*60*1000;
    public static final int MINUTE = 60*1000;
    public static final int SECOND = 1000;

    @Bind(R.id.dialog_unlock_countdown_card_container) protected ViewGroup mDialogContainer;
    @Bind(R.id.dialog_unlock_countdown_container) protected ViewGroup mCountdownContainer;
    @Bind(R.id.dialog_unlock_countdown_card_close) protected View mBtnClose;
    @Bind(R.id.dialog_unlock_countdown) protected TextView mCountdown;
    @Bind(R.id.dialog_unlock_countdown_card_image) protected ImageView mCardImage;
    @Bind(R.id.dialog_unlock_touch) protected TextView mBtnTouch;
    @Bind(R.id.dialog_unlock_countdown_card_progressbar) protected LoadProgressBar mProgressBar;

    /**
     * Shared list from the manager; this view changes it and saves it back on close and after an
     * unlock.
     */
    private LockCardList mLockCardList;
    /**
     * May be null, and then init skips initCard and the view shows only its inflated layout.
     */
    private LockCardList.Card mCurrentUnlockCard;

    /**
     * Null unless startCountdown subscribed, which is why onDetachedFromWindow checks it.
     */
    private Disposable mUnlockEventDisposable;

    public UnlockCountdownCardView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UnlockCountdownCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UnlockCountdownCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UnlockCountdownCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflate before bind, since bind looks up the ids among the children just added.
        inflate(context, R.layout.view_unlock_countdown, this);
        ButterKnife.bind(this, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both values are captured once at construction and not refreshed afterwards.
        mLockCardList = SyncUnlockCardManager.getInstance().getLockCardList();
        mCurrentUnlockCard = mLockCardList.getCurrentCard();

        if (mCurrentUnlockCard != null) {
            initCard();
        }
    }

    private void initCard() {
        // Only background ids 17, 18 and 19 have templates; any other id leaves drawable null,
        // which skips the image, the sizing and the countdown or touch setup.
        Drawable drawable = null;
        if(mCurrentUnlockCard.getBackgroundId() == 17){
            drawable = Util.getDrawable(getContext(), R.drawable.card_dandelion_templete);
        }else if(mCurrentUnlockCard.getBackgroundId() == 18){
            drawable = Util.getDrawable(getContext(), R.drawable.card_cake_templete);
        }else if(mCurrentUnlockCard.getBackgroundId() == 19){
            drawable = Util.getDrawable(getContext(), R.drawable.card_travle_templete);
        }
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Height follows the template's aspect ratio: for example, a width of 300 from
            // Util.getDimen over a 600×900 drawable gives 450.
            float mWidth = Util.getDimen(getContext(), R.dimen.dialog_unlock_countdown_card_width);
            float mHeight = (mWidth * height) / width;
            mCardImage.getLayoutParams().height = (int) mHeight;
            mCardImage.setImageDrawable(drawable);

            // Checks the card's own remain time, but startCountdown then uses the manager's, so a
            // nonzero card time still falls back to the touch button when the manager reports none
            // left.
            if (mCurrentUnlockCard.getRemainTime() == 0) {
                showTouchUnlockButton();
            } else {
                startCountdown();
            }
        }
    }

    /**
     * Runs on each manager tick. At zero or below it swaps the countdown for the touch button, and
     * later ticks only reapply the same visibility.
     */
    private void unlockTime(long remainUnlockTime) {
            if (remainUnlockTime > 0) {
                mCountdown.setText(formatDate(remainUnlockTime));
            } else {
                showTouchUnlockButton();
            }
    }

    /**
     * Example: 3,725,000 ms gives hour 1, minute 2 (125,000 / 60,000) and second 5, so 01:02:05.
     * Hours are not capped at 24, and %02d only pads, so 100 hours prints 100:00:00.
     */
    private String formatDate(long remainUnlockTime) {
        int hour = (int) (remainUnlockTime / HOUR);
        int minute = (int) (remainUnlockTime % HOUR / MINUTE);
        int second = (int) (remainUnlockTime % MINUTE / SECOND);
        return String.format(Locale.getDefault(),"%02d:%02d:%02d",hour,minute,second);
    }

    private void showTouchUnlockButton(){
        // GONE frees the countdown's space for the touch text shown next.
        mCountdownContainer .setVisibility(GONE);
        mBtnTouch.setVisibility(VISIBLE);
    }

    /**
     * Registers for ticks only while time remains. A bus event of type 2 removes the listener,
     * after which this view stops updating. Both registrations are released once the view leaves
     * its window.
     */
    private void startCountdown(){
        // Uses the manager's shared remain time, not the card's, and writing the text at once
        // fills the display before the first tick arrives.
        long remainTime = SyncUnlockCardManager.getInstance().getRemainTime();
        if(remainTime > 0){
            mCountdown.setText(formatDate(remainTime));
            SyncUnlockCardManager.getInstance().addOnCountdownListener(mCountdownListener);
            // The subscription is not disposed on type 2, only on detach, so later type-2 events
            // just repeat the removal.
            mUnlockEventDisposable = Bus.getInstance().subscribe(BusUnlockCardEvent.class, new Consumer<BusUnlockCardEvent>() {
                @Override
                public void accept(BusUnlockCardEvent event) throws Exception {
                    if(event.getType() == 2) {
                        SyncUnlockCardManager.getInstance().removeOnCountdownListener(mCountdownListener);
                    }
                }
            });
        }else {
            showTouchUnlockButton();
        }
    }

    /**
     * The pager makes a new view for a page it shows again, so this one is not used after it
     * leaves its page or dialog.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SyncUnlockCardManager.getInstance().removeOnCountdownListener(mCountdownListener);
        // Stays null when startCountdown was never reached or found no time left.
        if (mUnlockEventDisposable != null) {
            mUnlockEventDisposable.dispose();
        }
    }

    /**
     * Field initializers run before the constructor body calls init, so this listener exists by
     * the time startCountdown registers it.
     */
    private SyncUnlockCardManager.OnCountdownListener mCountdownListener = new SyncUnlockCardManager.OnCountdownListener(){
        @Override
        public void countdown(long time) {
            unlockTime(time);
        }
    };


    /**
     * Close always posts dismiss first. If the manager's remain time is used up, it also marks
     * the card closed and saves the list. Touch requires login; otherwise it asks the host
     * to show login.
     */
    @Override
    @OnClick({R.id.dialog_unlock_countdown_card_close, R.id.dialog_unlock_touch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_unlock_countdown_card_close:
                Bus.getInstance().post(BusUnlockCardEvent.makeDismiss());
                // Zero or less means the countdown has ended, so closing records the card as
                // closed; closing mid-countdown leaves the list unsaved and unchanged.
                if(SyncUnlockCardManager.getInstance().getRemainTime() <= 0 ){
                    mLockCardList.setCardClose();
                    SyncUnlockCardManager.getInstance().saveLockCardList(mLockCardList);
                }
                break;
            case R.id.dialog_unlock_touch:
                if(Util.isLogin()) {
                    touchUnlock();
                }else{
                    Bus.getInstance().post(BusUnlockCardEvent.makeShowLogin());
                }
                break;
        }
    }

    private void touchUnlock(){
        // Disabling before sending stops a second tap from sending a second request; failure
        // re-enables the button, while success leaves it disabled.
        mBtnTouch.setEnabled(false);
        mProgressBar.start();
        // The request carries the current card's background id, and UnlockListener handles the
        // reply.
        Volley.add(RequestFactory.create(new UnlockCardMessage(mCurrentUnlockCard.getBackgroundId()), new UnlockListener(getContext())));
    }


    /**
     * Non-static inner class so its callbacks can reach this view's fields and button; the
     * application context is kept only for the failure string.
     */
    class UnlockListener extends RequestErrorAlertListener<UnlockCardResult>{

        private Context mContext;

        private UnlockListener(Context context) {
            mContext = context.getApplicationContext();
        }

        @Override
        public void success(UnlockCardResult response) {
            super.success(response);

            // State 0 is a real unlock: the unlocked id list is rebuilt from the response, the
            // next current card is set or cleared, and the remain time and list are saved to the
            // manager before the event is posted.
            if(response.getStateCode() == 0) {
                mLockCardList.clearUnlockCard();
                if (Util.noEmpty(response.getUnlockBgIdList())) {
                    for (Integer id : response.getUnlockBgIdList()) {
                        mLockCardList.addUnlockCard(id);
                    }
                }

                // 解锁后，更新当前可解锁的卡牌
                if (response.getCurrentUnlockBgId() == -1 || response.getCurrentUnlockBgId() <= 0) {
                    mLockCardList.setCurrentCard(null);
                } else {
                    mLockCardList.addCurrentUnlockCard(response.getCurrentUnlockBgId(), response.getRemainTime());
                }

                SyncUnlockCardManager.getInstance().setRemainTime(response.getRemainTime());
                SyncUnlockCardManager.getInstance().saveLockCardList(mLockCardList);

                // mCurrentUnlockCard still points at the card this view opened with, so the event
                // names the card just unlocked, as background type 2.
                CardInfo info = new CardInfo();
                info.setBgType(2);
                info.setId(mCurrentUnlockCard.getBackgroundId());

                Bus.getInstance().post(BusUnlockCardEvent.makeUnlock(info));

                unlockSuccess();

            }else if(response.getStateCode() == 1){ // 同样按解锁成功处理
                unlockSuccess();
            }
        }

        @Override
        public void failure(FailureResult failureResult) {
            super.failure(failureResult);
            unlockFailure();
        }

        @Override
        public void error(VolleyError volleyError) {
            super.error(volleyError);
            unlockFailure();
        }

        @Override
        public void finish() {
            super.finish();
            // Stops the progress bar started in touchUnlock.
            mProgressBar.stop();
        }

        // 解锁成功处理
        private void unlockSuccess(){
            // The button stays disabled; only its look and text change to the unlocked state.
            mBtnTouch.setBackgroundResource(R.drawable.btn_unlock_countdown_disenable_selector);
            mBtnTouch.setTextColor(Util.getColor(UnlockCountdownCardView.this.getContext(), R.color.dialog_unlock_card));
            mBtnTouch.setText(R.string.dialog_unlock_countdown_disenable);
        }

        // 解锁失败处理
        private void unlockFailure(){
            // toast feedback
            ToastUtil.show(mContext.getString(R.string.dialog_unlock_failure));
            // Restores the enabled look and text so the user can try again.
            mBtnTouch.setEnabled(true);
            mBtnTouch.setBackgroundResource(R.drawable.btn_unlock_countdown_enable_selector);
            mBtnTouch.setTextColor(Util.getColor(UnlockCountdownCardView.this.getContext(), R.color.app_white));
            mBtnTouch.setText(R.string.dialog_unlock_countdown_touch);
        }
    }
}
