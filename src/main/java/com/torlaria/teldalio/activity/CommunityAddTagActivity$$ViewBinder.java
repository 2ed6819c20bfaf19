/*
 * Wires the add-tag screen's layout views into the activity's fields, looked up by id. Seven of
 * them also route their clicks to the activity's single onClick through a
 * DebouncingOnClickListener, which drops rapid repeat clicks. The two input-related containers are
 * only bound to fields. bind must run after the activity's content view is set so the ids resolve.
 * unbind later clears all nine fields.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

/**
 * Butterknife View Binder 类
 */
public class CommunityAddTagActivity$$ViewBinder <T extends CommunityAddTagActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error naming this description if the id is absent, so
		// every id here must exist in the layout.
		view = finder.findRequiredView(source, R.id.community_tag_back, "field 'mBtnBack' and method 'onClick'");
		// No castView is needed here because the target field is declared as a plain View.
		target.mBtnBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.community_tag_finish, "field 'mBtnFinish' and method 'onClick'");
		target.mBtnFinish = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.community_tag_main_container, "field 'mMainContainer' and method 'onClick'");
		// castView converts the found view to the field's declared type, which here is
		// SoftKeyboardLayout.
		target.mMainContainer = finder.castView(view, R.id.community_tag_main_container, "field 'mMainContainer'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.community_tag_already_add, "field 'mAlreadyAddTagContainer' and method 'onClick'");
		target.mAlreadyAddTagContainer = finder.castView(view, R.id.community_tag_already_add, "field 'mAlreadyAddTagContainer'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.community_tag_hot_list, "field 'mHotTagList' and method 'onClick'");
		target.mHotTagList = finder.castView(view, R.id.community_tag_hot_list, "field 'mHotTagList'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.community_tag_add, "field 'mBtnAdd' and method 'onClick'");
		target.mBtnAdd = finder.castView(view, R.id.community_tag_add, "field 'mBtnAdd'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.community_tag_input, "field 'mTagInput' and method 'onClick'");
		target.mTagInput = finder.castView(view, R.id.community_tag_input, "field 'mTagInput'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The input container and progress bar get no click listener; only their fields are
		// filled.
		view = finder.findRequiredView(source, R.id.community_tag_input_container, "field 'mInputContainer'");
		target.mInputContainer = finder.castView(view, R.id.community_tag_input_container, "field 'mInputContainer'");
		view = finder.findRequiredView(source, R.id.community_tag_progress, "field 'mProgressBar'");
		target.mProgressBar = finder.castView(view, R.id.community_tag_progress, "field 'mProgressBar'");
	}
	
	@Override
	public void unbind(T target) {
		// Nulling every bound field lets the activity drop its view references once the binding is
		// released.
		target.mBtnBack = null;
		target.mBtnFinish = null;
		target.mMainContainer = null;
		target.mAlreadyAddTagContainer = null;
		target.mHotTagList = null;
		target.mBtnAdd = null;
		target.mTagInput = null;
		target.mInputContainer = null;
		target.mProgressBar = null;
	}
}
