/*
 * Looks up five views of an ad card by id in the given source, casts each to the type of its field
 * and assigns it to a SelectFeedsHolder; unbind sets the same five fields back to null.
 */
package com.torlaria.teldalio.adapter;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class SelectListAdapter$SelectFeedsHolder$$ViewBinder<T extends SelectListAdapter.SelectFeedsHolder> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent, and the field name passed with it names
        // the field in that failure; castView then converts the found view to the field's declared
        // type.
        target.mAdName = finder.castView(finder.findRequiredView(source, R.id.item_select_ad_name, "field 'mAdName'"), R.id.item_select_ad_name, "field 'mAdName'");
        target.mAdIcon = finder.castView(finder.findRequiredView(source, R.id.item_select_ad_icon, "field 'mAdIcon'"), R.id.item_select_ad_icon, "field 'mAdIcon'");
        target.mAdDate = finder.castView(finder.findRequiredView(source, R.id.item_select_ad_date, "field 'mAdDate'"), R.id.item_select_ad_date, "field 'mAdDate'");
        target.mAdImage =finder.castView(finder.findRequiredView(source, R.id.item_select_ad_image, "field 'mAdImage'"), R.id.item_select_ad_image, "field 'mAdImage'");
        target.mAdProgressBar = finder.castView(finder.findRequiredView(source, R.id.item_select_ad_progress, "field 'mAdProgressBar'"), R.id.item_select_ad_progress, "field 'mAdProgressBar'");
    }
    @Override
    public void unbind(T target) {
        // Clears only the fields that bind assigned, so after unbind the holder no longer
        // references those views.
        target.mAdName = null;
        target.mAdIcon = null;
        target.mAdDate = null;
        target.mAdImage = null;
        target.mAdProgressBar = null;
    }
}
