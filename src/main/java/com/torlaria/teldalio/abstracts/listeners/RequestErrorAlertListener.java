package com.torlaria.teldalio.abstracts.listeners;

import android.app.Activity;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.MainActivity;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

import java.net.HttpURLConnection;

/**
 * Base listener for message requests. It toasts the server's result description on success and on
 * failure, and maps transport errors to user messages. error checks these cases in order: HTTP 401
 * while logged in, then 503, then a NetworkError or no connection.
 */
public abstract class RequestErrorAlertListener<P extends ProcessResult> extends MessageRequest.Listener<P> {

    @Override
    public void success(P result) {
        ToastUtil.showLong(result.getResultDesc());
    }

    @Override
    public void failure(FailureResult result) {
        super.failure(result);
        ToastUtil.showLong(result.getResultDesc());
    }

    @Override
    public void error(VolleyError error) {
        super.error(error);
        MyAppContext context = MyAppContext.get();
        // A 401 logs the user out only while someone is logged in. If the top activity is
        // MainActivity, it switches to its welcome fragment in place; otherwise a new main screen
        // is started.
        if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && Util.isLogin()) {
            Util.logout(context, true);
            Activity activity = Util.getCurrentTopActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showWelcomeFragment();
            } else {
                ActivityUtil.showNewMain(context);
            }
            ToastUtil.show(R.string.user_login_error_tips);
        } else if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            ToastUtil.show(R.string.server_error_tips);
        } else if (error instanceof NetworkError || !Util.isNetworkConnected(context)){
			ToastUtil.show(R.string.network_error_tips);
		}
    }
}
