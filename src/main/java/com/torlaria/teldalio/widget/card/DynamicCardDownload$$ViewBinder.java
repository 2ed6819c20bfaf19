/*
 * Binds DynamicCardDownload to its inflated layout. bind looks up the two required views in
 * source, casts them into the target's fields, and sends restart clicks to target.onClick through
 * a debouncing listener. unbind only clears the two fields.
 */
package com.torlaria.teldalio.widget.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class DynamicCardDownload$$ViewBinder<T extends DynamicCardDownload> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.mDownloading = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.widget_dynamic_card_download_downloading, "field 'mDownloading'"), R.id.widget_dynamic_card_download_downloading, "field 'mDownloading'");
		View view;
		// findRequiredView fails when the id is absent, and the description string names the field
		// and method in that error.
		view = (View) finder.findRequiredView(source, R.id.widget_dynamic_card_download_restart, "field 'mRestart' and method 'onClick'");
		target.mRestart = (TextView) finder.castView(view, R.id.widget_dynamic_card_download_restart, "field 'mRestart'");
		// DebouncingOnClickListener drops rapid repeat clicks, so one tap on restart starts one
		// retry.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override public void unbind(T target) {
		target.mDownloading = null;
		target.mRestart = null;
	}
}
