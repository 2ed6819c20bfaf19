/*
 * Hosts a MySuperNAVFilterView set up from the mode, tab and user ID that newInstance puts in the
 * arguments. Public setters forward to the view only while it is bound, so calls made before
 * binding are dropped, not queued. Two bus subscriptions react to excerpt events: one drives the
 * progress bar, and one removes a book from the collection tab. The filter reloads each time the
 * fragment becomes visible and the view exists.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.bus.event.BusChangeExcerptEvent;
import com.torlaria.teldalio.bus.event.BusSendExcerptEvent;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MySuperNAVFilterView;

import io.reactivex.functions.Consumer;

public class ExcerptFilterFragment  extends BaseFragment{

	@Bind(R.id.user_info_excerpt_fragment)
	protected MySuperNAVFilterView	mFilterView;
	@Bind(R.id.user_info_fragment_load)
	protected LoadProgressBar 		mProgressBar;
	
	/**
	 * Read from the arguments in initContentView. The change-event handler compares it with
	 * UserInfoFragment.TAB_COLLECTION.
	 */
	private int 					mCurrentTab;
	
	public static final String MODE = "Mode";
	public static final String TAB = "Tab";
	public static final String USER_ID = "UserId";	//ID
	public static final String USER_NAME = "UserName";	//姓名
	
	@Override
	protected int getLayoutResId () {
		return R.layout.view_user_info_excerpt_filter;
	}

	@Override
	protected void initContentView (View contentView, Bundle savedInstanceState) {
		// Arguments are expected from newInstance; a missing MODE or TAB reads as 0, and a missing
		// USER_ID as null.
		int mode = getArguments().getInt(MODE);
		mCurrentTab = getArguments().getInt(TAB);
		String userId = getArguments().getString(USER_ID);
		mFilterView.setCurrentMode(mode, mCurrentTab, userId);
	}
	
	public void setUserName(String name){
		// Before the view is bound, or after unbind, the name is dropped rather than stored.
		if(mFilterView != null){
			mFilterView.setUserName(name);
		}
	}
	
	public void setDraftNum(int num){
		if(mFilterView != null){
			mFilterView.setDraftNum(num);
		}
	}
	
	public void refreshData(){
		if(mFilterView != null){
			mFilterView.changeFilterCreatorType();
		}
	}

	@Override
	protected String statisticPageName () {
		return null;
	}

	@Override
	public void onClick (View v) {
		
	}
	
	public void scrollTop(){
		if(mFilterView != null){
			mFilterView.scrollTop();
		}
	}

	public void setUserId(String userId){
		if(mFilterView != null){
			mFilterView.setUserId(userId);
		}
	}

	/**
	 * Only mode, tab and user ID go into the arguments; the user name is given later through
	 * setUserName.
	 */
	public static ExcerptFilterFragment newInstance(int mode, int tab, String userId){
		ExcerptFilterFragment fragment = new ExcerptFilterFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(MODE, mode);
		bundle.putInt(TAB, tab);
		bundle.putString(USER_ID, userId);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	protected void initSubscribe(){
		super.initSubscribe();
		subscribeBusEvent(BusSendExcerptEvent.class, new Consumer<BusSendExcerptEvent>(){
			@Override
			public void accept(BusSendExcerptEvent sendExcerptEvent) throws Exception{
				// STATUS_START starts the progress bar. STATUS_SUCCESS also reloads the filter
				// after stopping it. Any other status only stops it.
				if (sendExcerptEvent.getStatus() == BusSendExcerptEvent.STATUS_START){
					mProgressBar.start();
				}else if(sendExcerptEvent.getStatus() == BusSendExcerptEvent.STATUS_SUCCESS){
					mProgressBar.stop();
					mFilterView.changeFilterCreatorType();
				}else{
					mProgressBar.stop();
				}
			}
		});


		subscribeBusEvent(BusChangeExcerptEvent.class, new Consumer<BusChangeExcerptEvent>(){
			@Override
			public void accept(BusChangeExcerptEvent changeExcerptEvent) throws Exception{
				// A book is removed only for MODE_LIKE on TAB_COLLECTION, and only when isLike is 0
				// and the book ID is non-empty.
				if(changeExcerptEvent.getMode() == BusChangeExcerptEvent.MODE_LIKE
						&& mCurrentTab == UserInfoFragment.TAB_COLLECTION){
					Excerpt excerpt = changeExcerptEvent.getExcerpt();
					if(excerpt.getIsLike() == 0
							&& !TextUtils.isEmpty(excerpt.getBookId())){
						mFilterView.removeUserInfoBook(excerpt.getBookId());
					}
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);
		// On first visibility before binding, mFilterView is null and initContentView does the
		// setup instead; later visibility reloads the filter.
		if(isVisibleToUser && mFilterView != null) mFilterView.changeFilterCreatorType();
	}

}
