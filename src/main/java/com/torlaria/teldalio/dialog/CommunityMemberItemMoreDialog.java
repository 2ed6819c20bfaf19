/*
 * Builds a dialog for a community member with a single quit action, set up through DialogHelper
 * and returned to the caller.
 */
package com.torlaria.teldalio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torlaria.teldalio.R;

public class CommunityMemberItemMoreDialog {


	public static Dialog show(Context context, final OnClickListener listener){
		final Dialog dialog = new AlertDialog.Builder(context).create();
		DialogHelper.initDialog(dialog, context, R.layout.dialog_community_member_item_more);

		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				switch (v.getId()) {
					case R.id.dialog_more_community_member_quit:
						listener.onQuit();
						break;
				}
				// Dismissal follows onQuit, so the callback runs while the dialog is still
				// showing.
				dialog.dismiss();
			}
		};

		dialog.findViewById(R.id.dialog_more_community_member_quit).setOnClickListener(l);

		return dialog;
	}

	public interface OnClickListener{
		void onQuit();
	}

}
