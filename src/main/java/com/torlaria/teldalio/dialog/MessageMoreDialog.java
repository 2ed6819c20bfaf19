/*
 * Builds a dialog whose all-read and clean views call onAllRead or onClean on the listener and
 * then close it. The dialog is returned without being shown, and a null listener leaves it open on
 * click.
 */
package com.torlaria.teldalio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torlaria.teldalio.R;

public class MessageMoreDialog {
	
	public static Dialog show(Context context, final OnClickListener listener){
		final Dialog dialog = new AlertDialog.Builder(context).create();
		DialogHelper.initDialog(dialog, context, R.layout.dialog_message_more);
		
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener == null)
					return;
				switch (v.getId()) {
					case R.id.dialog_more_message_all_read:
						listener.onAllRead();
						break;
					case R.id.dialog_more_message_clean:
						listener.onClean();
						break;
					default:
						break;
				}
				// Reached for any id once a listener exists, so each click with a listener ends by
				// dismissing.
				dialog.dismiss();
			}
		};
		
		dialog.findViewById(R.id.dialog_more_message_all_read).setOnClickListener(clickListener);
		dialog.findViewById(R.id.dialog_more_message_clean).setOnClickListener(clickListener);
		
		return dialog;
	}
	
	public interface OnClickListener {
		void onAllRead();
		void onClean();
	}
}
