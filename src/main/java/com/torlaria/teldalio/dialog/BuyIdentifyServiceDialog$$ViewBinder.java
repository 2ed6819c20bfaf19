/*
 * Binds the buy-identify dialog's views into the target's fields and routes their clicks to the
 * dialog's handlers. bind runs in one fixed sequence of lookups, and unbind releases the same
 * fields afterwards. The container view and the dialog_buy_radish view both call target.onClick,
 * and the six package views all call target.onItemClick. Each listener is a
 * DebouncingOnClickListener, so rapid repeat taps collapse into one handler call. The cancel view
 * is only stored here; the dialog attaches its own listener to it in initLayout.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class BuyIdentifyServiceDialog$$ViewBinder<T extends BuyIdentifyServiceDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if its id is missing from source, and the quoted description
   * names the field or method in that failure. castView casts to the field's declared type using
   * the same description, so a layout whose view has the wrong class fails at bind time rather
   * than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description lists both a field and a method because this view is stored and also given a
    // click listener below.
    view = finder.findRequiredView(source, R.id.dialog_buy_identify_container, "field 'mDialogContainer' and method 'onClick'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_buy_identify_container, "field 'mDialogContainer'");
    // The listener captures target as a final parameter, so clicks keep calling into the bound
    // dialog until the view is discarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No cast is needed because mBtnCancel is a plain View, and no listener is set because the
    // dialog registers itself on this view after binding.
    view = finder.findRequiredView(source, R.id.dialog_buy_identify_cancel, "field 'mBtnCancel'");
    target.mBtnCancel = view;
    // The six package views share the single onItemClick handler. It tells the views apart only by
    // their id, which the dialog uses as the key into its charge map.
    view = finder.findRequiredView(source, R.id.identify_service_packages0, "field 'mPackages0' and method 'onItemClick'");
    target.mPackages0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.identify_service_packages1, "field 'mPackages1' and method 'onItemClick'");
    target.mPackages1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.identify_service_packages2, "field 'mPackages2' and method 'onItemClick'");
    target.mPackages2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.identify_service_packages3, "field 'mPackages3' and method 'onItemClick'");
    target.mPackages3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.identify_service_packages4, "field 'mPackages4' and method 'onItemClick'");
    target.mPackages4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.identify_service_packages5, "field 'mPackages5' and method 'onItemClick'");
    target.mPackages5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // The following views are display-only TextViews with no listeners. Quantity and price views
    // come in pairs with matching suffixes 0 to 5, and the dialog later indexes each pair by that
    // number.
    view = finder.findRequiredView(source, R.id.dialog_buy_identify_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dialog_buy_identify_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.identify_num_pachages0, "field 'mQuantity0'");
    target.mQuantity0 = finder.castView(view, R.id.identify_num_pachages0, "field 'mQuantity0'");
    view = finder.findRequiredView(source, R.id.radish_num_pachages0, "field 'mPrice0'");
    target.mPrice0 = finder.castView(view, R.id.radish_num_pachages0, "field 'mPrice0'");
    view = finder.findRequiredView(source, R.id.identify_num_pachages1, "field 'mQuantity1'");
    target.mQuantity1 = finder.castView(view, R.id.identify_num_pachages1, "field 'mQuantity1'");
    view = finder.findRequiredView(source, R.id.radish_num_pachages1, "field 'mPrice1'");
    target.mPrice1 = finder.castView(view, R.id.radish_num_pachages1, "field 'mPrice1'");
    view = finder.findRequiredView(source, R.id.identify_num_pachages2, "field 'mQuantity2'");
    target.mQuantity2 = finder.castView(view, R.id.identify_num_pachages2, "field 'mQuantity2'");
    view = finder.findRequiredView(source, R.id.radish_num_pachages2, "field 'mPrice2'");
    target.mPrice2 = finder.castView(view, R.id.radish_num_pachages2, "field 'mPrice2'");
    view = finder.findRequiredView(source, R.id.identify_num_pachages3, "field 'mQuantity3'");
    target.mQuantity3 = finder.castView(view, R.id.identify_num_pachages3, "field 'mQuantity3'");
    view = finder.findRequiredView(source, R.id.radish_num_pachages3, "field 'mPrice3'");
    target.mPrice3 = finder.castView(view, R.id.radish_num_pachages3, "field 'mPrice3'");
    view = finder.findRequiredView(source, R.id.identify_num_pachages4, "field 'mQuantity4'");
    target.mQuantity4 = finder.castView(view, R.id.identify_num_pachages4, "field 'mQuantity4'");
    view = finder.findRequiredView(source, R.id.radish_num_pachages4, "field 'mPrice4'");
    target.mPrice4 = finder.castView(view, R.id.radish_num_pachages4, "field 'mPrice4'");
    view = finder.findRequiredView(source, R.id.identify_num_pachages5, "field 'mQuantity5'");
    target.mQuantity5 = finder.castView(view, R.id.identify_num_pachages5, "field 'mQuantity5'");
    view = finder.findRequiredView(source, R.id.radish_num_pachages5, "field 'mPrice5'");
    target.mPrice5 = finder.castView(view, R.id.radish_num_pachages5, "field 'mPrice5'");
    // The view shows the wallet balance text that the dialog builds from its carrot count.
    view = finder.findRequiredView(source, R.id.remaining_carrot, "field 'mRemainingCarrot'");
    target.mRemainingCarrot = finder.castView(view, R.id.remaining_carrot, "field 'mRemainingCarrot'");
    // The cast checks that this view is a LoadProgressBar, because the dialog calls start and stop
    // on it.
    view = finder.findRequiredView(source, R.id.dialog_buy_identify_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.dialog_buy_identify_progressbar, "field 'mProgressBar'");
    // This view is looked up only to receive a click listener; no field keeps a reference to it,
    // so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.dialog_buy_radish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * unbind nulls every stored field so the dialog no longer holds views after unbinding. Listeners
   * already set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.mDialogContainer = null;
    target.mBtnCancel = null;
    target.mPackages0 = null;
    target.mPackages1 = null;
    target.mPackages2 = null;
    target.mPackages3 = null;
    target.mPackages4 = null;
    target.mPackages5 = null;
    target.mTitle = null;
    target.mQuantity0 = null;
    target.mPrice0 = null;
    target.mQuantity1 = null;
    target.mPrice1 = null;
    target.mQuantity2 = null;
    target.mPrice2 = null;
    target.mQuantity3 = null;
    target.mPrice3 = null;
    target.mQuantity4 = null;
    target.mPrice4 = null;
    target.mQuantity5 = null;
    target.mPrice5 = null;
    target.mRemainingCarrot = null;
    target.mProgressBar = null;
  }
}
