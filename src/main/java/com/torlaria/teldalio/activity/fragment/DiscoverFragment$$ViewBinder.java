/*
 * Binds the DiscoverFragment's five view fields to the views with matching ids inside source,
 * casting each to its field type, and routes clicks on the reload view to the fragment's onClick.
 * Both the reload view's field and its click listener come from a single lookup. unbind sets the
 * same five fields back to null, so the fragment holds no view references between unbind and the
 * next bind. Every lookup uses findRequiredView, so each id is expected in the layout.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source){
        target.mPullToRefreshContainer = (PtrFrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.discover_list_refresh_container, "field 'mPullToRefreshContainer'"), R.id.discover_list_refresh_container, "field 'mPullToRefreshContainer'");
        target.mDiscoverList = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.discover_list, "field 'mDiscoverList'"), R.id.discover_list, "field 'mDiscoverList'");
        View view;
        // Kept in a local because this one view becomes both the mBtnReload field and the click
        // target; the description names both uses, so a failed lookup reports both.
        view = (View)finder.findRequiredView(source, R.id.discover_reload, "field 'mBtnReload' and method 'onClick'");
        target.mBtnReload = (ImageView)finder.castView(view, R.id.discover_reload, "field 'mBtnReload'");
        // The click goes through ButterKnife's debouncing wrapper, which drops repeated clicks in
        // quick succession, before the wrapper calls target.onClick with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View clickedView){
                target.onClick(clickedView);
            }
        });
        target.mProgressBar = (LoadProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.discover_progressbar, "field 'mProgressBar'"), R.id.discover_progressbar, "field 'mProgressBar'");
        // No castView here because the field's type is plain View.
        target.mDiscoverContainer = (View)finder.findRequiredView(source, R.id.discover_fragment_container, "field 'mDiscoverContainer'");
    }

    @Override
    public void unbind(T target){
        // Only the fields are cleared; the click listener set in bind stays attached to the view
        // itself.
        target.mPullToRefreshContainer = null;
        target.mDiscoverList = null;
        target.mBtnReload = null;
        target.mProgressBar = null;
        target.mDiscoverContainer = null;
    }
}
