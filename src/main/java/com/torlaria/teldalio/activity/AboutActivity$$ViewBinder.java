/*
 * Binds AboutActivity's views from a source by id. Each required view is looked up, cast to its
 * field's type where needed, and stored on the target. Five of the views get a click listener that
 * forwards to the target's single onClick. The logo is wired for clicks only and has no field.
 * unbind clears the five view fields so the target stops holding them, while the listeners set in
 * bind stay on the views.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.about_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_qq_group_code, "field 'mQQGroupCode' and method 'onClick'");
    target.mQQGroupCode = finder.castView(view, R.id.about_qq_group_code, "field 'mQQGroupCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_version, "field 'mVersionText'");
    target.mVersionText = finder.castView(view, R.id.about_version, "field 'mVersionText'");
    view = finder.findRequiredView(source, R.id.about_btn_money, "field 'mBtnMoney' and method 'onClick'");
    target.mBtnMoney = finder.castView(view, R.id.about_btn_money, "field 'mBtnMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_btn_story, "field 'mBtnStory' and method 'onClick'");
    target.mBtnStory = finder.castView(view, R.id.about_btn_story, "field 'mBtnStory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_logo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mQQGroupCode = null;
    target.mVersionText = null;
    target.mBtnMoney = null;
    target.mBtnStory = null;
  }
}
