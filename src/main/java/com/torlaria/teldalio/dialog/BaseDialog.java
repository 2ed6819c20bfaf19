/*
 * Base DialogFragment that inflates each subclass layout into a FrameLayout and binds ButterKnife
 * views. It then calls initLayout, initDialog and initSubscribe, in that order. Requests sent
 * through the auto-cancel methods are tagged when the view is created and cancelled in
 * onDestroyView, where bus subscriptions are also disposed. Two flags survive recreation through
 * saved state: one stops a recreated dialog from reappearing, and the other picks the status bar
 * style that initDialog applies. show(Activity) ignores null or destroyed activities, and queues
 * the show when a BaseSwipeBackActivity reports isSaveFragmentState().
 */
package com.torlaria.teldalio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.activity.BaseSwipeBackActivity;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BaseEvent;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.ListCompositeDisposable;

/**
 * Dialog
 */
public abstract class BaseDialog extends DialogFragment implements Environment, View.OnClickListener{

	private static final String SAVE_DISABLE_RESTORE = "SaveDisAbleRestore";
	private static final String SAVE_DARK_STYLE = "SaveDarkStyle";
	/**
	 * Groups the auto-cancel requests so that Volley.cancelAll in onDestroyView drops them.
	 * Requests from sendRequest do not carry it and can outlive the dialog.
	 */
	private Object mVolleyTag;
	private boolean mDisableRestore;
	private boolean mDarkStyle;

	protected void initSubscribe() {

	}

	protected abstract int getLayoutResId();

	protected boolean isCanceledOnTouchOutside() {
		return false;
	}

	protected abstract void initLayout(ViewGroup container, Bundle savedInstanceState);

	private ListCompositeDisposable mDisposableList = new ListCompositeDisposable();

	private int mInitSubscribeCount;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mVolleyTag = Volley.getTag();

		FrameLayout contain = new FrameLayout(getActivity());
		inflater.inflate(getLayoutResId(), contain, true);
		ButterKnife.bind(BaseDialog.this, contain);

		// 在横竖屏切换时候会重复执行 initLayout() 这里做缓存,防止执行 initLayout 方法里面添加多余的View
		if (savedInstanceState != null) {
			// The style flag is restored before initDialog reads it further down.
			mDarkStyle = savedInstanceState.getBoolean(SAVE_DARK_STYLE);
			if (savedInstanceState.getBoolean(SAVE_DISABLE_RESTORE)) {
				// With restore disabled, the recreated dialog is hidden and dismissed before
				// initLayout, so the subclass builds nothing and the empty container is returned.
				setShowsDialog(false);
				dismissAllowingStateLoss();
				return contain;
			}
		}
		initLayout(contain, savedInstanceState);
		initDialog(getDialog());
		initSubscribe();
		return contain;
	}

	protected <T> void subscribeBusEvent(Class<T> clz, Consumer<T> consumer) {
		Disposable disposable = Bus.getInstance().subscribe(clz, consumer);
		// Each subscription is kept so that unsubscribeBusEvents can dispose it when the view is
		// destroyed.
		mDisposableList.add(disposable);
	}

	private void unsubscribeBusEvents() {
		// clear() disposes every subscription collected by subscribeBusEvent.
		mDisposableList.clear();
		mInitSubscribeCount = 0;
	}

	/**
	 * 在切换横竖屏时,设置这个方法,使其不会恢复Dialog(即不保存状态)
	 */
	public void disableRestore() {
		mDisableRestore = true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		//保存数据,用于判断Dialog是否恢复.
		outState.putBoolean(SAVE_DISABLE_RESTORE, mDisableRestore);
		outState.putBoolean(SAVE_DARK_STYLE, mDarkStyle);
	}


	@Override
	public void sendAutoCancelRequest(BaseMessage message, MessageRequest.Listener<? extends ProcessResult> listener) {
		Volley.addToTagQueue(mVolleyTag, RequestFactory.create(message, listener));
	}

	@Override
	public void sendAutoCancelRequest(BaseMessage message) {
		Volley.addToTagQueue(mVolleyTag, RequestFactory.create(message));
	}

	@Override
	public void sendRequest(BaseMessage message, MessageRequest.Listener<? extends ProcessResult> listener) {
		Volley.add(RequestFactory.create(message, listener));
	}

	@Override
	public void sendRequest(BaseMessage message) {
		Volley.add(RequestFactory.create(message));
	}

	@Override
	public void postBusEvent(BaseEvent event) {
		Bus.getInstance().post(event);
	}

	@Override
	public void onDestroyView() {
		unsubscribeBusEvents();
		// Cancels only requests queued under this dialog's tag through sendAutoCancelRequest.
		Volley.cancelAll(mVolleyTag);
		super.onDestroyView();
	}

	protected void initDialog(Dialog dialog) {
		// A window feature has to be requested before the dialog gets its content, which
		// DialogFragment sets after onCreateView returns.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background means only the layout itself is drawn, such as the
		// bottom popup's backdrop view.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// mDarkStyle defaults to false, so the light status bar applies unless
			// setDarkStatusBar was called.
			if (!mDarkStyle) { // 不适用黑色主题
				setLightStatusBarStyle(); // 使用白色样式
			}
		}
	}

	/**
	 * 这个Dialog背景变白,需要手动调用
	 */
	public void setLightStatusBar() {
		// initDialog reads the flag once, so this must be called before the dialog's view is
		// created.
		mDarkStyle = false;
	}

	/**
	 * 该Dialog背景恢复黑色
	 */
	public void setDarkStatusBar() {
		mDarkStyle = true;
	}

	protected void setLightStatusBarStyle() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int flag = getDialog().getWindow().getDecorView().getSystemUiVisibility();
			// OR-ing in the flag keeps the other system UI flags that are already set on the decor
			// view.
			flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			getDialog().getWindow().getDecorView().setSystemUiVisibility(flag);
		}
	}

	public void show(final Activity activity) {
		if (activity == null || ActivityUtil.activityIsDestroyed(activity)) {
			return;
		}

		try {
			if (activity instanceof BaseSwipeBackActivity) {
				final BaseSwipeBackActivity swipeActivity = (BaseSwipeBackActivity) activity;
				// While the activity reports that it is saving fragment state, the show is queued
				// as a Runnable instead of being committed now.
				if (swipeActivity.isSaveFragmentState()) { // 使用队列方式
					swipeActivity.addPendingQueue(new Runnable() {
						@Override
						public void run() {
							show(activity.getFragmentManager(), activity.getClass().getSimpleName());
						}
					});
				} else {
					show(activity.getFragmentManager(), activity.getClass().getSimpleName());
				}
			} else {
				show(activity.getFragmentManager(), activity.getClass().getSimpleName());
			}
		} catch (RuntimeException e) {
			// A RuntimeException from the show call, such as a FragmentManager state error, is
			// logged instead of being rethrown.
			Logger.e(getClass().getSimpleName(), " show " + e.getMessage());
		}
	}

	private Context mApplicationContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only the application context is kept, so getColor and getApplicationContext can still
		// return a value after detach; before attach they fall back to MyAppContext.
		mApplicationContext = context.getApplicationContext();
	}

	public Context getApplicationContext() {
		return mApplicationContext == null ? MyAppContext.get() : mApplicationContext;
	}

	public int getColor(@ColorRes int resId) {
		return Util.getColor(mApplicationContext == null ? MyAppContext.get() : mApplicationContext, resId);
	}

	public float getDimen(@DimenRes int resId) {
		return getResources().getDimension(resId);
	}

	interface OnDismissListener {
		void onDismiss();
	}

	protected OnDismissListener mOnDismissListener;

	public void setOnDismissListener(OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mOnDismissListener != null) {
			mOnDismissListener.onDismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	protected void restrictClick(final View v) {
		// Disables the view for 500 ms to absorb repeated taps; a Runnable posted to the view
		// turns it back on.
		v.setEnabled(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setEnabled(true);
			}
		}, 500);
	}


}
