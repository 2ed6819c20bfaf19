/*
 * Shows a list of users, one row each, with avatar, name, signature or a default text, a verified
 * badge, and buttons to message, to follow or unfollow and, when enabled, a "more" menu for
 * removing or blocking a fan. Each inflated row gets a Holder that becomes its click listener and
 * view tag, and setViewContent rebinds that Holder to the current position and User. A follow tap
 * changes the User's relation and button icon before the server answers, and rolls them back when
 * the answer's state code reaches FollowResult.ERROR. An unfollow waits for a confirm dialog. A
 * successful remove or block drops the user from the data list and refreshes the list, and two
 * counters record the net changes made through the adapter.
 */
package com.torlaria.teldalio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.AbstractFollowRequestListener;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.UserInfoActivity;
import com.torlaria.teldalio.bus.event.BusShieldUserEvent;
import com.torlaria.teldalio.dialog.FansMoreDialog;
import com.torlaria.teldalio.model.Relation;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.FansUnfollowMessage;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.message.ShieldUserMessage;
import com.torlaria.teldalio.model.result.FollowResult;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

import java.util.List;

/**
 * 用户列表Adapter
 * 
 */
public class UserListAdapter extends BaseAdapter<User> {


	// 关注数量新增
	private int followIncrease = 0;
	// 减少的粉丝
	private int fansDecrease = 0;
	// 是否显示更多的操作
	private boolean mIsShowMoreBtn;

	public UserListAdapter(Environment environment, List<User> dataList) {
		super(environment, dataList);
	}
	

	@Override
	protected View initItemView(int position, ViewGroup parent, LayoutInflater inflater) {
		// The row is inflated without attaching it to parent, because the list view attaches the
		// returned row itself.
		View v = inflater.inflate(R.layout.item_user_list, parent, false);
		// Holder 在构造时把自己设为 v 的 tag
		new Holder(v);
		return v;
	}

	@Override
	protected void setViewContent(int position, View view, User item) {
		// This cast needs views made by initItemView, whose tag Holder.init set to the Holder.
		Holder holder = (Holder)view.getTag();
		holder.onBind(position, item);
	}

	/**
	 * This affects only rows bound afterwards; when it is false, onBind leaves btnMore's
	 * visibility as the layout or an earlier bind left it.
	 */
	public void setShowMoreBtn(boolean showMoreBtn) {
		mIsShowMoreBtn = showMoreBtn;
	}

	/**
	 * Holds one row's views plus the User and position it was last bound to; the no-arg
	 * constructor gives a detached Holder with null views, which only sendFollowRequest uses.
	 */
	class Holder implements View.OnClickListener {

		public Holder() {
		}

		public Holder(View container) {
			icon = (ImageView) container.findViewById(R.id.item_user_list_icon);
			name = (TextView) container.findViewById(R.id.item_user_list_name);
			sign = (TextView) container.findViewById(R.id.item_user_list_sign);
			btnMsg = (ImageView) container.findViewById(R.id.item_user_list_btn_msg);
			btnFollow = (ImageView) container.findViewById(R.id.item_user_list_btn_follow);
			accreditation = (ImageView) container.findViewById(R.id.item_user_accreditation);
			btnMore = (ImageView) container.findViewById(R.id.item_user_list_btn_more);
			init(container);
		}
		
		/**
		 * Replaced on every bind, so a callback that reads it later sees whatever user the row
		 * shows then; remove and shield copy it into a final local before sending.
		 */
		User itemUser;
		int itemPosition;

		ImageView icon;
		// 名称
		TextView name;
		// 签名
		TextView sign;
		// 私信按钮
		ImageView btnMsg;
		// 关注/取消关注按钮
		ImageView btnFollow;
		// 加V
		ImageView accreditation;
		// 更多按钮
		ImageView btnMore;

		public void init(View container) {
			btnMsg.setOnClickListener(this);
			btnFollow.setOnClickListener(this);
			btnMore.setOnClickListener(this);
			container.setOnClickListener(this);
			container.setTag(this);
		}

		public void onBind(int position, User user) {
			itemUser = user;
			itemPosition = position;
			name.setText(user.getUserName());
			// An empty or null signature shows the default invite text instead.
			sign.setText(TextUtils.isEmpty(user.getUserSign()) ? getString(R.string.activity_invite_item_sign) : user.getUserSign());
			loadUserIcon(user.getUserIcon(), icon, user.getUserType());
			// 自己不能私信自己
			btnMsg.setVisibility(Util.getLoginUserId().equals(user.getId()) ? View.GONE : View.VISIBLE);
			// 加V用户认证
			accreditation.setVisibility(Util.isAccreditation(user.getUserType()) ? View.VISIBLE: View.GONE);

			// When the flag is off, btnMore is not touched here at all.
			if (mIsShowMoreBtn) {
				btnMore.setVisibility(Util.getLoginUserId().equals(user.getId()) ? View.GONE : View.VISIBLE);
			}

			icon.setTag(user);
			// 登录用户关注按钮不显示
			if(CacheBean.getInstance().getLoginUserId().equals(user.getId())){
				btnFollow.setVisibility(View.GONE);
			}else{
				setFollowButton(user.getRelation(), btnFollow);
				btnFollow.setVisibility(View.VISIBLE);
				btnFollow.setTag(user);
			}
		}

		@Override
		public void onClick(View v) {
			// Message and follow check the login state themselves, while opening the profile and
			// the more menu do not.
			switch (v.getId()) {
			case R.id.item_user_container:
				restrictClick(v);
				showUserInfo();
				break;
			case R.id.item_user_list_btn_msg:
				restrictClick(v);
				if (Util.isLogin()) {
					ActivityUtil.showChat(activity, itemUser);
				} else {
					DialogUtil.showLogin(activity);
				}
				break;
			case R.id.item_user_list_btn_follow:
				onClickFollowButton();
				break;
			case R.id.item_user_list_btn_more:

				FansMoreDialog.show(activity, new FansMoreDialog.OnClickListener() {
					@Override
					public void onRemove() {
						AlterDialog.showDialog(activity,
								activity.getString(R.string.activity_fans_dialog_delete_prompt),
								new AlterDialog.Listener() {
									@Override
									public void onCancel() {
									}

									@Override
									public void onConfirm() {
										// Taken before the request because the row can be rebound
										// to another user while the request is in flight.
										final User removedUser = itemUser;
										sendAutoCancelRequest(new FansUnfollowMessage(itemUser.getId()), new RequestErrorAlertListener<StateResult>() {
											@Override
											public void success(StateResult response) {
												super.success(response);
												// This counter only ever goes down, by one per fan
												// removed or blocked, so it stays at zero or below.
												fansDecrease--;
												// The row is removed by matching the user taken at
												// confirm time, not by the index from the last bind.
												getDataList().remove(removedUser);
												notifyDataSetChanged();
											}
										});
									}
								}
						);
					}

					@Override
					public void onShield() {
						String label = activity.getString(R.string.dialog_more_shield_tips);
						AlterDialog.showDialog(activity, label, new AlterDialog.Listener() {
							@Override
							public void onCancel() {
							}

							@Override
							public void onConfirm() {
								setShieldMessage();
							}
						});
					}
				});

				break;
			default:
				break;
			}
		}

		/**
		 * Blocks the bound user through a plain Volley request, then removes that user locally and
		 * posts a bus event with its id so other screens can react.
		 */
		private void setShieldMessage(){
			final User shieldedUser = itemUser;
			Volley.add(RequestFactory.create(new ShieldUserMessage(itemUser.getId()),
					new RequestErrorAlertListener<ProcessResult>(){
						@Override
						public void success(ProcessResult response) {
							super.success(response);
							fansDecrease--;
							getDataList().remove(shieldedUser);
							notifyDataSetChanged();
							mEnvironment.postBusEvent(new BusShieldUserEvent(shieldedUser.getId()));
						}
					}
			));
		}

		/**
		 * The icon is flipped first and the request is sent right after, so the button reacts at
		 * once; an unfollow sends it only once the dialog is confirmed. Users who are not logged
		 * in get the login dialog, and nothing changes.
		 */
		protected void onClickFollowButton() {
			if (Util.isLogin()) {
				// The relation before the tap decides who sends the request: UNADD, ADDME or an
				// unknown value send it here at once, while ADDED and MUTUAL leave it to the
				// confirm dialog, which calls sendFollowRequest.
				final int relation = itemUser.getRelation();
				changeFollowStatus(itemUser, btnFollow);
				if (relation != Relation.ADDED && relation != Relation.MUTUAL) {
					sendAutoCancelRequest(new FollowMessage(itemUser.getId()), new AbstractFollowListener());
				}
			} else {
				DialogUtil.showLogin(activity);
			}
		}

		/**
		 * A non-error answer leaves the changes made on tap as they are; only an error code rolls
		 * them back.
		 */
		class AbstractFollowListener extends AbstractFollowRequestListener<FollowResult> {
			@Override
			public void success(FollowResult response) {
				super.success(response);
				// For example, tapping an ADDME user makes it MUTUAL and moves followIncrease from
				// 0 to 1; an error answer then restores the earlier relation and returns
				// followIncrease to 0.
				if (response.getStateCode() >= FollowResult.ERROR) {
					ToastUtil.showLong(R.string.follow_error);
					followOverFlow();
				}
			}

			/**
			 * This puts back the relation from before the tap: a refused follow (now 1 or 2) goes
			 * back to 0 or 3, a refused unfollow (now 0 or 3) to 1 or 2, and its change to
			 * followIncrease is undone.
			 */
			@Override
			public void followOverFlow() {
				int relation = itemUser.getRelation();
				itemUser.setRelation(relationBeforeTap(relation));
				// 请求不过
				followIncrease += (relation == Relation.ADDED || relation == Relation.MUTUAL) ? -1 : 1;
				setFollowButton(itemUser.getRelation(), btnFollow);
			}
		}

		protected void showUserInfo() {
			ActivityUtil.showUserInfoForResult(activity, itemUser.getId(), UserInfoActivity.REQUEST_CODE_USER_INFO);
		}

	}

	// 只设置，关注和取消关注
	private void setFollowButton(int relation, ImageView view) {
		// UNADD and ADDME share the follow icon; any other value leaves the current image in
		// place.
		switch (relation) {
			case Relation.UNADD:
				view.setImageResource(R.drawable.icon_follow);
				break;
			case Relation.ADDED:
				view.setImageResource(R.drawable.icon_follow_cancel);
				break;
			case Relation.MUTUAL:
				view.setImageResource(R.drawable.icon_follow_eachother);
				break;
			case Relation.ADDME:
				view.setImageResource(R.drawable.icon_follow);
				break;
			default:
				break;
			}
	}

	/**
	 * UNADD and ADDME change at once and send nothing here; ADDED and MUTUAL change only on
	 * confirm and then send their own request.
	 */
	private void changeFollowStatus(final User user, final ImageView btn) {
		switch (user.getRelation()) {
		case Relation.UNADD:
			user.setRelation(Relation.ADDED);
			// 关注数目加一
			followIncrease++;
			setFollowButton(user.getRelation(), btn);
			break;
		case Relation.ADDED:
			// Cancelling leaves the relation, icon and counter unchanged and sends no request.
			showConfirmDialog(new AlterDialog.Listener() {
				@Override
				public void onConfirm() {
					user.setRelation(Relation.UNADD);
					followIncrease--;
					setFollowButton(user.getRelation(), btn);
					sendFollowRequest(user, btn);
				}

				@Override
				public void onCancel() {
				}
			});

			break;
		case Relation.ADDME:
			user.setRelation(Relation.MUTUAL);
			// 关注数目加一
			followIncrease++;
			setFollowButton(user.getRelation(), btn);
			break;
		case Relation.MUTUAL:
			showConfirmDialog(new AlterDialog.Listener() {
				@Override
				public void onConfirm() {
					user.setRelation(Relation.ADDME);
					// 关注数目减一
					followIncrease--;
					setFollowButton(user.getRelation(), btn);
					sendFollowRequest(user, btn);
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
		AlterDialog.showDialog(activity, getResources().getString(R.string.dialog_follow_cancel),
				getResources().getString(R.string.fal),
				getResources().getString(R.string.yes),
				listener);
	}

	private void sendFollowRequest(User user, ImageView btn) {
		// The detached Holder pins this user and button, so a rollback by the listener acts on
		// them and not on whatever the row shows later.
		Holder holder = new Holder();
		holder.itemUser = user;
		holder.btnFollow = btn;
		sendAutoCancelRequest(new FollowMessage(user.getId()), holder.new AbstractFollowListener());
	}

	/**
	 * The net number of follows added through this adapter: plus one per follow, minus one per
	 * confirmed unfollow, with refused requests undone.
	 */
	public int getFollowIncrease() {
		return followIncrease;
	}

	public int getFansDecrease() {
		return fansDecrease;
	}
	
}
