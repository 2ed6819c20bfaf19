/*
 * Binds SettingActivity's views by id and wires their clicks. Each lookup fetches a required view
 * from the source, stores it in the matching field where one exists, and attaches a debouncing
 * listener that calls target.onClick with the tapped view. Eight buttons get both a field and a
 * listener, the picture-size label gets only a TextView field, and three buttons get only a
 * listener. unbind clears the nine view fields but leaves the listeners on the views.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class SettingActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error raised when this id is missing from the layout,
    // naming the field and method that needed it.
    view = finder.findRequiredView(source, R.id.setting_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after the first, so a
    // rapid double tap does not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn_push, "field 'mBtnPush' and method 'onClick'");
    target.mBtnPush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn_about, "field 'mBtnAbout' and method 'onClick'");
    target.mBtnAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn_logout, "field 'mBtnLogout' and method 'onClick'");
    target.mBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn_clearcache, "field 'mSettingBtnClearCache' and method 'onClick'");
    target.mSettingBtnClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn_my_shield, "field 'mSettingBtnShield' and method 'onClick'");
    target.mSettingBtnShield = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn_my_wallet, "field 'mBtnWallet' and method 'onClick'");
    target.mBtnWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn_my_bind, "field 'mBtnAccountBind' and method 'onClick'");
    target.mBtnAccountBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_save_picture_pixel_text, "field 'mSavePicturePixelText'");
    // castView converts the found view to the field's TextView type, reusing the same description
    // if the cast fails.
    target.mSavePicturePixelText = finder.castView(view, R.id.setting_save_picture_pixel_text, "field 'mSavePicturePixelText'");
    // This button and the two after it have no field, so only their click handler is bound.
    view = finder.findRequiredView(source, R.id.setting_btn_save_picture_pixel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn_invite, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn_customer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are reset. The listeners attached in bind stay on the views, and each still
   * holds the target.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mBtnPush = null;
    target.mBtnAbout = null;
    target.mBtnLogout = null;
    target.mSettingBtnClearCache = null;
    target.mSettingBtnShield = null;
    target.mBtnWallet = null;
    target.mBtnAccountBind = null;
    target.mSavePicturePixelText = null;
  }
}
