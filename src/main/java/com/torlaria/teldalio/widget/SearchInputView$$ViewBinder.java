/*
 * Connects a SearchInputView to the child views of its inflated layout. bind looks up each child
 * by id through the finder, casts it where the field needs a narrower type, and stores it on the
 * target. It also attaches click forwarding for four of the children. unbind clears the same
 * fields, so bind has to run after the layout exists in the source. Each lookup is required: the
 * string passed with it names the field or method in the error raised when the id is missing or
 * has the wrong type.
 */
package com.torlaria.teldalio.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

/**
 * Typed on T, so it also binds subclasses of SearchInputView, which inherit these protected
 * fields.
 */
public class SearchInputView$$ViewBinder<T extends SearchInputView> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for the ids that need both a field and a click listener, and for the button
    // that only needs a listener; plain fields are assigned inline.
    View view;
    view = (View) finder.findRequiredView(source, R.id.widget_search_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = view;
    // Every listener forwards to the one target.onClick, which tells the buttons apart by view id;
    // the debouncing base class filters out repeated rapid clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView checks the found view against the field's type, so a layout that puts a different
    // widget under this id fails during bind instead of at first use.
    target.mInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.widget_search_input, "field 'mInput'"), R.id.widget_search_input, "field 'mInput'");
    target.mInputHint = (View) finder.findRequiredView(source, R.id.widget_search_input_hint, "field 'mInputHint'");
    target.mInputHintIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.widget_search_input_hint_icon, "field 'mInputHintIcon'"), R.id.widget_search_input_hint_icon, "field 'mInputHintIcon'");
    target.mInputHintText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.widget_search_input_hint_text, "field 'mInputHintText'"), R.id.widget_search_input_hint_text, "field 'mInputHintText'");
    target.mSearchBackground = (View) finder.findRequiredView(source, R.id.widget_search_background, "field 'mSearchBackground'");
    view = (View) finder.findRequiredView(source, R.id.search_guide_container, "field 'mSearchGuideView' and method 'onClick'");
    target.mSearchGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_content, "field 'mSearchContent'"), R.id.search_content, "field 'mSearchContent'");
    view = (View) finder.findRequiredView(source, R.id.widget_search_back, "field 'mSearchBackBtn' and method 'onClick'");
    target.mSearchBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSearchContainer = (View) finder.findRequiredView(source, R.id.search_content_container, "field 'mSearchContainer'");
    target.mRecordsContainer = (View) finder.findRequiredView(source, R.id.search_records_container, "field 'mRecordsContainer'");
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.search_records, "field 'mRecyclerView'"), R.id.search_records, "field 'mRecyclerView'");
    target.mSearchTypeContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_classify, "field 'mSearchTypeContent'"), R.id.search_classify, "field 'mSearchTypeContent'");
    target.mDivideContainer = (View) finder.findRequiredView(source, R.id.search_records_divide, "field 'mDivideContainer'");
    // search_btn gets a click listener but no field, so unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.search_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the child views, which still
   * hold the target through them.
   */
  @Override public void unbind(T target) {
    target.mBtnCancel = null;
    target.mInput = null;
    target.mInputHint = null;
    target.mInputHintIcon = null;
    target.mInputHintText = null;
    target.mSearchBackground = null;
    target.mSearchGuideView = null;
    target.mSearchContent = null;
    target.mSearchBackBtn = null;
    target.mSearchContainer = null;
    target.mRecordsContainer = null;
    target.mRecyclerView = null;
    target.mSearchTypeContent = null;
    target.mDivideContainer = null;
  }
}
