/*
 * Wires a ShieldMemberAdapter.Holder to its row layout. bind finds each required view by id in the
 * source and stores it in the matching holder field. Clicks on the icon, button and container all
 * go to the holder's single onClick. unbind clears the same fields so the holder no longer holds
 * the views.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ShieldMemberAdapter$Holder$$ViewBinder<T extends ShieldMemberAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so the row layout
    // must contain all five ids.
    view = finder.findRequiredView(source, R.id.item_shield_list_icon, "field 'icon' and method 'onClick'");
    target.icon = finder.castView(view, R.id.item_shield_list_icon, "field 'icon'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.name = finder.castView(finder.findRequiredView(source, R.id.item_shield_list_sign, "field 'name'"), R.id.item_shield_list_sign, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_shield_btn, "field 'shieldBtn' and method 'onClick'");
    // shieldBtn is a plain View, so it is stored without a cast.
    target.shieldBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.accreditation = finder.castView(finder.findRequiredView(source, R.id.item_shield_accreditation, "field 'accreditation'"), R.id.item_shield_accreditation, "field 'accreditation'");
    view = finder.findRequiredView(source, R.id.item_shield_container, "field 'shieldContainer' and method 'onClick'");
    target.shieldContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the five fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.shieldBtn = null;
    target.accreditation = null;
    target.shieldContainer = null;
  }
}
