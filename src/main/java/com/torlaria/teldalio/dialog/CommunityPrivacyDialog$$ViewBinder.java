/*
 * Binds the views of CommunityPrivacyDialog to its fields and sends taps on the close button, the
 * avatar and the letter view to the dialog's onClick. Each view is fetched by id from source and
 * cast to the field's type where that type is narrower than View. unbind sets all eight fields
 * back to null.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.RoundImageView;

public class CommunityPrivacyDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.CommunityPrivacyDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain all eight ids.
    view = finder.findRequiredView(source, R.id.dialog_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.dialog_community_privacy_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = view;
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a double
    // tap on close runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_master_avatar, "field 'mAvatar' and method 'onClick'");
    // castView checks that the avatar view is a RoundImageView before it is assigned.
    target.mAvatar = finder.castView(view, R.id.community_master_avatar, "field 'mAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_user_accreditation, "field 'mAccreditation'");
    target.mAccreditation = finder.castView(view, R.id.item_user_accreditation, "field 'mAccreditation'");
    view = finder.findRequiredView(source, R.id.community_master_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.community_master_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.community_master_userSign, "field 'mUserSign'");
    target.mUserSign = finder.castView(view, R.id.community_master_userSign, "field 'mUserSign'");
    view = finder.findRequiredView(source, R.id.dialog_privacy_letter, "field 'mLetter' and method 'onClick'");
    target.mLetter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The progress bar has no click handler; the dialog starts and stops it itself.
    view = finder.findRequiredView(source, R.id.dialog_community_privacy_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.dialog_community_privacy_progressbar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mDialogContainer = null;
    target.mBtnClose = null;
    target.mAvatar = null;
    target.mAccreditation = null;
    target.mName = null;
    target.mUserSign = null;
    target.mLetter = null;
    target.mProgressBar = null;
  }
}
