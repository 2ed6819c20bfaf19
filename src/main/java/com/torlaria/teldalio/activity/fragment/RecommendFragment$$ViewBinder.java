/*
 * Binds the three views of the recommend layout to RecommendFragment's fields by id, and routes
 * clicks on the submit button through a debouncing listener to the fragment's onClick. unbind
 * clears the same three fields.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class RecommendFragment$$ViewBinder<T extends com.torlaria.teldalio.activity.fragment.RecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and the method, and it appears in the error raised when no
    // view with this id exists in the source.
    view = finder.findRequiredView(source, R.id.recommend_btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = finder.castView(view, R.id.recommend_btn_submit, "field 'mBtnSubmit'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recommend_grid, "field 'mRecommends'");
    target.mRecommends = finder.castView(view, R.id.recommend_grid, "field 'mRecommends'");
    view = finder.findRequiredView(source, R.id.recommend_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.recommend_progressbar, "field 'mProgressBar'");
  }

  /**
   * Only the fields are nulled here, and the click listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mBtnSubmit = null;
    target.mRecommends = null;
    target.mProgressBar = null;
  }
}
