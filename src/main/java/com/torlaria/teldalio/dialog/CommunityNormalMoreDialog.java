/*
 * Builds a dialog for a regular community member with invite and exit actions and returns it. A
 * single listener forwards the tapped id to onInvite or onExit and then dismisses. With a null
 * listener, taps do nothing and the dialog stays open.
 */
package com.torlaria.teldalio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torlaria.teldalio.R;

public class CommunityNormalMoreDialog {
	public static Dialog show(Context context, final OnClickListener listener){
		final Dialog dialog = new AlertDialog.Builder(context).create();
        DialogHelper.initDialog(dialog, context, R.layout.dialog_community_normal_more);

		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				switch (v.getId()) {
					// These ids share the leader dialog's names, so the normal layout must define
					// these exact ids for the lookups below to succeed.
					case R.id.dialog_more_community_leader_invite: // 邀请
						listener.onInvite();
						break;
					case R.id.dialog_more_community_leader_exit: // 退出
						listener.onExit();
						break;
				}
				dialog.dismiss();
			}
		};

		dialog.findViewById(R.id.dialog_more_community_leader_exit).setOnClickListener(l);
		dialog.findViewById(R.id.dialog_more_community_leader_invite).setOnClickListener(l);

		return dialog;
	}

	public interface OnClickListener{
		void onExit();
		void onInvite();
	}


}
