/*
 * Fills the three view fields of a LongArticleHeaderView by finding each required child by id in
 * the source and casting it to the field's type, and clears the same three fields again in unbind.
 */
package com.torlaria.teldalio.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class LongArticleHeaderView$$ViewBinder<T extends LongArticleHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the string names the field in that failure
    // message.
    view = finder.findRequiredView(source, R.id.tv_long_article_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_long_article_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_long_article_author, "field 'mTvAuthor'");
    target.mTvAuthor = finder.castView(view, R.id.tv_long_article_author, "field 'mTvAuthor'");
    view = finder.findRequiredView(source, R.id.wb_long_article_content, "field 'mWbContent'");
    target.mWbContent = finder.castView(view, R.id.wb_long_article_content, "field 'mWbContent'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvAuthor = null;
    target.mWbContent = null;
  }
}
