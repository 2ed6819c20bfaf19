/*
 * Binds CommunityReadRulesDialog's container, rules image and rules checkbox into the target's
 * fields. Clicks on the checkbox and on the close view both go to the target's single onClick,
 * which tells them apart by view id.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CommunityReadRulesDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.CommunityReadRulesDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.dialog_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.dialog_content, "field 'mContent'");
    // The checkbox is both a bound field and a click source, so its description names the field
    // and the method.
    view = finder.findRequiredView(source, R.id.dialog_rules_show, "field 'mRulesBox' and method 'onClick'");
    target.mRulesBox = finder.castView(view, R.id.dialog_rules_show, "field 'mRulesBox'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_close, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // The close view has no field; clicks on it reach the same onClick as the checkbox.
          target.onClick(
            p0
          );
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields leaves the two listeners on their views.
    target.mDialogContainer = null;
    target.mContent = null;
    target.mRulesBox = null;
  }
}
