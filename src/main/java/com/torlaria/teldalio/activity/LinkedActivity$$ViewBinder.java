/*
 * Wires LinkedActivity's views for ButterKnife: bind looks up the back button, three tab icons and
 * the view pager in the source, stores them in the target's fields and attaches click handlers,
 * and unbind clears the same five fields. Back button clicks go to onClick, and all three tab
 * icons share onTab, so the target tells the tabs apart by view id. bind has to run after the
 * layout is set, because every lookup here is required.
 */
package com.torlaria.teldalio.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class LinkedActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.LinkedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: if the id is absent, this fails with the quoted field and method names in
    // the message instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.linked_list_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = finder.castView(view, R.id.linked_list_btn_back, "field 'mBtnBack'");
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linked_text, "field 'mLinkedText' and method 'onTab'");
    target.mLinkedText = finder.castView(view, R.id.linked_text, "field 'mLinkedText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linked_people, "field 'mLinkedPeople' and method 'onTab'");
    target.mLinkedPeople = finder.castView(view, R.id.linked_people, "field 'mLinkedPeople'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linked_community, "field 'mLinkedCommunity' and method 'onTab'");
    target.mLinkedCommunity = finder.castView(view, R.id.linked_community, "field 'mLinkedCommunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    // The pager gets no listener; only its field is filled.
    target.mViewpager = finder.castView((View) finder.findRequiredView(source, R.id.linked_viewpager, "field 'mViewpager'"), R.id.linked_viewpager, "field 'mViewpager'");
  }

  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mLinkedText = null;
    target.mLinkedPeople = null;
    target.mLinkedCommunity = null;
    target.mViewpager = null;
  }
}
