/*
 * Connects NetworkTestActivity's annotated fields and click handler to the views in its layout.
 * bind looks up each required view by id, casts it to the field's type and stores it on the
 * target. The test-site button and the back button both get a DebouncingOnClickListener that
 * forwards to target.onClick, so one method handles both ids. unbind clears only the seven view
 * fields and leaves the click listeners on their views.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class NetworkTestActivity$$ViewBinder<T extends NetworkTestActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // The description names both the field and the method, so a missing view reports which
        // binding failed. The same view object is reused just below for the listener.
        view = finder.findRequiredView(source, R.id.test_site_btn, "field 'mTestBtn' and method 'onClick'");
        target.mTestBtn = finder.castView(view, R.id.test_site_btn, "field 'mTestBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTestSite1 = finder.castView(finder.findRequiredView(source, R.id.test_site_1, "field 'mTestSite1'"), R.id.test_site_1, "field 'mTestSite1'");
        target.mTestSite2 = finder.castView(finder.findRequiredView(source, R.id.test_site_2, "field 'mTestSite2'"), R.id.test_site_2, "field 'mTestSite2'");
        target.mTestSite3 = finder.castView(finder.findRequiredView(source, R.id.test_site_3, "field 'mTestSite3'"), R.id.test_site_3, "field 'mTestSite3'");
        target.mTestSite4 = finder.castView(finder.findRequiredView(source, R.id.test_site_4, "field 'mTestSite4'"), R.id.test_site_4, "field 'mTestSite4'");
        target.mTestSite5 = finder.castView(finder.findRequiredView(source, R.id.test_site_5, "field 'mTestSite5'"), R.id.test_site_5, "field 'mTestSite5'");
        target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.network_test_progress, "field 'mProgressBar'"), R.id.network_test_progress, "field 'mProgressBar'");
        // The back button is looked up only to attach its listener. No field stores it, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.network_test_btn_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mTestBtn = null;
        target.mTestSite1 = null;
        target.mTestSite2 = null;
        target.mTestSite3 = null;
        target.mTestSite4 = null;
        target.mTestSite5 = null;
        target.mProgressBar = null;
    }
}
