/*
 * Connects AccountBindActivity's views to its fields. bind looks up each required view by id in
 * the source through the finder, casts it to the field's type and stores it. It also sends clicks
 * on the back button to the activity's onClick through a debouncing listener. unbind clears the
 * same eleven fields, so the activity keeps no view references afterwards. bind needs the layout
 * already present in source, because every lookup is required.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.zcw.togglebutton.ToggleButton;

public class AccountBindActivity$$ViewBinder<T extends AccountBindActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The last argument of each lookup is the text used in the error raised when the id is missing
   * or has the wrong type. It names the field, and for the back button also the method, that the
   * view was meant for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_bind_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps on back reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_btn_wechat_toggle, "field 'mBtnWechatToggle'");
    // castView casts to the field's declared type, here ToggleButton, so a view of another type at
    // this id fails when bind runs rather than later.
    target.mBtnWechatToggle = finder.castView(view, R.id.setting_btn_wechat_toggle, "field 'mBtnWechatToggle'");
    view = finder.findRequiredView(source, R.id.setting_btn_weibo_toggle, "field 'mBtnWeiboToggle'");
    target.mBtnWeiboToggle = finder.castView(view, R.id.setting_btn_weibo_toggle, "field 'mBtnWeiboToggle'");
    view = finder.findRequiredView(source, R.id.setting_btn_phone_toggle, "field 'mBtnPhoneToggle'");
    target.mBtnPhoneToggle = finder.castView(view, R.id.setting_btn_phone_toggle, "field 'mBtnPhoneToggle'");
    view = finder.findRequiredView(source, R.id.setting_btn_qq_toggle, "field 'mBtnQQToggle'");
    target.mBtnQQToggle = finder.castView(view, R.id.setting_btn_qq_toggle, "field 'mBtnQQToggle'");
    view = finder.findRequiredView(source, R.id.setting_btn_wechat_text, "field 'mBtnWechatText'");
    target.mBtnWechatText = finder.castView(view, R.id.setting_btn_wechat_text, "field 'mBtnWechatText'");
    view = finder.findRequiredView(source, R.id.setting_btn_weibo_text, "field 'mBtnWeiboText'");
    target.mBtnWeiboText = finder.castView(view, R.id.setting_btn_weibo_text, "field 'mBtnWeiboText'");
    view = finder.findRequiredView(source, R.id.setting_btn_phone_text, "field 'mBtnPhoneText'");
    target.mBtnPhoneText = finder.castView(view, R.id.setting_btn_phone_text, "field 'mBtnPhoneText'");
    view = finder.findRequiredView(source, R.id.setting_btn_qq_text, "field 'mBtnQQText'");
    target.mBtnQQText = finder.castView(view, R.id.setting_btn_qq_text, "field 'mBtnQQText'");
    view = finder.findRequiredView(source, R.id.account_bind_item_list, "field 'mItemList'");
    target.mItemList = finder.castView(view, R.id.account_bind_item_list, "field 'mItemList'");
    view = finder.findRequiredView(source, R.id.account_bind_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.account_bind_progressbar, "field 'mProgressBar'");
  }

  /**
   * Nulls every field that bind set; the back button's click listener stays attached to the view
   * itself.
   */
  @Override public void unbind(
    T target
  ) {
    target.mBtnBack = null;
    target.mBtnWechatToggle = null;
    target.mBtnWeiboToggle = null;
    target.mBtnPhoneToggle = null;
    target.mBtnQQToggle = null;
    target.mBtnWechatText = null;
    target.mBtnWeiboText = null;
    target.mBtnPhoneText = null;
    target.mBtnQQText = null;
    target.mItemList = null;
    target.mProgressBar = null;
  }
}
