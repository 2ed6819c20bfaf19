/*
 * Binds ExcerptFilterFragment's filter view and progress bar to the views with ids
 * user_info_excerpt_fragment and user_info_fragment_load in source, casting each to its field
 * type. unbind clears both fields. Only bind sets them, so they stay null until bind has run.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MySuperNAVFilterView;

public class ExcerptFilterFragment$$ViewBinder<T extends ExcerptFilterFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source){
        target.mFilterView = (MySuperNAVFilterView) finder.castView((View) finder.findRequiredView(source, R.id.user_info_excerpt_fragment, "field 'mFilterView'"), R.id.user_info_excerpt_fragment, "field 'mFilterView'");
        target.mProgressBar = (LoadProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.user_info_fragment_load, "field 'mProgressBar'"), R.id.user_info_fragment_load, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target){
        // After this, the fragment's null checks on mFilterView skip any forwarded calls.
        target.mFilterView = null;
        target.mProgressBar = null;
    }
}
