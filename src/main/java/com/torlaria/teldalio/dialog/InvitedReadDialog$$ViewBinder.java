/*
 * Butter Knife binder for InvitedReadDialog: it runs InvitedDialog's binder first, then binds the
 * required tips view into mInviteTips, and unbind clears that field after the parent binder has
 * cleared its own.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class InvitedReadDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.InvitedReadDialog> extends com.torlaria.teldalio.dialog.InvitedDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the inflated layout has no view with this id.
    view = finder.findRequiredView(source, R.id.invited_read_tips, "field 'mInviteTips'");
    target.mInviteTips = finder.castView(view, R.id.invited_read_tips, "field 'mInviteTips'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mInviteTips = null;
  }
}
