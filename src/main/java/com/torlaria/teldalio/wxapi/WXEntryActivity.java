/*
 * Receives WeChat SDK callbacks for login authorization and message sharing and relays their
 * outcome to the rest of the app as local broadcasts. onCreate builds the API handle and passes it
 * the launching intent, and onNewIntent does the same for later intents, so mApi must be set
 * before any new intent arrives. onResp maps each error code and response class to a status number
 * on either the "ActionLoginResp" or "ActionWeChatShare" action, then finishes the activity.
 * Incoming requests either open this app or show the attached extension info as a toast.
 */
package com.torlaria.teldalio.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.torlaria.android.log.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
	
    /**
     * Created in onCreate and reused by onNewIntent for every later intent.
     */
    private IWXAPI mApi;

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Opens this app's own launch activity; the incoming message is not read.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only app-extension payloads are shown; a null message, no media object or another media
		// type is ignored without feedback.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mApi.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent keeps getIntent() in step with the intent just handled.
		setIntent(intent);
        mApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Logger.d("onReq", baseReq.toString());
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Logger.d("onResp", baseResp.toString());
		
		// Status numbers by case: ERR_OK gives 100 for login or 201 for share, ERR_AUTH_DENIED
		// gives 101 or 202, ERR_USER_CANCEL gives 102 or 203. Any other code, or a response of
		// another class, sends no broadcast at all.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			if (baseResp instanceof SendAuth.Resp) {
				Intent resultIntent = new Intent("ActionLoginResp");
				resultIntent.putExtra("ActionWechatStatus", 101);
				LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
			} else if (baseResp instanceof SendMessageToWX.Resp) {
				Intent resultIntent = new Intent("ActionWeChatShare");
				resultIntent.putExtra("ActionWeChatShareStatus", 202);
				LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (baseResp instanceof SendAuth.Resp) {
				Intent resultIntent = new Intent("ActionLoginResp");
				resultIntent.putExtra("ActionWechatStatus", 102);
				LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
			} else if (baseResp instanceof SendMessageToWX.Resp) {
				Intent resultIntent = new Intent("ActionWeChatShare");
				resultIntent.putExtra("ActionWeChatShareStatus", 203);
				LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
			}
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (baseResp instanceof SendAuth.Resp) {
				SendAuth.Resp code = (SendAuth.Resp) baseResp;
				Intent resultIntent = new Intent("ActionLoginResp");
				resultIntent.putExtra("ActionWechatStatus", 100);
				// Only a successful login carries the authorization code, under the
				// "ActionWechatCode" extra.
				resultIntent.putExtra("ActionWechatCode", code.code);
				LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
			} else if (baseResp instanceof SendMessageToWX.Resp) {
				Intent resultIntent = new Intent("ActionWeChatShare");
				resultIntent.putExtra("ActionWeChatShareStatus", 201);
				LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
			}
			break;
		}
		// Runs after every response, whatever its code or class, so the activity never stays open
		// after a reply.
		this.finish();
	}
}
