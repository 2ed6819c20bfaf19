/*
 * Connects the seven view fields of a BestExcerptsFragment to views found by resource id in the
 * given source, and later clears them. bind looks each view up with findRequiredView, so a missing
 * view stops binding with the quoted field name in its message. castView then converts the view to
 * the field's type. The reload view also gets a click listener that forwards to the fragment's
 * onClick. unbind nulls the same fields, so the fragment may use them only between bind and
 * unbind.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class BestExcerptsFragment$$ViewBinder<T extends  com.torlaria.teldalio.activity.fragment.BestExcerptsFragment> implements  ButterKnife.ViewBinder<T> {
  @Override public void bind(final  ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bast_excerpts_main_container, "field 'mMainContainer'");
    target. mMainContainer = finder.castView(view, R.id.bast_excerpts_main_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.bast_excerpts_list, "field 'mExcerptList'");
    target. mExcerptList = finder.castView(view, R.id.bast_excerpts_list, "field 'mExcerptList'");
    view = finder.findRequiredView(source, R.id.bast_excerpts_list_container, "field 'mRefreshLayout'");
    target. mRefreshLayout = finder.castView(view, R.id.bast_excerpts_list_container, "field 'mRefreshLayout'");
    // The reload view is looked up once, with a description naming both the field and the click
    // method, because both depend on that view.
    view = finder.findRequiredView(source, R.id.bast_excerpts_reload, "field 'mReload' and method 'onClick'");
    target. mReload = finder.castView(view, R.id.bast_excerpts_reload, "field 'mReload'");
    ((View)view).setOnClickListener((
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(android.view.View clickedView) {
          target.onClick( 
            clickedView
          );
        }
      })
    );
    view = finder.findRequiredView(source, R.id.bast_excerpts_empty, "field 'mEmptyView'");
    // mEmptyView is declared as a plain View, so it is assigned without castView.
    target. mEmptyView = view;
    view = finder.findRequiredView(source, R.id.bast_excerpts_refresh_tips, "field 'mRefreshTipsBand'");
    target. mRefreshTipsBand = finder.castView(view, R.id.bast_excerpts_refresh_tips, "field 'mRefreshTipsBand'");
    view = finder.findRequiredView(source, R.id.bast_excerpts_bottom, "field 'mBottomContainer'");
    target. mBottomContainer = finder.castView(view, R.id.bast_excerpts_bottom, "field 'mBottomContainer'");
  }

  /**
   * Only the field references are dropped here; the click listener set in bind stays on the reload
   * view.
   */
  @Override public void unbind(T target) {
    target. mMainContainer = null;
    target. mExcerptList = null;
    target. mRefreshLayout = null;
    target. mReload = null;
    target. mEmptyView = null;
    target. mRefreshTipsBand = null;
    target. mBottomContainer = null;
  }
}
