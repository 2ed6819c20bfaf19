/*
 * Connects a MySuperNAVFilterView's annotated fields to views found by resource id in the source,
 * and releases them again. bind also sends clicks on the guide view to the target's onClick, and
 * unbind clears all four fields.
 */
package com.torlaria.teldalio.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

/**
 * butterKnife 注解 View 简化代码缩写
 */
public class MySuperNAVFilterView$$ViewBinder<T extends MySuperNAVFilterView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mFilterBookRv = finder.castView((View) finder.findRequiredView(
                source, R.id.id_stickynavlayout_innerscrollview, "field 'mFilterBookRv'"), R.id.id_stickynavlayout_innerscrollview, "field 'mFilterBookRv'");

        // The guide is both a field and a click source, so one required lookup feeds both, and the
        // description names both in the error ButterKnife raises if the id is absent.
        View view = finder.findRequiredView(source, R.id.filter_origin_guide, "field 'mOriginGuide' and method 'onClick'");
        target.mOriginGuide = view;
        // A DebouncingOnClickListener drops clicks that come right after another, so rapid taps
        // reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.mProgressBar = finder.castView((View) finder.findRequiredView(
                source, R.id.filter_load_progress, "field 'mProgressBar'"), R.id.filter_load_progress, "field 'mProgressBar'");
        target.mGuideContainer = (View) finder.findRequiredView(
                source, R.id.filter_view_guide_container, "field 'mGuideContainer'");
    }

    @Override
    public void unbind(T target) {
        target.mFilterBookRv = null;
        target.mOriginGuide = null;
        target.mProgressBar = null;
        target.mGuideContainer = null;
    }
}
