/*
 * Wires the views of CommunitySettingActivity from a layout to its fields and click handlers.
 * bind() looks up each required view in source by resource id, stores it in the matching target
 * field, and narrows it with castView where the field type is more specific than View. Clicks are
 * routed through DebouncingOnClickListener to target.onClick or target.onClickShareButton, which
 * tell buttons apart by view id. bind() must run before the activity touches these fields, and
 * unbind() sets them all back to null.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.android.view.ObservableScrollView;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.zcw.togglebutton.ToggleButton;

public class CommunitySettingActivity$$ViewBinder<T extends CommunitySettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses ButterKnife's required-view variant, so a layout missing any of these ids
   * makes binding fail with an error that quotes the description string, rather than leaving a
   * field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view variable is reused for every lookup, so each listener captures target and
    // never the view it was attached to.
    view = finder.findRequiredView(source, R.id.community_setting_scrollview, "field 'mSettingScrollView'");
    target.mSettingScrollView = finder.castView(view, R.id.community_setting_scrollview, "field 'mSettingScrollView'");
    view = finder.findRequiredView(source, R.id.community_invite_buttons_scroll, "field 'mInviteScrollView'");
    target.mInviteScrollView = finder.castView(view, R.id.community_invite_buttons_scroll, "field 'mInviteScrollView'");
    // mBtnBack is declared as a plain View, so it is assigned directly without castView; the same
    // holds for the share buttons and mBtnEdit.
    view = finder.findRequiredView(source, R.id.community_setting_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still waiting to be re-enabled on the main thread, so a quick double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All six share buttons forward to the same onClickShareButton, which picks the target
    // platform from p0's id.
    view = finder.findRequiredView(source, R.id.community_setting_btn_qq, "field 'mBtnQQ' and method 'onClickShareButton'");
    target.mBtnQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShareButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_setting_btn_wechat, "field 'mBtnWeChat' and method 'onClickShareButton'");
    target.mBtnWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShareButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_setting_btn_moments, "field 'mBtnMoments' and method 'onClickShareButton'");
    target.mBtnMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShareButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_setting_btn_weibo, "field 'mBtnWeibo' and method 'onClickShareButton'");
    target.mBtnWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShareButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_setting_btn_qzone, "field 'mBtnQzone' and method 'onClickShareButton'");
    target.mBtnQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShareButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_setting_btn_copy_link, "field 'mBtnCopyLink' and method 'onClickShareButton'");
    target.mBtnCopyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShareButton(p0);
      }
    });
    // The main container is both stored as a SoftKeyboardLayout and made clickable, so tapping
    // empty space reaches onClick, which hides the keyboard.
    view = finder.findRequiredView(source, R.id.community_setting_main_container, "field 'mMainContainer' and method 'onClick'");
    target.mMainContainer = finder.castView(view, R.id.community_setting_main_container, "field 'mMainContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_setting_btn_message_push_toggle, "field 'mBtnMessagePushToggle'");
    target.mBtnMessagePushToggle = finder.castView(view, R.id.community_setting_btn_message_push_toggle, "field 'mBtnMessagePushToggle'");
    view = finder.findRequiredView(source, R.id.community_setting_btn_group_push_toggle, "field 'mBtnGroupPushToggle'");
    target.mBtnGroupPushToggle = finder.castView(view, R.id.community_setting_btn_group_push_toggle, "field 'mBtnGroupPushToggle'");
    view = finder.findRequiredView(source, R.id.community_setting_tag_scroll, "field 'mTagScrollView'");
    target.mTagScrollView = finder.castView(view, R.id.community_setting_tag_scroll, "field 'mTagScrollView'");
    view = finder.findRequiredView(source, R.id.community_setting_tag_container, "field 'mTagContainer'");
    target.mTagContainer = finder.castView(view, R.id.community_setting_tag_container, "field 'mTagContainer'");
    view = finder.findRequiredView(source, R.id.community_setting_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.community_setting_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.community_setting_tickets, "field 'mTickets'");
    target.mTickets = finder.castView(view, R.id.community_setting_tickets, "field 'mTickets'");
    // mBtnQuit is cast to TextView because the activity sets its label differently for the owner
    // and for a member.
    view = finder.findRequiredView(source, R.id.community_setting_btn_quit, "field 'mBtnQuit' and method 'onClick'");
    target.mBtnQuit = finder.castView(view, R.id.community_setting_btn_quit, "field 'mBtnQuit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_setting_btn_edit, "field 'mBtnEdit' and method 'onClick'");
    target.mBtnEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_setting_tag_title, "field 'mTagTitle'");
    target.mTagTitle = finder.castView(view, R.id.community_setting_tag_title, "field 'mTagTitle'");
    view = finder.findRequiredView(source, R.id.community_tag_input_container, "field 'mTagInputContainer'");
    target.mTagInputContainer = finder.castView(view, R.id.community_tag_input_container, "field 'mTagInputContainer'");
    view = finder.findRequiredView(source, R.id.community_tag_add, "field 'mBtnAddTag'");
    target.mBtnAddTag = finder.castView(view, R.id.community_tag_add, "field 'mBtnAddTag'");
    view = finder.findRequiredView(source, R.id.community_tag_input, "field 'mTagInput'");
    target.mTagInput = finder.castView(view, R.id.community_tag_input, "field 'mTagInput'");
    view = finder.findRequiredView(source, R.id.community_setting_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.community_setting_progressbar, "field 'mProgressBar'");
    // The reward-ranking button is looked up only to attach a listener and has no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.community_setting_btn_reward_ranking, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; listeners already set on the views stay attached and still
   * hold target.
   */
  @Override public void unbind(T target) {
    target.mSettingScrollView = null;
    target.mInviteScrollView = null;
    target.mBtnBack = null;
    target.mBtnQQ = null;
    target.mBtnWeChat = null;
    target.mBtnMoments = null;
    target.mBtnWeibo = null;
    target.mBtnQzone = null;
    target.mBtnCopyLink = null;
    target.mMainContainer = null;
    target.mBtnMessagePushToggle = null;
    target.mBtnGroupPushToggle = null;
    target.mTagScrollView = null;
    target.mTagContainer = null;
    target.mDescription = null;
    target.mTickets = null;
    target.mBtnQuit = null;
    target.mBtnEdit = null;
    target.mTagTitle = null;
    target.mTagInputContainer = null;
    target.mBtnAddTag = null;
    target.mTagInput = null;
    target.mProgressBar = null;
  }
}
