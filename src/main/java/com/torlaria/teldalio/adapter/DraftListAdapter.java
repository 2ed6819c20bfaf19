/*
 * Shows saved draft excerpts in a RecyclerView. Each row is an ExcerptItemView in draft mode, and
 * an excerpt's background id serves as its view type. Removal by user, removal by excerpt and
 * in-place update edit the shared data list and then notify the view. When a DraftExcerptHolder is
 * bound, it combines the excerpt's status with the send manager's sending state to hide the draft
 * controls, show a spinner while resending, or show edit and delete buttons. Its click listener
 * asks for confirmation before deleting a failed draft, or opens the editor.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.android.bus.Bus;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.activity.WriteActivity;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.bus.event.BusDeleteExcerptEvent;
import com.torlaria.teldalio.manager.SendExcerptManager;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.card.ExcerptItemView;

import java.util.Iterator;
import java.util.List;

/**
 * 草稿箱
 */
public class DraftListAdapter extends AbstractExcerptAdapter<Excerpt> {
	
	public DraftListAdapter(RecyclerView recyclerView, Environment environment , List<Excerpt> listData, String TAG) {
		super(recyclerView, environment, listData, TAG);
	}
	
	@Override
	public int getItemViewType(int position) {
		// The background id is passed to onCreateViewHolder as viewType, so each row view is built
		// for one background and is only recycled for excerpts with the same id.
		return getDataList().get(position).getBgid();
	}

	@Override
	public DraftExcerptHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DraftExcerptHolder(new ExcerptItemView(getActivity(), viewType, ExcerptItemView.MODE_DRAFT));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		holder.onBind(getItem(position), position);
	}

	@Override
	public void updateCommentNum(int value, String excerptId) {

	}

	@Override
	public void updateExcerptUserInfo() {

	}

	@Override
	public void removeUserExcerpt(String userId) {
		List<Excerpt> dataList = getDataList();
		// An empty id or empty list returns without notifying. The match uses userId.equals, so
		// excerpts whose user id is null are kept.
		if (TextUtils.isEmpty(userId) || Util.isEmpty(dataList)) {
			return;
		}
		// Removing through the iterator allows deletion while walking the list, and every excerpt
		// of that user goes, not only the first. A single notifyDataSetChanged covers rows removed
		// from scattered positions.
		for (Iterator<Excerpt> it = dataList.iterator(); it.hasNext(); ) {
			Excerpt e = it.next();
			if (userId.equals(e.getUserId())) {
				it.remove();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void changePostExcerpt(Excerpt excerpt) {

	}

	@Override
	public void deletePostExcerpt(String excerpt) {

	}

	@Override
	public void updateExcerptLikeList(final String excerptId) {

	}

	@Override
	public void updateExcerptCollectList(final String excerptId) {

	}

	/**
	 * 在列表中删除指定的Exceprt
	 */
	@Override
	public void removeExcerpt(Excerpt excerpt) {
		List<Excerpt> dataList = getDataList();
		if (excerpt == null || Util.isEmpty(dataList)) {
			return;
		}
		for (Iterator<Excerpt> it = dataList.iterator(); it.hasNext(); ) {
			Excerpt e = it.next();
			// An entry is dropped when either sameId or sameKey holds, and every matching entry is
			// removed, not only the first.
			if (sameId(excerpt, e) || sameKey(excerpt, e)) {
				it.remove();
			}
		}
		notifyDataSetChanged();
	}


	/**
	 * 修改内容
	 */
	@Override
	public void updateExcerpt(Excerpt excerpt) {
		List<Excerpt> dataList = getDataList();
		if (Util.isEmpty(dataList)) {
			return;
		}

		// Each matching entry is changed in place from excerpt and only its row is refreshed, so
		// positions stay the same. The loop does not stop at the first match.
		for (int i = 0; i < dataList.size(); i++) {
			Excerpt e = dataList.get(i);
			if (sameKey(excerpt, e) || sameId(excerpt, e)) {
				e.update(excerpt);
				notifyItemChanged(i);
			}
		}
	}


	// ==============
	// == Viewholder ==
	// ==============
	protected class DraftExcerptHolder extends Holder<Excerpt> {
		
		/**
		 * Position and excerpt from the latest onBind. The status methods and the click listener
		 * read these, so they always act on the row this holder currently shows.
		 */
		int mItemPosition;
		
		Excerpt mItemExcerpt;
		
		@Bind(R.id.item_excerpt_draft_container)
		protected ViewGroup mDraftContainer;
		
		@Bind(R.id.item_excerpt_draft_edit_icon)
		protected ImageView mBtnEdit;
		
		@Bind(R.id.item_excerpt_draft_delete_icon)
		protected ImageView mBtnDel;
		
		@Bind(R.id.item_excerpt_draft_progress)
		protected LoadProgressBar mResendProgressBar;
		
		private ExcerptItemView mItemView;
		
		public DraftExcerptHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			mItemView = (ExcerptItemView) view;
		}
		
		@Override
		public void onBind(Excerpt itemExcerpt, int position) {
			mItemExcerpt = itemExcerpt;
			mItemPosition = position;
			mItemView.setSpace(position != 0, true);
			mItemView.setDivider(false);
			mItemView.setContent(itemExcerpt);
			mItemView.close();
			mItemView.setOnItemClickListener(mExcerptStatusChangeListener);
			// Status 100 hides the draft controls at once. Any other status goes through
			// showResendContainer, which also consults the send manager.
			if (itemExcerpt.getStatus() == 100) {
				setExcerptSendSuccess();
			} else {
				showResendContainer();
			}
		}
		
		/**
		 * 显示重发相关
		 */
		private void showResendContainer() {
			// Status 200 shows the spinner only while the manager reports this primary key as
			// sending; otherwise it is shown like a success. Every other status, for example -200,
			// shows edit and delete.
			if (mItemExcerpt.getStatus() == 200) {
				// 判断当前是否在重发中
				if (SendExcerptManager.getInstance().isSending(mItemExcerpt.getPrimaryKey())) {
					setExcerptSending();
				} else {
					setExcerptSendSuccess();
				}
			} else {
				setExcerptSendFailure();
			}
		}
		
		private void setExcerptSendSuccess() {
			// INVISIBLE rather than GONE keeps the container's space in the row layout.
			mDraftContainer.setVisibility(View.INVISIBLE);
			mResendProgressBar.stop();
		}
		
		private void setExcerptSending() {
			mResendProgressBar.start();
			mDraftContainer.setEnabled(false);
			mDraftContainer.setVisibility(View.VISIBLE);
			mBtnEdit.setVisibility(View.INVISIBLE);
			mBtnDel.setVisibility(View.INVISIBLE);
		}
		
		private void setExcerptSendFailure() {
			// Resets every control that setExcerptSending changes, since a recycled holder may
			// still be in the sending state from another row.
			mBtnEdit.setVisibility(View.VISIBLE);
			mResendProgressBar.stop();
			mDraftContainer.setEnabled(true);
			mDraftContainer.setVisibility(View.VISIBLE);
			mBtnDel.setVisibility(View.VISIBLE);
		}
		
		
		/**
		 * One listener per holder. It reads mItemExcerpt when clicked, so it acts on whatever
		 * excerpt the holder was bound to last.
		 */
		private ExcerptItemView.OnItemClickListener mExcerptStatusChangeListener = new ExcerptItemView.OnItemClickListener() {
			
			@Override
			public void onDeleteDraft() {
				AlterDialog.showDialog(mEnvironment.getActivity(),
						getString(R.string.dialog_more_delete_tips),
						new AlterDialog.Listener() {
							@Override
							public void onConfirm() {
								// Only a draft with status -200 is removed from the database and
								// announced. Confirming for any other status does nothing.
								if (-200 == mItemExcerpt.getStatus()) {
									DbHelper.deleteExcerpt(mItemExcerpt);
									// The adapter's own list is not changed here; the deletion is
									// carried only by this bus event.
									Bus.getInstance().post(new BusDeleteExcerptEvent(mItemExcerpt));
								}
							}
							@Override
							public void onCancel() {}
						}
				);
			}
			
			@Override
			public void onEditDraft() {
				if (TextUtils.isEmpty(mItemExcerpt.getBookId())) {
					//没有书籍信息、编辑摘抄
					ActivityUtil.showEditDrafts(getActivity(), mItemExcerpt, WriteActivity.ORIGINAL_MODE);
				}else{
					//修改草稿
					ActivityUtil.showEditDrafts(getActivity(), mItemExcerpt, WriteActivity.NORMAL_MODE);
				}
			}
		};
	}
}
