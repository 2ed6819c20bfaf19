/*
 * Connects a community list row holder to its views. bind looks up each required view in the
 * source by resource id, casts it to the type of the matching holder field and assigns it. It then
 * wires the three tag containers so that a click reaches the holder's tapTag. unbind clears the
 * view fields so the holder stops referencing them. bind must run before the holder reads any
 * field, which the holder ensures by calling ButterKnife.bind in its constructor.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CommunityListAdapter$Holder$$ViewBinder<T extends CommunityListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the quoted description when the layout
    // lacks the id, so a renamed or removed view shows up at bind time rather than as a null
    // later.
    view = finder.findRequiredView(source, R.id.riv_community_icon, "field 'mCommunityIcon'");
    target.mCommunityIcon = finder.castView(view, R.id.riv_community_icon, "field 'mCommunityIcon'");
    view = finder.findRequiredView(source, R.id.tv_community_name, "field 'mCommunityName'");
    target.mCommunityName = finder.castView(view, R.id.tv_community_name, "field 'mCommunityName'");
    view = finder.findRequiredView(source, R.id.tv_introduction, "field 'mIntroduction'");
    target.mIntroduction = finder.castView(view, R.id.tv_introduction, "field 'mIntroduction'");
    view = finder.findRequiredView(source, R.id.iv_tag_label, "field 'mTagLabel'");
    target.mTagLabel = finder.castView(view, R.id.iv_tag_label, "field 'mTagLabel'");
    view = finder.findRequiredView(source, R.id.iv_tag_first, "field 'mTagFirst'");
    target.mTagFirst = finder.castView(view, R.id.iv_tag_first, "field 'mTagFirst'");
    view = finder.findRequiredView(source, R.id.iv_tag_second, "field 'mTagSecond'");
    target.mTagSecond = finder.castView(view, R.id.iv_tag_second, "field 'mTagSecond'");
    view = finder.findRequiredView(source, R.id.iv_tag_third, "field 'mTagThird'");
    target.mTagThird = finder.castView(view, R.id.iv_tag_third, "field 'mTagThird'");
    view = finder.findRequiredView(source, R.id.tv_community_full, "field 'mMemberFull'");
    target.mMemberFull = finder.castView(view, R.id.tv_community_full, "field 'mMemberFull'");
    view = finder.findRequiredView(source, R.id.item_recommend_privacy_community, "field 'mPrivacySymbol'");
    target.mPrivacySymbol = finder.castView(view, R.id.item_recommend_privacy_community, "field 'mPrivacySymbol'");
    // The containers are looked up only to receive clicks, so no field keeps them; each one passes
    // the clicked container itself to tapTag, which reads the tag from the container's first
    // child.
    view = finder.findRequiredView(source, R.id.iv_tag_first_container, "method 'tapTag'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // opens the tag list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tapTag(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tag_second_container, "method 'tapTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tapTag(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_tag_third_container, "method 'tapTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tapTag(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mCommunityIcon = null;
    target.mCommunityName = null;
    target.mIntroduction = null;
    target.mTagLabel = null;
    target.mTagFirst = null;
    target.mTagSecond = null;
    target.mTagThird = null;
    target.mMemberFull = null;
    target.mPrivacySymbol = null;
  }
}
