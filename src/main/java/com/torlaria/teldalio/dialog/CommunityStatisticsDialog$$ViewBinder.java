/*
 * Connects a CommunityStatisticsDialog to its layout through ButterKnife. bind looks up each view
 * by resource id with findRequiredView, casts it with castView and stores it in the matching field
 * of the target. The icon, chat, follow, reward and close views also get debouncing click
 * listeners, and every one of them forwards to the target's single onClick method. unbind sets
 * each field that bind assigned back to null, so the target drops its references to the views.
 * Bind has to run before the dialog reads any of these fields.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

/**
 * Generic over T, so one binder also serves subclasses of CommunityStatisticsDialog. It only
 * touches the protected fields and the public onClick, and it can reach them because it sits in
 * the same package.
 */
public class CommunityStatisticsDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.CommunityStatisticsDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, and finder decides how that search is done.
   * findRequiredView fails with its description string when an id is absent, so the layout must
   * contain every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup. Each view is cast, stored and given its listener before the next
    // lookup overwrites this variable.
    View view;
    // The description names both the field and the method because this one view is the mIcon field
    // and also a click source.
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_icon, "field 'mIcon' and method 'onClick'");
    target.mIcon = finder.castView(view, R.id.dialog_community_statistics_icon, "field 'mIcon'");
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Passes the clicked view on, and onClick picks its action by the view's id.
          target.onClick(p0);

        }
      });
    // The name and accreditation views use ids from the item_community_member set, not the
    // dialog_community_statistics set, and the dialog's layout still has to contain them.
    view = finder.findRequiredView(source, R.id.item_community_member_user_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.item_community_member_user_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_btn_chat, "field 'mChat' and method 'onClick'");
    target.mChat = finder.castView(view, R.id.dialog_community_statistics_btn_chat, "field 'mChat'");
    // Same forwarding as for the icon. The chat, follow and reward buttons differ only in the id
    // that onClick sees.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);

        }
      });
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_btn_follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = finder.castView(view, R.id.dialog_community_statistics_btn_follow, "field 'mFollow'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);

        }
      });
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_btn_reward, "field 'mReward' and method 'onClick'");
    target.mReward = finder.castView(view, R.id.dialog_community_statistics_btn_reward, "field 'mReward'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);

        }
      });
    // From here through mStatisticsEmpty, each view is stored in a field but gets no click
    // listener.
    view = finder.findRequiredView(source, R.id.item_community_member_accreditation, "field 'mAccreditation'");
    target.mAccreditation = finder.castView(view, R.id.item_community_member_accreditation, "field 'mAccreditation'");
    // Date and time texts, filled with spans or dashes once the dialog's request returns.
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.dialog_community_statistics_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.dialog_community_statistics_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_scale_number, "field 'mActiveMember'");
    target.mActiveMember = finder.castView(view, R.id.dialog_community_statistics_scale_number, "field 'mActiveMember'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_publish_number, "field 'mPublishNumber'");
    target.mPublishNumber = finder.castView(view, R.id.dialog_community_statistics_publish_number, "field 'mPublishNumber'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_let_us_read_number, "field 'mLetUsReadNumber'");
    target.mLetUsReadNumber = finder.castView(view, R.id.dialog_community_statistics_let_us_read_number, "field 'mLetUsReadNumber'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_let_us_read_excerpt_number, "field 'mLetUsReadExcerptNumber'");
    target.mLetUsReadExcerptNumber = finder.castView(view, R.id.dialog_community_statistics_let_us_read_excerpt_number, "field 'mLetUsReadExcerptNumber'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_leader_publish_number, "field 'mLeaderPublishNumber'");
    target.mLeaderPublishNumber = finder.castView(view, R.id.dialog_community_statistics_leader_publish_number, "field 'mLeaderPublishNumber'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_reward_number, "field 'mRewardNumber'");
    target.mRewardNumber = finder.castView(view, R.id.dialog_community_statistics_reward_number, "field 'mRewardNumber'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_lead_reward_number, "field 'mLeadRewardNumber'");
    target.mLeadRewardNumber = finder.castView(view, R.id.dialog_community_statistics_lead_reward_number, "field 'mLeadRewardNumber'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_lead_tickets_total, "field 'mLeadTicketsTotal'");
    target.mLeadTicketsTotal = finder.castView(view, R.id.dialog_community_statistics_lead_tickets_total, "field 'mLeadTicketsTotal'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_lead_read_number, "field 'mLeadReadNumber'");
    target.mLeadReadNumber = finder.castView(view, R.id.dialog_community_statistics_lead_read_number, "field 'mLeadReadNumber'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_lead_read_excerpt_number, "field 'mLeadReadExcerptNumber'");
    target.mLeadReadExcerptNumber = finder.castView(view, R.id.dialog_community_statistics_lead_read_excerpt_number, "field 'mLeadReadExcerptNumber'");
    // The dialog starts and stops mProgressBar around its request, and returns mMainContainer from
    // getDialogContainer.
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.dialog_community_statistics_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_content_container, "field 'mContentContainer'");
    target.mContentContainer = finder.castView(view, R.id.dialog_community_statistics_content_container, "field 'mContentContainer'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_container, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.dialog_community_statistics_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_empty_text, "field 'mStatisticsEmpty'");
    target.mStatisticsEmpty = finder.castView(view, R.id.dialog_community_statistics_empty_text, "field 'mStatisticsEmpty'");
    // The close button is looked up only to attach its listener. No field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.dialog_community_statistics_close, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);

        }
      });
  }

  /**
   * Clears the twenty-two fields that bind assigned, in the same order. A field added to bind must
   * also be cleared here. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mChat = null;
    target.mFollow = null;
    target.mReward = null;
    target.mAccreditation = null;
    target.mDate = null;
    target.mTime = null;
    target.mActiveMember = null;
    target.mPublishNumber = null;
    target.mLetUsReadNumber = null;
    target.mLetUsReadExcerptNumber = null;
    target.mLeaderPublishNumber = null;
    target.mRewardNumber = null;
    target.mLeadRewardNumber = null;
    target.mLeadTicketsTotal = null;
    target.mLeadReadNumber = null;
    target.mLeadReadExcerptNumber = null;
    target.mProgressBar = null;
    target.mContentContainer = null;
    target.mMainContainer = null;
    target.mStatisticsEmpty = null;
  }
}
