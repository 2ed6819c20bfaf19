/*
 * Binds the scanning screen's views from a source by id into the fields of a BaseScanQRActivity
 * target, casting to a field's type where it is narrower than View. Only the back and flash
 * buttons get click listeners, and both forward to the target's onClick through a debouncing
 * listener that filters rapid repeat clicks. unbind nulls all eleven fields, while the listeners
 * stay on the views.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class BaseScanQRActivity$$ViewBinder<T extends BaseScanQRActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a layout lacking any of these ids makes bind throw, with
    // the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.scan_book_surface, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.scan_book_surface, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.scan_book_view, "field 'mScanView'");
    // mScanView, mScanViewLine, mBtnBack, mScanBottomTipsView and mScanBackground are plain View
    // fields, so they take the found view without a cast.
    target.mScanView = view;
    view = finder.findRequiredView(source, R.id.scan_book_view_line, "field 'mScanViewLine'");
    target.mScanViewLine = view;
    view = finder.findRequiredView(source, R.id.scan_book_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scan_book_btn_flash, "field 'mBtnFlash' and method 'onClick'");
    target.mBtnFlash = finder.castView(view, R.id.scan_book_btn_flash, "field 'mBtnFlash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView turns a view of the wrong type into an error naming the field, so these ids must be
    // ViewGroups in the layout.
    view = finder.findRequiredView(source, R.id.scan_book_main_layout, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.scan_book_main_layout, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.scan_book_container, "field 'mScanContainer'");
    target.mScanContainer = finder.castView(view, R.id.scan_book_container, "field 'mScanContainer'");
    view = finder.findRequiredView(source, R.id.scan_book_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.scan_book_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.scan_view_bottom, "field 'mScanBottomTipsView'");
    target.mScanBottomTipsView = view;
    view = finder.findRequiredView(source, R.id.scan_book_tips, "field 'mScanBookTips'");
    target.mScanBookTips = finder.castView(view, R.id.scan_book_tips, "field 'mScanBookTips'");
    view = finder.findRequiredView(source, R.id.scan_black_background, "field 'mScanBackground'");
    target.mScanBackground = view;
  }

  @Override public void unbind(T target) {
    target.mSurfaceView = null;
    target.mScanView = null;
    target.mScanViewLine = null;
    target.mBtnBack = null;
    target.mBtnFlash = null;
    target.mMainContainer = null;
    target.mScanContainer = null;
    target.mProgressBar = null;
    target.mScanBottomTipsView = null;
    target.mScanBookTips = null;
    target.mScanBackground = null;
  }
}
