/*
 * Binds VoiceRecorderView's two child views. bind looks up the progress ring and the trash icon by
 * id as required views and casts them into the target's fields; unbind sets both fields back to
 * null.
 */
package com.torlaria.teldalio.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class VoiceRecorderView$$ViewBinder<T extends VoiceRecorderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_voice_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.view_voice_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.view_voice_trash, "field 'mTrash'");
    target.mTrash = finder.castView(view, R.id.view_voice_trash, "field 'mTrash'");
  }

  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mTrash = null;
  }
}
