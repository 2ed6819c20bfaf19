/*
 * Reports whether this app's package is the top or base activity of any of up to 100 tasks
 * returned by ActivityManager.getRunningTasks.
 */
package com.torlaria.android.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Android相关工具方法。
 * 
 */
public class AndroidUtils {

	//判断app是否在运行
    public static boolean isAppRunnable(Context context){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        String packageName = context.getPackageName();
        // The first matching task returns true at once, and an empty list falls through to false.
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getPackageName().equals(packageName)
                    || task.baseActivity.getPackageName().equals(packageName))
                return true;
        }
        return false;
    }
}
