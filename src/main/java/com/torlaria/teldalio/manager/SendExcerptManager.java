/*
 * Sends one text excerpt to the server and tracks it, by primary key, while the send is in
 * progress. put builds a create, original or edit message, posts a start event, registers a
 * listener and queues the request. On success the listener copies the server's fields onto the
 * same Excerpt object and saves it. It then waits the configured connect time, fetches the link
 * count, and posts a success event when that request finishes. On an error or failure it sets
 * status -200, saves, and posts a failure event. Both event paths then drop the key that isSending
 * checks.
 */
package com.torlaria.teldalio.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusSendExcerptEvent;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.BaseSendExcerptMessage;
import com.torlaria.teldalio.model.message.CreateExcerptMessage;
import com.torlaria.teldalio.model.message.EditExcerptMessage;
import com.torlaria.teldalio.model.message.GetLinkNumMessage;
import com.torlaria.teldalio.model.message.OriginalExcerptMessage;
import com.torlaria.teldalio.model.result.ExcerptResult;
import com.torlaria.teldalio.model.result.GetLinkNumResult;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

public class SendExcerptManager {

	public static final String TEMP_PREFIX = "temp";

	/**
	 * Volatile, so the double-checked creation in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile SendExcerptManager sManager;

	private Context mApplicationContext;

	/**
	 * Maps an excerpt's primary key to the listener of its running request. isSending only checks
	 * that the key is present, and the key is removed only after the success or failure event has
	 * been posted.
	 */
	private SparseArray<SendExcerptListener> mSendingArray;

	public static SendExcerptManager getInstance() {
		if (sManager == null) {
			synchronized (SendExcerptManager.class) {
				if (sManager == null) {
					sManager = new SendExcerptManager();
				}
			}
		}
		return sManager;
	}

	private SendExcerptManager() {
		mApplicationContext = MyAppContext.get();
		mSendingArray = new SparseArray<SendExcerptManager.SendExcerptListener>();
	}

	public boolean isSending(int primaryKey) {
		return mSendingArray.indexOfKey(primaryKey) >= 0;
	}

	/**
	 * makeMessage runs first so that a missing timestamp is filled in before the start event
	 * carries the excerpt. The key is registered before the request is queued, so isSending is
	 * already true while the request runs.
	 */
	public void put(Excerpt excerpt) {
		BaseSendExcerptMessage message = makeMessage(excerpt);

		postStartExcerptEvent(excerpt);

		SendExcerptListener listener = new SendExcerptListener(excerpt);
		// A second put with the same primary key replaces the earlier listener under that key.
		mSendingArray.put(excerpt.getPrimaryKey(), listener);
		Volley.add(RequestFactory.create(message, listener));

		Logger.i("SendExcerptManager", "start " + excerpt.getId());
	}

	private BaseSendExcerptMessage makeMessage(Excerpt excerpt) {
		BaseSendExcerptMessage message;
		// 首先判断id，如果没有id，说明不能是重新发送的，然后判断bookId，如果有bookId，说明是读书会的，反之是原创
		if (TextUtils.isEmpty(excerpt.getId())) {
			if (TextUtils.isEmpty(excerpt.getBookId())) {
				message = OriginalExcerptMessage.make(excerpt);
			} else {
				message = CreateExcerptMessage.make(excerpt);
			}
		} else {
			message = EditExcerptMessage.make(excerpt);
		}
		// An existing timestamp is reused rather than replaced, for example one kept after a
		// failed send, since only success clears it.
		if (TextUtils.isEmpty(excerpt.getTimestamp())) {
			excerpt.setTimestamp(String.valueOf(System.currentTimeMillis()));
		}
		message.setTimestamp(excerpt.getTimestamp());
		return message;
	}

	private void postStartExcerptEvent(Excerpt excerpt) {
		int type;
		// Type rule, repeated in both post methods: publish "1" gives MODE_PRIVATE whatever the
		// community is. Otherwise a missing communityId gives MODE_PUBLIC and a present one gives
		// MODE_COMMUNITY.
		if ("1".equals(excerpt.getPublish())) {
			type = BusSendExcerptEvent.MODE_PRIVATE;
		} else {
			if (TextUtils.isEmpty(excerpt.getCommunityId())) {
				type = BusSendExcerptEvent.MODE_PUBLIC;
			} else {
				type = BusSendExcerptEvent.MODE_COMMUNITY;
			}
		}
		Bus.getInstance().post(new BusSendExcerptEvent(BusSendExcerptEvent.STATUS_START, type, excerpt));
	}

	/**
	 * Holds the excerpt being sent and writes every result into that same object, so the database
	 * update and the bus events all carry it.
	 */
	private class SendExcerptListener extends RequestErrorAlertListener<ExcerptResult> {

		Excerpt excerpt;

		SendExcerptListener(Excerpt excerpt) {
			this.excerpt = excerpt;
		}

		@Override
		public void success(ExcerptResult result) {
			super.success(result);

			excerpt.setId(result.getExcerptId());
			excerpt.setCreateTime(result.getCreateTime());
			// An updateTime of 0 falls back to createTime. For example, create 5000 and update 0
			// store 5000 for both, and sectTime becomes 5000 / 1000 = 5.
			excerpt.setUpdateTime(result.getUpdateTime() == 0l ? result.getCreateTime() : result.getUpdateTime());
			excerpt.setSectTime(result.getCreateTime() / 1000l);

			// Status 100 marks a sent excerpt here, as -200 marks a failed one in
			// saveFailureExcerpt.
			excerpt.setStatus(100);
			excerpt.setBookId(result.getBookId());
			excerpt.setBookPostNum(result.getBookPostNum());
			excerpt.setInvaildChar(result.getInvaildChar());
			// Clearing the timestamp means a later send of this excerpt gets a fresh one from
			// makeMessage.
			excerpt.setTimestamp("");

			DbHelper.updateExcerpt(excerpt, new DbHelper.Callback<Excerpt>() {
				@Override
				public void result(Excerpt excerpt) {
					Logger.i("SendExcerptManager", " success " + SendExcerptListener.this.excerpt.getId());
					// The link count is requested only after the database update reports back, and
					// then only after connectTime milliseconds on MyAppContext.HANDLER.
					int connectTime = Util.getSyncParameter().getConnectTime();
					MyAppContext.HANDLER.postDelayed(new Runnable() {
						@Override public void run() {
							GetLinkNumMessage getLinkNumMessage = new GetLinkNumMessage(SendExcerptListener.this.excerpt.getId());
							Volley.add(RequestFactory.create(getLinkNumMessage, new GetLinkNumListener()));
						}
					}, connectTime);

				}
			});
		}

		/**
		 * The success event is posted from finish, not from success, so connectNum is already set
		 * whenever the lookup succeeded.
		 */
		class GetLinkNumListener extends MessageRequest.Listener<GetLinkNumResult> {
			@Override
			public void success(GetLinkNumResult result) {
				SendExcerptListener.this.excerpt.setConnectNum(result.getConnectNum());
			}
			@Override
			public void finish() {
				postSuccessExcerptEvent(SendExcerptListener.this.excerpt);
			}
		}
		@Override
		public void error(VolleyError e) {
			super.error(e);
			// The log text is the error's class name plus its message, for example "TimeoutError
			// msg: null".
			saveFailureExcerpt(e.getClass().getSimpleName() + " msg: " + e.getMessage());
		}

		@Override
		public void failure(FailureResult result) {
			super.failure(result);
			saveFailureExcerpt(result.getResultDesc());
		}

		/**
		 * The excerpt is marked -200 and logged with its fields. The failure event and the key
		 * removal wait for the database update callback.
		 */
		private void saveFailureExcerpt(String msg) {
			excerpt.setStatus(-200);

			Logger.e("SendExcerptManager", msg + " failure bookName=" + excerpt.getBookName() + " author=" + excerpt.getAuthor()
					+ " content=" + excerpt.getContent() + " thought=" + excerpt.getPreception() + " bookPage="
					+ excerpt.getBookPage() + " bookId=" + excerpt.getBookId() + " isbn=" + excerpt.getIsbn()
					+ " signature=" + excerpt.getSignature() + " bgid=" + excerpt.getBgid());

			DbHelper.updateExcerpt(excerpt, new DbHelper.Callback<Excerpt>() {
				@Override
				public void result(Excerpt excerpt) {
					postFailureExcerptEvent(SendExcerptListener.this.excerpt);
				}
			});
		}

		private void postSuccessExcerptEvent(Excerpt excerpt) {
			int type;
			// Only a private send (publish "1") shows a toast on success.
			if ("1".equals(excerpt.getPublish())) {
				ToastUtil.showLong(R.string.send_private_success_tips);
				type = BusSendExcerptEvent.MODE_PRIVATE;
			} else {
				if (TextUtils.isEmpty(excerpt.getCommunityId())) {
					type = BusSendExcerptEvent.MODE_PUBLIC;
				} else {
					type = BusSendExcerptEvent.MODE_COMMUNITY;
				}
			}
			Bus.getInstance().post(new BusSendExcerptEvent(BusSendExcerptEvent.STATUS_SUCCESS, type, excerpt));

			mSendingArray.remove(excerpt.getPrimaryKey());
		}

		private void postFailureExcerptEvent(Excerpt excerpt) {
			int type;
			if ("1".equals(excerpt.getPublish())) {
				type = BusSendExcerptEvent.MODE_PRIVATE;
			} else {
				if (TextUtils.isEmpty(excerpt.getCommunityId())) {
					type = BusSendExcerptEvent.MODE_PUBLIC;
				} else {
					type = BusSendExcerptEvent.MODE_COMMUNITY;
				}
			}
			Bus.getInstance().post(new BusSendExcerptEvent(BusSendExcerptEvent.STATUS_FAILURE, type, excerpt));

			mSendingArray.remove(excerpt.getPrimaryKey());
		}

		/**
		 * Left empty, with no super call, so the base class's finish is not run for the excerpt
		 * request.
		 */
		@Override
		public void finish() {
		}
	}
}
