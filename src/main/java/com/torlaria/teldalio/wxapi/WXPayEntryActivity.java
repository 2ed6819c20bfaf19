/*
 * Receives WeChat payment results and reports them to the user. onCreate and onNewIntent pass
 * intents to the API handle, which calls back onResp. For a pay-type response, success starts a
 * server check of the recharge by its prepay id, while cancel or failure shows a toast.
 */
package com.torlaria.teldalio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.message.CheckRechargeMessage;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    /**
     * Set in onCreate and reused by onNewIntent for later intents.
     */
    private IWXAPI api;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5: WeChat pay response
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {// 支付成功
				// The prepay id exists only on a PayResp; a success of another class triggers no
				// check.
				if (resp instanceof PayResp) {
					checkRechargeState(((PayResp) resp).prepayId);
				}
			} else if (resp.errCode == -2){ // 用户取消支付了
				ToastUtil.show(R.string.activity_recharge_cancel);
			} else {// 支付失败
				ToastUtil.show(getString(R.string.pay_for_failure));
			}
		}
		// Runs for every response, including non-pay types, so the activity closes whatever the
		// outcome.
		finish();
	}
	
	private void checkRechargeState(String prepayId) {
    	// Builds the check request with a first argument of 1 and the prepay id, then queues it
    	// through Volley; the result arrives on the listener below.
    	CheckRechargeMessage message = new CheckRechargeMessage(1, prepayId);
		Volley.add(RequestFactory.create(message, new RequestErrorAlertListener<StateResult>(){
			
			@Override
			public void success(StateResult result) {
				super.success(result);
				// Only state code 0 shows the paid toast; any other code adds nothing beyond the
				// base listener's handling.
				if (result.getStateCode() == 0) {
					ToastUtil.show(WXPayEntryActivity.this.getString(R.string.pay_off));
				}
			}
			
			@Override
			public void error(VolleyError e) {
				super.error(e);
			}
			
			@Override
			public void failure(FailureResult failure) {
				super.failure(failure);
			}
			
		}));
    }
}
