/*
 * Binds the title, reading list, progress bar and empty view of a CommunityReadingShowActivity,
 * and routes taps on its back button to the activity's onClick. Each view is found by id as
 * required, and all but the empty view are checked against the field type with castView. unbind
 * nulls the four fields afterwards.
 */
package com.torlaria.teldalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

/**
 * Help class, just do binding ui component.
 */
public class CommunityReadingShowActivity$$ViewBinder<T extends CommunityReadingShowActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind( ButterKnife.Finder finder, final T target, Object source ) {
        View view;
        view = (View) finder.findRequiredView( source, R.id.read_list_title, "field 'mTitle'" );
        target.mTitle = (TextView) finder.castView( view, R.id.read_list_title, "field 'mTitle'" );

        view = (View) finder.findRequiredView( source, R.id.community_reading_list, "field 'mReadList'" );
        target.mReadList = (RecyclerView) finder.castView( view, R.id.community_reading_list, "field 'mReadList'" );

        view = (View) finder.findRequiredView( source, R.id.community_reading_progress, "field 'mProgressBar'" );
        target.mProgressBar = (LoadProgressBar) finder.castView( view, R.id.community_reading_progress, "field 'mProgressBar'" );

        view = (View) finder.findRequiredView( source, R.id.read_list_empty, "field 'mEmptyView'" );
        // mEmptyView is typed as View, so no type check is needed.
        target.mEmptyView = (View)  view;

        // The back button is not kept in a field; it only gets a debouncing listener forwarding to
        // onClick.
        view = (View)finder.findRequiredView( source, R.id.community_reading_back, "method 'onClick'" );
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onClick( p0 );
            }
        } );
    }

    @Override
    public void unbind( T target ) {
        // The back button's listener is left in place; only the fields are cleared.
        target.mTitle = null;
        target.mReadList = null;
        target.mProgressBar = null;
        target.mEmptyView = null;
    }
}
