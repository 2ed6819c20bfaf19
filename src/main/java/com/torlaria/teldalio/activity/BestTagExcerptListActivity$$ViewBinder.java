/*
 * Binds the tag excerpt list screen's views into a BestTagExcerptListActivity. bind finds each
 * required view by id, casts it and stores it on the target, then wires the back button with a
 * debounced listener that calls the target's onClick. unbind nulls the four stored fields.
 */
package com.torlaria.teldalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

public class BestTagExcerptListActivity$$ViewBinder<T extends BestTagExcerptListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.best_tag_excerpts_title, "field 'mTitle'"), R.id.best_tag_excerpts_title, "field 'mTitle'");
    target.mExcerptList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.best_tag_excerpts_list, "field 'mExcerptList'"), R.id.best_tag_excerpts_list, "field 'mExcerptList'");
    target.mProgressBar = (LoadProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.best_tag_excerpts_progressbar, "field 'mProgressBar'"), R.id.best_tag_excerpts_progressbar, "field 'mProgressBar'");
    target.mEmpty = (TipsView) finder.castView((View) finder.findRequiredView(source, R.id.best_tag_excerpts_empty, "field 'mEmpty'"), R.id.best_tag_excerpts_empty, "field 'mEmpty'");
    // The back button is looked up only to attach its click listener and is not kept on the
    // target, which is why unbind has no field for it.
    view = (View) finder.findRequiredView(source, R.id.best_tag_excerpts_btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mExcerptList = null;
    target.mProgressBar = null;
    target.mEmpty = null;
  }
}
