/*
 * Answers connectivity broadcasts by reconnecting the IM client once a network is up. It calls
 * loginAgain only when the client is logged in, not connected and not flagged as stopped. Before
 * Lollipop it checks the Wi-Fi and mobile networks by type; from Lollipop on it checks only the
 * active network. The receiver holds no state of its own and reads every flag from the IMClient
 * singleton.
 */
package com.teldalio.easyim.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.torlaria.android.log.Logger;
import com.teldalio.easyim.IMClient;

public class NetWorkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetWorkStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo gprsNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Either network type being connected is enough; getNetworkInfo returns null for a
            // type the device lacks.
            if ((wifiNetInfo != null && wifiNetInfo.isConnected())
                    || (gprsNetInfo != null && gprsNetInfo.isConnected())) {
                Logger.d(TAG, "网络链接变化，判断是否需要重新连接IM服务器");
                // A client flagged as stopped is left alone here; ScreenStatusReceiver's screen-on
                // path is what reconnects it.
                if (IMClient.getInstance().isLogin() && !IMClient.getInstance().isConnected() && !IMClient.getInstance().isStopConnect()) {
                    IMClient.getInstance().loginAgain();
                }
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when no network is active, so that case does nothing.
            android.net.NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Logger.d(TAG, "网络链接变化，判断是否需要重新连接IM服务器");
                if (IMClient.getInstance().isLogin() && !IMClient.getInstance().isConnected() && !IMClient.getInstance().isStopConnect()) {
                    IMClient.getInstance().loginAgain();
                }
            }
        }
    }
}
