/*
 * Connects the views of the DiscoverExcerptListActivity layout to the activity's fields, and
 * routes clicks on seven of those views to the activity's single onClick method. bind looks up
 * each id in the source through the ButterKnife Finder and casts it where the field's type is
 * narrower than View. It wraps every clickable view in a DebouncingOnClickListener, so repeated
 * rapid taps collapse into one call. bind must run before the activity reads any bound field;
 * unbind sets the eleven fields back to null.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class DiscoverExcerptListActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.DiscoverExcerptListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted description when the id is absent from
   * the source, so a layout missing any of these ids stops binding at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view variable is reused for every lookup; each listener captures only the
    // final target, so it stays correct after view is reassigned.
    view = finder.findRequiredView(source, R.id.discover_excerpts_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.discover_excerpts_btn_title, "field 'mTvTitle'");
    // castView checks the found view against the field's declared type and reports the description
    // on a mismatch.
    target.mTvTitle = finder.castView(view, R.id.discover_excerpts_btn_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.discover_excerpts_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.discover_excerpts_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.discover_excerpts_list, "field 'mExcerptList'");
    target.mExcerptList = finder.castView(view, R.id.discover_excerpts_list, "field 'mExcerptList'");
    view = finder.findRequiredView(source, R.id.discover_excerpts_main_container, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.discover_excerpts_main_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.discover_excerpts_empty, "field 'mEmptyView'");
    // The empty view is stored as a plain View, so no cast is needed.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.main_btn_ugc, "field 'mDiscoverExcerptsSend' and method 'onClick'");
    target.mDiscoverExcerptsSend = finder.castView(view, R.id.main_btn_ugc, "field 'mDiscoverExcerptsSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.discover_excerpts_share, "field 'mDiscoverExcerptShare' and method 'onClick'");
    target.mDiscoverExcerptShare = finder.castView(view, R.id.discover_excerpts_share, "field 'mDiscoverExcerptShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_btn_ugc_cross, "field 'mUgcCross'");
    target.mUgcCross = view;
    view = finder.findRequiredView(source, R.id.main_ugc_container_container, "field 'mShadow' and method 'onClick'");
    target.mShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_ugc_container, "field 'mUgcContainer'");
    target.mUgcContainer = view;
    // These three buttons are bound for clicks only and have no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_main_manual, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_main_original, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_main_shoot, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind remain on the
   * views.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mProgressBar = null;
    target.mExcerptList = null;
    target.mMainContainer = null;
    target.mEmptyView = null;
    target.mDiscoverExcerptsSend = null;
    target.mDiscoverExcerptShare = null;
    target.mUgcCross = null;
    target.mShadow = null;
    target.mUgcContainer = null;
  }
}
