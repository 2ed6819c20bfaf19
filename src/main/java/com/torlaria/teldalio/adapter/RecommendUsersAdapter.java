/*
 * Shows recommended users with avatar, verification mark, name, recent reading, mutual friend
 * count, and a follow button whose icon reflects the relation. Tapping the row opens the user's
 * profile. Tapping follow asks a logged-out user to log in. For a logged-in user the relation and
 * icon change at once: following happens directly, and unfollowing only after a confirm dialog.
 * Each change sends a FollowMessage; an error state code puts back the previous relation and icon,
 * and success posts a BusUserRelationEvent.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.android.bus.Bus;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.AbstractFollowRequestListener;
import com.torlaria.teldalio.bus.event.BusUserRelationEvent;
import com.torlaria.teldalio.model.RecommendUser;
import com.torlaria.teldalio.model.Relation;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.result.FollowResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendUsersAdapter extends BaseRecyclerViewAdapter<RecommendUser, RecommendUsersAdapter.Holder>{

	public RecommendUsersAdapter(Environment environment, List<RecommendUser> dataList) {
		super(environment, dataList);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater(R.layout.item_users_recommend, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// The position is passed along, but onBind does not use it.
		holder.onBind(getItem(position), position);
	}

	public class Holder extends RecyclerView.ViewHolder{
		
		@Bind(R.id.recommend_people_avatar)
		protected ImageView mUserIcon;

		@Bind(R.id.item_recommend_accreditation)
		protected View mAccreditation;
		
		@Bind(R.id.recommend_people_name)
		protected TextView mUserName;
		
		@Bind(R.id.recommend_user_recent_book)
		protected TextView mRecentBook;
		
		@Bind(R.id.recommend_user_mutual_friend)
		protected TextView mMutualFriend;
		
		@Bind(R.id.recommend_user_follow)
		protected ImageView mFollow;
		
		private RecommendUser mUserInfo;
		
		public Holder(View itemView){
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
		
		public void onBind(RecommendUser info, int groupPosition){
			mUserInfo = info;
			ImageLoader.getInstance().displayImage(info.getUserIcon(), mUserIcon, Util.getLoadUserIconNoAnimOption());
			if(Util.isAccreditation(info.getUserType())){
				mAccreditation.setVisibility(View.VISIBLE);
			} else {
				// The verification mark and the recent-book line collapse with GONE, while the
				// mutual-friend text below uses INVISIBLE and keeps its space.
				mAccreditation.setVisibility(View.GONE);
			}
			mUserName.setText(info.getUserName());
			
			// For example, an author value of A shows "最近在读：A"; an empty or null value hides the
			// line.
			if(!TextUtils.isEmpty(info.getAuthor())){
				StringBuilder readBook = new StringBuilder("最近在读：").append(info.getAuthor());
				mRecentBook.setText(readBook);
				mRecentBook.setVisibility(View.VISIBLE);
			} else {
				mRecentBook.setVisibility(View.GONE);
			}
			if(info.getCommonFriendsNum() > 0){
				// For example, 3 common friends shows "（共同好友：3个）"; 0 or less hides the text but
				// keeps its space.
				StringBuilder mutualFriend = new StringBuilder("（共同好友：").append(info.getCommonFriendsNum()).append("个）");
				mMutualFriend.setText(mutualFriend);
				mMutualFriend.setVisibility(View.VISIBLE);
			} else {
				mMutualFriend.setVisibility(View.INVISIBLE);
			}
			
			// UNADD and ADDME share the plain follow icon. ADDED and MUTUAL each have their own
			// icon, and any other relation leaves the icon as it was.
			if(info.getRelation() == Relation.UNADD || info.getRelation() == Relation.ADDME){
				mFollow.setImageResource(R.drawable.kp_gz);
			} else if(info.getRelation() == Relation.ADDED){
				mFollow.setImageResource(R.drawable.kp_yg);
			} else if(info.getRelation() == Relation.MUTUAL){
				mFollow.setImageResource(R.drawable.kp_hg);
			}
		}
		
		@OnClick({R.id.recommend_people_container, R.id.recommend_user_follow})
		public void onClick(View v){
			int id = v.getId();
			if(id == R.id.recommend_people_container){
				ActivityUtil.showUserInfo(getActivity(), mUserInfo.getId());
			} else if(id == R.id.recommend_user_follow){
				// restrictClick applies only to the follow button; opening the profile from the
				// row is not restricted.
				restrictClick(v);
				if(Util.noLogin()){
					DialogUtil.showLogin(getActivity());
				} else {
					changeFollowStatus();
				}
			}
		}
		
		private void changeFollowStatus(){
			// Guards a tap that arrives before any bind.
			if(mUserInfo == null) {
                return;
            }
			
			// The transitions are UNADD to ADDED and ADDME to MUTUAL at once, and ADDED to UNADD
			// and MUTUAL to ADDME after confirmation. In every case the relation and icon change
			// before the request is sent.
			if(mUserInfo.getRelation() == Relation.UNADD){
				// 加关注
				mUserInfo.setRelation(Relation.ADDED);
				mFollow.setImageResource(R.drawable.kp_yg);
				sendFollowChangeMessage();
				
			} else if(mUserInfo.getRelation() == Relation.ADDED){
				// 取消关注
				showConfirmDialog(new AlterDialog.Listener() {
					
					// Nothing changes until the user confirms; onCancel leaves the relation and
					// icon untouched.
					@Override
					public void onConfirm() {
						mUserInfo.setRelation(Relation.UNADD);
						mFollow.setImageResource(R.drawable.kp_gz);
						sendFollowChangeMessage();
					}
					
					@Override
					public void onCancel() {
					}
				});
				
				
			} else if(mUserInfo.getRelation() == Relation.ADDME){
				// 加关注
				mUserInfo.setRelation(Relation.MUTUAL);
				mFollow.setImageResource(R.drawable.kp_hg);
				sendFollowChangeMessage();
				
			} else if(mUserInfo.getRelation() == Relation.MUTUAL){
				// 取消关注
				showConfirmDialog(new AlterDialog.Listener() {
					
					@Override
					public void onConfirm() {
						mUserInfo.setRelation(Relation.ADDME);
						mFollow.setImageResource(R.drawable.kp_gz);
						sendFollowChangeMessage();
					}
					
					@Override
					public void onCancel() {
					}
				});
			}
		}
		
		private void sendFollowChangeMessage(){
			// The previous relation is worked out from the new one. ADDED gives UNADD, UNADD gives
			// ADDED, MUTUAL gives ADDME, and anything else (ADDME) gives MUTUAL. FollowMessage
			// carries only the user id, whatever the direction of the change.
			final int newRelation = mUserInfo.getRelation();
			final int prevRelation = newRelation == Relation.ADDED ? Relation.UNADD : newRelation == Relation.UNADD ? Relation.ADDED : newRelation == Relation.MUTUAL ? Relation.ADDME : Relation.MUTUAL;
			sendAutoCancelRequest(new FollowMessage(mUserInfo.getId()), new AbstractFollowRequestListener<FollowResult>() {
				@Override
				public void success(FollowResult result) {
					super.success(result);
					// A state code of 1 or more counts as a failure. The relation and icon return
					// to their values before the tap, and no bus event is posted.
					if (result.getStateCode() >= FollowResult.ERROR) {
						ToastUtil.showLong(R.string.follow_error);
						// The revert path is reused here directly and is also the listener
						// callback named followOverFlow.
						followOverFlow();
					} else {
						postRelationChangeEvent();
					}
				}

				@Override
				public void followOverFlow() {
					mUserInfo.setRelation(prevRelation);
					// The icon follows the restored relation: ADDED and MUTUAL get their own
					// icons, and UNADD and ADDME get the follow icon.
					mFollow.setImageResource(prevRelation == Relation.ADDED ? R.drawable.kp_yg : prevRelation == Relation.MUTUAL ? R.drawable.kp_hg : R.drawable.kp_gz);
				}
			});
		}
		
		private void postRelationChangeEvent(){
			// The event carries the id and the relation as it stands after a successful request.
			Bus.getInstance().post(new BusUserRelationEvent(mUserInfo.getId(), mUserInfo.getRelation()));
		}
		
		private void showConfirmDialog(AlterDialog.Listener listener){
			// A confirm dialog with the cancel-follow prompt; its two buttons map to onCancel and
			// onConfirm of the listener.
			AlterDialog.showDialog(getActivity(), getString(R.string.dialog_follow_cancel), getString(R.string.fal), getString(R.string.yes), listener);
		}
	}


}
