/*
 * Binds the views of a CommunityMemberListActivity to its fields and click handling through
 * ButterKnife's Finder. bind looks up each required view by id from the source, casts it to the
 * field's type and assigns it. The back, increase-limit and sort views get debouncing click
 * listeners that all forward to the activity's single onClick, which tells them apart by view id.
 * unbind nulls the six fields again, so the fields are usable only between bind and unbind.
 */
package com.torlaria.teldalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

/**
 * Help class, just do binding ui component.
 */
public class CommunityMemberListActivity$$ViewBinder<T extends CommunityMemberListActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind( ButterKnife.Finder finder, final T target, Object source ) {
        View view;
        // findRequiredView fails with an error that includes this description string when the id
        // is missing from the layout, so the text names the field and method that needed it.
        view = (View) finder.findRequiredView( source, R.id.community_member_list_btn_back, "field 'mBtnBack' and method 'onClick'" );
        // The field is declared as a plain View, so the found view is assigned without a castView
        // check.
        target.mBtnBack = (View)  view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick, so
        // one tap cannot trigger the handler twice.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onClick( p0 );
            }
        } );
        view = (View) finder.findRequiredView( source, R.id.community_member_list, "field 'mMemberList'" );
        // castView checks the found view against the field's type and reports the id and field on
        // a mismatch, instead of an unexplained ClassCastException later.
        target.mMemberList = (RecyclerView) finder.castView( view, R.id.community_member_list, "field 'mMemberList'" );

        view = (View) finder.findRequiredView( source, R.id.community_member_list_title, "field 'mTitle'" );
        target.mTitle = (TextView) finder.castView( view, R.id.community_member_list_title, "field 'mTitle'" );

        view = (View) finder.findRequiredView( source, R.id.community_member_list_empty, "field 'mEmptyView'" );
        target.mEmptyView = (TipsView) finder.castView( view, R.id.community_member_list_empty, "field 'mEmptyView'" );

        view = (View) finder.findRequiredView( source, R.id.community_member_list_progressbar, "field 'mProgressBar'" );
        target.mProgressBar = (LoadProgressBar) finder.castView( view, R.id.community_member_list_progressbar, "field 'mProgressBar'" );

        view = (View)finder.findRequiredView(source, R.id.community_member_list_increase_member_limit, "field 'mIncreaseMemberLimit' and method 'onClick'");
        target.mIncreaseMemberLimit = (ImageView) finder.castView( view, R.id.community_member_list_increase_member_limit, "field 'mIncreaseMemberLimit'" );
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onClick( p0 );
            }
        });

        // The sort view is looked up only to attach its click listener; no field keeps it.
        view = (View)finder.findRequiredView( source, R.id.community_member_list_sort, "method 'onClick'" );
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onClick( p0 );
            }
        } );
    }

    @Override
    public void unbind( T target ) {
        // Only the field references are cleared; the click listeners set in bind stay on the
        // views.
        target.mBtnBack = null;
        target.mMemberList = null;
        target.mTitle = null;
        target.mEmptyView = null;
        target.mProgressBar = null;
        target.mIncreaseMemberLimit = null;
    }
}
