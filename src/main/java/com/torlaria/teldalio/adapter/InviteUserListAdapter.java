package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.PhoneNumber;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.AbstractFollowRequestListener;
import com.torlaria.teldalio.activity.UserInfoActivity;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.Relation;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.cache.CachePhoneNumList;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.result.FollowResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Row list for inviting and following users; each row shows the follow state and where the
 * recommendation came from.
 */
public class InviteUserListAdapter extends BaseRecyclerViewAdapter<User, InviteUserListAdapter.Holder> {

	/**
	 * Net count of follow changes made in this list: each follow adds 1, each unfollow subtracts
	 * 1, and a server rejection undoes its tap. For example, following two users and unfollowing
	 * one gives 1.
	 */
	private int followIncrease = 0; // 用来记录跟用户的关系和跟之前刷新的时候的关系是否有改变
	protected DisplayImageOptions mUserIconOption = Util.getLoadUserIconNoAnimOption();

	/**
	 * The cached phone list. matchFriendsName reads it again, as the contacts sync fills it after
	 * the adapter is created.
	 */
	private CachePhoneNumList mCachePhoneNumList = CacheHelper.getPhoneNumList();
	private List<PhoneNumber> phoneList = mCachePhoneNumList.getPhoneNumList();

	protected static final int COME_FROM_WEIBO = 1;
	protected static final int COME_FROM_TEL = 4;

	public InviteUserListAdapter(Environment environment, List<User> list) {
		super(environment, list);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new Holder(inflater(R.layout.item_invite_user_list, viewGroup, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int i) {
		holder.onBind(getItem(i), i);
	}

	/**
	 * Maps a relation code to an icon: 0 and 3 show the follow icon, 1 shows cancel, and 2 shows
	 * mutual. Any other value leaves the current image untouched.
	 */
	private void setFollowButton(int relation, ImageView btn){
		switch (relation) {
		case Relation.UNADD:
			btn.setImageResource(R.drawable.icon_follow);
			break;
		case Relation.ADDED:
			btn.setImageResource(R.drawable.icon_follow_cancel);
			break;
		case Relation.MUTUAL:
			btn.setImageResource(R.drawable.icon_follow_eachother);
			break;
		case Relation.ADDME:
			btn.setImageResource(R.drawable.icon_follow);
			break;
		default:
			break;
		}
	} 

	public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView icon;
		TextView name, sign, friendsName;
		ImageView btnMsg;
		ImageView btnFollow;
		ImageView accreditation;
		User itemUser;
		int itemPosition;
		View mPlatform;
		View mWeiBoIcon;
		View mTelIcon;
		View mSpace;

		public Holder(View v) {
			super(v);
			icon = (ImageView) v.findViewById(R.id.item_user_list_icon);
			name = (TextView) v.findViewById(R.id.item_user_list_name);
			sign = (TextView) v.findViewById(R.id.item_user_list_sign);
			friendsName = (TextView) v.findViewById(R.id.recommend_friends_name);
			btnMsg = (ImageView) v.findViewById(R.id.item_user_list_btn_msg);
			btnFollow = (ImageView) v.findViewById(R.id.item_user_list_btn_follow);
			accreditation = (ImageView) v.findViewById(R.id.item_user_accreditation);
			mPlatform = v.findViewById(R.id.come_from_container);
			mWeiBoIcon = v.findViewById(R.id.come_from_weibo);
			mTelIcon = v.findViewById(R.id.come_from_tel);
			mSpace = v.findViewById(R.id.item_user_list_space);
			btnMsg.setOnClickListener(this);
			btnFollow.setOnClickListener(this);
			v.setOnClickListener(this);
			v.setTag(this);
		}

		public void onBind(User item, int position) {
			this.itemUser = item;
			itemPosition = position;
			name.setText(item.getUserName());
			if (TextUtils.isEmpty(item.getUserSign())) {
				sign.setText(getResources().getString(R.string.activity_invite_item_sign));
			} else {
				sign.setText(item.getUserSign());
			}
			Util.loadUserIcon(item.getUserIcon(), icon, mUserIconOption, item.getUserType());
			btnMsg.setVisibility((Util.getLoginUserId().equals(item.getId())? View.GONE:View.VISIBLE)); // 注：userList中可能会包含loginUser
			accreditation.setVisibility(Util.isAccreditation(item.getUserType()) ? View.VISIBLE : View.GONE);
			icon.setTag(item);
			// The follow button uses INVISIBLE rather than GONE, so it keeps its space in the row
			// layout.
			if (CacheBean.getInstance().getLoginUserId().equals(item.getId())) {
				btnFollow.setVisibility(View.INVISIBLE); // 注：userList中可能会包含loginUser
			} else {
				setFollowButton(item.getRelation(), btnFollow);
				btnFollow.setVisibility(View.VISIBLE);
				btnFollow.setTag(item);
			}
			// Each branch sets all three platform views, so a recycled row never keeps the
			// previous user's platform icons.
			isShowRecommendPlatform(itemUser);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_user_container:
				restrictClick(v);
				showUserInfo();
				break;
			case R.id.item_user_list_btn_msg:
				restrictClick(v);
				if (Util.isLogin()) {
					ActivityUtil.showChat(getActivity(), itemUser);
				} else {
					DialogUtil.showLogin(getActivity());
				}
				break;
			case R.id.item_user_list_btn_follow:
				onClickFollowButton();
				break;
			}
		}

		/**
		 * Weibo recommendations show the related name. Phone recommendations look the name up in
		 * the cached contacts. Any other platform hides the whole block.
		 */
		protected void isShowRecommendPlatform(User user) {
			if (user.getRecommendPlatform() == COME_FROM_WEIBO) {
				mPlatform.setVisibility(View.VISIBLE);
				mWeiBoIcon.setVisibility(View.VISIBLE);
				mTelIcon.setVisibility(View.GONE);
				friendsName.setText(user.getRelateName());
			} else if (user.getRecommendPlatform() == COME_FROM_TEL) {
				mPlatform.setVisibility(View.VISIBLE);
				mWeiBoIcon.setVisibility(View.GONE);
				mTelIcon.setVisibility(View.VISIBLE);
				matchFriendsName(user.getPhoneNumber());
			} else {
				mPlatform.setVisibility(View.GONE);
				mTelIcon.setVisibility(View.GONE);
				mWeiBoIcon.setVisibility(View.GONE);
			}
		}

		/**
		 * Puts the name of the contact whose number equals phoneNumber into friendsName. If
		 * several contacts match, the last one wins. If none match or the list is empty, the text
		 * is cleared.
		 */
		private void matchFriendsName(String phoneNumber) {
			friendsName.setText("");
			phoneList = CacheHelper.getPhoneNumList().getPhoneNumList();
			if (Util.isEmpty(phoneList)) return;
			for (PhoneNumber phone: phoneList) {
				// This is an exact string comparison, so the same number written in a different
				// format does not match.
				if(phone.getNumber().equals(phoneNumber)) {
					friendsName.setText(phone.getName());
				}
			}

		}

		/**
		 * Without a login, only the login dialog is shown and nothing is changed or sent. When
		 * logged in, the local state changes first and then the request is sent with only the user
		 * id; an unfollow sends it only once the dialog is confirmed.
		 */
		protected void onClickFollowButton(){
			if (Util.isLogin()) {
				changeFollowStatus(itemUser, btnFollow, new AbstractFollowListener());
			} else {
				DialogUtil.showLogin(getActivity());
			}
		}

		/**
		 * 显示用户信息
		 */
		protected void showUserInfo() {
			ActivityUtil.showUserInfoForResult(getActivity(), itemUser.getId(), UserInfoActivity.REQUEST_CODE_USER_INFO);
		}

		/**
		 * A state code of 1 or more counts as rejected: the row goes back to the relation before
		 * the tap and the counter change is undone.
		 */
		class AbstractFollowListener extends AbstractFollowRequestListener<FollowResult> {
			@Override
			public void success(FollowResult result) {
				super.success(result);
				if (result.getStateCode() >= FollowResult.ERROR) {
					ToastUtil.showLong(R.string.follow_error);
					followOverFlow();
				}
			}

			@Override
			public void followOverFlow() {
				// A refused follow (now 1 or 2) goes back to 0 or 3, a refused unfollow (now 0 or 3)
				// to 1 or 2, and the counter change of the tap is undone.
				int relation = itemUser.getRelation();
				itemUser.setRelation(relationBeforeTap(relation));
				followIncrease += (relation == Relation.ADDED || relation == Relation.MUTUAL) ? -1 : 1;
				setFollowButton(itemUser.getRelation(), btnFollow);
			}

		}
	} // Holder class

	/**
	 * Relations 0 to 1 and 3 to 2 apply at once and add 1. Relations 1 to 0 and 2 to 3 apply only
	 * after the dialog is confirmed and subtract 1. Cancelling changes and sends nothing.
	 */
	private void changeFollowStatus(final User user, final ImageView btn, final Holder.AbstractFollowListener listener) {
		switch (user.getRelation()) {
		case Relation.UNADD:
			user.setRelation(Relation.ADDED);
			++followIncrease;
			setFollowButton(user.getRelation(), btn);
			sendAutoCancelRequest(new FollowMessage(user.getId()), listener);
			break;
		case Relation.ADDED:
			showConfirmDialog(new AlterDialog.Listener() {
				@Override
				public void onConfirm() {
					user.setRelation(Relation.UNADD);
					--followIncrease;
					setFollowButton(user.getRelation(), btn);
					sendAutoCancelRequest(new FollowMessage(user.getId()), listener);
				}

				@Override
				public void onCancel() {
				}
			});
			break;
		case Relation.ADDME:
			user.setRelation(Relation.MUTUAL);
			++followIncrease;
			setFollowButton(user.getRelation(), btn);
			sendAutoCancelRequest(new FollowMessage(user.getId()), listener);
			break;
		case Relation.MUTUAL:
			showConfirmDialog(new AlterDialog.Listener() {
				@Override
				public void onConfirm() {
					user.setRelation(Relation.ADDME);
					--followIncrease;
					setFollowButton(user.getRelation(), btn);
					sendAutoCancelRequest(new FollowMessage(user.getId()), listener);
				}

				@Override
				public void onCancel() {
				}
			});
			break;
		default:
				break;
		}
	}

	private void showConfirmDialog(AlterDialog.Listener listener) {
		AlterDialog.showDialog(getActivity(), getResources().getString(R.string.dialog_follow_cancel),
				getResources().getString(R.string.fal), getResources().getString(R.string.yes), listener);
	}

	/**
	 * The net follow change since the adapter was created; see followIncrease.
	 */
	public int getFollowIncrease(){
		return followIncrease;
	}
}
