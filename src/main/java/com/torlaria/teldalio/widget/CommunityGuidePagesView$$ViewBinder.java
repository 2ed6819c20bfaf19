/*
 * Binds the guide pager's child views into CommunityGuidePagesView fields and wires five of them
 * to its onClick, while unbind drops those field references. bind must run after the view's layout
 * is inflated, because each findRequiredView call looks the id up inside the source view.
 */
package com.torlaria.teldalio.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CommunityGuidePagesView$$ViewBinder<T extends com.torlaria.teldalio.widget.CommunityGuidePagesView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id listed here must exist in the inflated layout. castView then converts the result to the
    // field's declared type, for example TextView for mPagerTitle.
    view = finder.findRequiredView(source, R.id.guide_pager_title, "field 'mPagerTitle'");
    target.mPagerTitle = finder.castView(view, R.id.guide_pager_title, "field 'mPagerTitle'");
    view = finder.findRequiredView(source, R.id.guide_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.guide_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.guide_pager_number, "field 'mDotView'");
    target.mDotView = finder.castView(view, R.id.guide_pager_number, "field 'mDotView'");
    // The arrow, join, create and start views all forward to the same target.onClick, which tells
    // them apart by view id. DebouncingOnClickListener filters out rapid repeated clicks before
    // forwarding.
    view = finder.findRequiredView(source, R.id.slide_left, "field 'mSlideLeft' and method 'onClick'");
    // The field is declared as a plain View, so no cast is needed.
    target.mSlideLeft = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.slide_right, "field 'mSlideRight' and method 'onClick'");
    target.mSlideRight = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.guide_pager_join_community, "field 'mJoinBtn' and method 'onClick'");
    target.mJoinBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.guide_pager_create_community, "field 'mCreateBtn' and method 'onClick'");
    target.mCreateBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.guide_pager_start, "field 'mActiveStart' and method 'onClick'");
    target.mActiveStart = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.guide_pager_active_container, "field 'mActiveContainer'");
    target.mActiveContainer = view;
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mPagerTitle = null;
    target.mViewPager = null;
    target.mDotView = null;
    target.mSlideLeft = null;
    target.mSlideRight = null;
    target.mJoinBtn = null;
    target.mCreateBtn = null;
    target.mActiveStart = null;
    target.mActiveContainer = null;
  }
}
