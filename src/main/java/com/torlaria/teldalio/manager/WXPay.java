package com.torlaria.teldalio.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torlaria.teldalio.model.result.WxPayParamResult;

/**
 * 微信支付: 把服务器下发的订单参数交给微信。支付结果由微信回调WXPayEntryActivity处理。
 */
public class WXPay {

    /** 未安装微信 */
    private static final int NO_OR_LOW_WX = 1;
    /** 订单参数错误 */
    private static final int ERROR_PAY_PARAM = 2;
    /** 调起微信失败 */
    private static final int ERROR_PAY = 3;

    private static WXPay sInstance;

    private IWXAPI mWXApi;

    private WXPay(Context context, String appId) {
        mWXApi = WXAPIFactory.createWXAPI(context, appId);
        mWXApi.registerApp(appId);
    }

    public static void init(Context context, String appId) {
        if (sInstance == null) {
            sInstance = new WXPay(context.getApplicationContext(), appId);
        }
    }

    public static WXPay getInstance() {
        return sInstance;
    }

    public void doPay(WxPayParamResult param, WXPayResultCallBack callback) {
        if (!mWXApi.isWXAppInstalled()) {
            callback.onError(NO_OR_LOW_WX);
            return;
        }
        if (TextUtils.isEmpty(param.getAppId()) || TextUtils.isEmpty(param.getPartnerId())
                || TextUtils.isEmpty(param.getPrepayId()) || TextUtils.isEmpty(param.getPackageValue())
                || TextUtils.isEmpty(param.getNonceStr()) || TextUtils.isEmpty(param.getTimeStamp())
                || TextUtils.isEmpty(param.getSign())) {
            callback.onError(ERROR_PAY_PARAM);
            return;
        }
        PayReq req = new PayReq();
        req.appId = param.getAppId();
        req.partnerId = param.getPartnerId();
        req.prepayId = param.getPrepayId();
        req.packageValue = param.getPackageValue();
        req.nonceStr = param.getNonceStr();
        req.timeStamp = param.getTimeStamp();
        req.sign = param.getSign();
        if (!mWXApi.sendReq(req)) {
            callback.onError(ERROR_PAY);
        }
    }

    public interface WXPayResultCallBack {
        void onSuccess(String paymentId);

        void onError(int errorCode);

        void onCancel();
    }
}
