/*
 * Builds a dialog with one reject view that calls onReject and then dismisses. A null listener
 * makes a click return early and leaves the dialog open. The dialog is returned without being
 * shown.
 */
package com.torlaria.teldalio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torlaria.teldalio.R;

public class MessageReadEventAuditDialog {

	public static Dialog show(Context context, final OnClickListener listener){
		final Dialog dialog = new AlertDialog.Builder(context).create();
		DialogHelper.initDialog(dialog, context, R.layout.dialog_message_read_event_audit);

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener == null)
					return;
				switch (v.getId()) {
					case R.id.dialog_message_apply_reject:
						listener.onReject();
						break;
					default:
						break;
				}
				dialog.dismiss();
			}
		};

		// The id is looked up in the read-event-audit layout, so that layout must contain a view
		// with this id. Otherwise findViewById returns null and this call throws.
		dialog.findViewById(R.id.dialog_message_apply_reject).setOnClickListener(clickListener);

		return dialog;
	}

	public interface OnClickListener {
		void onReject();
	}
}
