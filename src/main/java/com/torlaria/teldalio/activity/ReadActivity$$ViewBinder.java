/*
 * Wires ReadActivity's layout to its fields and click handlers for the ButterKnife library. bind
 * looks up each required view in source through the finder, casts it to the field's type and
 * stores it on target. For clickable views it also installs a debouncing listener that forwards to
 * target.onClick or to one of the two sort-choice methods. unbind only clears the stored fields,
 * and the listeners stay attached to the views. bind must run after the layout holding these ids
 * is in place, or the required lookups fail.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ReadActivity$$ViewBinder<T extends ReadActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field or method, so the error raised for a missing required
   * view says which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.read_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.read_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.read_btn_tab_info, "field 'mBtnInfo' and method 'onClick'");
    target.mBtnInfo = finder.castView(view, R.id.read_btn_tab_info, "field 'mBtnInfo'");
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all such listeners
    // and ignores clicks until it is re-enabled on the main thread, so a rapid second tap on any
    // bound button is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.read_btn_tab_excerpt, "field 'mBtnExcerpt' and method 'onClick'");
    target.mBtnExcerpt = finder.castView(view, R.id.read_btn_tab_excerpt, "field 'mBtnExcerpt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.read_btn_tab_ugc, "field 'mBtnUgc' and method 'onClick'");
    // mBtnUgc and mBtnExport are declared as plain View, so the found view is assigned without
    // castView.
    target.mBtnUgc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.excerpt_export, "field 'mBtnExport' and method 'onClick'");
    target.mBtnExport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.read_excerpts_sort_window, "field 'mExcerptsSortChoiceWindow' and method 'onClick'");
    target.mExcerptsSortChoiceWindow = finder.castView(view, R.id.read_excerpts_sort_window, "field 'mExcerptsSortChoiceWindow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.read_excerpts_sort_container, "field 'mExcerptsSortModeContainer'");
    target.mExcerptsSortModeContainer = finder.castView(view, R.id.read_excerpts_sort_container, "field 'mExcerptsSortModeContainer'");
    // The two sort buttons call dedicated methods that take no View, rather than onClick.
    view = finder.findRequiredView(source, R.id.read_excerpts_time_sort, "field 'mBtnExcerptTimeSort' and method 'choiceExcerptTimeSort'");
    target.mBtnExcerptTimeSort = finder.castView(view, R.id.read_excerpts_time_sort, "field 'mBtnExcerptTimeSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceExcerptTimeSort();
      }
    });
    view = finder.findRequiredView(source, R.id.read_excerpts_page_sort, "field 'mBtnExcerptPageSort' and method 'choiceExcerptPageSort'");
    target.mBtnExcerptPageSort = finder.castView(view, R.id.read_excerpts_page_sort, "field 'mBtnExcerptPageSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceExcerptPageSort();
      }
    });
    view = finder.findRequiredView(source, R.id.read_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.read_progressbar, "field 'mProgressBar'");
    // The back button gets only a click handler and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.read_btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only nulls the fields; the click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mBtnInfo = null;
    target.mBtnExcerpt = null;
    target.mBtnUgc = null;
    target.mBtnExport = null;
    target.mExcerptsSortChoiceWindow = null;
    target.mExcerptsSortModeContainer = null;
    target.mBtnExcerptTimeSort = null;
    target.mBtnExcerptPageSort = null;
    target.mProgressBar = null;
  }
}
