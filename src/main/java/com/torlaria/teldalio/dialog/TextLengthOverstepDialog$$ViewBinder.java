/*
 * Wires the over-length dialog's views: the container and progress bar are cast into typed fields,
 * the attest button is stored and routed to onClick, and the close button is routed to onClick
 * without being stored. unbind nulls the three stored fields.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class TextLengthOverstepDialog$$ViewBinder<T extends TextLengthOverstepDialog>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_text_length_overstep_container, "field 'mDialogContainer'");
    // castView checks the view is a ViewGroup, the type of mDialogContainer, and fails with the
    // description otherwise.
    target.mDialogContainer = finder.castView(view, R.id.dialog_text_length_overstep_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.dialog_text_length_overstep_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.dialog_text_length_overstep_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.dialog_text_length_overstep_btn_attest, "field 'mBtnAttest' and method 'onClick'");
    target.mBtnAttest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the method because no field holds the close button.
    view = finder.findRequiredView(source, R.id.dialog_text_length_overstep_btn_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The close button has no field, so only three references are cleared.
   */
  @Override public void unbind(T target) {
    target.mDialogContainer = null;
    target.mProgressBar = null;
    target.mBtnAttest = null;
  }
}
