/*
 * Wires the follow, fans and community views found in the bound source to InfoViewPager.onClick,
 * matching that method's @OnClick ids. InfoViewPager triggers it by calling ButterKnife.bind on
 * its first page.
 */
package com.torlaria.teldalio.widget.viewpager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class InfoViewPager$$ViewBinder<T extends InfoViewPager> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails if the id is missing from the source and uses the given string in
		// its message. Each view gets its own DebouncingOnClickListener, which filters rapid
		// repeat clicks before calling doClick.
		view = (View) finder.findRequiredView(source, R.id.info_follow, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.info_fans, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.info_community, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	/**
	 * No fields of target are assigned during bind, so there is nothing to reset here.
	 */
	@Override
	public void unbind(T target) {
	}
}
