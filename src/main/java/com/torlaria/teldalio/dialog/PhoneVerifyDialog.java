/*
 * Second step of phone login: the user types the code sent to mPhoneNumber into a GridNumberView,
 * and the dialog then either logs in or completes a bind, depending on the previous
 * PhoneLoginDialog. Callers pass in the previous dialog, phone number, send time, listener and
 * animation style through the setters before showing it. initLayout starts a countdown on the
 * shared app handler that holds back the resend button for INTERVAL after mSendVerifyTime. Input
 * changes toggle mHasNext, which the finish button checks before userAuthor sends an
 * AuthorMessage. The result listeners then chain to a login request, notify the bind listener, or
 * mark the code as wrong; the back button hands state back to the previous dialog once the out
 * animation ends.
 */
package com.torlaria.teldalio.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.BaseUserAuthorListener;
import com.torlaria.teldalio.abstracts.listeners.UserLoginListener;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.message.AuthorMessage;
import com.torlaria.teldalio.model.message.LoginMessage;
import com.torlaria.teldalio.model.message.SendVerifyCodeMessage;
import com.torlaria.teldalio.model.result.AuthorResult;
import com.torlaria.teldalio.model.result.LoginResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.GridNumberView;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class PhoneVerifyDialog extends FallAnimationDialog {

	public static final long DELAY = 1000L;	// 延时 1s
	public static final long INTERVAL = 1000L * 60; // 1分钟

	/**
	 * Duration in milliseconds of the sideways slide used in place of the inherited enter and exit
	 * animation.
	 */
	public static final int HORIZONTAL_DURATION = 300;

	@Bind(R.id.login_verify_code_btn_back)
	protected ImageView mBtnBack;
	@Bind(R.id.login_verify_code_input_text)
	protected TextView mInputText;
	@Bind(R.id.login_verify_code_input_clear)
	protected ImageView mInputClear;
	@Bind(R.id.login_verify_code_dialog_container)
	protected SoftKeyboardLayout mDialogContainer;
	@Bind(R.id.login_verify_code_content_dialog_container)
	protected ViewGroup mDialogContentContainer;
	@Bind(R.id.login_verify_code_input_container)
	protected GridNumberView mNumberView;
	@Bind(R.id.login_verify_code_btn_finish)
	protected ImageView mBtnFinish;
	@Bind(R.id.login_verify_code_countdown)
	protected TextView mCountdown;
	@Bind(R.id.login_verify_code_resend)
	protected ImageView mBtnResend;
	@Bind(R.id.login_verify_code_progressbar)
	protected LoadProgressBar mProgressBar;
	@Bind(R.id.login_verify_code_divide)
	protected View mDivide;

	/**
	 * True only while a full-length code is entered; the finish button does nothing while it is
	 * false.
	 */
	private boolean mHasNext;

	private String mPhoneNumber;

	private PhoneLoginDialog mPreviousDialog;		// 由于这个dialog是基于它的
	/**
	 * Set by the back button so that onOutAnimationEnd reopens the previous dialog, then cleared
	 * once that has happened.
	 */
	private boolean mShowPhone;

	/**
	 * When true, the next enter or out animation slides sideways; each start method resets it
	 * after use, so it affects one animation only.
	 */
	private boolean mHorizontalAnimation;

	/**
	 * Wall-clock milliseconds of the last code send, which the countdown measures from. If it is
	 * never set it stays 0, so the first tick finds INTERVAL already passed and shows resend at
	 * once.
	 */
	private long mSendVerifyTime;

	private LoginDialog.LoginDialogListener mListener;

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_phone_verify_code;
	}

	@Override
	protected ViewGroup getDialogContainer() {
		return mDialogContainer;
	}

	@Override
	protected void initLayout(ViewGroup layout, Bundle saveInstanceState) {
		super.initLayout(layout, saveInstanceState);

		// ADJUST_RESIZE lets the window resize when the keyboard opens, and the soft keyboard
		// listener below reacts to that.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		normalNumberLength("");									// 初始显示
		mDialogContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);
		mNumberView.setOnInputNumberListener(mNumberListener);
		// Focus is requested after the first layout pass, when the grid's input view has been laid
		// out; the listener removes itself so this happens only once.
		mNumberView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Util.removeOnGlobalLayoutListener(mNumberView, this);
				mNumberView.setInputViewFocus();
			}
		});

		// Starts the countdown loop, which re-posts itself every DELAY until INTERVAL has passed
		// since mSendVerifyTime.
		MyAppContext.HANDLER.post(mCountdownRun);
	}

	private GridNumberView.OnInputNumberListener mNumberListener = new GridNumberView.OnInputNumberListener() {
		@Override
		public void onInput(String number) {
			// A full-length code enables finish. Any shorter input, including after a deletion,
			// drops back to the normal state.
			if(number.length() == mNumberView.getNumberLength()){
				maxNumberLength();
			}else{
				normalNumberLength(number);
			}
		}
	};
	/**
	 * Resets to the incomplete look: plain finish icon, grey hint text and mHasNext false. The
	 * clear button is hidden only when the input is empty.
	 */
	protected void normalNumberLength(String number){
		mBtnFinish.setBackgroundColor(Color.TRANSPARENT);
		mBtnFinish.setImageResource(R.drawable.finish);
		mHasNext = false;
		mInputText.setText(R.string.dialog_login_verify_code_input);
		mInputText.setTextColor(getColor(R.color.app_grey_light));
		if(TextUtils.isEmpty(number)){
			mInputClear.setVisibility(View.INVISIBLE);
		}else{
			mInputClear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also hides mDivide, next to the now highlighted finish button.
	 */
	protected void maxNumberLength(){
		mInputClear.setVisibility(View.VISIBLE);

		mBtnFinish.setBackgroundResource(R.drawable.background_phone_verify_finish_enable);
		mBtnFinish.setImageResource(R.drawable.btn_phone_verify_code_finish_selector);

		mDivide.setVisibility(View.GONE);
		mHasNext = true;
	}

	/**
	 * Used when the server rejects the code: red error text, digits cleared, and finish disabled
	 * until a full code is typed again.
	 */
	protected void numberError(){
		mInputText.setText(R.string.dialog_phone_verify_input_error);
		mInputText.setTextColor(getColor(R.color.app_red));
		mInputClear.setVisibility(View.INVISIBLE);
		mNumberView.clearNumber();

		mHasNext = false;
	}

	private Runnable mCountdownRun = new Runnable() {
		@Override
		public void run() {
			// Example: a send 15,500 ms ago gives (60,000 − 15,500) / 1000 = 44 by integer
			// division, so the text shows 44 seconds and the next tick comes 1 s later.
			long deltaTime = System.currentTimeMillis() - mSendVerifyTime;
			if(deltaTime < INTERVAL){
				// The isShown check limits these visibility changes to the first tick after the
				// button has been visible, rather than repeating them every second.
				if(mBtnResend.isShown()){
					mBtnResend.setVisibility(View.INVISIBLE);
					mDivide.setVisibility(View.VISIBLE);
				}
				mCountdown.setText("验证码已发（" + ((INTERVAL - deltaTime) / 1000) + "秒）");
				MyAppContext.HANDLER.postDelayed(this, DELAY);
			}else{
				mBtnResend.setVisibility(View.VISIBLE);
				mDivide.setVisibility(View.GONE);
			}
		}
	};

	public void setPreviousDialog(PhoneLoginDialog previousDialog) {
		mPreviousDialog = previousDialog;
	}

	public void setSendVerifyTime(long sendVerifyTime) {
		mSendVerifyTime = sendVerifyTime;
	}

	public void setPhoneNumber(String phoneNumber) {
		mPhoneNumber = phoneNumber;
	}

	public void setLoginDialogListener(LoginDialog.LoginDialogListener listener) {
		mListener = listener;
	}

	public void setHorizontalAnimation(boolean horizontalAnimation) {
		mHorizontalAnimation = horizontalAnimation;
	}

	@Override
	protected void onEnterAnimationStart() {
		super.onEnterAnimationStart();
	}

	@Override
	protected void onEnterAnimationEnd() {
		super.onEnterAnimationEnd();
	}

	private SoftKeyboardLayout.OnSoftKeyboardListener mSoftKeyboardListener = new SoftKeyboardLayout.OnSoftKeyboardListener() {

		@Override
		public void onShown(int softKeyboardHeight) {
			// Starts the content half the keyboard height lower and animates it back to 0; a 600
			// px keyboard starts it at 300. This is skipped while isAnimationRunning reports a
			// dialog animation, so the two animations do not overlap.
			if(!isAnimationRunning()){
				ObjectAnimator.ofFloat(mDialogContentContainer, "translationY", new float[]{softKeyboardHeight / 2.0F, 0}).start();
			}
		}

		@Override
		public void onHiddenEnd() {
		}

		@Override
		public void onShownEnd() {
		}

		@Override
		public void onHidden(int softKeyboardHeight) {
			if(!isAnimationRunning()){
				// Mirror of onShown: the content starts half the keyboard height higher and
				// returns to 0.
				ObjectAnimator.ofFloat(mDialogContentContainer, "translationY", new float[]{-softKeyboardHeight / 2.0F, 0}).start();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Removes any pending countdown tick so that it no longer touches the views once they are
		// destroyed.
		MyAppContext.HANDLER.removeCallbacks(mCountdownRun);
		super.onDestroyView();
	}

	@Override
	@OnClick({R.id.login_verify_code_btn_back, R.id.login_verify_dialog_window_container,
		R.id.login_verify_code_input_clear, R.id.login_verify_code_resend, R.id.login_verify_code_btn_finish})
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.login_verify_code_btn_back:
				// Back flags the previous dialog for reopening and picks the sideways exit before
				// dismiss starts the out animation.
				mShowPhone = true;
				mHorizontalAnimation = true;
				dismiss();
				break;
			case R.id.login_verify_dialog_window_container:
				// Tapping outside the content hides the keyboard but leaves the dialog open.
				Util.hideSoftInput(getActivity(), mNumberView);
				break;
			case R.id.login_verify_code_input_clear:
				clearNumber();
				break;
			case R.id.login_verify_code_resend:
				// The timer is reset before the runnable is posted, so the first tick shows 60
				// seconds and hides resend again.
				clearNumber();
				mSendVerifyTime = System.currentTimeMillis(); // 重置时间
				MyAppContext.HANDLER.post(mCountdownRun);
				sendAutoCancelRequest(new SendVerifyCodeMessage(mPhoneNumber));
				break;
			case R.id.login_verify_code_btn_finish:
				// Ignored until a full-length code has been entered.
				if(mHasNext)
					userAuthor();
				break;
		}
	}

	private void clearNumber() {
		mNumberView.clearNumber();
		normalNumberLength("");
	}

	@Override
	protected void onOutAnimationEnd() {
		super.onOutAnimationEnd();
		// Runs only after the exit animation completes. It passes back the phone number and the
		// send time, which resend may have reset, and shows the previous dialog with a sideways
		// slide.
		if(mPreviousDialog != null && mShowPhone){
			mShowPhone = false;
			mPreviousDialog.setPhoneNumber(mPhoneNumber);
			mPreviousDialog.setSendVerifyTime(mSendVerifyTime);
			mPreviousDialog.setHorizontalAnimation(true);
			mPreviousDialog.show(getActivity());
		}
	}

	protected void showProgressBar(){
		// Disabling finish while a request is in flight stops the same code from being submitted
		// twice.
		mBtnFinish.setEnabled(false);
		mProgressBar.start();
	}

	protected void hideProgressBar(){
		mBtnFinish.setEnabled(true);
		mProgressBar.stop();
	}

	private void userAuthor() {
		// Builds the auth message from the typed digits and the phone number, then picks the bind
		// or the login listener from the previous dialog's state.
		showProgressBar();

		// 准备 第一次鉴权 消息
		AuthorMessage authorMessage = new AuthorMessage();
		authorMessage.setAuthPlatform("4"); // 手机登录的平台
		authorMessage.setAccessToken(mNumberView.getNumbers());
		authorMessage.setOpenId(mPhoneNumber);
		// Without a previous dialog there is no way to tell login from bind, so nothing is sent
		// and the button is enabled again.
		if(mPreviousDialog == null){
			hideProgressBar();
			return;
		}

		// 检测这就是否为绑定操作
		if(mPreviousDialog.getOnBindAuthorListener() != null){
			sendAutoCancelRequest(authorMessage, new UserBindAuthorListener());
		}else{
			sendAutoCancelRequest(authorMessage, new UserLoginAuthorListener(getActivity(), authorMessage));
		}
	}

	/** 第一次鉴权 **/
	class UserLoginAuthorListener extends BaseUserAuthorListener<AuthorResult> {
		public UserLoginAuthorListener(Activity activity, AuthorMessage authorMessage) {
			super(activity, authorMessage);
		}
		@Override
		protected void userAuthorSuccess(Account account) {
			sendRequest(
					LoginMessage.makeLoginMessage(getActivity(), account), new DialogUserLoginListener(account, getActivity()));
		}
		@Override
		protected void userAuthorFailure(AuthorResult failureResult) {
			numberError();
			hideProgressBar();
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
		@Override
		public void finish() {
			super.finish();
		}
	}

	class UserBindAuthorListener extends MessageRequest.Listener<AuthorResult> {
		@Override
		public void success(AuthorResult data) {
			// A state code of 0 counts as success here: the dialog closes and the phone number and
			// session go to the bind listener. Any other code marks the input as wrong.
			if(data.getStateCode() == 0){
				dismiss();
				if(mPreviousDialog.getOnBindAuthorListener() != null)
					mPreviousDialog.getOnBindAuthorListener().onBindAuthorSuccess(mPhoneNumber, data.getSession());
			}else{
				numberError();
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
		@Override
		public void finish() {
			super.finish();
		}
	}

	/** 最终登录 **/
	class DialogUserLoginListener extends UserLoginListener<LoginResult> {
		public DialogUserLoginListener(Account account, Activity activity) {
			super(account, activity);
		}
		@Override
		public void success(LoginResult data) {
			// The base class handles the login result first; this dialog then closes.
			super.success(data);
			dismiss();
		}
		@Override
		protected void noFirstAuthor(Account account) {
			super.noFirstAuthor(account);
			if(mListener != null) mListener.success(account);
		}
		@Override
		public void error(VolleyError error) {
			super.error(error);
			if(mListener != null) mListener.failure();
		}
		@Override
		public void failure(FailureResult failureResult) {
			super.failure(failureResult);
			if(mListener != null) mListener.failure();
		}
		@Override
		public void finish() {
			// Hides the progress bar at the end of the login request, whatever the outcome.
			hideProgressBar();
		}
	}

	/*--------------------- 动画 ---------------------*/

	@Override
	protected void startEnterAnimation(View view) {
		// Slides in from the right. With a measured width of 720 px, translationX goes from 720 to
		// 0 over 300 ms, and the inherited enter listener is attached.
		if(mHorizontalAnimation){
			mHorizontalAnimation = false;
			Animator anim = ObjectAnimator.ofFloat(view, "translationX", 
					new float[]{view.getMeasuredWidth(), 0});
			anim.setDuration(HORIZONTAL_DURATION);
			anim.addListener(mEnterAnimationListener);
			anim.start();
		}else{
			super.startEnterAnimation(view);
		}
	}

	@Override
	protected void startOutAnimation(View view) {
		// Slides out to the right from 0 to the measured width, with the inherited out listener
		// attached.
		if(mHorizontalAnimation){
			mHorizontalAnimation = false;
			Animator anim = ObjectAnimator.ofFloat(view, "translationX", 
					new float[]{0, view.getMeasuredWidth()});
			anim.setDuration(HORIZONTAL_DURATION);
			anim.addListener(mOutAnimationListener);
			anim.start();
		}else{
			super.startOutAnimation(view);
		}
	}
}
