/*
 * Lets the user type a phone number, validates it, and hands it on to a verification dialog,
 * animating the panel in and out. Each input from the number grid stores the number and either
 * checks a full-length number against the pattern to enable Next, or resets to the prompt state.
 * Next sends a verification-code request at most once per PhoneVerifyDialog.INTERVAL and
 * dismisses. onOutAnimationEnd then opens PhoneVerifyDialog, or after Back reopens the LoginDialog
 * when one was set, while a soft-keyboard listener eases the content back into place as the
 * keyboard shows or hides.
 */
package com.torlaria.teldalio.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.message.SendVerifyCodeMessage;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.GridNumberView;

import java.util.regex.Pattern;

public class PhoneLoginDialog extends FallAnimationDialog {
	
	/**
	 * Stored and returned by this class but never called from it.
	 */
	public static interface OnBindAuthorListener {
		void onBindAuthorSuccess(String comeFrom, String token);
		
		void onBindAuthorFailure();
	}

	public static final int HORIZONTAL_DURATION = 300;

	@Bind(R.id.login_phone_btn_back)
	protected ImageView mBtnBack;
	@Bind(R.id.login_phone_input_text)
	protected TextView mInputText;
	@Bind(R.id.login_phone_input_clear)
	protected ImageView mInputClear;
	@Bind(R.id.login_phone_dialog_container)
	protected SoftKeyboardLayout mDialogContainer;
	@Bind(R.id.login_phone_dialog_content_container)
	protected ViewGroup mDialogContentContainer;
	@Bind(R.id.login_phone_input_container)
	protected GridNumberView mNumberView;
	@Bind(R.id.login_phone_btn_next)
	protected ImageView mBtnNext;

	/**
	 * Makes onShown skip the first keyboard appearance without animating.
	 */
	private boolean mFirstShowInput = true;
	/**
	 * True only while a full-length number matches the pattern; Next does nothing otherwise.
	 */
	private boolean mHasNext;
	private boolean mHasPrevious;
	/**
	 * One-shot flag: the next enter or out animation slides sideways and clears it.
	 */
	private boolean mHorizontalAnimation;
	private ViewGroup mRootContainer;
	/**
	 * Time in milliseconds of the last verification request; it is also handed to
	 * PhoneVerifyDialog.
	 */
	private long mSendVerifyTime;
	private String mPhoneNumber;
	/**
	 * Matches 11-digit numbers by prefix. For example, 13812345678 is 138 plus eight digits, and
	 * 17012345678 is 170, then a 1 (not 3, 4 or 6), then seven digits; [^4,\D] means any digit
	 * except 4.
	 */
	private Pattern mPhoneNumberPattern = Pattern
			.compile("(^(13\\d|15[^4,\\D]|166|17[13678]|18\\d|19[89])\\d{8}|170[^346,\\D]\\d{7})$");
	private LoginDialog mLoginDialog;
	private OnBindAuthorListener mBindAuthorListener;
	private boolean mShowVerify;

	/**
	 * A length equal to the grid length takes the validation path; a shorter one resets the
	 * prompt.
	 */
	private GridNumberView.OnInputNumberListener mNumberListener = new GridNumberView.OnInputNumberListener() {

		@Override
		public void onInput(String number) {
			mPhoneNumber = number;
			if(number.length() == mNumberView.getNumberLength()) {
				maxNumberLength(number);
			} else {
				normalNumberLength(number);
			}
		}
	};

	/**
	 * Success only defers to RequestErrorAlertListener.
	 */
	private MessageRequest.Listener<StateResult> mVerifyCodeListener = new RequestErrorAlertListener<StateResult>() {
		@Override
		public void success(StateResult result) {
			super.success(result);
		}
	};
	private SoftKeyboardLayout.OnSoftKeyboardListener mSoftKeyboardListener
			= new SoftKeyboardLayout.OnSoftKeyboardListener() {

		// Starts the content half the keyboard height lower and slides it to 0, so a 600px
		// keyboard starts it at +300. Skipped while an enter or out animation runs.
		@Override
		public void onShown(int keyboardHeight) {
			if(mFirstShowInput){
				mFirstShowInput = false;
				return;
			}
			if(!isAnimationRunning()) {
				ObjectAnimator.ofFloat(mDialogContentContainer,
								"translationY", keyboardHeight / 2.0F, 0.0F)
						.start();
			}
		}

		// Mirror of onShown: starts half the keyboard height higher, e.g. -300 for 600px, and
		// slides to 0.
		@Override
		public void onHidden(int keyboardHeight) {
			if(!isAnimationRunning()) {
				ObjectAnimator.ofFloat(mDialogContentContainer,
								"translationY", -keyboardHeight / 2.0F, 0.0F)
						.start();
			}
		}

		@Override
		public void onHiddenEnd() {
		}

		@Override
		public void onShownEnd() {
		}
	};

	/**
	 * The root stays invisible until startEnterAnimation shows it, and the window is set to resize
	 * for the keyboard. A number preset through setPhoneNumber restores the matching state; null
	 * falls to normalNumberLength, which hides the clear button.
	 */
	@Override
	protected void initLayout(ViewGroup rootContainer, Bundle savedInstanceState) {
		super.initLayout(rootContainer, savedInstanceState);
		mRootContainer = rootContainer;
		mRootContainer.setVisibility(View.INVISIBLE);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if(mPhoneNumber != null && mPhoneNumber.length() >= mNumberView.getNumberLength()){
			maxNumberLength(mPhoneNumber);
		} else {
			normalNumberLength(mPhoneNumber);
		}
		mDialogContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);
		mNumberView.setNumbers(mPhoneNumber);
		mNumberView.setOnInputNumberListener(mNumberListener);
		// Requests input focus once after the first layout, removing itself so later layouts do
		// not refocus.
		mNumberView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Util.removeOnGlobalLayoutListener(mNumberView,
								this);
						mNumberView.setInputViewFocus();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * A full but invalid number shows the error text in red and keeps mHasNext false; the clear
	 * button shows either way.
	 */
	private void maxNumberLength(String number) {
		mInputClear.setVisibility(View.VISIBLE);
		if(mPhoneNumberPattern.matcher(number).find()) {
			mBtnNext.setBackgroundResource(R.drawable.background_phone_btn_login_next_enable);
			mBtnNext.setImageResource(R.drawable.btn_phone_number_next_selector);
			mHasNext = true;
		} else {
			mInputText.setText(R.string.dialog_phone_login_input_error);
			mInputText.setTextColor(getColor(R.color.app_red));
			mHasNext = false;
		}
	}

	/**
	 * Restores the grey prompt and disabled Next; the clear button shows only for a non-empty
	 * number.
	 */
	private void normalNumberLength(String number) {
		mInputText.setText(R.string.dialog_phone_login_input);
		mInputText.setTextColor(getColor(R.color.app_grey_light));
		mBtnNext.setBackgroundResource(R.drawable.background_phone_btn_login_next_disable);
		mBtnNext.setImageResource(R.drawable.next);
		mHasNext = false;
		if(TextUtils.isEmpty(number)){
			mInputClear.setVisibility(View.INVISIBLE);
		} else {
			mInputClear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@OnClick({R.id.login_phone_btn_back, R.id.login_phone_dialog_window_container,
		R.id.login_phone_input_clear, R.id.login_phone_btn_next})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_phone_btn_back:
				// With a login dialog, mHasPrevious makes onOutAnimationEnd reopen it after
				// dismissal.
				if(mLoginDialog != null) {
					mHasPrevious = true;
					dismiss();
				} else {
					// Otherwise the keyboard is hidden first, and dismissal waits 150 ms so it can
					// go down before the out animation.
					if(mDialogContainer.isSoftKeyBoardVisible()){
						Util.hideSoftInput(getActivity(), mNumberView);
						mDialogContainer.postDelayed(new Runnable() {
							@Override
							public void run() {
								dismiss();
							}
						}, 150);
					} else {
						dismiss();
					}

				}
				break;

			// Tapping the outer container only hides the keyboard.
			case R.id.login_phone_dialog_window_container:
				Util.hideSoftInput(getActivity(), mNumberView);
				break;

			// Passing an empty string resets the prompt and hides the clear button.
			case R.id.login_phone_input_clear:
				mNumberView.clearNumber();
				normalNumberLength("");
				break;

			case R.id.login_phone_btn_next:
				if(mHasNext){
					// A tap within INTERVAL of the last send sends nothing but still opens the
					// verify dialog, passing the older timestamp on.
					if(System.currentTimeMillis() - mSendVerifyTime > PhoneVerifyDialog.INTERVAL) {
						setSendVerifyTime(System.currentTimeMillis());
						sendRequest(new SendVerifyCodeMessage(mPhoneNumber), mVerifyCodeListener);
					}
					mHorizontalAnimation = true;
					mShowVerify = true;
					dismiss();
				}
				break;
		}
	}

	/**
	 * Each flag is cleared before use so the follow-up dialog opens once. The verify dialog gets
	 * this dialog as its previous one, along with the send time, the number and a sideways entry.
	 */
	@Override
	protected void onOutAnimationEnd() {
		super.onOutAnimationEnd();
		if(mShowVerify){
			mShowVerify = false;
			PhoneVerifyDialog dialog = new PhoneVerifyDialog();
			dialog.setPreviousDialog(this);
			dialog.setSendVerifyTime(mSendVerifyTime);
			dialog.setPhoneNumber(mPhoneNumber);
			dialog.setHorizontalAnimation(true);
			if(mLoginDialog != null){
				dialog.setLoginDialogListener(mLoginDialog.getLoginDialogListener());
			}
			dialog.show(getActivity());
		} else {
			if(mHasPrevious && mLoginDialog != null) {
				mHasPrevious = false;
				mLoginDialog.show(getActivity());
			}
		}
	}

	public void setSendVerifyTime(long time){
		mSendVerifyTime = time;
	}

	public void setPhoneNumber(String number){
		mPhoneNumber = number;
	}

	public void setLoginDialog(LoginDialog dialog){
		mLoginDialog = dialog;
	}

	public void setOnBindAuthorListener(OnBindAuthorListener listener) {
		mBindAuthorListener = listener;
	}

	public void setHorizontalAnimation(boolean animation) {
		mHorizontalAnimation = animation;
	}

	public OnBindAuthorListener getOnBindAuthorListener() {
		return mBindAuthorListener;
	}

	/**
	 * Sideways entry slides along X from minus the screen height in pixels to 0 over 300 ms;
	 * otherwise the root is shown after 250 ms and the base animation runs.
	 */
	@Override
	protected void startEnterAnimation(final View dialogContainer) {
		if(mHorizontalAnimation) {
			mHorizontalAnimation = false;
			mRootContainer.setVisibility(View.VISIBLE);
			Animator objectAnimator = ObjectAnimator.ofFloat(dialogContainer,
					"translationX",
					-getResources().getDisplayMetrics().heightPixels, 0);
			objectAnimator.setDuration(HORIZONTAL_DURATION);
			objectAnimator.addListener(mEnterAnimationListener);
			objectAnimator.start();
		} else {
			dialogContainer.postDelayed(new Runnable() {

				@Override
				public void run() {
					mRootContainer.setVisibility(View.VISIBLE);
					PhoneLoginDialog.super.startEnterAnimation(dialogContainer);
				}
			}, 250);
		}
	}
	
	/**
	 * Mirrors the sideways entry, sliding from 0 to minus the screen height; otherwise the base
	 * out animation runs.
	 */
	@Override
	protected void startOutAnimation(View dialogContainer) {
		if(mHorizontalAnimation) {
			mHorizontalAnimation = false;
			Animator objectAnimator = ObjectAnimator.ofFloat(dialogContainer,
					"translationX",
					0, -getResources().getDisplayMetrics().heightPixels);
			objectAnimator.setDuration(HORIZONTAL_DURATION);
			objectAnimator.addListener(mOutAnimationListener);
			objectAnimator.start();
		} else {
			super.startOutAnimation(dialogContainer);
		}
	}

	@Override
	protected void onEnterAnimationStart() {
		super.onEnterAnimationStart();
	}

	/**
	 * Focuses the number input once the panel has finished arriving.
	 */
	@Override
	protected void onEnterAnimationEnd() {
		super.onEnterAnimationEnd();
		mNumberView.setInputViewFocus();
	}

	@Override
	protected void onOutAnimationStart() {
		super.onOutAnimationStart();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_phone_login;
	}

	@Override
	protected ViewGroup getDialogContainer() {
		return mDialogContainer;
	}

}
