/*
 * Shows a community owner's name and avatar, the member count and an accreditation badge in a
 * header inflated from a layout. Taps on the avatar, reward icon and group count lead to a login
 * dialog, a toast, a dialog or navigation. ButterKnife binds the views in init, so they are set
 * from construction. setCommunityInfo must run before any tap or select-count change, because
 * those read the stored CommunityInfo and CommunityItem.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.CommunityInfo;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

public class CommunityContentInfoHeader extends RelativeLayout implements View.OnClickListener{
	
	@Bind(R.id.community_header_container)
	protected ViewGroup mContainer;
	
	@Bind(R.id.community_user_icon)
	protected ImageView mUserIcon;

	@Bind(R.id.community_user_symbol)
	protected ImageView mUserSymbol;
	
	@Bind(R.id.community_user_accreditation)
	protected ImageView mAccreditation;

	@Bind(R.id.community_user_reward)
	protected ImageView mReward;

	@Bind(R.id.community_user_name)
	protected TextView mUserName;

	@Bind(R.id.community_member_num)
	protected TextView mMemberNum;
	
	@Bind(R.id.group_num)
	protected View mGroupNum;
	
	private CommunityInfo mCommunityInfo;
	private CommunityItem mCommunityItem;

	public CommunityContentInfoHeader(Context context) {
		super(context);
		init(context);
	}

	public CommunityContentInfoHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommunityContentInfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunityContentInfoHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	/**
	 * Inflating with this as the root attaches the layout's children before ButterKnife.bind
	 * searches them by id; in the other order the required lookups would fail.
	 */
	private void init(Context context) {
		inflate(context, R.layout.view_main_community_info_header, this);
		ButterKnife.bind(this, this);
	}
	
	public void setUserInfo(String userName, String userImage, int userType){
		mUserName.setText(userName);
		Util.loadUserIcon(userImage, mUserIcon, Util.getImageLoaderOption(), userType);
	}

	/**
	 * Returns the dimension rounded to whole pixels, whereas getPixels keeps the unrounded float.
	 */
	public int getDipPixelSize(@DimenRes int res){
		return getResources().getDimensionPixelSize(res);
	}
	
	public float getPixels(@DimenRes int res){
		return getResources().getDimension(res);
	}
	
	public void setCommunityInfo(CommunityInfo communityInfo, CommunityItem communityItem){
		mCommunityItem = communityItem;
		mCommunityInfo = communityInfo;
		setUserInfo(communityInfo.getUserName(), communityInfo.getUserIcon(), communityInfo.getUserType());
		// Builds a label such as 成员 12/50 from a current count of 12 and a limit of 50.
		mMemberNum.setText("成员 "+communityInfo.getCurruntUserNum()+"/"+communityInfo.getMemberLimit());
		// GONE rather than INVISIBLE, so the badge frees its space when Util.isAccreditation
		// rejects the owner's type.
		mAccreditation.setVisibility(Util.isAccreditation(communityInfo.getUserType()) ? VISIBLE : GONE);
		refreshSelectNumText();
	}
	
	private void refreshSelectNumText(){

	}
	
	/**
	 * Both counters change the stored CommunityInfo by one and then call the refresh hook, so they
	 * depend on setCommunityInfo having run.
	 */
	public void increaseSelectNum(){
		mCommunityInfo.setSelectNum(mCommunityInfo.getSelectNum()+1);
		refreshSelectNumText();
	}

	public void decreaseSelectNum(){
		mCommunityInfo.setSelectNum(mCommunityInfo.getSelectNum()-1);
		refreshSelectNumText();
	}
	
	@Override
	@OnClick({R.id.community_header_container, R.id.community_user_icon, R.id.community_user_reward, R.id.group_num})
	public void onClick(View v) {
		// The container id is registered for clicks but has no case here, so a tap on it falls
		// through with no action.
		switch(v.getId()){
			case R.id.community_user_reward:
				// Checks run in order, and the first that fails ends the tap. A guest gets the
				// login dialog, and a non-member (getMember() other than 1) gets the join tip. An
				// owner tapping their own reward icon gets the unreward toast. Only a logged-in
				// member who is not the owner reaches the reward manager dialog for this item's
				// id.
				if(getContext() instanceof Activity){
					if(Util.noLogin()){
						DialogUtil.showLogin(((Activity) getContext()));
						return;
					}
					if(mCommunityInfo.getMember()!=1){
						ToastUtil.show(R.string.activity_community_join_tips);
						return;
					}
					if(Util.getLoginUserId().equals(mCommunityInfo.getUserId())){
						ToastUtil.show(R.string.wiget_community_head_unreward);
						return;
					}
					DialogUtil.showRewardManagerDialog((Activity) getContext(), mCommunityItem.getId());
				}
				break;
			case R.id.community_user_icon:
				ActivityUtil.showUserInfo((Activity)getContext(), mCommunityInfo.getUserId());
				break;
			case R.id.group_num:
				ActivityUtil.showCommunityMember((Activity)getContext(), mCommunityItem.getId(), mCommunityInfo.getUserId());
				break;
		}
	}
}
