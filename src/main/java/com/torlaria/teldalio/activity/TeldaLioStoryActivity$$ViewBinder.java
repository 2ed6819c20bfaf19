/*
 * Extends LongArticleActivity's binding: super.bind fills the parent's fields first, then the
 * title text view is looked up and stored; unbind clears the parent's fields and then the title.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class TeldaLioStoryActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.TeldaLioStoryActivity> extends com.torlaria.teldalio.activity.LongArticleActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.long_article_title, "field 'mTitle'"), R.id.long_article_title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTitle = null;
  }
}
