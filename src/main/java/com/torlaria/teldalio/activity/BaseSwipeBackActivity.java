/*
 * Provides the shared base for the app's screens: it styles the window and status bar in onCreate,
 * and on every setContentView it binds views, adds a share progress bar with its listener and
 * attaches edge swipe-back. Network requests go through Volley, either untagged or under a
 * per-activity tag that finish cancels. Lifecycle callbacks report analytics pages and pause
 * playback that is not in a forced state. On a restart from the background they may check for an
 * advertisement and for a freshly saved image. Static fields shared by every instance limit
 * parameter sync to once an hour and keep the same image path from being reported twice.
 * Subclasses supply the analytics page name and may override the status bar style and the
 * initSubscribe hook.
 */
package com.torlaria.teldalio.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.interfaces.IPlayback;
import com.torlaria.teldalio.abstracts.listeners.SyncParameterListener;
import com.torlaria.teldalio.activity.fragment.AdvertisementFragment;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BaseEvent;
import com.torlaria.teldalio.manager.BaseShareNoteManager;
import com.torlaria.teldalio.manager.PlayerManager;
import com.torlaria.teldalio.manager.ShareToEvernoteManager;
import com.torlaria.teldalio.manager.ShareToOneNoteManager;
import com.torlaria.teldalio.model.SplashAD;
import com.torlaria.teldalio.model.message.SyncParameterMessage;
import com.torlaria.teldalio.util.DeviceInfoUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.EvernoteProgressBar;
import com.ixtaro.slideback.ActivityHelper;
import com.ixtaro.slideback.SlideBackHelper;
import com.ixtaro.slideback.SlideConfig;
import com.ixtaro.slideback.callbak.InterceptSlideBackCallback;
import com.ixtaro.slideback.callbak.OnSlideListener;
import com.ixtaro.slideback.widget.SlideBackLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.ListCompositeDisposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements Environment so helpers can send requests and post bus events through any screen; as
 * OnSlideListener it receives swipe-back progress, which the empty callbacks here ignore unless a
 * subclass overrides them.
 */
public abstract class BaseSwipeBackActivity extends FragmentActivity implements View.OnClickListener, Environment, OnSlideListener {

    /**
     * Bundle key under which mStopTime survives recreation, so the five-minute advertisement check
     * in onRestart still measures from the real stop time.
     */
    private static final String SAVE_STOP_TIME = "SaveStopTime";

    private static final long LATEST_ADD_PICTURE_TIME = 30 * 1000; //截屏检测的时间阀值

    private static final long LATEST_SYNC_PARAMETER_TIME = 60 * 60 * 1000; //1小时检测一次更新

    /**
     * Static, so shared by every activity in the process: the last image path already reported,
     * compared in runCheckLatestPictureTask so one image triggers one dialog even when several
     * screens run the check.
     */
    private static String sLatestDetectionPicturePath;
    /**
     * Static time of the last parameter sync; it starts at zero, so the first activity created in
     * a process always sends the sync.
     */
    private static long sLatestSyncParameterTime;

    /**
     * Runnables queued by addPendingQueue; onPostResume posts each one to the main handler and
     * empties the list.
     */
    private List<Runnable> mPendingQueue = new LinkedList<>();

    /**
     * Volley tag obtained in onCreate; requests sent with sendAutoCancelRequest are grouped under
     * it and cancelled together in finish.
     */
    private Object mActivityTag;

    /**
     * Set in onStop from isRunningForeground and forced to true at the end of onRestart; false on
     * restart means the app had left the foreground, which is what enables the advertisement and
     * image checks.
     */
    private boolean mIsRunningForeground;

    /**
     * Created by addProgress when content is set; isProgressBarShowing dereferences it, so that
     * method must not be called before setContentView.
     */
    private EvernoteProgressBar mProgressBar;

    private BaseShareNoteManager.OnShareListener mShareEvernoteListener;

    /**
     * Page name captured in onResume and reused in onPause, so the page end always matches the
     * page start that was reported.
     */
    private String mStatisticPageName;

    /**
     * Holds every bus subscription made through subscribeBusEvent; cleared in onDestroy.
     */
    private ListCompositeDisposable mDisposableList = new ListCompositeDisposable();

    /**
     * True between onSaveInstanceState and the next onResume; onBackPressed ignores back presses
     * while it is set.
     */
    private boolean mIsSaveFragmentState;

    private int mInitSubscribeCount;

    /**
     * Non-null only after initSlideBack attached swipe-back; every method that touches it checks
     * for null first.
     */
    private SlideBackLayout mSlideBackLayout;

    /**
     * Read only when content is set, so setSlideable(false) must come before setContentView to
     * keep swipe-back from being attached; after that it only locks the layout.
     */
    private boolean mSlideable = true;

    /**
     * Fraction of the screen width that counts as the swipe edge; 0.2 on a 1080 px wide screen is
     * 216 px.
     */
    private float mEdgePercent = 0.2F;

    /**
     * Wall-clock time of the last onStop, restored from the saved state after recreation.
     */
    private long mStopTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, hence before
        // super.onCreate and any setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mActivityTag = Volley.getTag();
        setStatusBar();

        // Subscriptions made in this hook through subscribeBusEvent are disposed in onDestroy.
        initSubscribe();

        // Sends the sync only if an hour has passed since the last one sent by any activity.
        syncParameter();
    }

    protected void setStatusBar() {
        // The layout fullscreen and stable flags let content draw under the status bar, which each
        // branch below then colours or makes transparent.
        fullScreen();

        // MIUI and Flyme get vendor-specific icon styling; other systems use the standard
        // light-status-bar flag from Marshmallow on, and Lollipop falls back to a solid bar
        // colour.
        if (Util.isMiUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean isLightStyle = isLightStatusBarStyle();
            // The vendor methods take a dark flag that is the inverse of the light style: with the
            // default light style, dark is false, so the dark-icon flag is set.
            setMiUIStatusBarStyle(!isLightStyle);
        } else if (Util.isFlyme() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            boolean isLightStyle = isLightStatusBarStyle();
            setFlymeStatusBarStyle(!isLightStyle);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (isLightStatusBarStyle()) {
                setLightStatusBarStyle();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isLightStatusBarStyle()) {
                getWindow().setStatusBarColor(Util.getColor(BaseSwipeBackActivity.this, R.color.low_translucent_status_bar));
            } else {
                getWindow().setStatusBarColor(Util.getColor(BaseSwipeBackActivity.this, R.color.app_black));

            }
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setNavigationBarColor to take effect; the
     * colour follows the same light or dark choice as the status bar.
     */
    protected void setNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (isLightStatusBarStyle()) {
                getWindow().setNavigationBarColor(Util.getColor(BaseSwipeBackActivity.this, R.color.navigation_background));
            } else {
                getWindow().setNavigationBarColor(Util.getColor(BaseSwipeBackActivity.this, R.color.app_black));
            }
        }
    }

    /**
     * Subclasses override this to return false for the dark style; setStatusBar and
     * setNavigationBar both read it.
     */
    protected boolean isLightStatusBarStyle() {
        return true;
    }

    protected void fullScreen() {
        // The new flags are ORed onto the current ones so visibility bits already set are kept.
        int flag = getWindow().getDecorView().getSystemUiVisibility();
        try {
            getWindow().getDecorView().setSystemUiVisibility(flag
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons; it has no effect
     * below Marshmallow, so the call is skipped there.
     */
    public void setLightStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    /**
     * Clears only the light-status-bar bit and leaves every other visibility flag as it was.
     */
    public void setDarkStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            flag = flag & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    /**
     * @param dark 为 true 时清除深色状态栏文字及图标，为 false 时设置为深色
     */
    private void setMiUIStatusBarStyle(boolean dark) {
        // From Marshmallow on the standard path is used, the same as in setStatusBar; the
        // reflection below only runs on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (isLightStatusBarStyle()) {
                setLightStatusBarStyle();
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Window window = getWindow();
            if (window != null) {
                Class clazz = window.getClass();
                try {
                    int darkModeFlag = 0;
                    // The MIUI flag constants and setExtraFlags are looked up by reflection; where
                    // they do not exist the lookup throws and the exception is only printed.
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
                    int tranceFlag = field.getInt(layoutParams);
                    Field field1 = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    darkModeFlag = field1.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if (dark) {
                        // setExtraFlags takes a value and a mask: value 0 with the dark-mode mask
                        // clears only that bit, while passing both bits as value and mask sets
                        // transparency and dark mode together.
                        extraFlagField.invoke(window, 0, darkModeFlag);
                    } else {
                        extraFlagField.invoke(window, tranceFlag | darkModeFlag, tranceFlag | darkModeFlag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param dark 为 true 时清除深色状态栏图标标志，为 false 时设置该标志
     */
    private void setFlymeStatusBarStyle(boolean dark) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        try {
            Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
            // The flag value is read by reflection, then ORed into or masked out of the non-public
            // meizuFlags field of the window attributes.
            int value = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(lp);  //获取FLAG_DARK_STATUS_BAR_ICON的值
            Field field = instance.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            int origin = field.getInt(lp);
            if (dark) {
                field.set(lp, origin & ~value);
            } else {
                field.set(lp, origin | value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife binding needs the inflated views, so it runs after super; each overload then
     * adds the share progress bar and its listener and attaches swipe-back.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        addShareProgressListener();
        initSlideBack();
    }

    /**
     * Same sequence as the layout-id overload.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
        addShareProgressListener();
        initSlideBack();
    }

    /**
     * Same sequence as the layout-id overload.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
        addShareProgressListener();
        initSlideBack();
    }

    /**
     * Empty hook called from onCreate after the status bar is set.
     */
    protected void initSubscribe() {
    }

    private void initSlideBack() {
        ActivityHelper activityHelper = MyAppContext.get().getActivityHelper();

        // Swipe-back is attached only when it is enabled and the helper reports a previous
        // activity.
        if (mSlideable && activityHelper.getPreActivity() != null) {
            SlideConfig.Builder builder = new SlideConfig.Builder();
            builder.lock(false);
            builder.edgeOnly(true);
            // Both mEdgePercent and mSlideable are read here, so setEdgeSize or setSlideable
            // called before setContentView shapes the attached layout.
            builder.edgePercent(mEdgePercent);
            builder.slideOutPercent(0.3F);
            try {
                // If attaching throws, mSlideBackLayout stays null, which every other method
                // tolerates.
                mSlideBackLayout = SlideBackHelper.attach(this, activityHelper, builder.create(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSlide(@FloatRange(from = 0.0f, to = 1.0f) float percent) {

    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onClose() {

    }

    /**
     * Has no effect until swipe-back has been attached by setContentView.
     */
    public void interceptSlideBack(InterceptSlideBackCallback callback) {
        if (mSlideBackLayout != null) {
            mSlideBackLayout.setInterceptSlideBackCallback(callback);
        }

    }

    /**
     * Rounds the dimension to whole pixels, unlike getPixels, which keeps the fraction.
     */
    public int getDipPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public float getPixels(@DimenRes int id) {
        return getResources().getDimension(id);
    }

    /**
     * 根据颜色资源ID获取颜色值
     */
    @Nullable public int getColorFromId(@ColorRes int id) {
        return Util.getColor(this, id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onRestart can still measure the five-minute absence after the activity is
        // recreated.
        outState.putLong(SAVE_STOP_TIME, mStopTime);
        // Fragment transactions after this point would lose state, so back presses are blocked
        // until onResume clears the flag.
        mIsSaveFragmentState = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mStopTime = savedInstanceState.getLong(SAVE_STOP_TIME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsSaveFragmentState = false;

        MobclickAgent.onResume(this);
        // A null or empty name skips page tracking; only the session-level onResume is reported.
        mStatisticPageName = statisticPageName();
        if (!TextUtils.isEmpty(mStatisticPageName)) {
            MobclickAgent.onPageStart(mStatisticPageName);
            Logger.i(mStatisticPageName, "page start");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // 离开页面时暂停非强制状态下的播放
        IPlayback playback = PlayerManager.getInstance();
        if (playback.isPlaying() && !playback.isForceState()) {
            playback.pauseMoment();
        }

        MobclickAgent.onPause(this);
        if (!TextUtils.isEmpty(mStatisticPageName)) {
            MobclickAgent.onPageEnd(mStatisticPageName);
            Logger.i(mStatisticPageName, "page end");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override protected void onRestart() {
        super.onRestart();
        // A false value means the last onStop found the app out of the foreground, so this restart
        // is a return from the background rather than from another of the app's screens.
        if (!mIsRunningForeground) {
            //首先判断是否是当前应用界面在顶端
            String topActivityName = getTopActivityName(this);
            String className = getComponentName().getClassName();
            // The checks run only when this activity is the one on top.
            if (className.equals(topActivityName)) {
                // 离开超过5分钟后检测广告
                if (System.currentTimeMillis() - mStopTime > 300000L) {
                    checkCanShowAdvertisement();
                }

                checkLatestPicture();
            }
        }
        mIsRunningForeground = true;
    }

    @Override protected void onStop() {
        super.onStop();
        // The check is a prefix match of the top activity's class name against the package name. A
        // null name from getTopActivityName counts as not in the foreground. From Lollipop on,
        // where running tasks list only this app's own, the process must also keep foreground
        // importance.
        mIsRunningForeground = isRunningForeground();
        // Read by onRestart for the absence check and saved in onSaveInstanceState.
        mStopTime = System.currentTimeMillis();
    }

    public boolean isSaveFragmentState() {
        return mIsSaveFragmentState;
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Removing through the iterator empties the queue as it goes, so each runnable is posted
        // exactly once and runs later on the main handler, after resume has finished.
        for (Iterator<Runnable> iterator = mPendingQueue.iterator(); iterator.hasNext(); ) {
            MyAppContext.HANDLER.post(iterator.next());
            iterator.remove();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Runnables added at any time wait for the next onPostResume; none run before it.
     */
    public void addPendingQueue(Runnable runnable) {
        mPendingQueue.add(runnable);
    }

    /**
     * 当前界面Finish时, 将会清除tag对应的request
     */
    @Override
    public void sendAutoCancelRequest(BaseMessage msg, MessageRequest.Listener<? extends ProcessResult> listener) {
        Volley.addToTagQueue(mActivityTag, RequestFactory.create(msg, listener));
    }

    /**
     * 当前界面Finish时, 将会清除tag对应的request
     */
    @Override
    public void sendAutoCancelRequest(BaseMessage msg) {
        Volley.addToTagQueue(mActivityTag, RequestFactory.create(msg));
    }


    /**
     * Not added under mActivityTag, so finish does not cancel it.
     */
    @Override
    public void sendRequest(BaseMessage msg, MessageRequest.Listener<? extends ProcessResult> listener) {
        Volley.add(RequestFactory.create(msg, listener));
    }

    @Override
    public void sendRequest(BaseMessage msg) {
        Volley.add(RequestFactory.create(msg));
    }


    private void addProgress() {
        // The bar goes on top of the content FrameLayout, 2.5 dp high and offset by the status bar
        // height so it sits just below the status bar in the fullscreen layout.
        FrameLayout content = (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
        mProgressBar = new EvernoteProgressBar(this);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(this, 2.5f));
        layoutParams.topMargin = Util.getStatusBarHeight(this);
        mProgressBar.setLayoutParams(layoutParams);
        content.addView(mProgressBar);
    }

    public boolean isProgressBarShowing() {
        // Any non-zero progress counts as showing.
        return mProgressBar.getProgress() != 0;
    }

    /**
     * 添加分享的监听器
     */
    protected void addShareProgressListener(){
        // The Evernote and OneNote managers both drive the same listener, so one bar shows
        // progress for either share.
        addProgress();
        mShareEvernoteListener = new BaseShareNoteManager.OnShareListener(mProgressBar);
        ShareToEvernoteManager.getInstance().addListener(mShareEvernoteListener);
        ShareToOneNoteManager.getInstance().addListener(mShareEvernoteListener);
    }

    protected void removeShareProgressListener(){
        // Null when content was never set, in which case there is nothing to remove.
        if (mShareEvernoteListener != null) {
            ShareToEvernoteManager.getInstance().removeListener(mShareEvernoteListener);
            ShareToOneNoteManager.getInstance().removeListener(mShareEvernoteListener);
        }
    }

    @Override
    public void onBackPressed() {
        if (mIsSaveFragmentState) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Listeners and bus subscriptions are released here so neither the share managers nor the
        // bus keep calling into a destroyed screen.
        removeShareProgressListener();
        unsubscribeBusEvents();
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login result is offered to DialogUtil before the normal dispatch in super.
        DialogUtil.onLoginResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1003 is handled; on grant the image query runs directly, otherwise a
        // reminder toast is shown.
        if (requestCode == 1003) {
            if (isPermissions(permissions, grantResults, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                runCheckLatestPictureTask();
            } else {
                ToastUtil.show(getString(R.string.permission_read_external_storage_remind));
            }
        }
    }

    /**
     * 是否有对应权限
     *
     * @param permissions      所有权限集合
     * @param grantResults     对应授权情况
     * @param targetPermission 目标权限
     * @return 是否拥有目标权限
     */
    public boolean isPermissions(String[] permissions, int[] grantResults, String targetPermission) {
        // The arrays are parallel by index: permissions {CAMERA, WRITE_EXTERNAL_STORAGE} with
        // results {GRANTED, DENIED} and target WRITE_EXTERNAL_STORAGE returns false, because the
        // match must also be granted; grantResults must be at least as long as permissions.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(targetPermission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Disables the view for 500 ms to absorb repeated taps, then re-enables it through the view's
     * own message queue.
     */
    protected void restrictClick(final View v) {
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override public void run() {
                v.setEnabled(true);
            }
        }, 500);
    }

    /**
     * 检测截屏功能
     */
    public void checkLatestPicture() {
        // Runs one second later on the main handler; without storage permission it asks for it,
        // and onRequestPermissionsResult then runs the query.
        MyAppContext.HANDLER.postDelayed(new Runnable() {
            @Override public void run() {
                if (PermissionUtil.hasStoragePermission(BaseSwipeBackActivity.this)) {
                    runCheckLatestPictureTask();
                } else {
                    PermissionUtil.requestStoragePermission(BaseSwipeBackActivity.this);
                }
            }
        }, 1000);
    }

    protected void runCheckLatestPictureTask() {
        // The MediaStore query runs on the shared executor, off the main thread; only the dialog
        // is posted back to the handler.
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override public void run() {
                final ContentResolver contentProvider = getContentResolver();
                Cursor cursor = null;
                try {
                    // Newest JPEG or PNG by modification time, limited to one row through the sort
                    // clause.
                    cursor = contentProvider.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "mime_type=? or mime_type=?", new String[]{ "image/jpeg", "image/png" },
                            "date_modified DESC LIMIT 1");
                } catch (SecurityException e) {
                    Logger.e("runCheckLatestPictureTask", e.getMessage());
                }
                // A SecurityException is logged and leaves cursor null, which ends the task.
                if (null == cursor) {
                    return;
                }
                if (cursor.moveToNext()) {
                    final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // DATE_ADDED is stored in seconds, hence the multiplication before comparing
                    // with currentTimeMillis.
                    final long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000;
                    long now = System.currentTimeMillis();
                    // 如果截屏的时间与当前的时间之间相差30s以内
                    // 证明是新生成的截屏
                    long off = now - date;
                    // For example, an image added 12 s ago gives off 12000, inside the 0 to 30000
                    // window, and is reported if its path differs from the last one; one added 45
                    // s ago, or one with a future timestamp, is ignored.
                    if (off > 0 && off < LATEST_ADD_PICTURE_TIME && null != path
                            && !path.equals(sLatestDetectionPicturePath)) {
                        // Recorded before posting, so later checks of the same image from any
                        // activity skip it.
                        sLatestDetectionPicturePath = path;
                        MyAppContext.HANDLER.post(new Runnable() {
                            @Override public void run() {
                                DialogUtil.showDetectionPicture(BaseSwipeBackActivity.this, path);
                            }
                        });
                    }
                }
                cursor.close();
            }
        });
    }

    /**
     * 检测是否有广告
     */
    protected void checkCanShowAdvertisement() {
        DeviceInfoUtil.getIp(getActivity());
        CacheHelper.getSplashAD(new CacheHelper.Callback<SplashAD>() {
            @Override public void call(SplashAD ad) {
                // The ad fragment is only added over the content when the cached ad has a non-zero
                // delay.
                if (ad.getDelay() != 0) {
                    FragmentUtil.add(getSupportFragmentManager(), android.R.id.content, new AdvertisementFragment());
                }
            }
        });
    }

    /**
     * A null or empty name turns off page start and end tracking for the subclass.
     */
    protected abstract String statisticPageName();

    /**
     * Each subscription is kept in mDisposableList so onDestroy can dispose it.
     */
    protected <T> void subscribeBusEvent(Class<T> eventClass, Consumer<T> action) {
        mDisposableList.add(Bus.getInstance().subscribe(eventClass, action));
    }

    private void unsubscribeBusEvents() {
        // clear disposes every held subscription and empties the list.
        mDisposableList.clear();
        mInitSubscribeCount = 0;
    }

    @Override
    public void postBusEvent(BaseEvent event) {
        Bus.getInstance().post(event);
    }

    private void syncParameter() {
        // The time is shared by all activities: after a sync at time T, activities created before
        // T plus 3600000 ms skip it. The mark moves before the request completes, so a failed sync
        // also waits another hour.
        if (System.currentTimeMillis() - sLatestSyncParameterTime > LATEST_SYNC_PARAMETER_TIME) {
            sLatestSyncParameterTime = System.currentTimeMillis();
            // Tagged send, so finishing this activity cancels a sync still in flight.
            sendAutoCancelRequest(new SyncParameterMessage(), new SyncParameterListener());
        }
    }

    public boolean isRunningForeground() {
        String packageName = getPackageName();
        String topActivityName = getTopActivityName(this);
        if (packageName == null || topActivityName == null || !topActivityName.startsWith(packageName)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                // Looks for this process's own entry; if it is missing or the list is null, the
                // result is false.
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == android.os.Process.myPid()) {
                        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }
            }
            return false;
        }
        // Before Lollipop the top-activity check alone decides.
        return true;
    }

    /**
     * 获取当前正在显示的Activity类名
     */
    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Only the top task is asked for; an empty list leaves the result null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (Util.noEmpty(runningTaskInfos)) {
            ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);
            ComponentName componentName = taskInfo.topActivity;
            topActivityClassName = componentName.getClassName();
        }
        return topActivityClassName;
    }

    @Override
    public void finish() {
        //当前界面 Finish 时，将会清除正在做的请求
        Volley.cancelAll(mActivityTag);
        // The swipe-back layout is told the activity is finishing before super.finish runs.
        if (mSlideBackLayout != null) {
            mSlideBackLayout.isComingToFinish();
        }
        super.finish();
    }

    public void setEdgeSize(int edgeSize) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, 216 px on a 1080 px wide screen gives 0.2; an attached layout takes the new
        // value at once, otherwise it applies on the next setContentView.
        mEdgePercent = (float) edgeSize / dm.widthPixels;
        if (mSlideBackLayout != null) {
            mSlideBackLayout.setEdgeRangePercent(mEdgePercent);
        }
    }

    public void setSlideable(boolean enable) {
        mSlideable = enable;
        if (mSlideBackLayout != null) {
            // This locks the layout rather than detaching it, so enabling again unlocks the same
            // layout.
            mSlideBackLayout.lock(!enable);
        }
    }

    @Override
    public Activity getActivity() {
        // Lets Environment callers reach the activity, as checkCanShowAdvertisement does through
        // getActivity.
        return this;
    }
}
