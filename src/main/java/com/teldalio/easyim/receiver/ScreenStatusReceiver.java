/*
 * Drops the IM connection after the screen stays off for a while and restores it when the screen
 * turns back on. Screen-off schedules an ACTION_STOP_CONNECT broadcast TIMEOUT ahead. Screen-on
 * cancels that alarm and calls loginAgain if the client is stopped and not connected. When the
 * alarm broadcast arrives, a logged-in client is stopped. The alarm intent carries only an action,
 * so it reaches receivers registered for ACTION_STOP_CONNECT.
 */
package com.teldalio.easyim.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torlaria.android.log.Logger;
import com.teldalio.easyim.IMClient;

public class ScreenStatusReceiver extends BroadcastReceiver {

    private static final String TAG = "ScreenStatusReceiver";

    /**
     * 3 * 60 * 1000 = 180000 ms, three minutes.
     */
    private final static int TIMEOUT = 3 * 60 * 1000;

    public final static String ACTION_STOP_CONNECT = "ActionStopConnect";

    // alarm that stops the connection after the screen has been off for TIMEOUT
    private PendingIntent mPendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            // The field belongs to this instance, so it is non-null only if the same instance
            // handled screen-off.
            if (mPendingIntent != null) {
                alarmManager.cancel(mPendingIntent);
            }
            if (IMClient.getInstance().isStopConnect() && !IMClient.getInstance().isConnected()) {
                Logger.i(TAG, "屏幕开启，正在重新连接");
                IMClient.getInstance().loginAgain();
            } else {
                Logger.i(TAG, "屏幕开启，连接没有被中断");
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Logger.i(TAG, "开始关闭连接倒计时");
            // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent, so a repeated
            // screen-off replaces the pending alarm instead of adding another.
            mPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_STOP_CONNECT), PendingIntent.FLAG_UPDATE_CURRENT);
            // From KitKat, set may deliver late, so setExact keeps the three-minute deadline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TIMEOUT, mPendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TIMEOUT, mPendingIntent);
            }
        } else if (ACTION_STOP_CONNECT.equals(intent.getAction())) {
            stopConnect();
        }
    }

    /**
     * A client that is not logged in is left untouched, so the expired alarm then does nothing.
     */
    private void stopConnect() {
        Logger.i(TAG, "倒计时结束，开始关闭连接");
        if (IMClient.getInstance().isLogin()) {
            IMClient.getInstance().stopConnect();
            Logger.i(TAG, "关闭连接");
        }
    }
}
