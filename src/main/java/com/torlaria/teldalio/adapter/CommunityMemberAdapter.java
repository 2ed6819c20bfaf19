/*
 * Lists the members of one community in a RecyclerView and lets the viewer act on each member.
 * Member.onBind fills a row from a CommunityMember, using mSortMode to pick the summary line and
 * the login user, member and leader ids to decide which buttons show. A follow tap changes the
 * member's relation at once, adjusts followIncrease and sends a follow request whose listener puts
 * the relation back on an error code; an unfollow waits for a confirmation dialog. The leader's
 * more menu can remove a member, which sends a quit request, drops the row and posts a bus event.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.AbstractFollowRequestListener;
import com.torlaria.teldalio.activity.UserInfoActivity;
import com.torlaria.teldalio.bus.event.BusKickedOutCommunityMemberEvent;
import com.torlaria.teldalio.dialog.CommunityMemberItemMoreDialog;
import com.torlaria.teldalio.model.CommunityMember;
import com.torlaria.teldalio.model.Relation;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.message.GetCommunityMembersMessage;
import com.torlaria.teldalio.model.message.QuitCommunityMessage;
import com.torlaria.teldalio.model.result.FollowResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CommunityMemberAdapter extends BaseRecyclerViewAdapter<CommunityMember, BaseRecyclerViewAdapter.BaseHolder> {

	private int followIncrease = 0; // 当前关注用户数的增量
	private int mSortMode; //该列表当前的排序方式 0: 按加入时间 1:按活跃时间 2:按发帖

	private Drawable mLeaderSymbol;
	private String mCommunityId;
	private String mLeaderId;

	private DisplayImageOptions mUserIconOption;

	public CommunityMemberAdapter(Environment environment, List<CommunityMember> list, String communityId, String leaderId) {
		super(environment, list);
		// setCompoundDrawables draws a drawable within its own bounds, so the bounds are set once
		// here to the minimum size; without them the leader symbol would have empty bounds and not
		// appear.
		mLeaderSymbol = Util.getDrawable(getActivity(),R.drawable.community_leader);
		mLeaderSymbol.setBounds(0, 0, mLeaderSymbol.getMinimumWidth(), mLeaderSymbol.getMinimumHeight());
		mCommunityId  = communityId;
		mLeaderId	  = leaderId;
		mUserIconOption = Util.getLoadUserIconNoAnimOption();
	}

	/**
	 * Only stores the mode; rows already shown keep their summary until they are bound again, so a
	 * caller that changes the mode needs to refresh the list.
	 */
	public void setSortMode (int mode) {
		this.mSortMode = mode;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Member(inflater(R.layout.item_community_member, parent, false));
	}

	@Override
	public void onBindViewHolder(BaseHolder holder, int position) {
		holder.onBind(getItem(position), position);
	}

	/**
	 * Asks the viewer to confirm cancelling a follow; the caller's listener makes the change in
	 * onConfirm, and onCancel leaves everything as it was.
	 */
	private void showConfirmDialog(AlterDialog.Listener listener){
		AlterDialog.showDialog(getActivity(),
				getResources().getString(R.string.dialog_follow_cancel),
				getResources().getString(R.string.fal),
				getResources().getString(R.string.yes),
				listener);
	}

	/**
	 * Adds 1 per follow or refused unfollow and subtracts 1 per confirmed unfollow or refused follow. It can go
	 * negative.
	 */
	public int getFollowIncrease() {
		return followIncrease;
	}

	class Member extends BaseHolder<CommunityMember> implements View.OnClickListener{

		@Bind(R.id.item_community_member_user_icon)
		ImageView 	icon;
		@Bind(R.id.item_community_member_more)
		ImageView 	more;
		@Bind(R.id.item_community_member_user_name)
		TextView 	name;
		@Bind(R.id.item_community_member_content)
		TextView 	sign;
		@Bind(R.id.item_community_member_date)
		TextView 	date;
		@Bind(R.id.item_community_member_follow)
		ImageView 	btnFollow;
		@Bind(R.id.item_community_member_accreditation)
		ImageView 	accreditation;
		@Bind(R.id.item_community_member_msg)
		ImageView btnMsg;

		User itemData;
		int itemPosition;

		public Member(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@Override
		void onBind(CommunityMember item, int position) {
			itemData = item;
			itemPosition = position;
			String loginUserId = Util.getLoginUserId();

			//频道创建者名字前显示标识，自己不显示私信按钮，只有创建者能对其他成员操作
			name.setCompoundDrawables(item.getId().equals(mLeaderId) ? mLeaderSymbol : null, null, null, null);
			// Example: when a non-leader views the leader's row, the row shows the leader symbol
			// and the message button but no more button, because more appears only for the leader
			// and never on the leader's own row.
			btnMsg.setVisibility(loginUserId.equals(item.getId()) ? View.GONE : View.VISIBLE);
			more.setVisibility(loginUserId.equals(mLeaderId) && !loginUserId.equals(item.getId()) ? View.VISIBLE : View.GONE);

			date.setText(getSummary(item));
			name.setText(item.getUserName());
			sign.setText(TextUtils.isEmpty(item.getUserSign()) ? getString(R.string.activity_invite_item_sign) : item.getUserSign());
			loadUserIcon(item.getUserIcon(), icon, item.getUserType());

			accreditation.setVisibility(Util.isAccreditation(item.getUserType()) ? View.VISIBLE : View.GONE);

			icon.setTag(item);
			// The viewer's own row has no follow button; every other row shows the icon for its
			// current relation.
			if(CacheBean.getInstance().getLoginUserId().equals(item.getId())) {
				btnFollow.setVisibility(View.GONE);
			}else {
				setFollowButton(item.getRelation(),btnFollow);
				btnFollow.setVisibility(View.VISIBLE);
				btnFollow.setTag(item);
			}
		}

		private String getSummary(CommunityMember item) {
			if(mSortMode == GetCommunityMembersMessage.DATE)
				return "加入时间："+Util.getCommunityMemberItemDate(item.getRelateTime());
			else if(mSortMode == GetCommunityMembersMessage.ACTIVE)
				return "最后活跃于："+Util.getCommunityMemberItemDate(item.getRelateTime());
			else if(mSortMode == GetCommunityMembersMessage.PUBLISH)
				return "发布与转发："+item.getExcerptNum()+" 次";
			return "";
		}

		@Override
		@OnClick({R.id.item_community_member_more, R.id.item_community_member_msg, R.id.item_community_member_follow, R.id.item_community_member_container})
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.item_community_member_more:
					CommunityMemberItemMoreDialog.show(getActivity(), moreListener);
					break;
				case R.id.item_community_member_msg:
					if(Util.isLogin()){
						ActivityUtil.showChat(getActivity(), itemData);
					}else {
						DialogUtil.showLogin(getActivity());
					}
					break;
				case R.id.item_community_member_follow:
					onClickFollowButton();
					break;
				case R.id.item_community_member_container:
					showUserInfo();
					break;
			}
		}

		//关注按钮点击相应
		protected void onClickFollowButton() {
			// The relation is read before changeFollowStatus changes it, so the request here goes
			// out only for the immediate follows from UNADD or ADDME; unfollows from ADDED or
			// MUTUAL send their request from the dialog's confirm instead.
			if(Util.isLogin()){
				int relation = itemData.getRelation();
				changeFollowStatus(itemData, btnFollow);
				if(relation == Relation.UNADD || relation == Relation.ADDME)
					sendAutoCancelRequest(new FollowMessage(itemData.getId()), new AbstractFollowListener());
			}else {
				DialogUtil.showLogin(getActivity());
			}
		}

		//item点击时响应
		protected void showUserInfo() {
			ActivityUtil.showUserInfoForResult(getActivity(), itemData.getId(), UserInfoActivity.REQUEST_CODE_USER_INFO);
		}

		/**
		 * 设置关注按钮，relation 0: 未关注 1: 已关注 2: 互相关注 3: 被关注
		 */
		private void setFollowButton(int relation, ImageView follow) {
			// UNADD and ADDME share the follow icon because in both the viewer does not follow
			// this user; a relation outside the four cases leaves the image as it was.
			switch (relation) {
				case Relation.UNADD:
					follow.setImageResource(R.drawable.icon_follow);
					break;
				case Relation.ADDED:
					follow.setImageResource(R.drawable.icon_follow_cancel);
					break;
				case Relation.MUTUAL:
					follow.setImageResource(R.drawable.icon_follow_eachother);
					break;
				case Relation.ADDME:
					follow.setImageResource(R.drawable.icon_follow);
					break;
			}
		}

		/**
		 * 改变某一用户的关注状态
		 */
		private void changeFollowStatus(final User user, final ImageView btn){
			// Follows apply at once: UNADD becomes ADDED and ADDME becomes MUTUAL, each adding 1
			// to followIncrease. Unfollows wait for the dialog: on confirm ADDED becomes UNADD and
			// MUTUAL becomes ADDME, each subtracting 1, and on cancel nothing changes.
			switch (user.getRelation()) {
				case Relation.UNADD:
						user.setRelation(Relation.ADDED);
						followIncrease++;
						setFollowButton(user.getRelation(),btn);
					break;
				case Relation.ADDED:
						showConfirmDialog(new AlterDialog.Listener() {
							@Override
							public void onConfirm() {
								user.setRelation(Relation.UNADD);
								followIncrease--;
								setFollowButton(user.getRelation(), btn);
								sendAutoCancelRequest(new FollowMessage(user.getId()), new AbstractFollowListener());
							}

							@Override
							public void onCancel() {}
						});
					break;
				case Relation.MUTUAL:
						showConfirmDialog(new AlterDialog.Listener() {
							@Override
							public void onConfirm() {
								user.setRelation(Relation.ADDME);
								followIncrease--;
								setFollowButton(user.getRelation(), btn);
								sendAutoCancelRequest(new FollowMessage(user.getId()), new AbstractFollowListener());
							}

							@Override
							public void onCancel() {}
						});
					break;
				case Relation.ADDME:
						user.setRelation(Relation.MUTUAL);
						followIncrease++;
						setFollowButton(user.getRelation(),btn);
					break;
			}
		}


		/**
		 * Removing a member goes through a second confirmation, so a mistaken tap in the more
		 * dialog changes nothing.
		 */
		private CommunityMemberItemMoreDialog.OnClickListener moreListener = new CommunityMemberItemMoreDialog.OnClickListener() {
			@Override
			public void onQuit() {
				AlterDialog.showDialog(getActivity(), getString(R.string.dialog_community_quit), new AlterDialog.Listener() {
					@Override
					public void onConfirm() {
						sendQuiteMessage();
					}

					@Override
					public void onCancel() {}
				});
			}
		};

		/**
		 * 发送踢出群消息
		 */
		private void sendQuiteMessage() {
			// The row is removed from the local list right after the request is sent, without
			// waiting for its result, and notifyDataSetChanged rebinds every row so each holder's
			// itemPosition matches the shortened list again.
			sendAutoCancelRequest(new QuitCommunityMessage(mCommunityId, itemData.getId()));
			getDataList().remove(itemPosition);
			notifyDataSetChanged();
			sendCommunityMemberQuiteMessage(mCommunityId, itemData.getId());
		}

		/**
		 * 当某一位用户的关注状态改变后，需要处理的回调函数
		 */
		class AbstractFollowListener extends AbstractFollowRequestListener<FollowResult>{

			/**
			 * A field initializer runs when the listener is built, and both callers build it after
			 * the relation has been changed, so mRelation holds the new relation. Example: a tap
			 * on UNADD sets ADDED and adds 1; on an error mRelation is ADDED, so followIncrease
			 * drops by 1 back to its value before the tap.
			 */
			private final int mRelation = itemData.getRelation();

			@Override
			public void success(FollowResult result) {
				super.success(result);
				// A state code at or above FollowResult.ERROR counts as a failure even though a
				// result came back, so the user is told and the change is rolled back.
				if(result.getStateCode() >= FollowResult.ERROR){
					ToastUtil.showLong(R.string.follow_error);
					followOverFlow();
				}
			}

			@Override
			public void followOverFlow() {
				// Restores the relation held before the click and undoes its change to followIncrease.
				itemData.setRelation(relationBeforeTap(mRelation));
				// Example: a confirmed unfollow from MUTUAL sets ADDME and subtracts 1; here
				// mRelation is ADDME, so 1 is added back.
				followIncrease += (mRelation == Relation.ADDED || mRelation == Relation.MUTUAL) ? -1 : 1;
				setFollowButton(itemData.getRelation(),btnFollow);
			}

		}

	};

	/**
	 * Uses the adapter's no-animation icon options for every row and passes the user type on
	 * unchanged to Util.loadUserIcon.
	 */
	protected void loadUserIcon(String url, ImageView imageView, int userType) {
		Util.loadUserIcon(url, imageView, mUserIconOption, userType);
	}


	/**
	 * Called after the local row is removed, so subscribers to BusKickedOutCommunityMemberEvent
	 * learn which member left which community.
	 */
	private void sendCommunityMemberQuiteMessage(String communityId, String userId) {
		Bus.getInstance().post(new BusKickedOutCommunityMemberEvent(communityId, userId));
	}
}
