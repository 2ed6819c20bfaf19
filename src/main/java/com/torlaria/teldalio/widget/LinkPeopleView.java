/*
 * Shows one user as a card with avatar, name, post and reading counts and a badge for accredited
 * users, plus buttons to move to the next card, open a chat or follow and unfollow. setContent
 * fills the views and stores the UserInfo that the click handlers later read, so it must run
 * before any tap other than next. Chat and follow first require a login and show a login dialog if
 * there is none. Follow taps change the stored relation and icon at once, then send the request.
 * Handlers cast getContext() to Activity, so the view must sit inside an Activity.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.AbstractFollowRequestListener;
import com.torlaria.teldalio.dialog.LoginDialog;
import com.torlaria.teldalio.model.Relation;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.UserInfo;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.result.FollowResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LinkPeopleView extends RelativeLayout {
	
	@Bind(R.id.link_people_avatar)
	RoundImageView mAvatar;
	@Bind(R.id.item_recommend_accreditation)
	ImageView mAccreditation;
	@Bind(R.id.link_people_name)
	TextView mName;
	@Bind(R.id.link_people_info)
	TextView mInfo;

	@Bind(R.id.link_people_btn_next)
	ImageView mBtnNext;
	@Bind(R.id.link_people_btn_follow)
	ImageView mBtnFollow;
	@Bind(R.id.link_people_btn_chat)
	ImageView mBtnChat;
	@Bind(R.id.link_people_shadow)
	ImageView mShadow;
	
	/**
	 * Set by setContent. The follow handlers change its relation in place, so a later setContent
	 * with the same object shows the new state.
	 */
	private UserInfo mUserInfo;
	
	private OnNextListener mNextListener;
	
	private DisplayImageOptions mOptions;
	/**
	 * Passed to the login dialog; it stays null until setUserLoginListener is called.
	 */
	private LoginDialog.LoginDialogListener mLoginListener;

	public LinkPeopleView(Context context) {
		super(context);
		init(context, null);
	}
	
	public LinkPeopleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init ignores its attribute argument, so passing null here changes nothing.
		init(context, null);
	}
	public LinkPeopleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, null);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LinkPeopleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, null);
	}
	
	private void init(Context context, AttributeSet attr){
		// The layout is inflated into this view before binding, because the bound fields are
		// looked up in the inflated children.
		inflate(context, R.layout.view_link_people, this);
		ButterKnife.bind(this, this);
		mOptions = Util.getImageLoaderOption();
	}
	
	public void setContent(final UserInfo userInfo){
		mUserInfo = userInfo;
		ImageLoader.getInstance().displayImage(userInfo.getUserIcon(), mAvatar, mOptions);
		mName.setText(userInfo.getUserName());
		SpannableStringBuilder sp = new SpannableStringBuilder();
		// The info text has two lines: the post and original counts, then the recent reading
		// count.
		sp.append(Util.getExcerptOriginal(userInfo.getPostNum(), userInfo.getPostOriginalNum(), false));
		sp.append("\n");
		sp.append(Util.getMonthReadBook(userInfo.getReadBookNum(), userInfo.getRecentRead(), false));
		mInfo.setText(sp);
		// A followed or mutual user gets the unfollow icon; any other relation gets the follow
		// icon.
		if(isFollow(userInfo.getRelation())){
			mBtnFollow.setImageResource(R.drawable.btn_link_people_nofollow_selector);
		}else{
			mBtnFollow.setImageResource(R.drawable.btn_link_people_follow_selector);
		}
		
		if(Util.isAccreditation(userInfo.getUserType())){
			mAccreditation.setVisibility(View.VISIBLE);
		}else{
			mAccreditation.setVisibility(View.GONE);
		}
	}
	
	public void showShadow(){
		mShadow.setVisibility(View.VISIBLE);
	}
	
	public void hideShadow(){
		// INVISIBLE keeps the shadow's space in the layout, unlike GONE.
		mShadow.setVisibility(View.INVISIBLE);
	}
	
	@OnClick({R.id.link_people_container, R.id.link_people_btn_chat, R.id.link_people_btn_follow, R.id.link_people_btn_next})
	public void onClick(View v){
		switch(v.getId()){
		case R.id.link_people_btn_next:
			if(mNextListener != null){
				mNextListener.onNext();
			}
			break;
		case R.id.link_people_btn_chat:
			if(Util.noLogin()){
				// Returns without acting; the user must tap again after logging in.
				DialogUtil.showLogin((Activity) getContext(), mLoginListener);
				return;
			}
			
			// The chat screen gets a User carrying only the id, name and icon.
			User user = new User();
			user.setId(mUserInfo.getId());
			user.setUserName(mUserInfo.getUserName());
			user.setUserIcon(mUserInfo.getUserIcon());
			ActivityUtil.showChat((Activity) getContext(), user);
			break;
		case R.id.link_people_container:
			// Reads mUserInfo, so setContent must have been called first.
			ActivityUtil.showUserInfo((Activity) getContext(), mUserInfo.getId());
			break;
		case R.id.link_people_btn_follow:
			if(Util.noLogin()){
				DialogUtil.showLogin((Activity) getContext(), mLoginListener);
				return;
			}
			
			// 1 = following, 2 = mutual follow, 0 = not following
			if(mUserInfo.getRelation() == Relation.ADDED || mUserInfo.getRelation() == Relation.MUTUAL ){
				// Unfollow asks for confirmation first. On confirm, the relation and icon change
				// before the request is sent, and no response listener is attached.
				showConfirmDialog(new AlterDialog.Listener() {
					@Override
					public void onConfirm() {
						mUserInfo.setRelation(Relation.UNADD);
						mBtnFollow.setImageResource(R.drawable.btn_link_people_follow_selector);
						Volley.add(RequestFactory.create(new FollowMessage(mUserInfo.getId())));
					}
					// Cancelling leaves both the relation and the icon unchanged.
					@Override
					public void onCancel() {
					}
				});
			}else{
				// The follow state changes at once, before any reply. It is set back to the
				// relation before the tap in followOverFlow, which also runs when the server
				// returns a state code of 1 or more.
				final int relation = mUserInfo.getRelation();
				mUserInfo.setRelation(Relation.ADDED);
				mBtnFollow.setImageResource(R.drawable.btn_link_people_nofollow_selector);
				
				// post follow request
				Volley.add(RequestFactory.create(new FollowMessage(mUserInfo.getId()), new AbstractFollowRequestListener<FollowResult>() {
					@Override
					public void success(FollowResult result) {
						// The base listener's handling runs before this state-code check.
						super.success(result);
						if(result.getStateCode() >= FollowResult.ERROR){
							ToastUtil.showLong(R.string.follow_error);
							followOverFlow();
						}
					}
					@Override
					public void followOverFlow() {
						mUserInfo.setRelation(relation);
						// The follow icon is right here because this branch was only entered when
						// the old relation was neither followed nor mutual.
						mBtnFollow.setImageResource(R.drawable.btn_link_people_follow_selector);
					}
				}));
			}
			break;
		}
	}
	
	private void showConfirmDialog(AlterDialog.Listener listener){
		// The arguments are the message, the cancel label and the confirm label; the listener
		// receives the choice.
		AlterDialog.showDialog(getContext(), getResources().getString(R.string.dialog_follow_cancel), getResources().getString(R.string.fal), getResources().getString(R.string.yes), listener);
	}
	
	/**
	 * Only the three buttons are disabled; the container still opens the user's profile.
	 */
	public void disenableButton(){
		mBtnFollow.setEnabled(false);
		mBtnChat.setEnabled(false);
		mBtnNext.setEnabled(false);
	}
	
	public void enableButton(){
		mBtnFollow.setEnabled(true);
		mBtnChat.setEnabled(true);
		mBtnNext.setEnabled(true);
	}
	
	public void setUserLoginListener(LoginDialog.LoginDialogListener mLoginListener){
		this.mLoginListener = mLoginListener;
	}
	
	/**
	 * The only callback for the next button; if none is set, tapping next does nothing.
	 */
	public interface OnNextListener{
		void onNext();
	}

	public void setOnNextListener(OnNextListener mNextListener){
		this.mNextListener = mNextListener;
	}

	/**
	 * The same check the follow branch of onClick makes inline.
	 */
	private boolean isFollow(int relation){
		return relation == Relation.ADDED || relation == Relation.MUTUAL;
	}
	
}
