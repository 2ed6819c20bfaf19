/*
 * Wires a CommunityContentInfoHeader to its inflated views. bind looks up each required id and
 * stores it in the matching field. For the container, user icon, reward icon and group count, it
 * also installs a click listener that forwards to the header's onClick. unbind clears the same
 * eight fields. bind must run after the layout holding these ids is inflated, because every lookup
 * is required.
 */
package com.torlaria.teldalio.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CommunityContentInfoHeader$$ViewBinder<T extends CommunityContentInfoHeader> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error naming the quoted field and method when the id is
		// absent, so each listed id must exist in the layout.
		view = finder.findRequiredView(source, R.id.community_header_container, "field 'mContainer' and method 'onClick'");
		target.mContainer = finder.castView(view, R.id.community_header_container, "field 'mContainer'");
		// DebouncingOnClickListener drops further taps on debounced views until it re-arms on the
		// next main-thread pass, so a double tap runs onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.community_user_icon, "field 'mUserIcon' and method 'onClick'");
		target.mUserIcon = finder.castView(view, R.id.community_user_icon, "field 'mUserIcon'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.community_user_symbol, "field 'mUserSymbol'");
		target.mUserSymbol = finder.castView(view, R.id.community_user_symbol, "field 'mUserSymbol'");
		view = finder.findRequiredView(source, R.id.community_user_accreditation, "field 'mAccreditation'");
		target.mAccreditation = finder.castView(view, R.id.community_user_accreditation, "field 'mAccreditation'");
		view = finder.findRequiredView(source, R.id.community_user_reward, "field 'mReward' and method 'onClick'");
		target.mReward = finder.castView(view, R.id.community_user_reward, "field 'mReward'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.community_user_name, "field 'mUserName'");
		target.mUserName = finder.castView(view, R.id.community_user_name, "field 'mUserName'");
		view = finder.findRequiredView(source, R.id.community_member_num, "field 'mMemberNum'");
		target.mMemberNum = finder.castView(view, R.id.community_member_num, "field 'mMemberNum'");
		view = finder.findRequiredView(source, R.id.group_num, "field 'mGroupNum' and method 'onClick'");
		// Stored without castView because the field is declared as a plain View.
		target.mGroupNum = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// After these are cleared, the header's view fields are null, so it must not touch them
		// until bound again.
		target.mContainer = null;
		target.mUserIcon = null;
		target.mUserSymbol = null;
		target.mAccreditation = null;
		target.mReward = null;
		target.mUserName = null;
		target.mMemberNum = null;
		target.mGroupNum = null;
	}
}
