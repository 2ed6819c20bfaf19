/*
 * Lists the comments on an excerpt and lets the user pick up to five other commenters to reply to.
 * The picks live in mAtList, which maps a row position to the author's user id. Tapping a row
 * toggles its pick, then the adapter rebuilds the 回复 name prefix from those positions and passes
 * it to the OnReplayListener. A long press offers delete, report or copy. Deleting removes the
 * row, shifts later picks down by one and sends the delete request. The public getters turn the
 * picks into comma-separated ids or names for callers.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.dialog.CommentLongPressDialog;
import com.torlaria.teldalio.model.CommentText;
import com.torlaria.teldalio.model.message.DeleteCommentMessage;
import com.torlaria.teldalio.model.message.ReportCommentMessage;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 摘抄评论
 */
public class ExcerptCommentAdapter extends BaseRecyclerViewAdapter<CommentText, ExcerptCommentAdapter.Holder> {
	
	
	/**
	 * Keys are row positions in the data list and values are the user ids of those rows' authors.
	 * Because the keys are positions, they must be shifted whenever a row is removed, as
	 * showDeleteDialog does.
	 */
	private SparseArray<String> mAtList = new SparseArray<>();
	
	/**
	 * Row clicks refuse new picks once mAtList holds this many entries.
	 */
	public static final int MAX_AT_USERS = 5;
	
	private DisplayImageOptions mUserIconOption;
	
	private OnReplayListener mOnReplayListener;
	
	//========
	// = Method =
	//========
	public ExcerptCommentAdapter(Environment environment, List<CommentText> listData) {
		super(environment, listData);
		mUserIconOption = Util.getLoadUserIconNoAnimOption();
	}
	
	
	/**
	 * 获取at用户昵称
	 */
	private String getAtUserNameString(List<String> atUserNameList) {
		if (Util.isEmpty(atUserNameList)) {
			return "";
		}
		// Example: names [a, b] give 回复a,b; the substring cuts the trailing comma.
		StringBuilder stringBuilder = new StringBuilder("回复");
		for (String userName : atUserNameList) {
			stringBuilder.append(userName).append(",");
		}
		return stringBuilder.substring(0, stringBuilder.length() - 1);
	}
	
	/**
	 * 获取at用户ID
	 */
	public String getAtUserIdString() {
		if (mAtList == null || mAtList.size() == 0) {
			return "";
		}
		// Values come out in ascending key order, that is by row position, not by click order. For
		// example {3:u7, 1:u2} gives u2,u7.
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < mAtList.size(); i++) {
			stringBuilder.append(mAtList.valueAt(i)).append(",");
		}
		return stringBuilder.substring(0, stringBuilder.length() - 1);
	}

	private String commentDate(long time) {
		return Util.getCommentItemTime(time);
	}
	
	public String getCurrentAtUserNameString() {
		if (mAtList == null || mAtList.size() == 0) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder("回复");
		for (int i = 0; i < mAtList.size(); i++) {
			// Names are read from the rows at the picked positions, so they reflect the current
			// data list rather than the stored ids.
			stringBuilder.append(getDataList().get(mAtList.keyAt(i)).getUserName()).append(",");
		}
		return stringBuilder.substring(0, stringBuilder.length() - 1);
	}

	/**
	 * 当前选中的at列表
	 */
	public List<String> getCurrentAtUserNameList() {
		List<String> atList = new ArrayList<>();
		for (int i = 0; i < mAtList.size(); i++) {
			int key = mAtList.keyAt(i);
			// Keys at or past the item count are skipped, so a pick pointing beyond the list adds
			// no name.
			if (key < getItemCount()){
				atList.add(getDataList().get(key).getUserName());
			}
		}
		return atList;
	}
	
	//=======
	// = Adapter =
	//=======
	
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater(R.layout.item_comment, parent, false));
	}
	
	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.onBindData(position, getItem(position));
	}
	
	
	protected void loadUserIcon(String userIconUrl, ImageView userIcon, int userType) {
		Util.loadUserIcon(userIconUrl, userIcon, mUserIconOption, userType);
	}


	/**
	 * The adapter is not notified, so visible rows update their replay icon only when they are
	 * next bound.
	 */
	public void clearAtList() {
		mAtList.clear();
	}

	// ==============
	// == Listener ==
	// ==============
	public interface OnReplayListener {
		/**
		 * Receives the reply prefix built from all current picks, which is empty when none remain.
		 */
		void onReplay(String atUserString);
		/**
		 * Called after a comment row is removed and its delete request is sent.
		 */
		void onTrash();
	}
	
	public void setOnReplayListener(OnReplayListener onReplayListener) {
		mOnReplayListener = onReplayListener;
	}
	
	// ===============
	// = Viewholder =
	// ===============
	class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
		/**
		 * Comment and position from the latest bind. The click handlers use these, so a recycled
		 * holder acts on its current row.
		 */
		CommentText itemComment;
		int itemPosition;
		ImageView userIcon;
		TextView userName;
		TextView content;
		TextView userAt;
		ImageView replay;
		TextView date;
		ImageView accreditation;

        ViewGroup commentContainer;

		public Holder(View itemView) {
			super(itemView);
			userIcon = (ImageView) itemView.findViewById(R.id.item_comment_user_icon);
			userName = (TextView) itemView.findViewById(R.id.item_comment_user_name);
			content = (TextView) itemView.findViewById(R.id.item_comment_content);
			userAt = (TextView) itemView.findViewById(R.id.item_comment_user_at);
			replay = (ImageView) itemView.findViewById(R.id.item_comment_replay);
			date = (TextView) itemView.findViewById(R.id.item_comment_date);
			accreditation = (ImageView) itemView.findViewById(R.id.item_comment_accreditation);

			commentContainer = (ViewGroup)itemView.findViewById(R.id.item_comment_container);

			// The avatar opens the author's profile and a long press opens the comment menu. The
			// container's plain click is set on each bind in onBindData.
			userIcon.setOnClickListener(this);
            commentContainer.setOnLongClickListener(this);
		}

		protected void onBindData(int position, CommentText data) {
			itemPosition = position;
			itemComment = data;
			userName.setText(data.getUserName());
			userAt.setText(getAtUserNameString(data.getAtList()));
			content.setText(data.getContent());
			date.setText(commentDate(data.getCreateTime()));
			loadUserIcon(data.getUserIcon(), userIcon, data.getUserType());
			accreditation.setVisibility(Util.isAccreditation(data.getUserType()) ? View.VISIBLE : View.GONE);

            // Users cannot reply to their own comments: on the logged-in user's rows the replay
            // icon is hidden and the row click is removed.
            if (CacheBean.getInstance().getLoginUserId().equals(data.getUserId())){
                replay.setVisibility(View.INVISIBLE);
                commentContainer.setOnClickListener(null);
            } else {
                replay.setVisibility(View.VISIBLE);
                commentContainer.setOnClickListener(this);
            }

			// The selected state is rebuilt from mAtList on every bind, so a recycled holder does
			// not keep another row's pick.
			if (TextUtils.isEmpty(mAtList.get(position))) {
				replay.setSelected(false);
			} else {
				replay.setSelected(true);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.item_comment_container:
					// The icon's selected state mirrors whether this position is in mAtList, so it
					// decides whether this click unpicks or picks.
					if (replay.isSelected()) {
						mAtList.remove(itemPosition);
						replay.setSelected(false);
					} else {
						// A user already picked, or a full set of five picks, blocks the new pick
						// and returns before the listener is called.
						if (isUserAlreadySelect(itemComment.getUserId()) || isMax()) {
							return;
						}
						mAtList.put(itemPosition, itemComment.getUserId());
						replay.setSelected(true);
					}

					// The listener gets the whole current prefix after each change. For example,
					// with rows 1 and 4 picked it receives 回复 followed by those two names.
					if (mOnReplayListener != null) {
						mOnReplayListener.onReplay(ExcerptCommentAdapter.this.getCurrentAtUserNameString());
					}
					break;
				case R.id.item_comment_user_icon:
					ActivityUtil.showUserInfo(ExcerptCommentAdapter.this.getActivity(), itemComment.getUserId());
					break;
			}
		}

		/**
		 * Compares the stored ids with the author of the clicked comment, so a user who wrote
		 * several comments can be picked only once.
		 */
		private boolean isUserAlreadySelect(String userID) {
			for (int i = 0; i < mAtList.size(); i++) {
				if (mAtList.valueAt(i).equals(userID)) {
					return true;
				}
			}
			return false;
		}

		private boolean isMax() {
			// The equality check holds because onClick never adds a pick once this size is
			// reached.
			return mAtList.size() == MAX_AT_USERS;
		}		
		@Override
		public boolean onLongClick(View v) {
			// The flag tells the dialog whether the comment belongs to the logged-in user.
			boolean isCurrentUserCommand = Util.getLoginUserId().equals(itemComment.getUserId());
			CommentLongPressDialog.show(getActivity(), isCurrentUserCommand, new CommentLongPressDialog.OnClickListener() {
				@Override
				public void onDelete() {
					showDeleteDialog();
				}
				
				@Override
				public void onReport() {
					showReportDialog();
				}
				
				@Override
				public void onCopyText() {
					Util.copyToClipboard(getActivity(), content.getText().toString());
				}
			});
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
		private void showReportDialog() {
			AlterDialog.showDialog(getActivity(), getString(R.string.dialog_more_item_report),
					new AlterDialog.Listener() {
						@Override
						public void onConfirm() {
							// Only the comment id is sent. Success just delegates to
							// RequestErrorAlertListener and changes nothing in this list.
							sendAutoCancelRequest(new ReportCommentMessage(itemComment.getId()),
									new RequestErrorAlertListener<ProcessResult>() {
										@Override
										public void success(ProcessResult processResult) {
											super.success(processResult);
										}
									});
						}
						@Override
						public void onCancel() {
						}
					});
		}
		private void showDeleteDialog() {
			AlterDialog.showDialog(getActivity(), getString(R.string.dialog_comment_item_delete),
					new AlterDialog.Listener() {
						@Override
						public void onConfirm() {
							// The row is removed locally before the request is sent, so the list
							// changes whether or not the server delete succeeds.
							getDataList().remove(itemPosition);
							// Picks keyed by position must follow the removal: keys below the
							// deleted row stay, keys above move down one, and the deleted row's
							// own pick is dropped. Example: deleting row 2 with keys {1,2,4}
							// leaves {1,3}.
							SparseArray<String> shiftedAtList = new SparseArray<>();
							for (int i = 0; i < mAtList.size(); i++) {
								int key = mAtList.keyAt(i);
								if (key < itemPosition) {
									shiftedAtList.put(key, mAtList.valueAt(i));
								} else if (key > itemPosition) {
									shiftedAtList.put(key - 1, mAtList.valueAt(i));
								}
							}
							mAtList = shiftedAtList;
							// A full refresh rebinds every row, so each replay icon matches the
							// shifted keys.
							notifyDataSetChanged();
							sendAutoCancelRequest(new DeleteCommentMessage(itemComment.getId()));
							mOnReplayListener.onTrash(); 
						}
						@Override
						public void onCancel() {
						}
					});
		}
	}
}
