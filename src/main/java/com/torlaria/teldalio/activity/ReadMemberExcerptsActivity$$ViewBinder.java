/*
 * Binds the title TextView and sends the back button's clicks to the activity's onClick. The back
 * button is not stored in a field, so unbind only clears the title.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ReadMemberExcerptsActivity$$ViewBinder<T extends ReadMemberExcerptsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.activity_read_member_excerpts_title, "field 'mTitle'"), R.id.activity_read_member_excerpts_title, "field 'mTitle'");
        View view;
        // This view is bound for its click only, which is why the description names just the
        // method.
        view = (View) finder.findRequiredView(source, R.id.activity_read_member_excerpts_btn_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mTitle = null;
    }
}
