/*
 * Binds the edit-profile activity's views when the layout is attached. Each required view is
 * looked up in the source by id, then stored on the target's field, with a cast when the field is
 * narrower than View. The five clickable views get a debouncing listener that forwards to the
 * target's single onClick, which switches on the view id. unbind clears the same eight fields.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class EditUserInfoActivity$$ViewBinder<T extends EditUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mAvatar is declared as ImageView, so the found view goes through castView; the description
    // string names the field and method and is only used in ButterKnife's error text when the id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.edit_avatar, "field 'mAvatar' and method 'onClick'");
    target.mAvatar = finder.castView(view, R.id.edit_avatar, "field 'mAvatar'");
    // DebouncingOnClickListener drops a click that arrives immediately after another, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_btn_back, "field 'mBtnBack' and method 'onClick'");
    // The buttons are declared as plain View, so they are assigned without a cast.
    target.mBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_btn_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_btn_male, "field 'mBtnMale' and method 'onClick'");
    target.mBtnMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_btn_female, "field 'mBtnFemale' and method 'onClick'");
    target.mBtnFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views have no click binding, so each one is found and cast in a single
    // expression.
    target.mEditUserName = finder.castView((View) finder.findRequiredView(source, R.id.edit_user_name, "field 'mEditUserName'"), R.id.edit_user_name, "field 'mEditUserName'");
    target.mEditDescription = finder.castView((View) finder.findRequiredView(source, R.id.edit_user_description, "field 'mEditDescription'"), R.id.edit_user_description, "field 'mEditDescription'");
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.edit_progress, "field 'mProgressBar'"), R.id.edit_progress, "field 'mProgressBar'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mBtnBack = null;
    target.mBtnSave = null;
    target.mBtnMale = null;
    target.mBtnFemale = null;
    target.mEditUserName = null;
    target.mEditDescription = null;
    target.mProgressBar = null;
  }
}
