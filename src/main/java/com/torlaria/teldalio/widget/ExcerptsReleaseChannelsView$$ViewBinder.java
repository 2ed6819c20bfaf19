/*
 * Binds the views of an ExcerptsReleaseChannelsView to its fields and routes their clicks to its
 * onClick. bind looks up each view by id in source through the Finder and stores it on the target.
 * Nearly every clickable view also gets a DebouncingOnClickListener that forwards to
 * target.onClick, where the click is told apart by view id. unbind later nulls every field that
 * bind set, so bind must run before the fields are read and they are null again after unbind.
 */
package com.torlaria.teldalio.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

/**
 * The type parameter bounded by ExcerptsReleaseChannelsView lets this binder also fill the fields
 * of a subclass.
 */
public class ExcerptsReleaseChannelsView$$ViewBinder<T extends ExcerptsReleaseChannelsView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is stored on the target before the next
    // lookup replaces it.
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // and method in that failure.
    view = finder.findRequiredView(source, R.id.transparent_curtain, "field 'mMask' and method 'onClick'");
    target.mMask = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it resets itself, so a
    // quick double tap reaches doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same target.onClick, which switches on the view id to pick
        // the action.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.release_channels_content, "field 'mChanneksContent' and method 'onClick'");
    target.mChanneksContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_qq, "field 'mBtnQQ' and method 'onClick'");
    target.mBtnQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_wechat, "field 'mBtnWeChat' and method 'onClick'");
    target.mBtnWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_webo, "field 'mBtnWeBo' and method 'onClick'");
    target.mBtnWeBo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_qzone, "field 'mBtnQZone' and method 'onClick'");
    target.mBtnQZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_moments, "field 'mBtnMoments' and method 'onClick'");
    target.mBtnMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_douban, "field 'mBtnDouBan' and method 'onClick'");
    target.mBtnDouBan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save_excerpt, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_mode, "field 'mBtnMode' and method 'onClick'");
    target.mBtnMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The corner mark only gets a field; it has no click listener.
    view = finder.findRequiredView(source, R.id.corner_mark, "field 'mCornerMark'");
    target.mCornerMark = view;
    view = finder.findRequiredView(source, R.id.release_channels_top_container, "field 'mTopContainer'");
    // castView converts the found view to the field's declared type, here a ViewGroup, and fails
    // with the quoted text if the view is of another type.
    target.mTopContainer = finder.castView(view, R.id.release_channels_top_container, "field 'mTopContainer'");
    view = finder.findRequiredView(source, R.id.release_channels_list, "field 'mRvCommunityList'");
    // The cast here yields the field's RecyclerView type.
    target.mRvCommunityList = finder.castView(view, R.id.release_channels_list, "field 'mRvCommunityList'");
    view = finder.findRequiredView(source, R.id.write_send, "field 'mSend' and method 'onClick'");
    target.mSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.write_cancel, "field 'mCancel' and method 'onClick'");
    target.mCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.release_channels_load_bar, "field 'mLoadBar'");
    // The cast here yields the field's LoadProgressBar type.
    target.mLoadBar = finder.castView(view, R.id.release_channels_load_bar, "field 'mLoadBar'");
    view = finder.findRequiredView(source, R.id.rv_container, "field 'mListContainer'");
    target.mListContainer = view;
    view = finder.findRequiredView(source, R.id.release_channels_list_mask, "field 'mListMask'");
    target.mListMask = view;
    view = finder.findRequiredView(source, R.id.release_channels_divide, "field 'mDivide'");
    target.mDivide = view;
    view = finder.findRequiredView(source, R.id.invite_buttons, "field 'mShareContainer'");
    target.mShareContainer = view;
  }

  /**
   * unbind clears only the fields and does not remove the click listeners that bind set on the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mMask = null;
    target.mChanneksContent = null;
    target.mBtnQQ = null;
    target.mBtnWeChat = null;
    target.mBtnWeBo = null;
    target.mBtnQZone = null;
    target.mBtnMoments = null;
    target.mBtnDouBan = null;
    target.mBtnSave = null;
    target.mBtnMode = null;
    target.mCornerMark = null;
    target.mTopContainer = null;
    target.mRvCommunityList = null;
    target.mSend = null;
    target.mCancel = null;
    target.mLoadBar = null;
    target.mListContainer = null;
    target.mListMask = null;
    target.mDivide = null;
    target.mShareContainer = null;
  }
}
