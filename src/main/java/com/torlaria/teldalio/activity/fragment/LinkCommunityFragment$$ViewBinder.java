/*
 * Connects a LinkCommunityFragment to its inflated layout. bind looks up four required views by id
 * and stores them in the fragment's fields, and it sends clicks on the tips close button to the
 * fragment's onClick. unbind clears the same four fields.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

public class LinkCommunityFragment$$ViewBinder<T extends LinkCommunityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted field description in its message, when the id is
    // absent. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.link_community_empty, "field 'mCommunityEmpty'");
        target.mCommunityEmpty = finder.castView(view, R.id.link_community_empty, "field 'mCommunityEmpty'");
    view = finder.findRequiredView(source, R.id.link_community_list, "field 'mCommunityList'");
        target.mCommunityList = finder.castView(view, R.id.link_community_list, "field 'mCommunityList'");
    view = finder.findRequiredView(source, R.id.link_community_tips, "field 'mLinkedTips'");
        // The field's type is plain View, so the found view is stored without castView.
        target.mLinkedTips = view;
    view = finder.findRequiredView(source, R.id.link_community_progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.link_community_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.link_community_tips_close, "method 'onClick'");
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession and passes
    // the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCommunityEmpty = null;
    target.mCommunityList = null;
    target.mLinkedTips = null;
    target.mProgressBar = null;
  }
}
