/*
 * Shows users as rows with a name, an avatar and an accreditation badge, using
 * BaseRecyclerViewAdapter for the data list and activity access. Each Holder keeps the User and
 * position from its latest bind. The button opens a UserInfoMoreDialog in SHIELD mode, and that
 * dialog's callback drops the row from the list. The avatar and the row container open the user's
 * profile for a result.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.activity.MyShieldActivity;
import com.torlaria.teldalio.activity.UserInfoActivity;
import com.torlaria.teldalio.dialog.UserInfoMoreDialog;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ShieldMemberAdapter extends BaseRecyclerViewAdapter<User, ShieldMemberAdapter.Holder> {
	/**
	 * One option set shared by every row for loading avatars.
	 */
	protected DisplayImageOptions mUserIconOption = Util.getLoadUserIconNoAnimOption();

	public ShieldMemberAdapter(Environment context, List<User> dataList) {
		super(context, dataList);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater(R.layout.item_shield_member, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// The holder remembers both the user and the position for its click handling.
		holder.onBind(getItem(position), position);
	}

	public class Holder extends RecyclerView.ViewHolder {
		@Bind(R.id.item_shield_list_icon)
		ImageView icon;
		@Bind(R.id.item_shield_list_sign)
		TextView name;
		@Bind(R.id.item_shield_btn)
		View shieldBtn;
		@Bind(R.id.item_shield_accreditation)
		ImageView accreditation;
		@Bind(R.id.item_shield_container)
		View shieldContainer;

		View view;
		User itemData;
		int position;

		public Holder(View rootView) {
			super(rootView);
			// Binding here fills icon, name and the other fields before onBind or onClick can use
			// them.
			ButterKnife.bind(this, rootView);
			this.view = rootView;
		}

		public void onBind(User itemData, int position) {
			this.itemData = itemData;
			this.position = position;
			name.setText(itemData.getUserName());
			Util.loadUserIcon(itemData.getUserIcon(), icon, mUserIconOption, itemData.getUserType());
			// GONE rather than INVISIBLE, so the badge takes no space for users without
			// accreditation.
			accreditation.setVisibility(Util.isAccreditation(itemData.getUserType()) ? View.VISIBLE : View.GONE);
		}

		@OnClick({R.id.item_shield_container, R.id.item_shield_btn, R.id.item_shield_list_icon})
		public void onClick(View view) {
			switch (view.getId()) {
				// 更多
				case R.id.item_shield_btn:
					UserInfoMoreDialog.OnReportStatusChangeListener reportListener = new UserInfoMoreDialog.OnReportStatusChangeListener() {
						@Override
						public void onReportStatusChange(int action) {
							// Removes the entry at the position stored at bind time. If the list
							// becomes empty inside a MyShieldActivity, that activity rechecks its
							// data state before the whole list is redrawn.
							getDataList().remove(position);
							if (Util.isEmpty(getDataList()) && getActivity() instanceof MyShieldActivity) {
								((MyShieldActivity)getActivity()).checkDataStatus();
							}
							notifyDataSetChanged();
						}
					};
					UserInfoMoreDialog.SimpleDialogListener listener = new UserInfoMoreDialog.SimpleDialogListener(getActivity(), itemData.getId(),
							UserInfoMoreDialog.SHIELD,
							reportListener);
					UserInfoMoreDialog.show(getActivity(), UserInfoMoreDialog.SHIELD, listener);
					break;
				// 进入用户信息
				case R.id.item_shield_container:
				// The avatar and the container fall through to the same action: open the profile
				// by user id with the profile request code.
				case R.id.item_shield_list_icon:
					ActivityUtil.showUserInfoForResult(getActivity(), itemData.getId(), UserInfoActivity.REQUEST_CODE_USER_INFO);
					break;
			}
		}
	}
}
