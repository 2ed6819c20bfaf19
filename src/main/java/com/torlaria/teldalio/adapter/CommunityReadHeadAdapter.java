/*
 * Shows a community's reading events as RecyclerView rows, each with a book cover, book name, a
 * state panel (in progress, finished or under audit) and a new-message badge. The owner supplies
 * the community item, community info, optional book-name text size and marker type through
 * setters. Because onBind and the click handler read those shared fields directly, they must be
 * set before rows are bound or tapped. Tapping a row opens the read-together screen for members,
 * or shows a join dialog built from a ReadEntity for non-members.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.CommunityInfo;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.ReadEntity;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.ReadingTogetherMarker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommunityReadHeadAdapter extends BaseRecyclerViewAdapter<ReadEvent, CommunityReadHeadAdapter.Holder> {

	private CommunityItem mCommunityItem;
	private CommunityInfo mCommunityInfo;

	/**
	 * Zero, the default, keeps the layout's own text size; any other value is applied to the book
	 * name with setTextSize.
	 */
	private int mBookNameSize;
	/**
	 * Handed to each row's marker animation; the value "leadgoing_" also picks the leader
	 * background for in-progress rows.
	 */
	private String mMarkerType;

	public CommunityReadHeadAdapter(Environment environment, List<ReadEvent> readEvents) {
		super(environment, readEvents);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater(R.layout.item_read_head, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.onBind(getItem(position), position);
	}

	public void setCommunityItem(CommunityItem communityItem) {
		mCommunityItem = communityItem;
	}

	public void setCommunityInfo(CommunityInfo communityInfo) {
		mCommunityInfo = communityInfo;
	}

	public void setBookNameSize(int bookNameSize) {
		mBookNameSize = bookNameSize;
	}

	public void setMarkerType(String markerType) {
		mMarkerType = markerType;
	}

	/**
	 * Compares the logged-in user's id with the community owner's id. mCommunityInfo must already
	 * be set, and the login id must be non-null because equals is called on it.
	 */
	private boolean isCommunityManager() {
		return Util.getLoginUserId().equals(mCommunityInfo.getUserId());
	}

	public class Holder extends RecyclerView.ViewHolder {

		@Bind(R.id.book_cover)
		ImageView mBookCover;
		@Bind(R.id.excerpt_num)
		TextView mExcerptNum;
		@Bind(R.id.item_book_name)
		TextView mBookName;
		@Bind(R.id.item_reading_dot)
		TextView mRedDot;
		@Bind(R.id.community_reading_together_marker)
		ReadingTogetherMarker mMarker;
		@Bind(R.id.item_reading)
		View mReading;
		@Bind(R.id.item_read_finish)
		View mFinish;
		@Bind(R.id.item_audit)
		View mAudit;
		@Bind(R.id.item_container)
		View mItemContainer;
		@Bind(R.id.item_book_review_text)
		TextView mReviewText;

		/**
		 * Event from the last bind, kept so the click handler can read its ids and reset its news
		 * count.
		 */
		ReadEvent readEvent;

		public Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void onBind(ReadEvent readEvent, int position) {
			this.readEvent = readEvent;
			ImageLoader.getInstance().displayImage(readEvent.getCoverUrl(), mBookCover, Util.getImageLoaderOption());
			mBookName.setText(readEvent.getBookName());

			// Holders are reused, so a size applied earlier stays on a reused row that is later
			// bound while the size is zero.
			if (mBookNameSize != 0) {
				mBookName.setTextSize(mBookNameSize);
			}

			mMarker.setAnimationType(mMarkerType);

			// 已经结束
			if (readEvent.getActive() == 0) {
				mReading.setVisibility(View.GONE);
				mFinish.setVisibility(View.VISIBLE);
				mAudit.setVisibility(View.GONE);
				// For example, a post count of 12 gives the text "12书摘". The excerpt count is only
				// set in this branch, so rows in other states keep whatever a reused row last
				// showed.
				mExcerptNum.setText(readEvent.getPostNum() + "书摘");
			} else if (readEvent.getActive() == 2 && Util.isLogin()) {
				// Active 2 shows the audit panel only for a logged-in user; a logged-out user with
				// active 2 falls through to the in-progress branch.
				mReading.setVisibility(View.GONE);
				mFinish.setVisibility(View.GONE);
				mAudit.setVisibility(View.VISIBLE);
				// Only the manager gets the audit text; for anyone else the review text keeps its
				// layout value or a reused row's earlier text.
				if (isCommunityManager()) {
					mReviewText.setText(getString(R.string.read_book_activi_audit));
				}
			} else {
				// Any other active value, including 1 or a logged-out 2, shows the in-progress
				// panel.
				if ("leadgoing_".equals(mMarkerType)) {
					mReading.setBackgroundResource(R.drawable.item_read_bottom_leader_shape);
				} else {
					mReading.setBackgroundResource(R.drawable.item_read_bottom_invite_shape);
				}
				mReading.setVisibility(View.VISIBLE);
				mFinish.setVisibility(View.GONE);
				mAudit.setVisibility(View.GONE);
			}

			if (readEvent.getNewsNum() > 0) {
				// Counts above 99 collapse to "99+", so 150 shows "99+" while 42 shows "42".
				// INVISIBLE rather than GONE keeps the badge's space in the layout.
				mRedDot.setText(readEvent.getNewsNum() > 99 ? "99+" : String.valueOf(readEvent.getNewsNum()));
				mRedDot.setVisibility(View.VISIBLE);
			} else {
				mRedDot.setVisibility(View.INVISIBLE);
			}
		}

		@OnClick(R.id.item_container)
		public void Onclick(View view) {
			restrictClick(view);
			switch (view.getId()) {
				case R.id.item_container:
					//跟读列表跳转
					//判断是否已经加入社区
					if (mCommunityInfo.getMember() == 1) {
						// Clearing both the badge and the event's news count before navigating
						// means a later rebind of this row keeps the badge hidden.
						mRedDot.setVisibility(View.INVISIBLE);
						readEvent.setNewsNum(0);// 将本地有更新的计数器
						//跳转
						ActivityUtil.showReadTogetherInfo(getActivity(),
								readEvent.getId(), mCommunityItem.getId(), mCommunityItem.getName());
					} else {
						// Non-members get a dialog instead. Its entity takes the community id from
						// the item but the community name from the info object.
						ReadEntity readEntity = new ReadEntity();
						readEntity.setReadId(readEvent.getId());
						readEntity.setCommunityId(mCommunityItem.getId());
						readEntity.setCommunityName(mCommunityInfo.getName());
						DialogUtil.showCommunityReadInfo(getActivity(), readEntity);
					}
					break;
			}
		}
	}

}
