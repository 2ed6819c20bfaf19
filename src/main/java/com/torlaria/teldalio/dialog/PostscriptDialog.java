/*
 * Dialog with a text box for a short message attached to an apply or reject action. The caller
 * puts the type under POST_TYPE in the arguments and registers an OnSendListener. initLayout
 * limits the input and switches the texts for REJECT_TYPE; onResume focuses the field and raises
 * the keyboard; confirm hands the trimmed text to the listener and closes the dialog.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.LengthFilter;
import com.torlaria.teldalio.util.Util;

public class PostscriptDialog extends BaseDialog {

	public static final String POST_TYPE = "PostType";

	// 加入
	public static final String APPLY_TYPE = "APPLY";
	// 拒绝
	public static final String REJECT_TYPE = "REJECT";

	public interface OnSendListener{
		public void onSend(String message);
	}

	/*--------------- UI控件集合（所有butterkinfe Bind过的控件） ---------------*/
	/** 取消 按钮 */
	@Bind(R.id.dialog_join_community_cancel)
	protected View mBtnCancel;
	/** 确定 按钮 */
	@Bind(R.id.dialog_join_community_confirm)
	protected TextView mBtnConfirm;
	@Bind(R.id.dialog_join_community_edit)
	protected EditText mEditContent;

	/** 用户发送时的监听器 */
	private OnSendListener mListener;

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_join_community;
	}

	@Override
	protected void initLayout(ViewGroup layout, Bundle saveInstanceState) {
		// Arguments must be set before showing. A missing or unrecognised type keeps the layout's
		// default apply texts.
		final String type = getArguments().getString(POST_TYPE);
		InputFilter[] filters = { new LengthFilter(160) };
		mEditContent.setFilters(filters);
		displayType(type);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The 500 ms delay lets the dialog reach the screen before the field takes focus and the
		// keyboard is requested.
		mEditContent.postDelayed(new Runnable() {
			@Override
			public void run() {
				mEditContent.requestFocus();
				Util.showSoftInput(getActivity());
			}
		}, 500L);
	}

	public void displayType(String type) {
		// Only REJECT_TYPE changes anything; every other value leaves the texts as inflated.
		if(REJECT_TYPE.equals(type)){
			mBtnConfirm.setText(MyAppContext.get().getString(R.string.dialog_join_community_reject));
			mEditContent.setHint(MyAppContext.get().getString(R.string.dialog_join_community_reject_hint));
		}
	}

	/*--------------- 处理点击操作所有入口方法 ---------------*/
	@Override
	@OnClick({R.id.dialog_join_community_cancel, R.id.dialog_join_community_confirm})
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.dialog_join_community_cancel:
				dismiss();
				break;
			case R.id.dialog_join_community_confirm:
				// Trimmed, so input made only of whitespace arrives as an empty string, and the
				// listener is still called with it.
				String content = mEditContent.getText().toString().trim();
				if(mListener != null)
					mListener.onSend(content);
				// The keyboard is hidden before dismiss, while mEditContent is still attached.
				Util.hideSoftInput(getActivity(), mEditContent);
				dismiss();
				break;
		}
	}

	public void setOnSendJoinMessageListener(OnSendListener onSendJoinMessageListener) {
		mListener = onSendJoinMessageListener;
	}

	@Override
	protected boolean isCanceledOnTouchOutside() {
		return true;
	}
}
