/*
 * Attaches the fourteen views of one graphic-post row to the holder's fields, and routes six of
 * them to the holder's single onClick method. bind looks up each view by id in the source. It
 * casts the view to the field's declared type unless the field is a plain View. If a required id
 * is absent from the layout, the lookup fails with the quoted field description. unbind clears the
 * same fourteen fields, so the holder keeps no reference to the row's views afterwards.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CommunityContentAdapter$CommunityGraphicHolder$$ViewBinder<T extends CommunityContentAdapter.CommunityGraphicHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * target and finder are final because the anonymous click listeners below capture target. source
   * is the root that the finder searches for each id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each findRequiredView call overwrites it before
    // the next assignment and listener use it.
    View view;
    view = finder.findRequiredView(source, R.id.community_top_symbol, "field 'topSymbol'");
    target.topSymbol = (View) view;
    view = finder.findRequiredView(source, R.id.item_community_user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.item_community_user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.item_community_date, "field 'date'");
    target.date = finder.castView(view, R.id.item_community_date, "field 'date'");
    // The description names both the field and the click method, so an error for a missing id
    // reports both uses of the view.
    view = finder.findRequiredView(source, R.id.item_community_user_icon, "field 'userIcon' and method 'onClick'");
    target.userIcon = finder.castView(view, R.id.item_community_user_icon, "field 'userIcon'");
    // DebouncingOnClickListener ignores clicks that arrive before its pending re-enable runs on
    // the main thread. A quick burst of taps therefore reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_community_accreditation, "field 'accreditation'");
    target.accreditation = finder.castView(view, R.id.item_community_accreditation, "field 'accreditation'");
    // btnMore is declared as a plain View, so it is assigned without a castView type check. Its
    // click still goes to the shared onClick.
    view = finder.findRequiredView(source, R.id.item_community_more, "field 'btnMore' and method 'onClick'");
    target.btnMore = (View) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_community_comments, "field 'btnComment' and method 'onClick'");
    target.btnComment = finder.castView(view, R.id.item_community_comments, "field 'btnComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // castView checks the found view against the field's declared type. A layout element of
    // another class fails here with this field description.
    view = finder.findRequiredView(source, R.id.community_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.community_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.item_community_resend_container, "field 'resendContainer'");
    target.resendContainer = finder.castView(view, R.id.item_community_resend_container, "field 'resendContainer'");
    view = finder.findRequiredView(source, R.id.item_community_resend_progressbar, "field 'resendProgressBar'");
    target.resendProgressBar = finder.castView(view, R.id.item_community_resend_progressbar, "field 'resendProgressBar'");
    view = finder.findRequiredView(source, R.id.item_community_resend_tips, "field 'resendTips'");
    target.resendTips = (View) view;
    view = finder.findRequiredView(source, R.id.item_community_like_text, "field 'btnLikeText' and method 'onClick'");
    target.btnLikeText = finder.castView(view, R.id.item_community_like_text, "field 'btnLikeText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_community_comments_text, "field 'btnCommentText' and method 'onClick'");
    target.btnCommentText = finder.castView(view, R.id.item_community_comments_text, "field 'btnCommentText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_community_like, "field 'btnLike' and method 'onClick'");
    target.btnLike = finder.castView(view, R.id.item_community_like, "field 'btnLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Clears every field set in bind. The click listeners stay attached to the views themselves and
   * are not removed here.
   */
  @Override public void unbind(T target) {
    target.topSymbol = null;
    target.userName = null;
    target.date = null;
    target.userIcon = null;
    target.accreditation = null;
    target.btnMore = null;
    target.btnComment = null;
    target.contentView = null;
    target.resendContainer = null;
    target.resendProgressBar = null;
    target.resendTips = null;
    target.btnLikeText = null;
    target.btnCommentText = null;
    target.btnLike = null;
  }
}
