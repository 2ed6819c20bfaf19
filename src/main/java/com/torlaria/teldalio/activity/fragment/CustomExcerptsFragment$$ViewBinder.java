/*
 * Binds a CustomExcerptsFragment's view fields and click handlers to the views found in a source
 * by resource id, and clears those fields again on unbind. bind looks up each required view
 * through the Finder, casts it to the field's declared type and assigns it to the fragment. Three
 * views also get a DebouncingOnClickListener: two reload buttons forward to the fragment's
 * onClick, and the search view forwards to onSearchCustomBook.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.CustomBookHorizontalView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.RefreshTipsBand;
import com.torlaria.teldalio.widget.TipsView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * T is bounded by CustomExcerptsFragment, so the binder can write the fragment's protected fields
 * directly; this works because both classes share a package.
 */
public class CustomExcerptsFragment$$ViewBinder<T extends CustomExcerptsFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView takes a description string that goes into the failure message when the id
     * is missing, so a layout without one of these views fails at bind time instead of leaving a
     * null field.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRefreshLayout = (PtrFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.custom_excerpts_container, "field 'mRefreshLayout'"), R.id.custom_excerpts_container, "field 'mRefreshLayout'");
        target.mRecommendContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.custom_recommend_container, "field 'mRecommendContainer'"), R.id.custom_recommend_container, "field 'mRecommendContainer'");
        target.mExcerptList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.custom_excerpts_list, "field 'mExcerptList'"), R.id.custom_excerpts_list, "field 'mExcerptList'");
        target.mRecommendList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.custom_recommend_list, "field 'mRecommendList'"), R.id.custom_recommend_list, "field 'mRecommendList'");
        target.mProgressBar = (LoadProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.custom_recommend_progressbar, "field 'mProgressBar'"), R.id.custom_recommend_progressbar, "field 'mProgressBar'");
        target.mBottomContainer = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.custom_book_bottom, "field 'mBottomContainer'"), R.id.custom_book_bottom, "field 'mBottomContainer'");
        // One lookup serves both the field and its click listener, which is why the description
        // names both the field and the method.
        View view = (View) finder.findRequiredView(source, R.id.custom_btn_reload_recommend, "field 'mBtnReloadRecommend' and method 'onClick'");
        target.mBtnReloadRecommend = (ImageView) finder.castView(view, R.id.custom_btn_reload_recommend, "field 'mBtnReloadRecommend'");
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself,
        // so a quick double tap on a reload button does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The view variable is reused for the second button, so the field cast has to happen
        // before the listener is attached to the same reference.
        view = (View) finder.findRequiredView(source, R.id.custom_btn_reload_excerpt, "field 'mBtnReloadExcerpt' and method 'onClick'");
        target.mBtnReloadExcerpt = (ImageView) finder.castView(view, R.id.custom_btn_reload_excerpt, "field 'mBtnReloadExcerpt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mEmptyView = (TipsView) finder.castView((View) finder.findRequiredView(source, R.id.custom_recommend_empty, "field 'mEmptyView'"), R.id.custom_recommend_empty, "field 'mEmptyView'");
        target.mHeadCustomBookView = (CustomBookHorizontalView) finder.castView((View) finder.findRequiredView(source, R.id.custom_book_view, "field 'mHeadCustomBookView'"), R.id.custom_book_view, "field 'mHeadCustomBookView'");
        target.mRefreshTipsBand = (RefreshTipsBand) finder.castView((View) finder.findRequiredView(source, R.id.custom_excerpts_refresh_band, "field 'mRefreshTipsBand'"), R.id.custom_excerpts_refresh_band, "field 'mRefreshTipsBand'");
        ((View) finder.findRequiredView(source, R.id.custom_recommend_search, "method 'onSearchCustomBook'")).setOnClickListener(new DebouncingOnClickListener() {
            // The search view is bound only for its click, and no field holds it, so unbind has
            // nothing to clear for it.
            public void doClick(View v) {
                target.onSearchCustomBook();
            }
        });
    }

    /**
     * Sets to null each of the eleven fields that bind assigned, so the fragment stops holding
     * views of a discarded layout. Code that runs after this, such as showCustomHeader, has to
     * check for null.
     */
    public void unbind(T target) {
        target.mRefreshLayout = null;
        target.mRecommendContainer = null;
        target.mExcerptList = null;
        target.mRecommendList = null;
        target.mProgressBar = null;
        target.mBottomContainer = null;
        target.mBtnReloadRecommend = null;
        target.mBtnReloadExcerpt = null;
        target.mEmptyView = null;
        target.mHeadCustomBookView = null;
        target.mRefreshTipsBand = null;
    }
}
