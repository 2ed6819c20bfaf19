/*
 * Offers a choice between two payment options in a dialog and reports the user's pick to a
 * caller-supplied listener. show builds and lays out an AlertDialog, attaches one shared click
 * handler to both option views plus a cancel handler, and returns the dialog. A tap calls
 * onWeChatPay or onAliPay and then dismisses, while cancelling calls onCancel.
 */
package com.torlaria.teldalio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.torlaria.teldalio.R;

public class PayChannelDialog {

	public static interface OnClickListener {
		void onWeChatPay();
		
		void onAliPay();
		
		void onCancel();
	}
	
	public static Dialog show(Context context, final OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		DialogHelper.initDialog(dialog, context, R.layout.dialog_pay_channel);
		
		final Dialog dialogHandle = dialog;
		
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With a null listener a tap returns before dismiss, so the dialog stays open.
				if(listener == null) {
					return;
				}
				switch (view.getId()) {
					case R.id.dialog_pay_channel_wechat:
						listener.onWeChatPay();
						break;

					case R.id.dialog_pay_channel_ali:
						listener.onAliPay();
						break;
				}
				dialogHandle.dismiss();
			}
		};
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(listener != null) {
					listener.onCancel();
				}
			}
		});
		View aliPay = dialog.findViewById(R.id.dialog_pay_channel_ali);
		View wechatPay = dialog.findViewById(R.id.dialog_pay_channel_wechat);
		aliPay.setOnClickListener(clickListener);
		wechatPay.setOnClickListener(clickListener);
		return dialog;
	}
}
