/*
 * Binds the four views of the tag community list layout into the activity's fields and routes taps
 * on the back view to the activity's onClick. It uses a debouncing listener so quick repeated taps
 * collapse into one call. unbind nulls those same fields, so the activity must not touch them
 * after unbinding.
 */
package com.torlaria.teldalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CommunityWithTagListActivity$$ViewBinder<T extends CommunityWithTagListActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.community_tag_list_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        // castView converts the found view to the field's declared type, TextView here and
        // RecyclerView on the next line.
        target.mTitle = finder.castView(view = finder.findRequiredView(source, R.id.community_tag_list_title, "field 'mTitle'"), R.id.community_tag_list_title, "field 'mTitle'");
        target.mCommunityList = finder.castView(view = finder.findRequiredView(source, R.id.community_tag_list_community_list, "field 'mCommunityList'"), R.id.community_tag_list_community_list, "field 'mCommunityList'");
        target.mEmptyView = finder.findRequiredView(source, R.id.community_tag_list_empty, "field 'mEmptyView'");
    }

    /**
     * Each field set in bind is cleared here.
     */
    @Override public void unbind(T target) {
        target.mBtnBack = null;
        target.mTitle = null;
        target.mCommunityList = null;
        target.mEmptyView = null;
    }
}
