/*
 * Wires the fragment's eleven view fields and its click handler to a laid-out view tree. bind
 * looks up each required view in source by resource id, casts it to the field's type and stores it
 * on the target. It also gives five views a debouncing listener that forwards every click to
 * target.onClick. unbind nulls the same eleven fields so the fragment stops holding views after
 * its tree is gone; the click listeners stay on the views.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

/**
 * Generic over the fragment type so a subclass reuses the same assignments; each field written
 * here must be reachable from this package, which the protected fields of the same-package
 * fragment are.
 */
public class UserBookClassificationFragment$$ViewBinder<T extends com.torlaria.teldalio.activity.fragment.UserBookClassificationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup gets a description naming the field or method. ButterKnife puts it in the error it
   * raises when a required view is absent or has the wrong type, so binding stops at the first
   * such view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.excerpt_title_arrow, "field 'mExcerptArrow'");
    target.mExcerptArrow = finder.castView(view, R.id.excerpt_title_arrow, "field 'mExcerptArrow'");
    view = finder.findRequiredView(source, R.id.excerpt_title, "field 'mExcerptTitle'");
    target.mExcerptTitle = finder.castView(view, R.id.excerpt_title, "field 'mExcerptTitle'");
    // Stored without a cast because the field is a plain View; the fragment uses its clicks to
    // open and close the sort window.
    view = finder.findRequiredView(source, R.id.excerpt_title_container, "field 'mTitleContainer' and method 'onClick'");
    target.mTitleContainer = view;
    // DebouncingOnClickListener ignores a click that follows too closely on a previous one, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.excerpt_export, "field 'mExportBtn' and method 'onClick'");
    target.mExportBtn = finder.castView(view, R.id.excerpt_export, "field 'mExportBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.excerpts_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.excerpts_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.excerpts_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.excerpt_list, "field 'mExcerptList'");
    target.mExcerptList = finder.castView(view, R.id.excerpt_list, "field 'mExcerptList'");
    view = finder.findRequiredView(source, R.id.read_excerpts_sort_window, "field 'mExcerptsSortChoiceWindow'");
    target.mExcerptsSortChoiceWindow = finder.castView(view, R.id.read_excerpts_sort_window, "field 'mExcerptsSortChoiceWindow'");
    view = finder.findRequiredView(source, R.id.read_excerpts_sort_container, "field 'mExcerptsSortModeContainer'");
    target.mExcerptsSortModeContainer = finder.castView(view, R.id.read_excerpts_sort_container, "field 'mExcerptsSortModeContainer'");
    view = finder.findRequiredView(source, R.id.read_excerpts_time_sort, "field 'mBtnExcerptTimeSort' and method 'onClick'");
    target.mBtnExcerptTimeSort = finder.castView(view, R.id.read_excerpts_time_sort, "field 'mBtnExcerptTimeSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.read_excerpts_page_sort, "field 'mBtnExcerptPageSort' and method 'onClick'");
    target.mBtnExcerptPageSort = finder.castView(view, R.id.read_excerpts_page_sort, "field 'mBtnExcerptPageSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // The back button is bound for its click only and has no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.excerpt_btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the views keep their listeners, and those still reference target.
   */
  @Override public void unbind(T target) {
    target.mExcerptArrow = null;
    target.mExcerptTitle = null;
    target.mTitleContainer = null;
    target.mExportBtn = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
    target.mExcerptList = null;
    target.mExcerptsSortChoiceWindow = null;
    target.mExcerptsSortModeContainer = null;
    target.mBtnExcerptTimeSort = null;
    target.mBtnExcerptPageSort = null;
  }
}
