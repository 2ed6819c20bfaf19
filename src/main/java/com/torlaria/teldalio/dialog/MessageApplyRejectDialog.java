/*
 * Builds a dialog with an ignore view and a reject view that call onIgonre or onReject on the
 * listener and then dismiss. The dialog is returned without being shown.
 */
package com.torlaria.teldalio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torlaria.teldalio.R;

public class MessageApplyRejectDialog {
	
	public static Dialog show(Context context, final OnClickListener listener){
		final Dialog dialog = new AlertDialog.Builder(context).create();
		DialogHelper.initDialog(dialog, context, R.layout.dialog_message_apply);
		
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the click returns before dismiss, so the dialog stays open.
				if(listener == null)
					return;
				switch (v.getId()) {
					case R.id.dialog_message_apply_ignore:
						listener.onIgonre();
						break;
					case R.id.dialog_message_apply_reject:
						listener.onReject();
						break;
					default:
						break;
				}
				dialog.dismiss();
			}
		};
		
		// Both views share one handler, which tells them apart by id.
		dialog.findViewById(R.id.dialog_message_apply_ignore).setOnClickListener(clickListener);
		dialog.findViewById(R.id.dialog_message_apply_reject).setOnClickListener(clickListener);
		return dialog;
	}
	
	public interface OnClickListener {
		void onIgonre();
		void onReject();
	}
}
