/*
 * Shows the rules image for one of two read modes and a checkbox that stores, per mode, whether
 * the rules were marked as seen. Util reads and writes that state under a mode-specific key.
 * setImageContent must be called before initLayout, which picks the image and the initial check
 * state from mReadMode. Left unset, mReadMode stays 0 and takes whichever branch 0 matches.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.StartReadTogetherEventActivity;
import com.torlaria.teldalio.util.Util;

public class CommunityReadRulesDialog extends FallAnimationDialog {

    @Bind(R.id.dialog_content)
    ImageView mContent;
    @Bind(R.id.dialog_rules_show) CheckBox mRulesBox;
    @Bind(R.id.dialog_container) ViewGroup mDialogContainer;

    private int mReadMode;

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @Override
    protected void initLayout(ViewGroup viewGroup, Bundle savedInstanceState) {
        super.initLayout(viewGroup, savedInstanceState);
        // The box starts unchecked while Util.isFirst reports the key as first, and checked
        // otherwise.
        if(mReadMode == StartReadTogetherEventActivity.MODE_LEADER_READ){
            mContent.setImageResource(R.drawable.leadread_regular);
            if(Util.isFirst(getActivity(), "FirstShowLeaderReadRules")){
                mRulesBox.setChecked(false);
            }  else {
                mRulesBox.setChecked(true);
            }
        } else {
            mContent.setImageResource(R.drawable.readbook_regular);
            if(Util.isFirst(getActivity(), "FirstShowStudyTogetherRules")){
                mRulesBox.setChecked(false);
            }  else {
                mRulesBox.setChecked(true);
            }
        }
    }

    /**
     * This only stores the mode. It affects the image only if called before initLayout, but
     * onClick reads it at each click.
     */
    public void setImageContent(int mode) {
        mReadMode = mode;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_reader_action;
    }

    @OnClick({R.id.dialog_close, R.id.dialog_rules_show})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_close:
                dismiss();
                break;
            // A CheckBox has already toggled when its click listener runs. Checked stores
            // not-first, so the next initLayout shows the box checked; unchecked restores the
            // first state.
            case R.id.dialog_rules_show:
                if(mReadMode == StartReadTogetherEventActivity.MODE_LEADER_READ){
                    if(mRulesBox.isChecked()){
                        Util.setNotFirst(getActivity(), "FirstShowLeaderReadRules");
                    } else {
                        Util.setIsFirst(getActivity(), "FirstShowLeaderReadRules");
                    }
                } else {
                    if(mRulesBox.isChecked()){
                        Util.setNotFirst(getActivity(), "FirstShowStudyTogetherRules");
                    } else {
                        Util.setIsFirst(getActivity(), "FirstShowStudyTogetherRules");
                    }
                }
                break;
        }
    }
}
