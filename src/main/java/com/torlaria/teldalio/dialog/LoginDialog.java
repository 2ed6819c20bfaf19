/*
 * Shows a sign-in dialog offering WeChat, Weibo, QQ and phone login. Each third-party button
 * starts that SDK's authorization; the result comes back through a listener, the local broadcast
 * receiver or onActivityResult, is packed into an AuthorMessage and handed to userAuthor. A
 * successful server authorization then sends a login request whose listener dismisses the dialog
 * and reports to the optional LoginDialogListener. mAuthoring and mIsShowProgressBar are shared by
 * these callbacks: the first blocks duplicate authorization requests, and together they decide
 * whether onResume clears a stalled progress bar.
 */
package com.torlaria.teldalio.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.AbstractQQLoginListener;
import com.torlaria.teldalio.abstracts.listeners.BaseUserAuthorListener;
import com.torlaria.teldalio.abstracts.listeners.UserLoginListener;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.message.AuthorMessage;
import com.torlaria.teldalio.model.message.LoginMessage;
import com.torlaria.teldalio.model.result.AuthorResult;
import com.torlaria.teldalio.model.result.LoginResult;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

/**
 * 登陆
 */
public class LoginDialog extends FallAnimationDialog {

	/**
	 * Log tag, also read by the static inner listeners.
	 */
	private static final String TAG = LoginDialog.class .getSimpleName();
	
	// 第三方登陆图标
	@Bind(R.id.login_btn_wechat)
	protected ImageView mBtnWeChat;
	@Bind(R.id.login_btn_weibo)
	protected ImageView mBtnWeiBo;
	@Bind(R.id.login_btn_qq)
	protected ImageView mBtnQQ;
	// 关闭按钮
	@Bind(R.id.login_btn_close)
	protected ImageView mBtnClose;

	/** 加载进度条 */
	@Bind(R.id.login_progressbar)
	protected LoadProgressBar mProgressBar;

	/** 要加动画的根结点 */
	@Bind(R.id.login_dialog_container)
	protected ViewGroup mDialogContainer;

	/**
	 * Created and registered on the first WeChat attempt only, so repeated taps reuse one
	 * receiver.
	 */
	private WeChatLoginRespReceiver mWeChatLoginRespReceiver;

	// 新浪微博登陆
	private SsoHandler mSinaWeiBoLoginHandler;

	// QQ登陆
	private IUiListener mQQLoginListener = new DialogQQLoginListener(this);

	/**
	 * True from sending an authorization request until its listener's finish runs; blocks a second
	 * request and keeps onResume from hiding the bar meanwhile.
	 */
	private boolean mAuthoring;
	/**
	 * Tracks whether the bar is running, so onResume can clear one that no callback has hidden.
	 */
	private boolean mIsShowProgressBar;

	/**
	 * Optional; each use checks it for null.
	 */
	private LoginDialogListener mLoginDialogListener;

	/* 打开手机登陆dialog */
	private boolean mShowPhoneLoginDialog;

	@Override
	protected ViewGroup getDialogContainer() {
		return mDialogContainer;
	}

	@Override
	protected void initLayout(ViewGroup container, Bundle arguments) {
		super.initLayout(container, arguments);
		// 确保浮在其它布局上面
		mDialogContainer.bringToFront();
		// Start with the bar stopped, matching mIsShowProgressBar's initial false.
		mProgressBar.stop();
	}

	@OnClick({R.id.login_btn_close, R.id.login_btn_phone, R.id.login_btn_wechat, R.id.login_btn_weibo, R.id.login_btn_qq})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_close:
			dismiss();
			break;
		case R.id.login_btn_phone :
			// The phone dialog is not opened here but in onOutAnimationEnd, once this dialog has
			// animated out.
			mShowPhoneLoginDialog = true;
			dismiss();
			break;
		case R.id.login_btn_wechat:
			startWeChatLogin();
			break;
		case R.id.login_btn_weibo:
			startWeiBoLogin();
			break;
		case R.id.login_btn_qq:
			startQQLogin();
			break;
		}
	}

	protected void onOutAnimationStart(){
		super.onOutAnimationStart();
		
	}
	
	@Override
	protected void onOutAnimationEnd() {
		super.onOutAnimationEnd();
		if(mShowPhoneLoginDialog){
			// Cleared first so a later dismissal does not reopen the phone dialog.
			mShowPhoneLoginDialog = false;
			DialogUtil.showPhoneLogin(getActivity(), this);
		}
	}

	/* 打开qq授权页面 */
	private void startQQLogin() {
		showProgressBar();
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
		// Login starts only without a valid session; its result returns through onActivityResult
		// to mQQLoginListener.
		if(!tencent.isSessionValid()){
			tencent.login(getActivity(), "all", mQQLoginListener);
		}
	}
	
	/*开启微博授权*/
	private void startWeiBoLogin() {
		showProgressBar();
		AuthInfo authInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "http://open.weibo.com/apps/YOUR_WEIBO_APP_ID/privilege/oauth", "");
		// Kept in a field because onActivityResult must pass the SSO result back to it through
		// authorizeCallBack.
		mSinaWeiBoLoginHandler = new SsoHandler(getActivity(), authInfo);
		mSinaWeiBoLoginHandler.authorize(new WeiBoLoginListener(this));
	}
	
	/*开启微信授权*/
	private void startWeChatLogin() {
		 IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
	    // Without the app installed the flow stops before the progress bar appears, leaving the
	    // buttons enabled.
	    if(!api.isWXAppInstalled()){
	    	ToastUtil.show(R.string.wechat_no_install);
	    	return;
	    }
		showProgressBar();
	    if(mWeChatLoginRespReceiver == null){
    		mWeChatLoginRespReceiver = new WeChatLoginRespReceiver();
    		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mWeChatLoginRespReceiver, new IntentFilter("ActionLoginResp"));
    	}
		api.registerApp("YOUR_WECHAT_APP_ID");
	    // The reply is expected as the ActionLoginResp local broadcast that
	    // WeChatLoginRespReceiver handles.
	    SendAuth.Req req = new SendAuth.Req();
	    req.scope = "snsapi_userinfo";
	    req.state = "123";
	    api.sendReq(req);
	}
	
	/**
	 * Shared sink for all three platforms: sends one server authorization at a time and ignores
	 * calls made while one is in flight or after the dialog has lost its activity.
	 */
	private void userAuthor(AuthorMessage am) {
		if(mAuthoring || getActivity() == null)
			return;
		// Set before sending; DialogUserAuthorListener.finish resets it.
		mAuthoring = true;
		sendAutoCancelRequest(am, new DialogUserAuthorListener(getActivity(), am));
	}
	
	/*弹出进度*/
	private void showProgressBar(){
		mIsShowProgressBar = true;
		mProgressBar.start();
		// Disabling these buttons keeps a second attempt from starting while one runs;
		// hideProgressBar re-enables them.
		mBtnWeChat.setEnabled(false);
		mBtnWeiBo.setEnabled(false);
	}
	
	/*取消弹出进度*/
	private void hideProgressBar(){
		mIsShowProgressBar = false;
		mProgressBar.stop();
		mBtnWeChat.setEnabled(true);
		mBtnWeiBo.setEnabled(true);
	}
	
	@Override
	public void onDestroyView() {
		// Paired with the registration in startWeChatLogin so the broadcast manager lets go of
		// this receiver.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mWeChatLoginRespReceiver);
		super.onDestroyView();
	}

	/**
	 * Handles the server authorization reply: success chains straight into a login request, error
	 * and failure hide the bar, and finish releases the mAuthoring guard.
	 */
	class DialogUserAuthorListener extends BaseUserAuthorListener<AuthorResult> {
		
		DialogUserAuthorListener(Activity activity, AuthorMessage authorMessage){
			super(activity, authorMessage);
		}
		
		@Override
		protected void userAuthorSuccess(Account account) {
			// The progress bar stays up across this request until DialogUserLoginListener.finish
			// hides it.
			Volley.add(RequestFactory.create(LoginMessage.makeLoginMessage(LoginDialog.this.getActivity(), account), new DialogUserLoginListener(account, LoginDialog.this.getActivity())));
		}

		@Override
		public void error(VolleyError volleyError) {
			super.error(volleyError);
			hideProgressBar();
		}

		@Override
		public void failure(FailureResult failure) {
			super.failure(failure);
			hideProgressBar();
		}

		@Override
		protected void userAuthorFailure(AuthorResult authorResult) {
		}

		@Override
		public void finish() {
			super.finish();
			mAuthoring = false;
		}
	}

	/**
	 * Handles the login reply: success dismisses the dialog, error and failure notify
	 * LoginDialogListener, and finish hides the progress bar.
	 */
	class DialogUserLoginListener extends UserLoginListener<LoginResult> {

		public DialogUserLoginListener(Account account, Activity activity) {
			super(account, activity);
		}

		@Override
		public void success(LoginResult result) {
			super.success(result);
			// Skipped once the fragment is detached, as the reply can arrive after the dialog has
			// left its activity.
			if(!isDetached())
				dismiss();
		}

		@Override
		protected void noFirstAuthor(Account account) {
			if(mLoginDialogListener != null)
				mLoginDialogListener.success(account);
		}

		@Override
		public void error(VolleyError volleyError) {
			super.error(volleyError);
			if(mLoginDialogListener != null)
				mLoginDialogListener.failure();
		}

		@Override
		public void failure(FailureResult failure) {
			super.failure(failure);
			if(mLoginDialogListener != null)
				mLoginDialogListener.failure();
		}

		@Override
		public void finish() {
			hideProgressBar();
		}
	}

	/**
	 * Static and holding the dialog weakly, so the SDK keeping this listener does not keep the
	 * dialog alive; once the dialog is gone the callbacks only log.
	 */
	static class WeiBoLoginListener implements WeiboAuthListener {

		private WeakReference<LoginDialog> mRef;

		WeiBoLoginListener(LoginDialog dialog){
			this.mRef = new WeakReference<LoginDialog>(dialog);
		}

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			// An invalid token only logs the returned code; the bar is left for onResume to clear.
			if (accessToken.isSessionValid()) {
				Logger.i(TAG, "微博授权成功", new Object[0]);
				LoginDialog dialog = mRef.get();
				if(dialog != null){
					AuthorMessage am = new AuthorMessage();
					am.setAuthPlatform("1");
					am.setAccessToken(accessToken.getToken());
					am.setOpenId(accessToken.getUid());
					dialog.userAuthor(am);
				}
			} else {
				String code = values.getString("code", "");
				Logger.i(TAG, "微博授权失败 "+code, new Object[0]);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Logger.i(TAG, "微博授权失败 " + e.getMessage(), new Object[0]);
			LoginDialog dialog = mRef.get();
			if(dialog != null)
				dialog.hideProgressBar();
		}

		@Override
		public void onCancel() {
			Logger.i(TAG, "微博授权被取消", new Object[0]);
			LoginDialog dialog = mRef.get();
			if(dialog != null)
				dialog.hideProgressBar();
		}
	}

	/**
	 * Same weak-reference pattern for QQ; results reach it through Tencent.onActivityResultData in
	 * onActivityResult.
	 */
	static class DialogQQLoginListener extends AbstractQQLoginListener{

		private WeakReference<LoginDialog> mRef;
		
		DialogQQLoginListener(LoginDialog dialog){
			this.mRef = new WeakReference<LoginDialog>(dialog);
		}
		
		@Override
		protected void userAuthorSuccess(String accessToken, String openId) {
			LoginDialog dialog = mRef.get();
			if(dialog != null){
				AuthorMessage am = new AuthorMessage();
				am.setAuthPlatform("3");//平台ID 1：微博，2：微信，3：qq
				am.setAccessToken(accessToken);
				am.setOpenId(openId);
				dialog.userAuthor(am);
			}
		}

		@Override
		public void onError(UiError uiError) {
			super.onError(uiError);
			LoginDialog dialog = mRef.get();
			if(dialog != null)
				dialog.hideProgressBar();
		}

		@Override
		public void onCancel() {
			super.onCancel();
			LoginDialog dialog = mRef.get();
			if(dialog != null)
				dialog.hideProgressBar();
		}
	}

	/**
	 * An inner class, so it calls the dialog's userAuthor and hideProgressBar directly.
	 */
	class WeChatLoginRespReceiver extends BroadcastReceiver{
		public WeChatLoginRespReceiver(){
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing status extra reads as 0 and takes the failure branch.
			int wechatStatus = intent.getIntExtra("ActionWechatStatus", 0);
			// 100 表示授权成功
			if(wechatStatus == 100){
				Logger.i(TAG, "微信授权成功", new Object[0]);
				String code = intent.getStringExtra("ActionWechatCode");
				
				AuthorMessage am = new AuthorMessage();
				am.setAuthPlatform("2");//平台ID 1：微博，2：微信，3：qq
				// Only an authorization code is sent here, with no token or open id as the other
				// platforms send.
				am.setCode(code);

				userAuthor(am);
			}else{
				Logger.i(TAG, "微信授权失败", new Object[0]);
				hideProgressBar();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two checks are independent: any result with data goes to the Weibo handler once a
		// Weibo login has begun, and results with the QQ request code go to the QQ listener as
		// well.
		if(mSinaWeiBoLoginHandler != null && data != null){
			mSinaWeiBoLoginHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// QQ登陆请求码
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginListener);
		}
	}

	public void setLoginDialogListener(LoginDialogListener loginDialogListener) {
		this.mLoginDialogListener = loginDialogListener;
	}

	public LoginDialogListener getLoginDialogListener() {
		return mLoginDialogListener;
	}

	/**
	 * Callback for whoever set it: success carries the signed-in account, failure reports a failed
	 * login request.
	 */
	public interface LoginDialogListener{
		/**
		 * 成功
		 */
		void success(Account account);
		/**
		 * 失败。
		 */
		void failure();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears a bar that was started but never followed by a server authorization, such as
		// after returning from an auth app with no callback; while authorization is in flight the
		// bar stays.
		if(mIsShowProgressBar &&!mAuthoring){
			hideProgressBar();
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_login;
	}
}
