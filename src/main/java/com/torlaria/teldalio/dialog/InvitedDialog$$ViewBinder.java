/*
 * Binds the invite dialog's layout views to the target's fields and click handlers. Each view is
 * found by id in the source and stored in its field, with a cast when the field is narrower than
 * View, and it gets a debounced click listener. Close, finish and import go to onClick, and the
 * six share buttons go to onOnClickShareButton. unbind nulls every field that bind set, but it
 * leaves the listeners on the views.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class InvitedDialog$$ViewBinder<T extends InvitedDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field and handler in that error.
    view = finder.findRequiredView(source, R.id.invited_community_dialog_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.invited_community_dialog_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.btn_invited_community_close, "field 'mBtnClose' and method 'onClick'");
    // mBtnClose is declared as a plain View, so it is stored without a cast, as are the share
    // buttons below.
    target.mBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invited_community_text, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.invited_community_text, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.btn_enter_teldalio_hole, "field 'mBtnFinish' and method 'onClick'");
    // castView checks that the found view fits the TextView field and reports the field name if it
    // does not.
    target.mBtnFinish = finder.castView(view, R.id.btn_enter_teldalio_hole, "field 'mBtnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All six share buttons call onOnClickShareButton, so a subclass that overrides it, as
    // InvitedCommunityDialog does, changes every share path at once.
    view = finder.findRequiredView(source, R.id.btn_invited_community_share_qq, "field 'mBtnQQ' and method 'onOnClickShareButton'");
    target.mBtnQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOnClickShareButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_invited_community_share_wechat, "field 'mBtnWeChat' and method 'onOnClickShareButton'");
    target.mBtnWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOnClickShareButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_invited_community_share_webo, "field 'mBtnWeBo' and method 'onOnClickShareButton'");
    target.mBtnWeBo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOnClickShareButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_invited_community_share_qzone, "field 'mBtnQZone' and method 'onOnClickShareButton'");
    target.mBtnQZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOnClickShareButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_invited_community_share_moments, "field 'mBtnMoments' and method 'onOnClickShareButton'");
    target.mBtnMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOnClickShareButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_invited_community_share_lianjie, "field 'mBtnLianJie' and method 'onOnClickShareButton'");
    target.mBtnLianJie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOnClickShareButton(p0);
      }
    });
    // Import is both a field, whose selected state is read later, and an onClick target that
    // toggles that state.
    view = finder.findRequiredView(source, R.id.invited_community_btn_import, "field 'mBtnImport' and method 'onClick'");
    target.mBtnImport = finder.castView(view, R.id.invited_community_btn_import, "field 'mBtnImport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The progress bar gets no listener; the dialog only starts and stops it.
    view = finder.findRequiredView(source, R.id.invited_community_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.invited_community_progressbar, "field 'mProgressBar'");
  }

  /**
   * After this the target must not touch these fields, because each one is null.
   */
  @Override public void unbind(T target) {
    target.mDialogContainer = null;
    target.mBtnClose = null;
    target.mTitleView = null;
    target.mBtnFinish = null;
    target.mBtnQQ = null;
    target.mBtnWeChat = null;
    target.mBtnWeBo = null;
    target.mBtnQZone = null;
    target.mBtnMoments = null;
    target.mBtnLianJie = null;
    target.mBtnImport = null;
    target.mProgressBar = null;
  }
}
