/*
 * Keeps one shared record of unlockable cards and counts down the time left on the current card.
 * syncData fetches the card list from the server, rebuilds the list read from CacheHelper, saves
 * it and restarts the countdown. A background thread takes one second off the remaining time per
 * tick and posts a message to CountdownHandler. The handler either passes the time to registered
 * listeners or, once time is up and none are registered, clears the card's close flag and shows
 * the unlock dialog on the foreground activity. The dialog is held back while the show flag is set
 * or the activity hosts a welcome or advertisement fragment.
 */
package com.torlaria.teldalio.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.framework.AppContext;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.fragment.AdvertisementFragment;
import com.torlaria.teldalio.activity.fragment.WelcomeFragment;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusSyncUnlockCardEvent;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.model.message.GetUnlockCardListMessage;
import com.torlaria.teldalio.model.result.GetUnlockCardListResult;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.Util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SyncUnlockCardManager {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile SyncUnlockCardManager sManager;

    /**
     * Milliseconds left. It is lowered in steps of 1000 and can go below zero: starting from 1500
     * it becomes 500, then -500, and the loop stops; readers clamp it back to 0.
     */
    private volatile long mRemainTime = 0;

    /**
     * True while a countdown thread is running. setRemainTime starts a thread only when this is
     * false, and stopCountdown clears it so the loop ends at its next check.
     */
    private volatile boolean mIsCountdown = false;

    /**
     * The one thread allowed to tick; a thread that finds another thread stored here stops without
     * changing the time.
     */
    private volatile Thread mCountdownThread;

    /**
     * Set by callers while the unlock dialog is visible, so neither the handler nor the sync path
     * opens a second one.
     */
    private boolean mCurrentShowUnlockDialog = false;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first builds the
     * manager, so ticks are handled there.
     */
    private CountdownHandler mHandler = new CountdownHandler();

    private static final int SLEEP_DURATION = 1000;

    /**
     * A copy-on-write set lets the handler iterate while listeners are added or removed; adding
     * the same listener twice has no effect.
     */
    private Set<OnCountdownListener> mCountdownSet = new CopyOnWriteArraySet<>();

    private LockCardList mLockCardList;

    /**
     * 设置当前正在显示解锁dialog
     */
    public void currentShowUnlockDialog() {
        this.mCurrentShowUnlockDialog = true;
    }

    /**
     * 设置当前隐藏解锁dialog
     */
    public void currentHideUnlockDialog() {
        this.mCurrentShowUnlockDialog = false;
    }

    public void addOnCountdownListener(OnCountdownListener countdownListener) {
        this.mCountdownSet.add(countdownListener);
    }

    public void removeOnCountdownListener(OnCountdownListener countdownListener) {
        this.mCountdownSet.remove(countdownListener);
    }

    /**
     * Resumes the countdown from the remaining time saved with the cached current card. This
     * relies on CacheHelper returning a non-null list.
     */
    private SyncUnlockCardManager() {
        this.mLockCardList = getCacheLockCardList();
        LockCardList.Card currentCard = this.mLockCardList.getCurrentCard();
        if (currentCard != null) {
            Logger.d("SyncUnlockCardManager", "mRemainTime " + currentCard.getRemainTime() + " id " + currentCard.getBackgroundId());
            setRemainTime(currentCard.getRemainTime());
        }
    }

    public static SyncUnlockCardManager getInstance() {
        if (sManager == null) {
            synchronized (SyncUnlockCardManager.class) {
                if (sManager == null) {
                    sManager = new SyncUnlockCardManager();
                }
            }
        }
        return sManager;
    }

    /**
     * 同步卡片数据
     */
    public void syncData() {
        String deviceId = AppContext.getDeviceInfo().getDeviceId();
        Volley.add(RequestFactory.create(new GetUnlockCardListMessage(deviceId), new RequestErrorAlertListener<GetUnlockCardListResult>() {
            @Override
            public void success(GetUnlockCardListResult result) {
                super.success(result);

                // Starts from the cached list, clears its unlocked cards and adds back only the
                // ids in the server result.
                mLockCardList = getCacheLockCardList();

                // 清除之前卡片数据
                mLockCardList.clearUnlockCard();

                if (Util.noEmpty(result.getUnlockBgIdList())) {
                    for (Integer integer : result.getUnlockBgIdList()) {
                        mLockCardList.addUnlockCard(integer);
                    }
                }

                // 加入最新解锁卡片数据
                if (result.getCurrentUnlockBgId() != -1 && result.getCurrentUnlockBgId() > 0) {
                    // Reached only for positive ids; an id of 0 or below, including -1, takes the
                    // else branch and leaves no current card. For id 7 with 60000 left, the card
                    // is added and a 60-second countdown starts, or the running one takes the new
                    // value.
                    mLockCardList.addCurrentUnlockCard(result.getCurrentUnlockBgId(), result.getRemainTime());
                    // 更新倒计时
                    setRemainTime(result.getRemainTime());
                } else {
                    mLockCardList.setCurrentCard(null);
                }
                // Saved before the bus event is posted, so subscribers that read getLockCardList
                // see the new data.
                saveLockCardList(mLockCardList);
                sendSyncUnlockCardFinishMessage();
            }
        }));
    }

    public LockCardList getLockCardList() {
        // Returns the list's clone() rather than the field; changes should go through
        // saveLockCardList.
        return this.mLockCardList.clone();
    }

    /**
     * Replaces the in-memory list and writes it to CacheHelper; synchronized with setRemainTime
     * and the tick.
     */
    public synchronized void saveLockCardList(LockCardList lockCardList) { this.mLockCardList = lockCardList;
        CacheHelper.putLockCardList(lockCardList);
    }

    private static LockCardList getCacheLockCardList() {
        return CacheHelper.getLockCardList();
    }

    /**
     * If a thread is already running, only the value changes and that thread keeps going: 30000
     * left, then a call with 60000, gives 60000 with no new thread. A call with 0 or less ends the
     * running loop at its next check.
     */
    public synchronized void setRemainTime(long remainTime) {
        this.mRemainTime = remainTime;
        if (!mIsCountdown && mRemainTime > 0) {
            mIsCountdown = true;
            mCountdownThread = new Thread(mCountdownRun);
            mCountdownThread.start();
        }
    }

    public long getRemainTime() {
        return this.mRemainTime;
    }

    class CountdownHandler extends Handler {

        public static final int UNLOCK_TIME = 256;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UNLOCK_TIME) {
                // Once time is up and no listener is registered, the card is finished and the
                // dialog shown. While listeners are registered they only get the clamped time, 0
                // included, and no dialog is opened here.
                if (mRemainTime <= 0 && mCountdownSet.isEmpty()) {
                    LockCardList.Card currentCard = mLockCardList.getCurrentCard();
                    if (currentCard != null) {
                        // A card that is not closed and has zero time left is what
                        // canShowUnlockCard accepts.
                        currentCard.setClose(false);
                        currentCard.setRemainTime(0);
                        saveLockCardList(mLockCardList);
                    }
                    Activity currentActivity = getCurrentActivity();
                    if (!mCurrentShowUnlockDialog && canShowDialogActivity(currentActivity)) {
                        DialogUtil.showCurrentUnlockCard(currentActivity);
                        Logger.d("handleMessage", "showCurrentUnlockCard " + currentActivity.getClass().getSimpleName() + " success ");
                    }
                } else {
                    for (OnCountdownListener countdownListener : mCountdownSet) {
                        countdownListener.countdown(mRemainTime >= 0 ? mRemainTime : 0);
                    }
                }
            }
        }
    }

    public interface OnCountdownListener {
        void countdown(long remainTime);
    }

    // ---------------------------------------------------- sync ---------------------------------

    private void sendSyncUnlockCardFinishMessage() {
        Logger.d("sendSyncUnlockCardFinishMessage", "mInitSync");
        // Posts the bus event first, then checks whether the dialog can be scheduled.
        Bus.getInstance().post(new BusSyncUnlockCardEvent());
        showUnlockCountdownDialog();
    }

    // ---------------------------------------------------- sync ---------------------------------

    // ---------------------------------------------------- countdown ----------------------------

    // 卡片展示倒计时
    private Runnable mCountdownRun = new Runnable() {
        @Override
        public void run() {
            while (mIsCountdown && mCountdownThread == Thread.currentThread() && mRemainTime > 0) {
                try {
                    Thread.sleep(SLEEP_DURATION);
                    // Checked again under the lock after sleeping: if stopCountdown cleared the
                    // flag and setRemainTime then started a new thread, this old thread leaves
                    // without taking time off.
                    synchronized (SyncUnlockCardManager.this) {
                        if (mCountdownThread != Thread.currentThread()) {
                            break;
                        }
                        mRemainTime -= SLEEP_DURATION;
                    }
                    mHandler.sendEmptyMessage(CountdownHandler.UNLOCK_TIME);
                    Logger.d("mCountdownRun", "mRemainTime " + mRemainTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }

            //倒计时结束
            synchronized (SyncUnlockCardManager.this) {
                // Only the current owner clears the flag, so an old thread that finishes late
                // cannot mark a newer countdown as stopped.
                if (mCountdownThread == Thread.currentThread()) {
                    mIsCountdown = false;
                }
            }
        }
    };

    private void showUnlockCountdownDialog() {
        final Activity activity = getCurrentActivity();
        // 解锁满足条件,没不打开 等待当前页面引导或广告页结束显示
        if (canShowUnlockCard() && canShowDialogActivity(activity) && !mCurrentShowUnlockDialog) {
            Logger.d("showUnlockCountdownDialog", " showCurrentUnlockCard ");
            // The activity is captured when the check is made and the dialog opens on it five
            // seconds later.
            MyAppContext.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showCurrentUnlockCard(activity);
                }
            }, 5000);
        }
    }

    // 解锁满足条件
    private boolean canShowUnlockCard() {
        LockCardList.Card currentCard = SyncUnlockCardManager.getInstance().getLockCardList().getCurrentCard();
        // Reads the current card from a clone; it qualifies only when it exists, is not closed and
        // has exactly 0 left.
        return currentCard != null && !currentCard.isClose() && currentCard.getRemainTime() == 0;
    }

    // 匹配的activity和fragment
    private boolean canShowDialogActivity(Activity activity) {
        // p1 is true for a FragmentActivity whose support fragment manager holds a WelcomeFragment
        // or AdvertisementFragment. A null activity fails instanceof, and p2 then rejects it.
        boolean p1 = activity instanceof FragmentActivity && (FragmentUtil.isFind(((FragmentActivity)activity).getSupportFragmentManager(),
                WelcomeFragment.class) || FragmentUtil.isFind(((FragmentActivity)activity).getSupportFragmentManager(),
                AdvertisementFragment.class));
        boolean p2 = activity != null;
        return p2 && !p1;
    }

    public void stopCountdown() {
        // The running thread stops at its next loop check. The remaining time, clamped to at least
        // 0, is stored on the cached list's current card, and that list becomes the in-memory
        // list.
        this.mIsCountdown = false;
        LockCardList cache = getCacheLockCardList();
        LockCardList.Card currentCard = cache.getCurrentCard();
        if (currentCard != null) {
            currentCard.setRemainTime(Math.max(mRemainTime, 0));
        }
        saveLockCardList(cache);
    }

    // ---------------------------------------------------- countdown ----------------------------

    public static Activity getCurrentActivity(){
        // Reads ActivityThread's mActivities map through reflection and returns the activity of
        // the first record whose paused field is false. Returns null when no record qualifies or
        // any reflective lookup throws.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

}
