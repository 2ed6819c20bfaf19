/*
 * Shows a full-screen splash advertisement over its activity and removes itself when the countdown
 * ends, the user skips, a request fails or no ad arrives in time. initContentView reads the cached
 * SplashAD and, by its partner code, either shows the cached image directly or fetches an ad from
 * one of two remote ad services. Each ad path loads the cover, wires the tap handler, reports the
 * impression and starts the countdown. A background CountDownTask thread posts ticks to
 * SplashHandle, which updates the skip label on the handler's thread and triggers removal at the
 * end. Every exit leads to removeThisFragment, which runs its teardown only once.
 */
package com.torlaria.teldalio.activity.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.framework.AppContext;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.VolleyErrorListener;
import com.torlaria.teldalio.abstracts.listeners.VolleyResponseListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.HtxdAd;
import com.torlaria.teldalio.model.SplashAD;
import com.torlaria.teldalio.model.message.SendStatisticMessage;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面。
 */
public class AdvertisementFragment extends BaseFragment{

	/**
	 * Also used as the Volley tag for the ad requests, so removeThisFragment can cancel all of
	 * them with one call.
	 */
	public static final String TAG = AdvertisementFragment.class.getSimpleName();

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_advertisement;
	}

	@Override
	protected String statisticPageName() {
		// Returning null opts this screen out of the page statistics recorded in BaseFragment.
		return null;
	}

    /**
     * Carries countdown messages from the worker thread to the fragment. It holds the fragment
     * only through a weak reference, so queued messages do not keep a discarded fragment alive,
     * and it ignores messages once the fragment is no longer added.
     */
    static class SplashHandle extends Handler{

        private WeakReference<AdvertisementFragment> mRef;

        public static final int COUNTDOWN = 1;
        /**
         * Sent once after the countdown loop ends, whether the time ran out or the sleep was
         * interrupted.
         */
        public static final int COUNTDOWN_END = -1;

        public SplashHandle(AdvertisementFragment fragment){
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AdvertisementFragment fragment = mRef.get();
            if(fragment != null && fragment.isAdded()){
                switch(msg.what){
                    case COUNTDOWN_END:
                        fragment.removeThisFragment();
                        break;
                    case COUNTDOWN:
                        // arg1 carries the remaining milliseconds, which setCountdownTime formats.
                        fragment.setCountdownTime(msg.arg1);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }
    
    @Bind(R.id.fragment_advertisement_btn_skip)
    protected TextView mBtnSkip;
    @Bind(R.id.fragment_advertisement_image)
    protected ImageView mSplash;
    
    /**
     * Created only after the first layout pass in startAdCountdown, so it stays null until then;
     * the click handlers check for that.
     */
    private CountDownTask mCountDownTask;
    /**
     * Set by removeThisFragment so later calls from the timer, the skip button or failed requests
     * do nothing.
     */
    private boolean mIsRemove;

    /**
     * Built during field initialisation, so the Handler is tied to the Looper of the thread that
     * constructs the fragment; messages sent from CountDownTask are handled there.
     */
    private SplashHandle mHandle = new SplashHandle(this);

    /**
     * Number of watchdog ticks allowed before giving up on a remote ad response.
     */
    public static final int LUO_MI_REQUEST_TIMEOUT = 3;
    /**
     * Milliseconds between watchdog ticks; with three ticks the fragment is dropped about three
     * seconds after the request is queued.
     */
    public static final int TIME_OUT_COUNTDOWN = 1000;
    private int mTimeOutCount;

    /**
     * Watchdog for the remote ad requests: each run counts one tick and reschedules itself until
     * the limit is reached. Trace: posted at 1000 ms the count becomes 1, at 2000 ms it becomes 2,
     * and at 3000 ms it becomes 3, which meets the limit and removes the fragment. The response
     * and error listeners cancel it with removeCallbacks.
     */
    Runnable mRequestTask = new Runnable() {
        @Override
        public void run() {
            Log.e("showLuoMiAD", "mRequestTask");
            try {
                mTimeOutCount++;
                if (mTimeOutCount >= LUO_MI_REQUEST_TIMEOUT) {
                    Logger.i(TAG, "removeThisFragment: " + System.currentTimeMillis());
                    removeThisFragment();
                } else {
                    mHandle.postDelayed(this, TIME_OUT_COUNTDOWN);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

	@Override
	protected void initContentView(View view, Bundle savedInstanceState) {
        // Full-screen and translucent navigation are set for the splash and cleared again in
        // removeThisFragment.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_TRANSLUCENT_NAVIGATION);

        final SplashAD ad = CacheHelper.getSplashAD();
        final int delay = ad.getDelay();
        // Reset so the watchdog counts from zero for this view.
        mTimeOutCount = 0;
        // The partner code picks the source: 0 uses the cached ad, 2 and 3 fetch from remote
        // services, and any other value drops the splash after a short delay.
        if ("0".equals(ad.getPartner())) {
            final boolean isSkip = ad.isSkip();
            // Without a cover URL no image or tap handler is set, but the skip button and the
            // countdown still run.
            if (!TextUtils.isEmpty(ad.getCoverUrl())) {
                // 加载广告图片
                loadAdCover(ad.getCoverUrl() + ad.getPostfix().currentDisplayPostfix());

                mSplash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.showWebPage(getActivity(), ad.getLinkUrl(), "", true);
                        if (mCountDownTask != null) {
                            // skip shortens the countdown to its last second instead of removing
                            // the fragment at once, so the fragment leaves shortly after the web
                            // page opens.
                            mCountDownTask.skip();
                        }
                        sendRequest(SendStatisticMessage.createClickSplashStatistic(ad.getId()));
                    }
                });
            }
            // The countdown runs either way; only the button's visibility follows the ad's skip
            // flag.
            mBtnSkip.setVisibility(isSkip? View.VISIBLE : View.INVISIBLE);
            startAdCountdown(delay);
        } else if ("2".equals(ad.getPartner())) {
            // The permission check is delayed and does not hold back the ad request that follows.
            checkSelfPermission();
            showLuoMiAD(delay);
        } else if ("3".equals(ad.getPartner())) {
            checkSelfPermission();
            showHtxdAD(delay);
        } else {
            delayedRemoveFragment();
        }
    }

    /**
     * After 500 ms, and only if the fragment is still attached, requests READ_PHONE_STATE when it
     * is denied. 1004 is the request code that the activity's result callback receives.
     */
    private void checkSelfPermission() {
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && PermissionUtil.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_DENIED) {
                    PermissionUtil.requestPermissions(getActivity(), new String[]{Manifest
                            .permission
                            .READ_PHONE_STATE}, 1004);
                }
            }
        }, 500);
    }

    private void showLuoMiAD(final int delay) {
        String deviceId = AppContext.getDeviceInfo().getDeviceId();
        // A missing device id becomes an empty string, so the query never contains the text null.
        if (deviceId == null) {
            deviceId = "";
        }
        String url = "http://sdk.cferw.com/api.php?z=944&appkey=YOUR_LUOMI_APP_KEY&deviceId=" + deviceId;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            public void onStart() {

            }

            @Override
            public void onResponse(JSONObject response) {
                mHandle.removeCallbacks(mRequestTask);
                setLuoMiAd(response, delay);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandle.removeCallbacks(mRequestTask);
                Logger.i(TAG, "返回失败 luomi %s", error.getMessage());
                delayedRemoveFragment();
            }
        });
        // Queued under TAG so removeThisFragment cancels it if the splash goes away first.
        Volley.addToTagQueue(TAG, jsonRequest);
        // Starts the watchdog; whichever comes first, a response, an error or three ticks, decides
        // the outcome.
        mHandle.postDelayed(mRequestTask, TIME_OUT_COUNTDOWN);
    }

    /**
     * Every field is read with getString, so a response missing any one of them throws
     * JSONException. The fragment is then removed after the short delay instead of showing a
     * partial ad.
     */
    private void setLuoMiAd(JSONObject response, int delay) {
        Logger.i(TAG, "返回成功 luomi %s", response.toString());
        try {
            String imgUrl = response.getString("imgurl");
            final String gotourl = response.getString("gotourl");
            final String click_url = response.getString("click_url");
            final String countUrl = response.getString("count_url");
            final String key = response.getString("key");
            loadAdCover(imgUrl);

            mSplash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.showWebPage(getActivity(), gotourl, "", true);
                    if (mCountDownTask != null) {
                        mCountDownTask.skip();
                    }
                    sendRequest(SendStatisticMessage.createClickSplashStatistic(key));
                    // The click is reported both to the app's statistics and to the ad's own
                    // click_url; the result of either request is ignored.
                    Volley.add(new StringRequest(click_url, new VolleyResponseListener(), new VolleyErrorListener()));
                }
            });
            // The skip flag and the statistics id come from the cached SplashAD, not from the
            // remote response.
            SplashAD splashAD = CacheHelper.getSplashAD();
            mBtnSkip.setVisibility(splashAD.isSkip()? View.VISIBLE : View.INVISIBLE);
            startAdCountdown(delay);
            // The impression is reported to count_url and to the app's statistics as soon as the
            // ad is set up, not when the image finishes loading.
            Volley.add(new StringRequest(countUrl, new VolleyResponseListener(), new VolleyErrorListener()));
            sendRequest(SendStatisticMessage.createOpenSplashStatistic(splashAD.getId()));
        } catch (JSONException e) {
            e.printStackTrace();
            delayedRemoveFragment();
        }
    }

    private void showHtxdAD(final int delay) {
        HtxdAd htxdAd = HtxdAd.createHtxdAd("YOUR_HTXD_AD_ID");
        try {
            // The HtxdAd is serialised with fastjson and reparsed into an org.json object, because
            // JsonObjectRequest takes a JSONObject body.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(htxdAd));
            JsonObjectRequest jsonRequest = new JsonObjectRequest("http://api.22lianmeng.com/api/getAd", jsonObject, new Response.Listener<JSONObject>() {
                public void onStart() {

                }

                @Override
                public void onResponse(JSONObject response) {
                    mHandle.removeCallbacks(mRequestTask);
                    Logger.i(TAG, "返回成功");
                    if(response != null){
                        try {
                            // adData must hold mainImg, clickURL and both follow-URL arrays; any
                            // missing key throws, and the fragment is removed after the short
                            // delay.
                            JSONObject data = response.getJSONObject("adData");
                            String imgUrl = data.getString("mainImg");
                            final String gotourl = data.getString("clickURL");
                            final JSONArray clickFollowURL = data.getJSONArray("clickFollowURL");
                            JSONArray showFollowURL = data.getJSONArray("showFollowURL");
                            loadAdCover(imgUrl);

                            mSplash.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click trackers fire before navigation, one GET for each
                                    // URL in clickFollowURL.
                                    showAdReport(clickFollowURL);
                                    sendRequest(SendStatisticMessage.createClickSplashStatistic("YOUR_HTXD_AD_ID"));
                                    // A link containing .apk goes to the ad detail screen instead
                                    // of a web page; a null link falls through to showWebPage.
                                    if (gotourl != null && gotourl.contains(".apk")) {
                                        ActivityUtil.showAdDetail(getActivity(), gotourl);
                                    } else {
                                        ActivityUtil.showWebPage(getActivity(), gotourl, "", true);
                                    }
                                    if (mCountDownTask != null) {
                                        mCountDownTask.skip();
                                    }
                                }
                            });
                            SplashAD splashAD = CacheHelper.getSplashAD();
                            mBtnSkip.setVisibility(splashAD.isSkip()? View.VISIBLE : View.INVISIBLE);
                            startAdCountdown(delay);
                            // The impression trackers fire as soon as the ad is set up, together
                            // with the app's own open statistic.
                            showAdReport(showFollowURL);
                            sendRequest(SendStatisticMessage.createOpenSplashStatistic(splashAD.getId()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            delayedRemoveFragment();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mHandle.removeCallbacks(mRequestTask);
                    delayedRemoveFragment();
                }
            }) {

                // Every request to this endpoint sends a JSON content type and a fixed mobile
                // browser user agent.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>(2);
                    headers.put("Content-Type", "application/json");
                    headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) Apple-WebKit/537.36 " +
                            "(KHTML, like Gecko)Chrome/43.0.2357.93 Mobile Safari/537.36");
                    return headers;
                }
            };
            Volley.addToTagQueue(TAG, jsonRequest);
            mHandle.postDelayed(mRequestTask, TIME_OUT_COUNTDOWN);
        } catch (JSONException e) {
            // Reached only if the serialised ad cannot be parsed; in that case neither the request
            // nor the watchdog is started.
            e.printStackTrace();
            delayedRemoveFragment();
        }
    }

    /**
     * Sends a fire-and-forget GET to each URL in the array, with the same headers as the ad
     * request. A null array sends nothing, and an entry that cannot be read as a string is skipped
     * without stopping the rest. These requests are not tagged, so removeThisFragment does not
     * cancel them.
     */
    private void showAdReport(JSONArray showOrClickFollowURL) {
        if(showOrClickFollowURL != null){
            for(int i = 0; i < showOrClickFollowURL.length(); i++) {
                try {
                    String showReportUrl = showOrClickFollowURL.getString(i);
                    Volley.add(new StringRequest(showReportUrl, new VolleyResponseListener(), new VolleyErrorListener()) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> headers = new HashMap<String, String>(2);
                            headers.put("Content-Type", "application/json");
                            headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) Apple-WebKit/537.36 " +
                                    "(KHTML, like Gecko)Chrome/43.0.2357.93 Mobile Safari/537.36");
                            return headers;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void delayedRemoveFragment() {
        // Removal is posted on the image view, so it runs 200 ms later on the UI thread instead of
        // inside the calling callback.
        mSplash.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeThisFragment();
            }
        }, 200);
    }

    private void loadAdCover(String imgUrl) {
        // Images are cached in memory and on disk, decoded as RGB_565 at two bytes per pixel, and
        // downsampled by a whole-number factor.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // GIF URLs are fetched with loadImage and handed to Util.GifImageLoadingListener, which is
        // given mSplash. Other images are displayed into mSplash directly.
        if(imgUrl.contains(".gif")){
            Logger.i(TAG, "gif=%s", imgUrl);
            // GIF加载监听器。
            ImageLoadingListener gifLoadingListener = new Util.GifImageLoadingListener(mSplash);
            ImageLoader.getInstance().loadImage(imgUrl, options, gifLoadingListener);
        }else{
            Logger.i(TAG, "image=%s", imgUrl);
            ImageLoader.getInstance().displayImage(imgUrl, mSplash, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Logger.i(TAG, "image width=%d height=%d", bitmap.getWidth(), bitmap.getHeight());
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * The worker thread starts only after the first layout pass. The listener is removed before
     * the thread is created; if it stayed registered, every later layout pass would start another
     * CountDownTask.
     */
    private void startAdCountdown(final int countDown){
        // 等待控件完成layout布局后启动倒计时线程。
        mSplash.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Util.removeOnGlobalLayoutListener(mBtnSkip, this);
                mCountDownTask = new CountDownTask(countDown);
                mCountDownTask.start();
            }
        });
    }

    private void setCountdownTime(int ms){
        // Integer division drops the fraction, so 2500 ms shows as 2s.
        mBtnSkip.setText(String.valueOf(ms/1000+"s 跳过"));
    }

	@Override
	public void onResume() {
		super.onResume();
	}

    @OnClick({R.id.fragment_advertisement_btn_skip})
    public void onClick(View view) {
        // Only the skip button is bound here. It removes the fragment at once without waiting for
        // the countdown thread, whose later messages are ignored because the fragment is no longer
        // added.
        switch (view.getId()){
            case R.id.fragment_advertisement_btn_skip:
                removeThisFragment();
                break;
        }
    }

    /**
    * 广告页面倒计时。
    */
    class CountDownTask extends Thread{

        /**
         * Remaining milliseconds. volatile lets the worker see the value written by skip, and the
         * decrement shares skip's lock so neither update is lost.
         */
        private volatile int mCountDown;

        CountDownTask(int countDown){
            mCountDown = countDown;
        }

        @Override
        public void run() {
            try {
                while (mCountDown > 0){
                    Message message = new Message();
                    message.what = SplashHandle.COUNTDOWN;
                    message.arg1 = mCountDown;
                    mHandle.sendMessage(message);
                    Thread.sleep(1000);
                    synchronized (this) {
                        mCountDown -= 1000;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mHandle.sendEmptyMessage(SplashHandle.COUNTDOWN_END);
        }

        /**
         * Setting 1000 leaves exactly one more tick: after the current sleep the decrement reaches
         * zero and the loop ends, so the fragment goes within about a second.
         */
        public synchronized void skip(){
            mCountDown = 1000;
        }
    }
    
    /**
     * Runs its body once: it stops the watchdog, cancels every request tagged with TAG, restores
     * the window flags and removes the fragment. commitAllowingStateLoss lets the removal go ahead
     * even after the activity has saved its state, where a plain commit would throw.
     */
    private void removeThisFragment(){
        if(!mIsRemove){
            mHandle.removeCallbacks(mRequestTask);
            Volley.cancelAll(TAG);
            mIsRemove = true;
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_NAVIGATION);
            if(getFragmentManager() != null){
                getFragmentManager().beginTransaction().remove(this)
                        .commitAllowingStateLoss();
            }
        }
    }
}
