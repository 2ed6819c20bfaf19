/*
 * Binds LinkExcerptFragment's excerpt list, empty tips, banner and progress bar to their layout
 * ids. It also sends clicks on the banner's close button to the fragment's onClick. unbind sets
 * those four fields back to null.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

public class LinkExcerptFragment$$ViewBinder<T extends LinkExcerptFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.link_excerpts_list, "field 'mLinkExcerptsList'");
        // A missing id makes findRequiredView fail, with the quoted field description in its
        // message. castView converts the view to the field's declared type.
        target.mLinkExcerptsList = finder.castView(view, R.id.link_excerpts_list, "field 'mLinkExcerptsList'");
    view = finder.findRequiredView(source, R.id.link_excerpts_empty, "field 'mLinkExcerptsEmpty'");
        target.mLinkExcerptsEmpty = finder.castView(view, R.id.link_excerpts_empty, "field 'mLinkExcerptsEmpty'");
    view = finder.findRequiredView(source, R.id.link_excerpt_tips, "field 'mLinkedTips'");
        // The field is declared as View, so no cast is needed.
        target.mLinkedTips = view;
    view = finder.findRequiredView(source, R.id.link_excerpt_progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.link_excerpt_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.link_excerpt_tips_close, "method 'onClick'");
    // The debouncing listener ignores repeated rapid clicks and forwards the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the four field references are cleared here.
    target.mLinkExcerptsList = null;
    target.mLinkExcerptsEmpty = null;
    target.mLinkedTips = null;
    target.mProgressBar = null;
  }
}
