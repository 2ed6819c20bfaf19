/*
 * Binds the custom book search fragment's search input and popular books view from the layout by
 * id, casting each to its field's type; unbind clears both fields. If either view is missing or
 * has another type, bind fails with the quoted field description.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.CurrentPopularBooksView;
import com.torlaria.teldalio.widget.SearchInputView;

public class SearchCustomBookFragment$$ViewBinder<T extends SearchCustomBookFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.mSearchInput = (SearchInputView) finder.castView((View) finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'"), R.id.search_input, "field 'mSearchInput'");
		target.mHeaderView = (CurrentPopularBooksView) finder.castView((View) finder.findRequiredView(source, R.id.book_search_list_container, "field 'mHeaderView'"), R.id.book_search_list_container, "field 'mHeaderView'");
	}

	@Override
	public void unbind(T target) {
		target.mSearchInput = null;
		target.mHeaderView = null;
	}
}
