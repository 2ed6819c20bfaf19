/*
 * Singleton that runs a purchase in three stages: request an order for a product from the server,
 * hand the returned parameters to the Alipay or WXPay client, then ask the server to confirm the
 * recharge. The callback given at request time is held in one shared field. Its onPay fires once
 * the order arrives, and onComplete fires only when confirmation returns state code 0. Client
 * errors and cancellations are shown to the user as toasts.
 */
package com.torlaria.teldalio.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.manager.Alipay;
import com.torlaria.teldalio.manager.WXPay;
import com.torlaria.teldalio.model.message.CheckRechargeMessage;
import com.torlaria.teldalio.model.message.GetAliOrderMessage;
import com.torlaria.teldalio.model.message.GetWxOrderMessage;
import com.torlaria.teldalio.model.result.AliPayParamResult;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.model.result.WxPayParamResult;
import com.torlaria.teldalio.util.ToastUtil;

/** 支付工具类 */
public class PayHelper {
	private static final String TAG = "PayHelper";
	private static PayHelper mInstance;
	private static final Object mLock = new Object();

	/**
	 * Shared by all requests. Each send call overwrites it, including with null from the
	 * two-argument overloads, so only the latest request's callback receives onPay and onComplete.
	 */
	private PayOrderCallBack mCallBack;

	/**
	 * Double-checked creation: the outer null test avoids taking the lock after first use, and the
	 * inner test stops two threads from each creating an instance.
	 */
	public static PayHelper getInstance(){
		if (mInstance == null){
			synchronized (mLock){
				if (mInstance == null){
					mInstance = new PayHelper();
				}
			}
		}
		return mInstance;
	}


	/** 微信支付  */
	public void sendWxPayRequest(final Environment environment, int productId){
		sendWxPayRequest(environment, productId, null);
	}

	/** 支付宝支付  */
	public void sendAliPayRequest(final Environment environment, int productId) {
		sendAliPayRequest(environment, productId, null);
	}


	/** 微信支付  */
	public void sendWxPayRequest(final Environment environment,
								 final int productId,
								 final PayOrderCallBack callBack){
		mCallBack = callBack;
		environment.sendAutoCancelRequest(new GetWxOrderMessage(productId, 2),
				new RequestErrorAlertListener<WxPayParamResult>(){
					@Override
					public void success(WxPayParamResult result) {
						super.success(result);
						// Runs before the payment client is launched, so it signals that an order
						// was obtained, not that payment succeeded.
						if (mCallBack != null){
							mCallBack.onPay();
						}

						PayHelper.getInstance().doWxPay(environment.getActivity(), result);
					}

					@Override
					public void error(VolleyError error) {
						super.error(error);
					}
				});
	}


	/** 支付宝支付  */
	public void sendAliPayRequest(final Environment environment, int productId, final PayOrderCallBack callBack) {
		mCallBack = callBack;
		environment.sendAutoCancelRequest(new GetAliOrderMessage(productId, 2),
				new RequestErrorAlertListener<AliPayParamResult>() {
					@Override
					public void success(final AliPayParamResult result) {
						super.success(result);

						if (mCallBack != null){
							mCallBack.onPay();
						}

						String signature = result.getSignature();
						// With an empty signature a toast is shown and Alipay is never started,
						// though onPay has already fired.
						if (TextUtils.isEmpty(signature)){
							ToastUtil.show(MyAppContext.get().getString(R.string.ali_pay_error_param_null));
							return;
						}

						PayHelper.getInstance().doAliPay(environment.getActivity(), signature, result.getPaymentId());
					}

					@Override
					public void error(VolleyError error) {
						super.error(error);
					}
				});
	}


	/** 调用支付宝支付  */
	private void doAliPay(Activity activity, String signature, final String paymentId){
		// onSuccess confirms with pay type 1 and the order's payment id. In onError, codes 1–3 map
		// to specific messages and any other code shows the generic failure text.
		Alipay alipay = new Alipay(activity, signature, new Alipay.AlipayResultCallBack() {
			@Override
			public void onSuccess() {
				checkRechargeState(1, paymentId);
			}

			@Override
			public void onDealing() {
				ToastUtil.show(MyAppContext.get().getString(R.string.ali_pay_load));
			}

			@Override
			public void onError(int errorCode) {
				switch (errorCode){
					case 1:
						ToastUtil.show(MyAppContext.get().getString(R.string.ali_pay_error_result));
						break;
					case 2:
						ToastUtil.show(MyAppContext.get().getString(R.string.ali_pay_error_pay));
						break;
					case 3:
						ToastUtil.show(MyAppContext.get().getString(R.string.ali_pay_error_network));
						break;
					default:
						ToastUtil.show(MyAppContext.get().getString(R.string.pay_for_failure));
				}
			}

			@Override
			public void onCancel() {
				ToastUtil.show(MyAppContext.get().getString(R.string.pay_cancel));
			}
		});

		alipay.doPay();
	}


	/** 微信支付  */
	private void doWxPay(Context context, WxPayParamResult wxPayParamResult){
		// The client is initialized with the app id on every payment, just before doPay.
		WXPay.init(context, "YOUR_WECHAT_APP_ID"); //在微信平台上注册的appid
		WXPay.getInstance().doPay(wxPayParamResult, new WXPay.WXPayResultCallBack(){
			@Override
			public void onSuccess(String paymentId) {
				// Pay type 2 marks a WXPay confirmation; here the payment id comes from the client
				// callback rather than from the order result.
				checkRechargeState(2, paymentId);
			}

			@Override
			public void onError(int errorCode) {
				// There is no default branch, so error codes outside 1–3 show no message.
				switch (errorCode){
					case 1:
						ToastUtil.show(MyAppContext.get().getString(R.string.wechat_no_install));
						break;
					case 2:
						ToastUtil.show(MyAppContext.get().getString(R.string.wx_pay_parameter_error));
						break;
					case 3:
						ToastUtil.show(MyAppContext.get().getString(R.string.pay_for_failure));
						break;
				}
			}

			@Override
			public void onCancel() {
				ToastUtil.show(MyAppContext.get().getString(R.string.pay_cancel));
			}
		});
	}


	/** 向后台验证回调  */
	private void checkRechargeState(int payType, String paymentId){
		// Sent straight through Volley.add rather than through an Environment. Only state code 0
		// counts as complete; other codes, errors and failures get only the listener's default
		// handling.
		Volley.add(RequestFactory.create(
				new CheckRechargeMessage(payType, paymentId),
				new RequestErrorAlertListener<StateResult>(){
					@Override
					public void success(StateResult result) {
						super.success(result);
						if (result.getStateCode() == 0){
							if (mCallBack != null){
								mCallBack.onComplete();
							}
						}
					}

					@Override
					public void error(com.android.volley.VolleyError error) {
						super.error(error);
					}

					@Override
					public void failure(FailureResult failureResult) {
						super.failure(failureResult);
					}
				}));
	}


	/**
	 * onPay runs when the server returns order parameters; onComplete runs after server-side
	 * confirmation succeeds.
	 */
	public interface PayOrderCallBack{
		void onComplete();// 付款结束
		void onPay();
	}
}
