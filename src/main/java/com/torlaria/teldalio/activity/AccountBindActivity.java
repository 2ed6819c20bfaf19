/*
 * Shows one toggle per login platform (phone, QQ, Weibo, WeChat) and lets the signed-in user bind
 * or unbind each one as a secondary account. A user's tap never changes a toggle directly. The tap
 * is reverted and the platform's authorization runs, through an SDK login or the phone dialog. The
 * resulting token or code is sent as an AuthorMessage, and its result feeds a BindAccountMessage.
 * Only a success reply from that request flips the toggle and updates the bound-platform list of
 * the stored Account. Unbinding asks for confirmation first and then sends a BindAccountMessage.
 * While a request runs, the progress bar disables the item list, and the main account's own toggle
 * is kept on and disabled.
 */
package com.torlaria.teldalio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.AbstractQQLoginListener;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.dialog.PhoneLoginDialog;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.message.AuthorMessage;
import com.torlaria.teldalio.model.message.BindAccountMessage;
import com.torlaria.teldalio.model.result.AuthorResult;
import com.torlaria.teldalio.model.result.BindAccountResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zcw.togglebutton.ToggleButton;

import java.lang.reflect.Field;

/**
 * 账号绑定
 */
public class AccountBindActivity extends BaseSwipeBackActivity{
	
	public static final String TAG = AccountBindActivity.class.getSimpleName();

	@Bind(R.id.account_bind_btn_back)
	protected View mBtnBack ;
	
	@Bind(R.id.setting_btn_wechat_toggle)
	protected ToggleButton mBtnWechatToggle ;
	@Bind(R.id.setting_btn_weibo_toggle)
	protected ToggleButton mBtnWeiboToggle ;
	@Bind(R.id.setting_btn_phone_toggle)
	protected ToggleButton mBtnPhoneToggle ;
	@Bind(R.id.setting_btn_qq_toggle)
	protected ToggleButton mBtnQQToggle ;
	
	@Bind(R.id.setting_btn_wechat_text)
	protected TextView mBtnWechatText ;
	@Bind(R.id.setting_btn_weibo_text)
	protected TextView mBtnWeiboText ;
	@Bind(R.id.setting_btn_phone_text)
	protected TextView mBtnPhoneText ;
	@Bind(R.id.setting_btn_qq_text)
	protected TextView mBtnQQText ;
	
	@Bind(R.id.account_bind_item_list)
	protected ViewGroup mItemList ;
	
	@Bind(R.id.account_bind_progressbar)
	protected LoadProgressBar mProgressBar ;
	
	/**
	 * Created on each Weibo authorization attempt and kept so onActivityResult can pass the result
	 * back to it; it stays null until the Weibo toggle is first used.
	 */
	private SsoHandler mSinaWeiBoLoginHandler ;
	
	//是否发起了绑定账号，绑定过后才对progressBar处理
	private boolean mStartBindAccount ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_bind);
		
		initContentView();
	}
	
	private void initContentView(){
		initAccountToggle();
	}
	
	private void initAccountToggle(){
		mBtnPhoneToggle.setOnToggleChanged(mPhoneAccountBindChanged);
		mBtnWeiboToggle.setOnToggleChanged(mWeiboAccountBindChanged);
		mBtnWechatToggle.setOnToggleChanged(mWechatAccountBindChanged);
		mBtnQQToggle.setOnToggleChanged(mQQAccountBindChanged);
		// All toggles start off, and only platforms in the account's bound list are turned back
		// on, so a platform missing from the list shows as unbound.
		mBtnPhoneToggle.setToggleOff();
		mBtnWeiboToggle.setToggleOff();
		mBtnWechatToggle.setToggleOff();
		mBtnQQToggle.setToggleOff();
		
		Account account = Util.getAccount() ;
		if( Util.noEmpty(account.getBindPlatformList()) ){
			for( Integer p : account.getBindPlatformList() ){
				// The list holds Integer codes, which are turned into the string codes that
				// setPlatformToggle compares against; for example, 3 becomes "3" and turns on the
				// QQ toggle.
				setPlatformToggle(String.valueOf(p), true);
			}
		}
		// Runs after the loop, so the main platform's toggle ends on and disabled whether or not
		// it appears in the bound list.
		disableMainAccountToggle(account.getPlatform());
		
		// The WeChat authorization result arrives as a local broadcast with this action; the
		// receiver is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mWechatReceiver, new IntentFilter("ActionLoginResp"));
	}
	
	private ToggleButton.OnToggleChanged mPhoneAccountBindChanged = new ToggleButton.OnToggleChanged() {
		@Override
		public void onToggle(boolean on) {
			if( on ){
				// The tap is undone at once; the toggle turns on only when BindAccountListener
				// reports success. The phone flow does not set mStartBindAccount, so onResume
				// leaves its progress bar alone.
				mBtnPhoneToggle.setToggleOff();
				DialogUtil.showPhoneLogin(getActivity(), mPhoneBindAuthorListener);
			} else {
				// Turning a toggle off is also undone until the unbind request succeeds.
				mBtnPhoneToggle.setToggleOn();
				unbindAccount("4");
			}
		}
	};
	
	private PhoneLoginDialog.OnBindAuthorListener mPhoneBindAuthorListener = new PhoneLoginDialog.OnBindAuthorListener() {
		@Override
		public void onBindAuthorSuccess(String openId, String session) {
			showProgressBar();
			BindAccountMessage msg = new BindAccountMessage();
			msg.setOpenId(openId);
			msg.setAuthPlatform(Util.getAccount().getPlatform());
			msg.setBindPlatform("4");
			msg.setBindSession(session);
			sendAutoCancelRequest(msg, new BindAccountListener(msg));
		}
		@Override
		public void onBindAuthorFailure() {
			hideProgressBar();
		}
	};
	
	private ToggleButton.OnToggleChanged mWechatAccountBindChanged = new ToggleButton.OnToggleChanged() {
		@Override
		public void onToggle(boolean on) {
			if( on ){
				// Set before login so that onResume, when the user returns from the external app,
				// stops the progress bar; the actual WeChat result arrives through
				// mWechatReceiver.
				mStartBindAccount = true ;
				mBtnWechatToggle.setToggleOff();
				startWeChatLogin();
			} else {
				mBtnWechatToggle.setToggleOn();
				unbindAccount("2");
			}
		}
	};
	
	private ToggleButton.OnToggleChanged mWeiboAccountBindChanged = new ToggleButton.OnToggleChanged() {
		@Override
		public void onToggle(boolean on) {
			if( on ){
				mStartBindAccount = true ;
				mBtnWeiboToggle.setToggleOff();
				startWeiBoLogin();
			} else {
				mBtnWeiboToggle.setToggleOn();
				unbindAccount("1");
			}
		}
	};
	
	private ToggleButton.OnToggleChanged mQQAccountBindChanged = new ToggleButton.OnToggleChanged() {
		@Override
		public void onToggle(boolean on) {
			if( on ){
				mStartBindAccount = true ;
				mBtnQQToggle.setToggleOff();
				startQQLogin();
			} else {
				mBtnQQToggle.setToggleOn();
				unbindAccount("3");
			}
		}
	};
	
	//微信登陆广播接受者
	private BroadcastReceiver mWechatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Status defaults to 0 when the extra is absent, which takes the failure branch; only
			// 100 counts as success.
			int status = intent.getIntExtra("ActionWechatStatus", 0) ;
			if( status == 100 ){
				Logger.i(TAG, "微信授权成功");
				String code = intent.getStringExtra("ActionWechatCode");
				AuthorMessage msg = new AuthorMessage();
				msg.setAuthPlatform("2");
				msg.setCode(code);
				// The WeChat reply carries a code rather than a token, so the AuthorMessage uses
				// setCode instead of an access token and open id.
				userAuthor(msg);
			} else {
				Logger.i(TAG, "微信授权失败");
				hideProgressBar();
			}
		}
	};
	
	private void showProgressBar(){
		mProgressBar.start();
		// Disabling the list stops the other toggles from starting a second flow while a request
		// is running.
		ViewUtil.enableView(mItemList, false);
	}
	
	private void hideProgressBar(){
		mProgressBar.stop();
		ViewUtil.enableView(mItemList, true);
		// Reapplied after the list is re-enabled, so the main account's toggle ends disabled
		// again.
		disableMainAccountToggle(Util.getAccount().getPlatform());
	}

	private void disableMainAccountToggle(String platform) {
		if( "4".equals(platform) ){
			disableItem(mBtnPhoneText, mBtnPhoneToggle);
		} else if( "3".equals(platform) ){
			disableItem(mBtnQQText, mBtnQQToggle);
		} else if( "2".equals(platform) ){
			disableItem(mBtnWechatText, mBtnWechatToggle);
		} else if( "1".equals(platform) ){
			disableItem(mBtnWeiboText, mBtnWeiboToggle);
		}
	}
	
	
	/**
	 * Greys the label and writes a colour into the toggle's private onColor field by reflection,
	 * so its on state is drawn differently. It then forces the toggle on and disables it. If the
	 * field is missing or cannot be written, the stack trace is printed and the toggle is still
	 * turned on and disabled.
	 */
	private void disableItem(TextView text, ToggleButton button) {
		text.setTextColor(Util.getColor(AccountBindActivity.this, R.color.app_grey_light));
		Field field;
		try {
			field = button.getClass().getDeclaredField("onColor");
			field.setAccessible(true);
			field.setInt(button, 0xffb68a8a);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		button.setToggleOn();
		button.setEnabled(false);
	}
	
	//发起授权
	private void userAuthor(AuthorMessage msg){
		// The result of this auto-cancel request goes to BindUserAuthorListener, which turns the
		// authorization into a bind request.
		sendAutoCancelRequest(msg, new BindUserAuthorListener(msg));
	}
	
	private void startQQLogin(){
		showProgressBar();
		// The SDK instance is created on each attempt; its session state below decides whether a
		// login screen is shown.
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
		if( !tencent.isSessionValid() ){
			// Login starts only without a valid session. With a valid one, the stored token and
			// open id are sent for authorization directly.
			tencent.login(getActivity(), "all", mBindQQListener);
		} else {
			AuthorMessage msg = new AuthorMessage();
			msg.setAuthPlatform("3");
			msg.setAccessToken(tencent.getAccessToken());
			msg.setOpenId(tencent.getOpenId());
			userAuthor(msg);
		}
	}
	
	//初始化微博SDK并发起授权请求
	private void startWeiBoLogin(){
		showProgressBar();
		AuthInfo authInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY",
				"http://open.weibo.com/apps/YOUR_WEIBO_APP_ID/privilege/oauth", "");
		mSinaWeiBoLoginHandler = new SsoHandler(getActivity(), authInfo);
		mSinaWeiBoLoginHandler.authorize(mWeiBoLoginListener);
	}
	
	private void startWeChatLogin(){
		// When WeChat is not installed, the method returns before the progress bar starts, so
		// there is nothing to hide.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
		if( !wxApi.isWXAppInstalled() ){
			ToastUtil.show(R.string.wechat_no_install);
			return ;
		}
		showProgressBar();
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "123";
		// sendReq hands the request to the WeChat app; the answer comes later through
		// mWechatReceiver, not as a return value.
		wxApi.sendReq(req);
	}
	
	@OnClick(R.id.account_bind_btn_back)
	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.account_bind_btn_back ){
			finish();
		}
	}
	
	//解绑账号
	private void unbindAccount(final String platform){
		AlterDialog.showDialog(this, getString(R.string.activity_setting_unbind_account), new AlterDialog.Listener() {
			@Override
			public void onConfirm() {
				showProgressBar();
				Account account = Util.getAccount();
				BindAccountMessage msg = new BindAccountMessage();
				// The auth platform is the account's main platform and the bind platform is the
				// one being removed; no open id or session is sent when unbinding.
				msg.setAuthPlatform(account.getPlatform());
				msg.setBindPlatform(platform);
				sendAutoCancelRequest(msg, new UnbindAccountListener(platform));
			}
			
			// Cancelling sends nothing, so the toggle stays on as its listener left it.
			@Override
			public void onCancel() {
			}
		});
	}
	
	/**
	 * 设置指定账号Toggle的绑定状态
	 */
	private void setPlatformToggle(String platform, boolean on){
		// Platform codes map to toggles as "4" phone, "3" QQ, "1" Weibo and "2" WeChat, the same
		// mapping that disableMainAccountToggle and getPlatformName use; an unknown code changes
		// nothing.
		if( "4".equals(platform) ){
			if( on ){
				mBtnPhoneToggle.setToggleOn();
			} else {
				mBtnPhoneToggle.setToggleOff();
			}
		} else if( "3".equals(platform) ){
			if( on ){
				mBtnQQToggle.setToggleOn();
			} else {
				mBtnQQToggle.setToggleOff();
			}
		} else if( "1".equals(platform) ){
			if( on ){
				mBtnWeiboToggle.setToggleOn();
			} else {
				mBtnWeiboToggle.setToggleOff();
			}
		} else if( "2".equals(platform) ){
			if( on ){
				mBtnWechatToggle.setToggleOn();
			} else {
				mBtnWechatToggle.setToggleOff();
			}
		}
	}
	
	/**
	 * 获取账号平台名
	 */
	private String getPlatformName(String platform){
		if( "4".equals(platform) ){
			return getString(R.string.phone_account);
		} else if( "3".equals(platform) ){
			return getString(R.string.qq_account);
		} else if( "1".equals(platform) ){
			return getString(R.string.weibo_account);
		} else if( "2".equals(platform) ){
			return getString(R.string.wechat_account);
		}
		// An unknown code gives an empty string, so the already-created message is then shown with
		// no platform name.
		return "";
	}
	
	/**
	 * Used both by tencent.login and by Tencent.onActivityResultData in onActivityResult, so QQ
	 * results from either path reach the same authorization step.
	 */
	private AbstractQQLoginListener mBindQQListener = new AbstractQQLoginListener() {
		@Override
		protected void userAuthorSuccess(String token, String openid) {
			AuthorMessage msg = new AuthorMessage();
			msg.setAuthPlatform("3");
			msg.setAccessToken(token);
			msg.setOpenId(openid);
			userAuthor(msg);
		}
		@Override
		public void onError(UiError uiError) {
			super.onError(uiError);
			hideProgressBar();
		}
		@Override
		public void onCancel() {
			super.onCancel();
			hideProgressBar();
		}
	};
	
	private void logout(){
		// Logs out and opens a new main screen; this is called when the server reports that the
		// platform being unbound is the main account.
		Util.logout(this, true);
		ActivityUtil.showNewMain(this);
	}
	
	private WeiboAuthListener mWeiBoLoginListener = new WeiboAuthListener() {
		@Override
		public void onComplete(Bundle bundle) {
			Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
			// A bundle without a valid session takes the failure branch and logs its "code" entry;
			// on success the uid is sent as the open id.
			if( token.isSessionValid() ){
				Logger.i(TAG, "微博授权成功" );
				AuthorMessage msg = new AuthorMessage();
				msg.setAuthPlatform("1");
				msg.setAccessToken(token.getToken());
				msg.setOpenId(token.getUid());
				userAuthor(msg);
			} else {
				Logger.i(TAG, "微博授权失败 " + bundle.getString("code", ""));
				hideProgressBar();
			}
		}
		@Override
		public void onWeiboException(WeiboException exception) {
			hideProgressBar();
		}
		@Override
		public void onCancel() {
			hideProgressBar();
		}
	};
	
	
	/**
	 * 解绑账号回调
	 *
	 */
	class UnbindAccountListener extends RequestErrorAlertListener<BindAccountResult>{
		
		private String platform;
		
		UnbindAccountListener(String platform){
			this.platform = platform;
		}
		
		@Override
		public void success(BindAccountResult result) {
			super.success(result);
			// State code 0 means success: the toggle goes off, then the code is removed from the
			// stored bound list and the account is saved.
			if( result.getStateCode() == 0 ){
				//解绑成功
				setPlatformToggle(platform, false);
				Account account = Util.getAccount();
				if( Util.noEmpty(account.getBindPlatformList()) ){
					// Integer.valueOf keeps the argument an Integer, so List.remove(Object)
					// removes the value 3 for "3" rather than the element at index 3.
					account.getBindPlatformList().remove(Integer.valueOf(platform));
				}
				Util.setAccount(account);
			} else if( result.getStateCode() == BindAccountResult.UNBIND_MAIN_ACCOUNT ){
				logout();
			}
		}
		
		@Override
		public void finish() {
			hideProgressBar();
		}
	}
	
	/**
	 * 绑定账号回调
	 *
	 */
	class BindAccountListener extends RequestErrorAlertListener<BindAccountResult>{

		private BindAccountMessage msg ;
		
		BindAccountListener(BindAccountMessage msg){
			this.msg = msg ;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void success(BindAccountResult result) {
			super.success(result);
			// Success and ALREADY_BIND stop the progress bar here. ALREADY_CREATE leaves it
			// running while the confirmation dialogs are open, and their cancel buttons stop it.
			if( result.getStateCode() == 0 ){
				//绑定成功
				setPlatformToggle(msg.getBindPlatform(), true);
				Account account = Util.getAccount();
				// Adds the code as an Integer (for example, "2" becomes 2), matching what
				// initAccountToggle reads back on the next start.
				account.getBindPlatformList().add(Integer.valueOf(msg.getBindPlatform()));
				Util.setAccount(account);
				hideProgressBar();
			} else if( result.getStateCode() == BindAccountResult.ALREADY_CREATE ){
				//已存在账号，是否继续绑定
				String text = getString(R.string.activity_setting_bind_already_create_first)
						+ getPlatformName(msg.getBindPlatform())
						+ getString(R.string.activity_setting_bind_already_create_last);
				// ConfirmBindListener then shows a second tip dialog, and only BindTipsListener
				// resends the same message with the confirm flag.
				AlterDialog.showDialog(AccountBindActivity.this, text, new ConfirmBindListener(msg));
			} else if( result.getStateCode() == BindAccountResult.ALREADY_BIND ){
				//已绑定其他账号，无法绑定
				AlterDialog.showDialog(AccountBindActivity.this, getString(R.string.activity_setting_bind_already), "", getString(R.string.known), null);
				hideProgressBar();
			}
		}
		
		@Override
		public void error(VolleyError error) {
			super.error(error);
			hideProgressBar();
		}
		
		@Override
		public void failure(FailureResult failureResult) {
			super.failure(failureResult);
			hideProgressBar();
		}
	}
	
	/**
	 * 发起绑定请求
	 *
	 */
	class BindUserAuthorListener extends MessageRequest.Listener<AuthorResult>{
		
		AuthorMessage authorMessage;

		public BindUserAuthorListener(AuthorMessage authorMessage) {
			this.authorMessage = authorMessage;
		}

		@Override
		public void success(AuthorResult result) {
			BindAccountMessage msg = new BindAccountMessage();
			// Prefers the open id from the server's token and falls back to the one sent for
			// authorization, such as the QQ open id from the SDK.
			if( result.getAccessToken() != null ){
				msg.setOpenId(result.getAccessToken().getOpenId());
			} else {
				msg.setOpenId(authorMessage.getOpenId());
			}
			msg.setAuthPlatform(Util.getAccount().getPlatform());
			// The authorized platform becomes the bind platform, while the auth platform is the
			// signed-in account's own; so a QQ authorization ("3") binds QQ to the current
			// account.
			msg.setBindPlatform(authorMessage.getAuthPlatform());
			msg.setBindSession(result.getSession());
			sendAutoCancelRequest(msg, new BindAccountListener(msg));
		}
		@Override
		public void error(VolleyError error) {
			// Authorization errors only stop the progress bar; unlike the bind listeners, this
			// class does not extend RequestErrorAlertListener.
			hideProgressBar();
		}
		@Override
		public void failure(FailureResult failureResult) {
			hideProgressBar();
		}
	}
	
	/**
	 * 确定绑定账号
	 *
	 */
	class ConfirmBindListener extends AlterDialog.Listener{
		
		private BindAccountMessage msg ;
		
		ConfirmBindListener(BindAccountMessage msg){
			this.msg = msg ;
		}
		
		@Override
		public void onConfirm() {
			//确定绑定
			AlterDialog.showDialog(AccountBindActivity.this, getString(R.string.activity_setting_bind_tips), new BindTipsListener(msg));
		}
		
		@Override
		public void onCancel() {
			hideProgressBar();
		}
	}
	
	/**
	 * 确定绑定
	 *
	 */
	class BindTipsListener extends AlterDialog.Listener{
		
		private BindAccountMessage msg ;
		
		public BindTipsListener(BindAccountMessage msg){
			this.msg = msg ;
		}
		@Override
		public void onConfirm() {
			// The same message object is sent again, now with the confirm flag, and its reply goes
			// to a new BindAccountListener, which can again reach any branch.
			msg.setBindConfirm(BindAccountMessage.CONFIRM);
			sendAutoCancelRequest(msg, new BindAccountListener(msg));
		}
		
		@Override
		public void onCancel() {
			hideProgressBar();
		}
	}

	//按返回执行动画
	@Override
	public void finish() {
		super.finish();
		// Plays the exit animation on every finish, including the one from the back button.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 只有发起过微博授权且有返回数据时才交给微博SDK处理
		if (mSinaWeiBoLoginHandler != null && null != data ) {
			mSinaWeiBoLoginHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// QQ登录回调
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode, resultCode, data, mBindQQListener);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before hiding, so each external login started from a toggle stops the progress
		// bar only once on return.
		if( mStartBindAccount ){
			mStartBindAccount = false ;
			hideProgressBar();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration made in initAccountToggle.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mWechatReceiver);
		super.onDestroy();
	}
	
	@Override
	protected String statisticPageName() {
		return "AccountBindActivity";
	}
	
}
