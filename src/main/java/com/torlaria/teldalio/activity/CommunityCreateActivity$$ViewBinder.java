/*
 * Binds a CommunityCreateActivity to its inflated layout. bind looks up each required view by id
 * through the Finder, casts it to the field's declared type and stores it on the target. For
 * clickable views it also installs a debouncing listener that forwards the click to the target's
 * onClick or ticketsChoice. unbind clears the same 23 fields that bind assigns, so the activity
 * must not use them between unbind and the next bind.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

/**
 * The type parameter lets one binder serve CommunityCreateActivity and its subclasses, because
 * every assignment goes through fields that T inherits.
 */
public class CommunityCreateActivity$$ViewBinder<T extends CommunityCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each element that needs both a field and a listener, so each
    // setOnClickListener call attaches to the view looked up just before it.
    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method so that the failure points at the annotation involved.
    view = (View) finder.findRequiredView(source, R.id.community_back, "field 'mIvBack' and method 'onClick'");
    // castView checks that the found view really is an ImageView; a layout type mismatch fails
    // here with the field named, instead of causing a ClassCastException later.
    target.mIvBack = (ImageView) finder.castView(view, R.id.community_back, "field 'mIvBack'");
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been processed, across all debounced views, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_community_next, "field 'mTvComplete' and method 'onClick'");
    target.mTvComplete = (TextView) finder.castView(view, R.id.tv_community_next, "field 'mTvComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_community_photo, "field 'mIvPhoto' and method 'onClick'");
    target.mIvPhoto = (ImageView) finder.castView(view, R.id.iv_community_photo, "field 'mIvPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with a field and no handler are found and cast in one expression and never touch the
    // shared local.
    target.mEtRadishHoleName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_community_radish_hole_name, "field 'mEtRadishHoleName'"), R.id.ed_community_radish_hole_name, "field 'mEtRadishHoleName'");
    target.mEtRadishHoleIntroduction = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_community_radish_hole_introduction, "field 'mEtRadishHoleIntroduction'"), R.id.edit_community_radish_hole_introduction, "field 'mEtRadishHoleIntroduction'");
    view = (View) finder.findRequiredView(source, R.id.slv_container, "field 'slvContainer' and method 'onClick'");
    // slvContainer is declared as a plain View, so no castView is needed; mAttest and the six
    // ticket buttons are handled the same way.
    target.slvContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mProgressBar = (LoadProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.edit_progress, "field 'mProgressBar'"), R.id.edit_progress, "field 'mProgressBar'");
    // mRadioBtnContainer gets no handler and is only a View, so neither a cast nor a listener is
    // involved.
    target.mRadioBtnContainer = (View) finder.findRequiredView(source, R.id.community_create_radiobt_container, "field 'mRadioBtnContainer'");
    view = (View) finder.findRequiredView(source, R.id.community_create_radiobt_directly, "field 'mDirectlyBtn' and method 'onClick'");
    target.mDirectlyBtn = (RadioButton) finder.castView(view, R.id.community_create_radiobt_directly, "field 'mDirectlyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.community_create_radiobt_applyfor, "field 'mApplyForBtn' and method 'onClick'");
    target.mApplyForBtn = (RadioButton) finder.castView(view, R.id.community_create_radiobt_applyfor, "field 'mApplyForBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.community_create_radiobt_invitation, "field 'mInvitationBtn' and method 'onClick'");
    target.mInvitationBtn = (RadioButton) finder.castView(view, R.id.community_create_radiobt_invitation, "field 'mInvitationBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mStyleTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.community_create_style_tips, "field 'mStyleTips'"), R.id.community_create_style_tips, "field 'mStyleTips'");
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.message_list_title, "field 'mTitle'"), R.id.message_list_title, "field 'mTitle'");
    target.mTicketsContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.community_create_tickets_container, "field 'mTicketsContainer'"), R.id.community_create_tickets_container, "field 'mTicketsContainer'");
    view = (View) finder.findRequiredView(source, R.id.community_create_attest, "field 'mAttest' and method 'onClick'");
    target.mAttest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAttestAbout = (View) finder.findRequiredView(source, R.id.community_create_attest_about, "field 'mAttestAbout'");
    target.mTicketsChoiceGroup = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.community_create_tickets_choice_group, "field 'mTicketsChoiceGroup'"), R.id.community_create_tickets_choice_group, "field 'mTicketsChoiceGroup'");
    // The six ticket buttons forward to ticketsChoice rather than onClick, matching the activity's
    // second @OnClick group; ticketsChoice must stay callable from this package because it is
    // protected.
    view = (View) finder.findRequiredView(source, R.id.community_create_tickets_free, "field 'mBtnTicketsFree' and method 'ticketsChoice'");
    target.mBtnTicketsFree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ticketsChoice(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.community_create_tickets_one, "field 'mBtnTicketsOne' and method 'ticketsChoice'");
    target.mBtnTicketsOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ticketsChoice(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.community_create_tickets_three, "field 'mBtnTicketsThree' and method 'ticketsChoice'");
    target.mBtnTicketsThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ticketsChoice(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.community_create_tickets_ten, "field 'mBtnTicketsTen' and method 'ticketsChoice'");
    target.mBtnTicketsTen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ticketsChoice(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.community_create_tickets_thirty, "field 'mBtnTicketsThirty' and method 'ticketsChoice'");
    target.mBtnTicketsThirty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ticketsChoice(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.community_create_tickets_hundred, "field 'mBtnTicketsHundred' and method 'ticketsChoice'");
    target.mBtnTicketsHundred = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ticketsChoice(v);
      }
    });
  }

  /**
   * Only the field references are cleared here; the listeners set in bind stay on the views, and
   * those listeners still hold the target.
   */
  @Override
  public void unbind(T target) {
    // Nulling the fields lets the views be collected with the activity's layout, and makes any
    // later use fail fast with a NullPointerException.
    target.mIvBack = null;
    target.mTvComplete = null;
    target.mIvPhoto = null;
    target.mEtRadishHoleName = null;
    target.mEtRadishHoleIntroduction = null;
    target.slvContainer = null;
    target.mProgressBar = null;
    target.mRadioBtnContainer = null;
    target.mDirectlyBtn = null;
    target.mApplyForBtn = null;
    target.mInvitationBtn = null;
    target.mStyleTips = null;
    target.mTitle = null;
    target.mTicketsContainer = null;
    target.mAttest = null;
    target.mAttestAbout = null;
    target.mTicketsChoiceGroup = null;
    target.mBtnTicketsFree = null;
    target.mBtnTicketsOne = null;
    target.mBtnTicketsThree = null;
    target.mBtnTicketsTen = null;
    target.mBtnTicketsThirty = null;
    target.mBtnTicketsHundred = null;
  }
}
