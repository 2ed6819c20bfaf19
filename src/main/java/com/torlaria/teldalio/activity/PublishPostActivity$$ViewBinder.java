/*
 * Binds PublishPostActivity's views by resource id and wires its clicks. bind looks up eleven
 * views in source, stores each in the matching target field, and gives eight of them a debouncing
 * listener that forwards to target.onClick, so that one method handles every button. unbind clears
 * the same eleven fields so the activity no longer holds the views.
 */
package com.torlaria.teldalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;

public class PublishPostActivity$$ViewBinder<T extends PublishPostActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is absent, and the quoted text names the field and
   * method in that error. A layout missing any of these ids therefore fails at bind time rather
   * than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same found view is first cast into its field and then given a listener, so the field and
    // the click source are one object.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, which keeps a fast double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_community_complete, "field 'mTvCommunityComplete' and method 'onClick'");
    target.mTvCommunityComplete = finder.castView(view, R.id.tv_community_complete, "field 'mTvCommunityComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fb_expression, "field 'mIvFbExpression' and method 'onClick'");
    target.mIvFbExpression = finder.castView(view, R.id.iv_fb_expression, "field 'mIvFbExpression'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fb_shooting, "field 'mIvFbShooting' and method 'onClick'");
    target.mIvFbShooting = finder.castView(view, R.id.iv_fb_shooting, "field 'mIvFbShooting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fb_photo, "field 'mIvFbPhoto' and method 'onClick'");
    target.mIvFbPhoto = finder.castView(view, R.id.iv_fb_photo, "field 'mIvFbPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fb_book, "field 'mIvFbBook' and method 'onClick'");
    target.mIvFbBook = finder.castView(view, R.id.iv_fb_book, "field 'mIvFbBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_open, "field 'mIvOpen' and method 'onClick'");
    target.mIvOpen = finder.castView(view, R.id.iv_open, "field 'mIvOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Kept as a plain View without a cast, because the activity only toggles its visibility and
    // reads isShown.
    view = finder.findRequiredView(source, R.id.fg_emojicons, "field 'mFgEmojicons'");
    target.mFgEmojicons = view;
    view = finder.findRequiredView(source, R.id.slt_main_container, "field 'mMainContainer' and method 'onClick'");
    target.mMainContainer = finder.castView(view, R.id.slt_main_container, "field 'mMainContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The length counter and the photo grid get no listener; they are only stored.
    view = finder.findRequiredView(source, R.id.tv_text_length, "field 'mTvTextLength'");
    target.mTvTextLength = finder.castView(view, R.id.tv_text_length, "field 'mTvTextLength'");
    view = finder.findRequiredView(source, R.id.rv_photo, "field 'rvPhoto'");
    target.rvPhoto = finder.castView(view, R.id.rv_photo, "field 'rvPhoto'");
  }

  /**
   * Nulls every field set in bind, in the same order, so a later call on a stale view reference
   * shows up as a null field instead of touching a detached view.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvCommunityComplete = null;
    target.mIvFbExpression = null;
    target.mIvFbShooting = null;
    target.mIvFbPhoto = null;
    target.mIvFbBook = null;
    target.mIvOpen = null;
    target.mFgEmojicons = null;
    target.mMainContainer = null;
    target.mTvTextLength = null;
    target.rvPhoto = null;
  }
}
