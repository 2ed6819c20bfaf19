/*
 * Builds a dialog with edit, invite and disband actions for a community leader and returns it to
 * the caller. One shared click listener maps the tapped view's id to the matching OnClickListener
 * method and then dismisses the dialog.
 */
package com.torlaria.teldalio.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torlaria.teldalio.R;

public class CommunityLeaderMoreDialog {

    public static Dialog show(Context context, final OnClickListener listener){
        final Dialog dialog = new AlertDialog.Builder(context).create();
        // The findViewById calls below depend on this call having given the dialog the leader
        // layout; without it they return null.
        DialogHelper.initDialog(dialog, context, R.layout.dialog_community_leader_more);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves taps without effect and the dialog open.
                if (listener == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.dialog_more_community_leader_edit: // 编辑
                        listener.onEdit();
                        break;
                    case R.id.dialog_more_community_leader_invite: // 邀请
                        listener.onInvite();
                        break;
                    case R.id.dialog_more_community_leader_disband: // 解散
                        listener.onDisband();
                        break;
                }
                dialog.dismiss();
            }
        };

        dialog.findViewById(R.id.dialog_more_community_leader_disband).setOnClickListener(l);
        dialog.findViewById(R.id.dialog_more_community_leader_edit).setOnClickListener(l);
        dialog.findViewById(R.id.dialog_more_community_leader_invite).setOnClickListener(l);

        return dialog;
    }

	public interface OnClickListener{
		void onDisband();
		void onInvite();
		void onEdit();
	}

}
