package com.torlaria.teldalio.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.PushOpenMessageActivity;
import com.torlaria.teldalio.adapter.MessagePagerAdapter;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.dialog.MessageMoreDialog;
import com.torlaria.teldalio.manager.MessageUnreadManager;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.message.ChangeMsgStatusMessage;
import com.torlaria.teldalio.model.message.GetUnreadMsgSectionNumMessage;
import com.torlaria.teldalio.model.result.GetUnreadMsgSectionNumResult;

import java.util.List;

/**
 * Messages tab: notifications, comments and chat in a pager, each tab with its unread count. The
 * more button marks the open tab's messages read or clears them. The first tab shown comes from
 * the "PaperSwitchPostion" argument, an ordinal of MessagePagerAdapter.PAGES.
 */
public class MainMessageFragment extends BaseFragment {

	public static final String TAG = "MainMessageFragment";

	private static final int NOTIFY = MessagePagerAdapter.PAGES.NOTIFY.ordinal();
	private static final int COMMENT = MessagePagerAdapter.PAGES.COMMENT.ordinal();
	private static final int CHAT = MessagePagerAdapter.PAGES.CHAT.ordinal();

	private ViewPager mViewPager;
	private MessagePagerAdapter mAdapter;
	/** Tab titles and unread counts, indexed by page. */
	private TextView[] mTabs;
	private TextView[] mUnreadNums;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_main_message;
	}

	@Override
	protected String statisticPageName() {
		return "MainMessage";
	}

	@Override
	protected void initContentView(View view, Bundle savedInstanceState) {
		mTabs = new TextView[MessagePagerAdapter.PAGES.values().length];
		mTabs[NOTIFY] = (TextView) view.findViewById(R.id.main_message_tab_notify);
		mTabs[COMMENT] = (TextView) view.findViewById(R.id.main_message_tab_comment);
		mTabs[CHAT] = (TextView) view.findViewById(R.id.main_message_tab_chat);
		mUnreadNums = new TextView[mTabs.length];
		mUnreadNums[NOTIFY] = (TextView) view.findViewById(R.id.main_message_notify_num);
		mUnreadNums[COMMENT] = (TextView) view.findViewById(R.id.main_message_comment_num);
		mUnreadNums[CHAT] = (TextView) view.findViewById(R.id.main_message_chat_num);
		float radius = getResources().getDisplayMetrics().density * 8;
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setOnClickListener(this);
			GradientDrawable background = new GradientDrawable();
			background.setColor(getColor(R.color.app_red));
			background.setCornerRadius(radius);
			mUnreadNums[i].setBackground(background);
		}
		view.findViewById(R.id.main_message_btn_more).setOnClickListener(this);

		mViewPager = (ViewPager) view.findViewById(R.id.main_message_viewpager);
		mAdapter = new MessagePagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// Every list stays alive, so the adapter's clean and read calls reach all three.
		mViewPager.setOffscreenPageLimit(mTabs.length - 1);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTabSelected(position);
			}
		});
		mViewPager.setCurrentItem(getArguments().getInt(PushOpenMessageActivity.PAPER_SWITCH_POSTION, NOTIFY), false);
		setTabSelected(mViewPager.getCurrentItem());

		loadUnreadNum();
	}

	/**
	 * The tab is shown again: reload the notification and comment lists (at most every 10
	 * seconds) and the unread counts.
	 */
	public void refreshMessage() {
		mAdapter.refreshAllFragmentDataList();
		loadUnreadNum();
	}

	/**
	 * Marks every message read, here and on the server.
	 */
	public void clearAllMsg() {
		// Not tied to the view: the activity may be finishing.
		sendRequest(new ChangeMsgStatusMessage(null, ChangeMsgStatusMessage.TYPE_ALL_READ), mStatusChangedListener);
		mAdapter.setAllMsgRead();
		MessageUnreadManager.getInstance().clear();
		for (int i = 0; i < mUnreadNums.length; i++) {
			setUnreadNum(i, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_message_tab_notify:
				mViewPager.setCurrentItem(NOTIFY);
				break;
			case R.id.main_message_tab_comment:
				mViewPager.setCurrentItem(COMMENT);
				break;
			case R.id.main_message_tab_chat:
				mViewPager.setCurrentItem(CHAT);
				break;
			case R.id.main_message_btn_more:
				MessageMoreDialog.show(getActivity(), mMoreListener);
				break;
		}
	}

	private void setTabSelected(int position) {
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setTextColor(getColor(i == position ? R.color.app_black : R.color.app_grey));
		}
	}

	private void setUnreadNum(int page, int num) {
		TextView view = mUnreadNums[page];
		if (num <= 0) {
			view.setVisibility(View.INVISIBLE);
			return;
		}
		view.setVisibility(View.VISIBLE);
		view.setText(num > 99 ? "99+" : String.valueOf(num));
	}

	/**
	 * Notification and comment counts come from the server, the chat count from the chats kept on
	 * this device.
	 */
	private void loadUnreadNum() {
		sendAutoCancelRequest(new GetUnreadMsgSectionNumMessage(), new MessageRequest.Listener<GetUnreadMsgSectionNumResult>() {
			@Override
			public void success(GetUnreadMsgSectionNumResult result) {
				setUnreadNum(NOTIFY, result.getNotifyNum());
				setUnreadNum(COMMENT, result.getCommentNum());
			}
		});
		DbHelper.findChatExcerptMessage(new DbHelper.Callback<List<ExcerptMessage>>() {
			@Override
			public void result(List<ExcerptMessage> list) {
				int unread = 0;
				if (list != null) {
					for (ExcerptMessage message : list) {
						if (message.getStatus() == 0) {
							unread++;
						}
					}
				}
				setUnreadNum(CHAT, unread);
			}
		});
	}

	/**
	 * Chats are counted on this device only: every count is dropped, then the notification and
	 * comment counts are fetched again.
	 */
	private void clearChatUnreadNum() {
		MessageUnreadManager.getInstance().clear();
		MessageUnreadManager.getInstance().syncMainMsgUnreadNum();
	}

	/**
	 * Once the server has the new read state, the main tab's count is fetched again.
	 */
	private MessageRequest.Listener<ProcessResult> mStatusChangedListener = new MessageRequest.Listener<ProcessResult>() {
		@Override
		public void success(ProcessResult result) {
			MessageUnreadManager.getInstance().syncMainMsgUnreadNum();
		}
	};

	private MessageMoreDialog.OnClickListener mMoreListener = new MessageMoreDialog.OnClickListener() {
		@Override
		public void onAllRead() {
			int page = mViewPager.getCurrentItem();
			if (page == NOTIFY) {
				sendAutoCancelRequest(new ChangeMsgStatusMessage(null, ChangeMsgStatusMessage.TYPE_READ_NOTIFY), mStatusChangedListener);
				mAdapter.cleanNotifyRedDot();
			} else if (page == COMMENT) {
				sendAutoCancelRequest(new ChangeMsgStatusMessage(null, ChangeMsgStatusMessage.TYPE_READ_COMMENT), mStatusChangedListener);
				mAdapter.cleanCommentRedDot();
			} else {
				mAdapter.cleanChatRedDot();
				clearChatUnreadNum();
			}
			setUnreadNum(page, 0);
		}

		@Override
		public void onClean() {
			int page = mViewPager.getCurrentItem();
			if (page == NOTIFY) {
				sendAutoCancelRequest(new ChangeMsgStatusMessage(null, ChangeMsgStatusMessage.TYPE_CLEAR_NOTIFY), mStatusChangedListener);
				mAdapter.cleanNotifyList();
			} else if (page == COMMENT) {
				sendAutoCancelRequest(new ChangeMsgStatusMessage(null, ChangeMsgStatusMessage.TYPE_CLEAR_COMMENT), mStatusChangedListener);
				mAdapter.cleanCommentList();
			} else {
				mAdapter.cleanChatList();
				clearChatUnreadNum();
			}
			setUnreadNum(page, 0);
		}
	};
}
