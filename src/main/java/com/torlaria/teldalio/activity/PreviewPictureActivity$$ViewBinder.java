/*
 * Connects PreviewPictureActivity's annotated views and click handler to its layout. bind finds
 * each required view by id, casts it and stores it in one of five fields. Clicks on the finish
 * button, the number image and the back button go through a DebouncingOnClickListener to
 * target.onClick. unbind nulls those five fields and leaves the listeners in place.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class PreviewPictureActivity$$ViewBinder<T extends PreviewPictureActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.preview_picture_btn_finish, "field 'mBtnFinish' and method 'onClick'");
        target.mBtnFinish = finder.castView(view, R.id.preview_picture_btn_finish, "field 'mBtnFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The number image is both stored and made clickable, because onClick toggles the shown
        // picture's selection from it.
        view = finder.findRequiredView(source, R.id.preview_picture_number, "field 'mNumberImage' and method 'onClick'");
        target.mNumberImage = finder.castView(view, R.id.preview_picture_number, "field 'mNumberImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.preview_picture_viewpager, "field 'mViewPager'"), R.id.preview_picture_viewpager, "field 'mViewPager'");
        // mBottomShadow is a plain View field, so the found view is stored without a cast.
        target.mBottomShadow = finder.findRequiredView(source, R.id.preview_picture_bottom_shadow, "field 'mBottomShadow'");
        target.mBottomContainer = finder.castView(finder.findRequiredView(source, R.id.preview_picture_bottom, "field 'mBottomContainer'"), R.id.preview_picture_bottom, "field 'mBottomContainer'");
        // The back button only receives the listener. No field holds it, so unbind does not touch
        // it.
        view = finder.findRequiredView(source, R.id.preview_picture_btn_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mBtnFinish = null;
        target.mNumberImage = null;
        target.mViewPager = null;
        target.mBottomShadow = null;
        target.mBottomContainer = null;
    }
}
