/*
 * Looks up each view the fragment uses by its id in the given source, casts it to the field's type
 * and stores it on the target. Three of those views also get click listeners that pass the click
 * to the target's onClick. bind must run before the target reads any of these fields. unbind
 * clears the same six fields so the target no longer holds the views.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class FocusUserExcerptsFragment$$ViewBinder<T extends FocusUserExcerptsFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description string names the field that the id serves, so a layout without this id fails
    // with a message pointing at that field.
    view = finder.findRequiredView(source, R.id.focus_excerpts_list, "field 'mExcerptList'");
    target.mExcerptList = finder.castView(view, R.id.focus_excerpts_list, "field 'mExcerptList'");
    view = finder.findRequiredView(source, R.id.focus_excerpts_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.focus_excerpts_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.focus_excerpts_reload, "field 'mReload' and method 'onClick'");
    target.mReload = finder.castView(view, R.id.focus_excerpts_reload, "field 'mReload'");
    // The listener goes on the same view object that was just stored in mReload.
    // DebouncingOnClickListener drops a rapid repeat click instead of forwarding both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.focus_excerpts_empty, "field 'mEmptyView' and method 'onClick'");
    // mEmptyView is declared as a plain View, so it is stored without a cast.
    target.mEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.focus_excerpts_refresh_band, "field 'mRefreshTipsBand'");
    target.mRefreshTipsBand = finder.castView(view, R.id.focus_excerpts_refresh_band, "field 'mRefreshTipsBand'");
    view = finder.findRequiredView(source, R.id.tv_no_attention, "field 'mAttentionGuide'");
    target.mAttentionGuide = finder.castView(view, R.id.tv_no_attention, "field 'mAttentionGuide'");
    // This id is bound only for clicks and has no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.iv_empty_invitation, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mExcerptList = null;
    target.mRefreshLayout = null;
    target.mReload = null;
    target.mEmptyView = null;
    target.mRefreshTipsBand = null;
    target.mAttentionGuide = null;
  }
}
