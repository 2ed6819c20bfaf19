/*
 * Application subclass that sets up the app's process-wide libraries once at startup and exposes
 * itself through a static accessor. onCreate stores the instance first, then returns early in any
 * process whose name is not the package name. Secondary processes therefore get only sContext, and
 * none of the image loader, Volley, analytics, logger, typeface, note session, activity tracker,
 * crash reporter or IM client setup. attachBaseContext installs MultiDex before onCreate runs, and
 * onTrimMemory frees caches in two tiers depending on memory pressure.
 */
package com.torlaria.teldalio.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.multidex.MultiDex;

import com.android.volley.toolbox.Volley;
import com.torlaria.android.framework.AppContext;
import com.torlaria.android.log.Logger;
import com.torlaria.android.log.LoggerManager;
import com.torlaria.teldalio.manager.TypefaceManager;
import com.torlaria.teldalio.util.Util;
import com.evernote.client.android.EvernoteSession;
import com.teldalio.easyim.IMClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixtaro.slideback.ActivityHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Iterator;

public class MyAppContext extends AppContext {

	/**
	 * Bound to the main looper, so code on any thread can post work to the UI thread.
	 */
	public final static Handler HANDLER = new Handler(Looper.getMainLooper());
	
	/**
	 * Set in onCreate before the process check, so get() returns this instance in every process of
	 * the app, not only the main one.
	 */
	private static MyAppContext sContext;
	
	private ActivityHelper mActivityHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;

        // 只在主进程中初始化
        String processName = getAppName(this, Process.myPid());
        // A null or empty name means the pid was not found in the running-process list; that case
        // is treated like a non-main process and skips all setup.
        if(processName == null || "".equals(processName) || !processName.equals(getPackageName())) {
            return;
        }
		// 图片加载配置
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		// Three loader threads and a LIFO queue, so the most recently requested images load first.
		// Only one cached size is kept per image in memory, disk files are MD5-named, and the
		// memory cache is capped at 10 percent.
		config.threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSizePercentage(10);
		ImageLoader.getInstance().init(config.build());

        Volley.init(this);

		MobclickAgent.openActivityDurationTrack(false);    // 关闭页面间跳转的自动统计
		MobclickAgent.setCatchUncaughtExceptions(false);   // 关闭错误统计
        MobclickAgent.setCheckDevice(false);
		MobclickAgent.setDebugMode(false);

		// Logger setup depends on external storage: when getExternalCacheDir returns null, logging
		// stays uninitialized. The log root is the parent of the cache dir, and isInited prevents
		// a second init.
		File logDir = getExternalCacheDir();
		if(logDir != null && !LoggerManager.getInstance().isInited()){
            LoggerManager.DefaultSettingBuilder builder = new LoggerManager.DefaultSettingBuilder();
            builder.setDebug(false);
            LoggerManager.getInstance().init(logDir.getParent(), builder.create());
        }

        TypefaceManager.getInstance().initTypeface(this);

        new EvernoteSession.Builder(this)
                .setEvernoteService(EvernoteSession.EvernoteService.PRODUCTION)
                .setSupportAppLinkedNotebooks(true)
                .build("YOUR_EVERNOTE_CONSUMER_KEY", "YOUR_EVERNOTE_CONSUMER_SECRET")
                .asSingleton();

        // Registered for lifecycle callbacks so it sees every activity; it stays null in non-main
        // processes because this runs after the early return, and getActivityHelper then returns
        // null.
        mActivityHelper = new ActivityHelper();
        registerActivityLifecycleCallbacks(mActivityHelper);


        Context context = getApplicationContext();

        String packageName = context.getPackageName();

        // Crash uploads are enabled when this name is null or equals the package name; only the
        // main process reaches this point.
        processName = Util.getProcessName(Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        CrashReport.setIsDevelopmentDevice(context, false);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false); // 第三个参数为true时开启debug模式


        IMClient.getInstance().init(getApplicationContext());

	}


    public ActivityHelper getActivityHelper() {
        return mActivityHelper;
    }

    public static MyAppContext get() {
		return sContext;
	}

    /**
     * Scans ActivityManager's running app processes and returns the name of the first entry whose
     * pid matches. Returns null when nothing matches; an exception thrown during iteration is
     * logged and also yields null.
     */
    public static String getAppName(Context context,int pID){
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> i = am.getRunningAppProcesses().iterator();
        try{
            while (i.hasNext())
            {
                ActivityManager.RunningAppProcessInfo info = i.next();
                if (info.pid == pID)
                {
                    processName = info.processName;
                    return processName;
                }
            }
        }catch (Exception e){
            Logger.e("MyAppContext"," getAppName ", e);
        }
        return processName;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.w("MyAppContext", "onTrimMemory level=" + level);
        // Critical or complete trim drops CacheHelper's memory cache and the loaded typefaces. Low
        // or moderate only clears the image loader's memory cache, checked with isInited because
        // the loader is set up only in the main process.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == TRIM_MEMORY_COMPLETE) {
            CacheHelper.clearMemoryCache();
            TypefaceManager.getInstance().clear();
        }
        if (level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_MODERATE) {
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().clearMemoryCache();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //方法数超过65535之后，解决分包问题
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
