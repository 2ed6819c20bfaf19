/*
 * Shows the members of a group chat in a RecyclerView, one Member holder per row. Each row shows
 * the member's name, avatar and accreditation badge, plus a chat button. The adapter holds the
 * leader id and leader badge, which all holders share. A click on the row opens the member's
 * profile, and a click on the chat button opens a chat with that member.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.CommunityMember;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GroupChatMemberAdapter extends BaseRecyclerViewAdapter<CommunityMember, BaseRecyclerViewAdapter.BaseHolder>{

	private String mLeaderId;

	private Drawable mLeaderSymbol;
	protected DisplayImageOptions mUserIconOption;

	public GroupChatMemberAdapter(Environment environment, List<CommunityMember> list) {
		super(environment, list);
		// setBounds is needed because setCompoundDrawables draws with the drawable's current
		// bounds, and without bounds the badge would have no size and would not show.
		mLeaderSymbol = Util.getDrawable(getActivity(), R.drawable.community_leader);
		mLeaderSymbol.setBounds(0, 0, mLeaderSymbol.getMinimumWidth(), mLeaderSymbol.getMinimumHeight());
		mUserIconOption = Util.getLoadUserIconNoAnimOption();
	}

	/**
	 * Only rows bound after this call show the new leader badge, because the method does not
	 * notify the adapter of a change.
	 */
	public void setCommunityLeaderId(String leaderId) {
		mLeaderId = leaderId;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Member(inflater(R.layout.item_group_chat_member, parent, false));
	}

	@Override
	public void onBindViewHolder(BaseHolder holder, int position) {
		// Casts are not needed here because every holder this adapter creates is a Member.
		holder.onBind(getItem(position), position);
	}

	/**
	 * itemData keeps the member as a User, so onClick can pass it straight to the chat screen.
	 */
	class Member extends BaseRecyclerViewAdapter.BaseHolder<CommunityMember> implements View.OnClickListener {

		User itemData;
		int itemPosition;

		@Bind(R.id.item_group_chat_member_user_icon)
		ImageView icon;
		@Bind(R.id.item_group_chat_member_user_name)
		TextView name;
		@Bind(R.id.item_group_chat_member_accreditation)
		ImageView accreditation;
		@Bind(R.id.item_group_chat_member_chat)
		ImageView btnChat;
		@Bind(R.id.item_group_chat_member_container)
		ViewGroup comtainer;

		public Member(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

		}

		@Override
		void onBind(CommunityMember item, int position) {
			// Both fields are stored so that onClick can act on the member this recycled row shows
			// now.
			itemData = item;
			itemPosition = position;

			String uid = Util.getLoginUserId();

			// the community leader gets a badge next to the name; no chat button for oneself
			name.setCompoundDrawables(item.getId().equals(mLeaderId) ? mLeaderSymbol : null, null, null, null);
			// If mLeaderId is still null, equals above returns false and no row gets the leader
			// badge.
			btnChat.setVisibility(uid.equals(item.getId()) ? View.GONE : View.VISIBLE);

			name.setText(item.getUserName());
			Util.loadUserIcon(item.getUserIcon(), icon, mUserIconOption, item.getUserType());
			// Whether the accreditation badge shows depends only on the member's user type.
			accreditation.setVisibility(Util.isAccreditation(item.getUserType()) ? View.VISIBLE : View.GONE);

		}

		/**
		 * Both ids go to this one method. The generated binder attaches the listeners.
		 */
		@OnClick({R.id.item_group_chat_member_container, R.id.item_group_chat_member_chat})
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.item_group_chat_member_container:
					ActivityUtil.showUserInfo(getActivity(), itemData.getId());
					break;
				case R.id.item_group_chat_member_chat:
					// The chat screen gets the whole member object, while the profile screen above
					// gets only the id.
					ActivityUtil.showChat(getActivity(), itemData);
					break;
			}
		}
	}
}
