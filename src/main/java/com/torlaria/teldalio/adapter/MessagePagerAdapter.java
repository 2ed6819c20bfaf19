package com.torlaria.teldalio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;

import com.torlaria.teldalio.activity.fragment.MessageChatFragment;
import com.torlaria.teldalio.activity.fragment.MessageCommentFragment;
import com.torlaria.teldalio.activity.fragment.MessageNotifyFragment;

/**
 * Message tabs for notifications, comments and chat. The adapter keeps a reference to the fragment
 * it created most recently for each tab.
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {
    /**
     * One pool is shared by all three tab lists, so they can reuse each other's item views.
     */
    private RecyclerView.RecycledViewPool mItemViewPool = new RecyclerView.RecycledViewPool();
    private MessageNotifyFragment mMessageNotifyFragment; // 通知
    private MessageChatFragment mMessageChatFragment; // 私聊
    private MessageCommentFragment mMessageCommentFragment; // 评论
    /**
     * Starts at 0, so the first refresh call always passes the check.
     */
    private long mLastRefreshTime; //限制下拉刷新的时间间隔
    /**
     * In milliseconds, so 10 seconds.
     */
    public static final int MINIMUM_REFRESH_DURATION = 10000;
    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public static enum PAGES { NOTIFY, COMMENT, CHAT } // 计数规则按顺序+1

    @Override
    public Fragment getItem(int position) {
        // The fragment fields are set only here. Every other method null-checks them, so a call
        // made before a tab exists does nothing.
        if (position == PAGES.NOTIFY.ordinal()) {
        	mMessageNotifyFragment = new MessageNotifyFragment();
        	mMessageNotifyFragment.setItemViewPool(mItemViewPool);
            return mMessageNotifyFragment;
        } else if (position == PAGES.COMMENT.ordinal()) {
        	mMessageCommentFragment = new MessageCommentFragment();
        	mMessageCommentFragment.setItemViewPool(mItemViewPool);
            return mMessageCommentFragment;
        } else {
        	mMessageChatFragment = new MessageChatFragment();
        	mMessageChatFragment.setItemViewPool(mItemViewPool);
            return mMessageChatFragment;
        }
    }

    /**
     * 清除某个列表
     */
    public void cleanNotifyList(){
    	if (mMessageNotifyFragment != null) {
			mMessageNotifyFragment.cleanMessageList();
			mMessageNotifyFragment.setAdapterAllMsgRead();
		}
    }
    
    public void cleanCommentList(){
    	if (mMessageCommentFragment != null) {
			mMessageCommentFragment.cleanMessageList();
			mMessageCommentFragment.setAdapterAllMsgRead();
		}
    }
    
    public void cleanChatList(){
    	if (mMessageChatFragment != null) {
			mMessageChatFragment.cleanMessageList();
			mMessageChatFragment.setAdapterAllMsgRead();
		}
    }
    
    /**
     * 清所有列表
     */
    public void cleanMessageList() {
        if (mMessageNotifyFragment != null) mMessageNotifyFragment.cleanMessageList();
        if (mMessageCommentFragment != null) mMessageCommentFragment.cleanMessageList();
        if (mMessageChatFragment != null) mMessageChatFragment.cleanMessageList();
    }

    /**
     * 清除某个tab的未读小红点
     */
	public void cleanNotifyRedDot() {
		if (mMessageNotifyFragment != null) mMessageNotifyFragment.setAdapterAllMsgRead();
	}
	
	public void cleanCommentRedDot() {
		if (mMessageCommentFragment != null) mMessageCommentFragment.setAdapterAllMsgRead();
	}

	public void cleanChatRedDot() {
		if (mMessageChatFragment != null) mMessageChatFragment.setAdapterAllMsgRead();
	}
	/**
	 * 清除所有红点
	 */
    public void setAllMsgRead(){
        if (mMessageNotifyFragment != null) mMessageNotifyFragment.setAdapterAllMsgRead();
        if (mMessageCommentFragment != null) mMessageCommentFragment.setAdapterAllMsgRead();
        if (mMessageChatFragment != null) mMessageChatFragment.setAdapterAllMsgRead();
    }

	/**
	 * 同步通知列表的数据
	 * @param msgType
	 */
	public void synNotifyFragmentDataList(String msgType){
		if (mMessageNotifyFragment != null) {
			mMessageNotifyFragment.synItemData(msgType);
		}
	}

	/**
	 * 同步评论列表的数据
	 * @param msgType
	 */
	public void synCommentFragmentDataList(String msgType){
		if (mMessageCommentFragment != null) {
			mMessageCommentFragment.synItemData(msgType);
		}
	}

	/**
	 * 加载通知和评论列表的最新数据
	 */
	public void refreshAllFragmentDataList() {
		// Calls within 10 seconds of the last accepted one are ignored. For example, if a call is
		// accepted at 100000 ms, one at 105000 ms does nothing and one at 110001 ms runs. The chat
		// tab is never refreshed here.
		if ((System.currentTimeMillis() - mLastRefreshTime) > MINIMUM_REFRESH_DURATION) {
			mLastRefreshTime = System.currentTimeMillis();
			if (mMessageNotifyFragment != null) {
				mMessageNotifyFragment.loadNewDataList();
			}
			if (mMessageCommentFragment != null) {
				mMessageCommentFragment.loadNewDataList();
			}
		}
	}

    @Override
    public int getCount() {
        return PAGES.values().length;
    }
}
