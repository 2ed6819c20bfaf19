/*
 * Extends the RewardDialog binder for RewardMembersDialog: super.bind fills the shared fields and
 * listeners first, then the title, tips view and note field are looked up, and unbind clears the
 * parent's fields before its own.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class RewardMembersDialog$$ViewBinder<T extends RewardMembersDialog> extends RewardDialog$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        target.mDialogTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dialog_reward_title, "field 'mDialogTitle'"),
                R.id.dialog_reward_title, "field 'mDialogTitle'");
        target.mDialogTips = (View) finder.findRequiredView(source, R.id.reward_manager_tips, "field 'mDialogTips'");
        // This is the same EditText id as the inherited mSendText, so both fields refer to one
        // view.
        target.mMessage = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.dialog_reward_send_text, "field 'mMessage'"),
                R.id.dialog_reward_send_text, "field 'mMessage'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mDialogTitle=null;
        target.mDialogTips=null;
        target.mMessage=null;
    }
}
