/*
 * Generated ButterKnife binder that routes taps on the confirm view to the dialog's onClick
 * through a debouncing listener, which ignores rapid repeat taps. Unbind does nothing because no
 * fields are bound.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class WriteRecordDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.WriteRecordDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
