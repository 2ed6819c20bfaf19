/*
 * Connects ExcerptCollectionShareDialog to its layout. bind looks up views by resource id in
 * source and stores six of them in the dialog's fields. It gives ten clickable views a debounced
 * listener that passes the clicked view to onItemClick, where the dialog branches on the view id.
 * unbind clears the six fields again, so dialog code that runs after unbinding must check them for
 * null, as its progress-bar helpers do.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class ExcerptCollectionShareDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.ExcerptCollectionShareDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error that names the field or method from its description
   * string when the id is missing from source, so every view listed here must exist in the dialog
   * layout. castView then converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_share_item_excerpt_collection_container, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.dialog_share_item_excerpt_collection_container, "field 'mMainContainer'");
    // The two note-export views are both stored and clickable, because the dialog swaps their
    // images when the unlock state changes.
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_evernote, "field 'mBtnEvernote' and method 'onItemClick'");
    target.mBtnEvernote = finder.castView(view, R.id.dialog_share_excerpt_collection_evernote, "field 'mBtnEvernote'");
    // The debouncing listener drops repeat clicks that come in quick succession, so a double tap
    // does not start two exports or two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_onenote, "field 'mBtnOneNote' and method 'onItemClick'");
    target.mBtnOneNote = finder.castView(view, R.id.dialog_share_excerpt_collection_onenote, "field 'mBtnOneNote'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.dialog_share_excerpt_collection_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_buy_container, "field 'mBuyContainer'");
    // mBuyContainer and mShareContainer are plain View fields, so the found view is assigned
    // without a cast.
    target.mBuyContainer = view;
    view = finder.findRequiredView(source, R.id.invite_buttons, "field 'mShareContainer'");
    target.mShareContainer = view;
    // The remaining share, link, cancel and buy views have no field; they are looked up only to
    // attach the shared click handler.
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_qq, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_qzone, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_wechat, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_moments, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_weibo, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_link, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_cancel, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onItemClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_collection_buy, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onItemClick(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mMainContainer = null;
    target.mBtnEvernote = null;
    target.mBtnOneNote = null;
    target.mProgressBar = null;
    target.mBuyContainer = null;
    target.mShareContainer = null;
  }
}
