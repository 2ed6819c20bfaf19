/*
 * Shows a falling-animation prompt with close and unlock buttons. Close dismisses. Unlock opens
 * the identity screen for a logged-in user, and otherwise dismisses and shows login.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;

public class UnlockChatPictureDialog extends FallAnimationDialog {

	@Bind(R.id.dialog_unlock_chat_picture_container)
	protected ViewGroup mDialogContainer;

	@Override
	protected ViewGroup getDialogContainer() {
		return mDialogContainer;
	}

	@OnClick({ R.id.dialog_unlock_chat_picture_btn_close,
			R.id.dialog_unlock_chat_picture_btn_unlock })
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_unlock_chat_picture_btn_close:
			dismiss();
			break;
		case R.id.dialog_unlock_chat_picture_btn_unlock:
			// Unlike UnlockCardDialog, login is shown at once rather than posted with a delay, and
			// the dialog stays open while the identity screen opens.
			if( Util.isLogin() ){
				ActivityUtil.showIdentify(getActivity(), Util.getLoginUserId());
			} else {
				dismiss();
				DialogUtil.showLogin(getActivity());
			}
			break;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_unlock_chat_picture;
	}

}
