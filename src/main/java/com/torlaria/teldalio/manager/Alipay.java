package com.torlaria.teldalio.manager;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.torlaria.teldalio.app.MyAppContext;

import java.util.Map;

/**
 * 支付宝支付: 在后台线程调起支付宝, 在主线程按resultStatus回调结果。
 */
public class Alipay {

    /** 支付结果解析错误 */
    private static final int ERROR_RESULT = 1;
    /** 支付失败 */
    private static final int ERROR_PAY = 2;
    /** 网络错误 */
    private static final int ERROR_NETWORK = 3;

    private Activity mActivity;
    private String mParams;
    private AlipayResultCallBack mCallback;

    public Alipay(Activity activity, String params, AlipayResultCallBack callback) {
        mActivity = activity;
        mParams = params;
        mCallback = callback;
    }

    public void doPay() {
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(mActivity).payV2(mParams, true);
                MyAppContext.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result == null ? null : result.get("resultStatus"));
                    }
                });
            }
        });
    }

    private void onResult(String status) {
        if ("9000".equals(status)) {
            mCallback.onSuccess();
        } else if ("8000".equals(status)) {
            mCallback.onDealing();
        } else if ("6001".equals(status)) {
            mCallback.onCancel();
        } else if ("6002".equals(status)) {
            mCallback.onError(ERROR_NETWORK);
        } else if ("4000".equals(status)) {
            mCallback.onError(ERROR_PAY);
        } else {
            mCallback.onError(ERROR_RESULT);
        }
    }

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int errorCode);

        void onCancel();
    }
}
