/*
 * Shows short or long messages through the application context, keeping one cached toast per
 * duration so that repeating the same text re-shows that instance instead of building another,
 * while new text drops the cache. On API 21 and later with the app's notifications disabled it
 * shows an EvoToast instead of a system Toast, and this check runs on every call. reset clears the
 * cached toasts but not the remembered texts, so the next call builds fresh instances even for
 * unchanged text.
 */
package com.torlaria.teldalio.util;

import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.widget.EvoToast;

public class ToastUtil{

    private static Toast sShortToast;
    private static EvoToast sShortEvoToast;
    private static EvoToast sLongEvoToast;
    private static Toast sLongToast;
    /**
     * Text of the most recent short and long message; the short and long caches are tracked
     * independently.
     */
    private static String sLastShortToastText;
    private static String sLastLongToastText;


    public static void show(int strId) {
        String msg = MyAppContext.get().getString(strId);
        show(msg);
    }

    public static void show(String msg) {
        // Null or empty text is ignored and leaves the cache untouched.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (!msg.equals(sLastShortToastText)){ // 不是相同内容的toast，创建新toast
            sLastShortToastText = msg;
            // Both kinds are cleared, so if the notification setting flips later, the other path
            // cannot show a cached toast holding older text.
            sShortToast = null;
            sShortEvoToast = null;
        }
        // 若系统版本在Android 5.0+且系统通知被关闭，使用EvoToast，否则使用系统Toast
        if (useCustomToast()){
            showCustomToast(msg);
        }else {
            showSystemToast(msg);
        }
    }

    private static void showCustomToast(String msg){
        if (sShortEvoToast == null) {
            sShortEvoToast = EvoToast.makeText(MyAppContext.get(), msg, EvoToast.SHORT);
        }
        sShortEvoToast.show();
    }

    private static void showSystemToast(String msg){
        if (sShortToast == null) {
            sShortToast = Toast.makeText(MyAppContext.get(), msg, Toast.LENGTH_SHORT);
        }
        sShortToast.show();
    }

    public static void showLong(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (!msg.equals(sLastLongToastText)) { // 不是相同内容的toast，创建新toast
            sLastLongToastText = msg;
            sLongEvoToast = null;
            sLongToast = null;
        }
        // 若系统版本在Android 5.0+且系统通知被关闭，使用EvoToast，否则使用系统Toast
        if (useCustomToast()){
            showCustomLongToast(msg);
        }else {
            showSystemLongToast(msg);
        }
    }

    public static void showLong(int strId) {
        String msg = MyAppContext.get().getString(strId);
        showLong(msg);
    }

    private static void showCustomLongToast(String msg){
        if (sLongEvoToast == null) {
            sLongEvoToast = EvoToast.makeText(MyAppContext.get(), msg, EvoToast.LONG);
        }
        sLongEvoToast.show();
    }

    private static void showSystemLongToast(String msg){
        if (sLongToast == null) {
            sLongToast = Toast.makeText(MyAppContext.get(), msg, Toast.LENGTH_LONG);
        }
        sLongToast.show();
    }


    private static boolean useCustomToast(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !areNotificationsEnabled();
    }

    private static boolean areNotificationsEnabled(){
        return NotificationManagerCompat.from(MyAppContext.get()).areNotificationsEnabled();
    }

    public static void reset() {
        sLongToast = null;
        sShortToast = null;
        sShortEvoToast = null;
        sLongEvoToast = null;
    }


}
