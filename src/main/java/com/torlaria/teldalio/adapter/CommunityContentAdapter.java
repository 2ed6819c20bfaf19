/*
 * Drives the post list on a community page by mapping each CommunityPost to a row holder: graphic
 * post, excerpt card, transaction record, finished reading event, leader reminder, or blank
 * placeholder. getItemViewType returns a negative code for each kind, or the excerpt's background
 * id for cards. onBindViewHolder then hands each holder its matching payload. The adapter keeps
 * the shared state that the holders read: leader and join flags, the paging cursor and the
 * open-comment row. Update methods edit list items in place and notify the view.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.CommunityContentActivity;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusBestExcerptEvent;
import com.torlaria.teldalio.dialog.CommunityGraphicItemMoreDialog;
import com.torlaria.teldalio.manager.SendGraphicExcerptManager;
import com.torlaria.teldalio.model.ActivityTip;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.CommunityPost;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ExpenseCalendar;
import com.torlaria.teldalio.model.GraphicExcerpt;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.UserInfo;
import com.torlaria.teldalio.model.message.CreateGraphicExcerptMessage;
import com.torlaria.teldalio.model.message.DeleteCommunityContentMessage;
import com.torlaria.teldalio.model.message.GetCommunitySelectMessage;
import com.torlaria.teldalio.model.message.LikeGraphicExcerptMessage;
import com.torlaria.teldalio.model.message.ReportCommunityContentMessage;
import com.torlaria.teldalio.model.message.SetCommunityToTopMessage;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.CommunityContentView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.RemindLeaderReadView;
import com.torlaria.teldalio.widget.card.ExcerptItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/** 
 * 社区用户页面，图文适配器
 * 
 */
public class CommunityContentAdapter extends AbstractExcerptAdapter<CommunityPost> {

	/**
	 * The fixed codes are negative so they never clash with excerpt background ids.
	 * onCreateViewHolder reads any code at or above TYPE_EXCERPT (zero) as a background id.
	 */
	private static final int TYPE_GRAPHIC = -1;
	private static final int TYPE_EXCERPT = 0;
	private static final int TYPE_REWARD = -2;
	private static final int TYPE_READ_END = -3;
	private static final int TYPE_REMIND_LEADER = -4;
	private static final int TYPE_EMPTY = -5;
	
	/**
	 * Supplies the community id, owner id and name that are used for membership checks, the
	 * excerpt more dialog and the leader reminder row.
	 */
	private CommunityItem mCommunityItem;
	
	/**
	 * A single field shared by every graphic row. Each new like replaces it with the animation
	 * that was started most recently.
	 */
	private AnimationDrawable mClickLikeAnimation;
	private boolean mIsLeader;					// 是否圈主
	private boolean mIsJoin;					// 是否加入了圈子
	/**
	 * Set when a graphic row opens its comment screen. updateCommentNum later refreshes this row
	 * for a graphic post whose count changed.
	 */
	private int mOpenCommentPosition;		// 当前打开评论框的条目位置
	private String mCommunityId;
	/**
	 * Only isGtLastContent reads this value, to decide whether a post that was just unpinned can
	 * be put back into the loaded list.
	 */
	private String mCursor;							// 分页游标，"-1"表示已加载到最后
	private OnChangeSelectNumListener mOnChangeSelectNumListener;
	/**
	 * Calls dataChange only when a full change notification leaves the list empty. Item-level
	 * notifications go to other observer callbacks and never reach onChanged.
	 */
	final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			if( getDataList().size() == 0 && mOnChangeSelectNumListener !=null){
				mOnChangeSelectNumListener.dataChange();
			}
		}
	};

	/**
	 * The community id is read from item immediately, so item must not be null. The observer is
	 * registered here and unregistered in onDetachedFromRecyclerView.
	 */
	public CommunityContentAdapter(RecyclerView recyclerView, Environment environment,
								   List<CommunityPost> dataList, CommunityItem item, String boardTag) {
		super(recyclerView, environment, dataList, boardTag);
		mCommunityItem = item;
		mCommunityId = mCommunityItem.getId();
		registerAdapterDataObserver(mObserver);
	}

	/**
	 * Balances the observer registration made in the constructor.
	 */
	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		unregisterAdapterDataObserver(mObserver);
	}

	/**
	 * Passed as the leader flag to the graphic row's more dialog.
	 */
	public void setLeader(boolean leader){
		mIsLeader = leader;
	}
	
	/**
	 * The flag is read at click time and bind time, so a change applies on the next click or bind
	 * without a notify.
	 */
	public void setJoin(boolean join){
		mIsJoin = join;
	}
	
	public void setCursor(String cursor){
		mCursor = cursor;
	}
	
	/**
	 * Any code of zero or more builds an excerpt card using that code as its background. Any
	 * negative code that is not matched, TYPE_EMPTY included, gets a blank View.
	 */
	@Override
	public Holder onCreateViewHolder(ViewGroup root, int type) {
		if(type == TYPE_GRAPHIC){
			return new CommunityGraphicHolder(inflater(R.layout.item_community_content, root, false));
		}else if(type == TYPE_REWARD){
			return new CommunityRewardHolder(inflater(R.layout.item_community_reward, root, false));
		}else if(type == TYPE_READ_END){
			return new CommunityReadEndHolder(inflater(R.layout.item_community_reader, root, false));
		}else if(type >= TYPE_EXCERPT){ // 语录背景ID
			// The view type, which here is the excerpt's background id, is passed to the card
			// constructor.
			ExcerptItemView view = new ExcerptItemView(getActivity(), type); // 语录卡片
			return new CommunityExcerptHolder(view);
		}else if(type == TYPE_REMIND_LEADER){
			return new CommunityRemindLeaderHolder(new RemindLeaderReadView(root.getContext()));
		}else{
			return new CommunityEmptyHolder(new View(root.getContext()));
		}
	}

	/**
	 * Each holder receives the payload for its own post kind. The blank holder is not matched, so
	 * its onBind never runs from here.
	 */
	@Override
	public void onBindViewHolder(Holder holder, int position) {
		CommunityPost post = getItem(position);
		if(holder instanceof CommunityGraphicHolder){
			((CommunityGraphicHolder) holder).onBind(post.getGraphicExcerpt(), position);
		}else if(holder instanceof CommunityExcerptHolder){
			((CommunityExcerptHolder) holder).onBind(post.getExcerptVo(), position);
		}else if(holder instanceof CommunityRewardHolder){
			((CommunityRewardHolder) holder).onBind(post.getTransactionRecord(), position);
		}else if(holder instanceof CommunityReadEndHolder){
			((CommunityReadEndHolder) holder).onBind(post.getReadActivity(), position);
		}else if(holder instanceof CommunityRemindLeaderHolder){
			((CommunityRemindLeaderHolder) holder).onBind(post.getActivityTip(), position);
		}
		
	}
	
	/**
	 * Walks the whole list without stopping at the first match. It writes the new count into any
	 * graphic or excerpt whose id equals id and whose count differs. For an excerpt, row i is
	 * refreshed. For a graphic, the refresh goes to mOpenCommentPosition, the row whose comment
	 * screen was opened last.
	 */
	@Override
	public void updateCommentNum(int commentNum, String id) {
		List<CommunityPost> dataList = getDataList();
		// Nothing can match when the list is empty or when id is null or empty.
		if( Util.isEmpty(dataList) || TextUtils.isEmpty(id)){
			return;
		}
		for (int i = 0; i < dataList.size(); i++) {
			CommunityPost post = dataList.get(i);
			if(post.getPostType() == CommunityPost.TYPE_GRAPHIC){
				GraphicExcerpt excerpt = post.getGraphicExcerpt();
				// The count comparison skips the notify when nothing changed, for example when the
				// count comes back equal to the stored one.
				if( id.equals(excerpt.getId()) && excerpt.getCommentNum() != commentNum){
					excerpt.setCommentNum(commentNum);
					CommunityContentAdapter.this.notifyItemChanged(mOpenCommentPosition);
				}
			}else if( post.getPostType() == CommunityPost.TYPE_EXCERPT){
				Excerpt excerpt = post.getExcerptVo();
				if( id.equals(excerpt.getId()) && excerpt.getCommentNum() != commentNum){
					excerpt.setCommentNum(commentNum);
					CommunityContentAdapter.this.notifyItemChanged(i);
				}
			}
		}
	}

	/**
	 * Reward-manager posts and reader-members posts both return TYPE_REWARD, so both render as
	 * transaction rows bound from getTransactionRecord. Excerpts return their background id, which
	 * gives cards with different backgrounds separate recycle pools.
	 */
	@Override
	public int getItemViewType(int position) {
		CommunityPost post = getItem(position);
		if(post.getPostType() == CommunityPost.TYPE_GRAPHIC){
			return TYPE_GRAPHIC;
		}else if(post.getPostType() == CommunityPost.TYPE_REWARD_MANAGER ){
			return TYPE_REWARD;
		}else if(post.getPostType() == CommunityPost.TYPE_EXCERPT){
			// Relies on background ids being zero or more, because onCreateViewHolder treats every
			// code at or above zero as a card background.
			return post.getExcerptVo().getBgid();
		}else if(post.getPostType() == CommunityPost.TYPE_READ_END ){
			return TYPE_READ_END;
		}else if(post.getPostType() == CommunityPost.TYPE_READER_MEMBERS  ){
			return TYPE_REWARD;
		}else if(post.getPostType() == CommunityPost.TYPE_REMIND_LEADER){
			return TYPE_REMIND_LEADER;
		}else{
			return TYPE_EMPTY;
		}
	}
	
	
	
	/**
	 * True only for a logged-in user who has not joined the community. A user who is not logged in
	 * gets false, so these checks let them through; clickLikeButton, for one, then asks them to
	 * log in.
	 */
	private boolean isUserNotJoin(){
		return Util.isLogin() && !mIsJoin;
	}

	/**
	 * Sends the pin or unpin request and moves the post locally without waiting for the reply.
	 * isTop decides which argument slot of SetCommunityToTopMessage carries postId, and setTop is
	 * the new local flag. A pinned post goes to index 0. An unpinned post is put back only if
	 * isGtLastContent allows it, and the list is then re-sorted; otherwise it leaves the loaded
	 * list.
	 */
	private void setToTop(int position, String postId, boolean isTop, boolean setTop) {
		if(isTop){
			sendAutoCancelRequest(new SetCommunityToTopMessage(mCommunityId, null, postId));
		}else{
			sendAutoCancelRequest(new SetCommunityToTopMessage(mCommunityId, postId, null));
		}
		
		// position is the index captured at bind time and must still point at this post.
		CommunityPost remove = getDataList().remove(position);
		if( remove.getPostType() == CommunityPost.TYPE_GRAPHIC){
			remove.getGraphicExcerpt().setTop(setTop);
		}else if( remove.getPostType() == CommunityPost.TYPE_EXCERPT){
			remove.getExcerptVo().setIsTop(setTop);
		}
		if(setTop){
			getDataList().add(0, remove);
		}else{
			// Example: the loaded posts end at creation time 500 and the unpinned post has time
			// 800. Since 500 < 800, the post is reinserted, and the sort places it among the
			// unpinned posts by time.
			if( isGtLastContent(remove) ){
				getDataList().add(0, remove);
				Collections.sort(getDataList(), new CommunityCompare());
			}
		}
		// A full refresh is used because the post may have moved by many positions or left the
		// list.
		notifyDataSetChanged();
		// Scrolls up so that a newly pinned post at index 0 is visible. Only this host activity
		// type is asked to scroll.
		if( getActivity() instanceof CommunityContentActivity){
			((CommunityContentActivity)getActivity()).scrollToTop();
		}
	}
	
	/**
	 * Allows reinsertion when the list is empty, when the post is newer than the last loaded item,
	 * or when the cursor marks the end as already loaded. An older post on a partly loaded list
	 * returns false, because its sorted place lies beyond the last loaded item.
	 */
	private boolean isGtLastContent( CommunityPost post){
		List<CommunityPost> dataList = getDataList();
		if( Util.isEmpty(dataList)){ // 如果当前列表没有数据，可以添加
			return true;
		}
		// Only the final item is compared, which matches the newest-first order that
		// CommunityCompare produces for unpinned posts.
		long lastTime = getPostCreateTime(dataList.get(dataList.size() - 1));
		long postTime = getPostCreateTime(post);
		if( lastTime < postTime){// 如果最后一个Item时间小于要置顶的条目，可以添加
			return true;
		}
		// 如果已经拉下了最后一条内容，可以添加，否则不能添加
		return "-1".equals(mCursor);  
	}
	
	/**
	 * Returns the creation time of whichever payload the post type carries. Other kinds, such as
	 * leader reminders, return 0, so a reminder as the last item lets any later post be
	 * reinserted.
	 */
	private long getPostCreateTime(CommunityPost post){
		if( post.getPostType() == CommunityPost.TYPE_GRAPHIC){
			return post.getGraphicExcerpt().getCreateTime();
		}else if( post.getPostType() == CommunityPost.TYPE_EXCERPT){
			return post.getExcerptVo().getCreateTime();
		}else if( post.getPostType() == CommunityPost.TYPE_READER_MEMBERS ||
				  post.getPostType() == CommunityPost.TYPE_REWARD_MANAGER){
			return post.getTransactionRecord().getCreateTime();
		}else if( post.getPostType() == CommunityPost.TYPE_READ_END){
			return post.getReadActivity().getCreateTime();
		}else{
			return 0;
		}
	}
	
	/**
	 * Matches an updated excerpt to loaded cards by local key or server id, and keeps the match
	 * only if the excerpt still belongs to this community. A match is updated in place and its row
	 * refreshed. When Util.isFirst reports true for the 'FirstSendExcerptSuccess' key, the match
	 * only has its more-tips hint turned off, and the method returns without a refresh.
	 */
	@Override
	public void updateExcerpt( Excerpt excerpt){
		List<CommunityPost> dataList = getDataList();
		if( Util.isEmpty(dataList)){
			return;
		}
		for (int i = 0; i < dataList.size(); i++) {
			CommunityPost post = dataList.get(i);
			if( post.getPostType() != CommunityPost.TYPE_EXCERPT){
				continue;
			}
			// The membership check runs only after a key or id match. When it returns false, it
			// has already removed the matching card and refreshed the whole list.
			Excerpt itemExcerpt = post.getExcerptVo();
			// 判断是否是当前圈子的语录
			if( (sameKey(excerpt, itemExcerpt) || sameId(excerpt, itemExcerpt)) && checkExcerptBelongHere(excerpt) ){
				itemExcerpt.update(excerpt);
				if( Util.isFirst(getActivity(), "FirstSendExcerptSuccess")){
					itemExcerpt.setShowMoreTips(false);
					return;
				}
				notifyItemChanged(i);
			}
		}
	}
	

	/** 语录是否属于当前圈子，不属于则从列表中移除 */
	private boolean checkExcerptBelongHere(Excerpt excerpt) {
		// A post belongs here if this community is its origin or appears in its community id list;
		// otherwise the first matching card is removed. Example: origin 'A' with list ['B'] is
		// kept in community 'B', but is removed when the list is empty.
		String belongCommunity = mCommunityItem.getId();
		if( belongCommunity.equals(excerpt.getCommunityId()) ){ //原圈内容
			return true;
		}else if( Util.noEmpty(excerpt.getCommunityIdList())){
			if(excerpt.getCommunityIdList().contains(belongCommunity)){
				return true;
			}else{
				removeExcerpt(excerpt);
				return false;
			}
		}else{
			removeExcerpt(excerpt);
			return false;
		}
	}

	/**
	 * Removes only the first excerpt card that matches by id or key, then refreshes the whole
	 * list. A null excerpt or an empty list does nothing. The removal goes through the iterator so
	 * the loop keeps a valid position.
	 */
	@Override
	public void removeExcerpt(Excerpt excerpt){
		List<CommunityPost> dataList = getDataList();
		if( excerpt == null || Util.isEmpty(dataList)){
			return;
		}
		Iterator<CommunityPost> iterator = dataList.iterator();
		while (iterator.hasNext()) {
			CommunityPost post =  iterator.next();
			if( post.getPostType() != CommunityPost.TYPE_EXCERPT){
				continue;
			}
			Excerpt itemExcerpt = post.getExcerptVo();
			if( sameId(excerpt, itemExcerpt) || sameKey(excerpt, itemExcerpt)){
				iterator.remove();
				notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Toggles the collect flag of every card with this id and moves its count by one. Example:
	 * isCollect 1 with 12 collects becomes 0 with 11. excerptId must not be null, because equals
	 * is called on it.
	 */
	@Override
	public void updateExcerptCollectList(String excerptId) {
		List<CommunityPost> dataList = getDataList();
		if( Util.isEmpty(dataList)){
			return;
		}
		for (int i = 0; i < dataList.size(); i++) {
			CommunityPost post = dataList.get(i);
			if( post.getPostType() != CommunityPost.TYPE_EXCERPT){
				continue;
			}
			Excerpt itemExcerpt = post.getExcerptVo();
			if( excerptId.equals(itemExcerpt.getId())){
				if( itemExcerpt.getIsCollect() == 1){
					itemExcerpt.setIsCollect( 0);
					itemExcerpt.setCollectNum(itemExcerpt.getCollectNum()-1);
				}else{
					itemExcerpt.setIsCollect( 1);
					itemExcerpt.setCollectNum(itemExcerpt.getCollectNum()+1);
				}
				notifyItemChanged(i);
			}
		}
	}
	
	/**
	 * Same toggle as for collects, applied to likes. Example: isLike 0 with 4 likes becomes 1 with
	 * 5, and each matching row is refreshed at its own index.
	 */
	@Override
	public void updateExcerptLikeList(String excerptId) {
		List<CommunityPost> dataList = getDataList();
		if( Util.isEmpty(dataList)){
			return;
		}
		for (int i = 0; i < dataList.size(); i++) {
			CommunityPost post = dataList.get(i);
			if( post.getPostType() != CommunityPost.TYPE_EXCERPT){
				continue;
			}
			Excerpt itemExcerpt = post.getExcerptVo();
			if( excerptId.equals(itemExcerpt.getId())){
				if( itemExcerpt.getIsLike() == 1){
					itemExcerpt.setIsLike( 0);
					itemExcerpt.setLikeNum(itemExcerpt.getLikeNum()-1);
				}else{
					itemExcerpt.setIsLike( 1);
					itemExcerpt.setLikeNum(itemExcerpt.getLikeNum()+1);
				}
				notifyItemChanged(i);
			}
		}
	}

	/**
	 * Removes the first card whose excerpt id equals id and which carries repost info, then
	 * refreshes the list. Posts with no excerpt payload are skipped.
	 */
	@Override
	public void deletePostExcerpt(String id) {
		List<CommunityPost> dataList = getDataList();
		if( Util.isEmpty(getDataList())){
			return;
		}
		Iterator<CommunityPost> iterator = dataList.iterator();
		while (iterator.hasNext()) {
			CommunityPost post = iterator.next();
			if( post.getExcerptVo() == null){
				continue;
			}
			Excerpt itemExcerpt = post.getExcerptVo();
			if( itemExcerpt.getId().equals(id) && itemExcerpt.getRepostInfo() != null){ // 当前Item是转发语录，并且删除的源内容是转发内容
				iterator.remove();
				notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * This and the next two callbacks from the base class are left empty, so the adapter does
	 * nothing for them.
	 */
	@Override
	public void changePostExcerpt(Excerpt excerpt) {}

	@Override
	public void updateExcerptUserInfo() {}

	@Override
	public void removeUserExcerpt(String userId) {}

	public void setOnChangeSelectNumListener(OnChangeSelectNumListener listener){
		mOnChangeSelectNumListener = listener;
	}

	/**
	 * add and delete fire when a card is marked or unmarked as best in this community. dataChange
	 * fires from the observer when the list becomes empty.
	 */
	public interface OnChangeSelectNumListener {
		void add();
		void delete();
		void dataChange();
	}

	/**
	 * Row for a leader reminder. Its item view must be a RemindLeaderReadView, which is how
	 * onCreateViewHolder builds it.
	 */
	class CommunityRemindLeaderHolder extends Holder<ActivityTip> {

		private RemindLeaderReadView mItemView;

		public CommunityRemindLeaderHolder(View itemView) {
			super(itemView);
			mItemView = (RemindLeaderReadView) itemView;
		}

		
		@Override
		public void onBind(ActivityTip data, final int position) {
			// 圈子的第一个条目不能有margin-top
			mItemView.setContentView(data, mCommunityItem.getId(), mCommunityItem.getName(), mIsJoin);
			// The margin is set after the next layout pass. The listener removes itself on its
			// first call, so it runs once per bind using the position captured here. Row 0 gets no
			// top margin, and every other row gets the community padding.
			mItemView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					Util.removeOnGlobalLayoutListener(mItemView, this);
					RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
					if( position == 0 && params.topMargin != 0 ){
						params.topMargin = 0;
					}else if(position != 0 && params.topMargin == 0){
						params.topMargin = getDimenPixel(R.dimen.community_graphic_padding);
					}
				}
			});

		}
	}

	/**
	 * Row for a finished group-reading event. Its three click targets open the details, the
	 * members or the excerpts only for a logged-in member; anyone else gets the join tip.
	 * mReadEvent is set in onBind and read by the listeners.
	 */
	class CommunityReadEndHolder extends Holder<ReadEvent>{

		@Bind(R.id.item_end_book_cover)
		ImageView mBookCover;
		@Bind(R.id.book_name)
		TextView mBookName;
		@Bind(R.id.reader_author)
		TextView mBookAuthor;
		@Bind(R.id.reader_book_introduction)
		TextView mIntroduction;
		@Bind(R.id.participate_num)
		TextView mParticipateNum;
		@Bind(R.id.excerpt_total_num)
		TextView mTotalNum;
		@Bind(R.id.read_book_activity_finish)
		ImageView mFinishTag;
		@Bind(R.id.reader_tag)
		ImageView mReadTag;
		@Bind(R.id.reader_book_introduction_title)
		TextView mIntroductionTitle;
		@Bind(R.id.read_end_join_num_container)
		View mJoinNumContainer;
		@Bind(R.id.read_end_excerpt_num_container)
		View mExcerptNumContainer;
		
		private ReadEvent mReadEvent;

		public CommunityReadEndHolder(View itemView) {
			super(itemView);
			// Binding must come first, because the two containers used below are null until
			// ButterKnife fills them.
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if( Util.isLogin() && mIsJoin) {
						ActivityUtil.showReadTogetherInfo(getActivity(), mReadEvent.getId(), mReadEvent.getCommunityId(), mReadEvent.getName());
					}else{
						ToastUtil.show(R.string.activity_community_join_tips);
					}
				}
			});
			mJoinNumContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if( Util.isLogin() && mIsJoin) {
						ActivityUtil.showReadEventMembers(getActivity(), mReadEvent.getId());
					}else{
						ToastUtil.show(R.string.activity_community_join_tips);
					}
				}
			});

			mExcerptNumContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if( Util.isLogin() && mIsJoin) {
						// Opens the excerpts tab directly by passing its page index from
						// ReadPagerAdapter.Pages.
						ActivityUtil.showReadTogetherExcerpts(getActivity(),
										mReadEvent.getId(), mReadEvent.getCommunityId(), mReadEvent.getName(), ReadPagerAdapter.Pages.EXCERPTS.ordinal());
					}else{
						ToastUtil.show(R.string.activity_community_join_tips);
					}
				}
			});
		}

		@Override
		public void onBind(ReadEvent data, int position) {
			mReadEvent = data;
			ImageLoader.getInstance().displayImage(data.getCoverUrl(), mBookCover, Util.getImageLoaderOption());
			// Fake bold is applied to the paint on every bind, so it is also present on recycled
			// rows.
			mIntroductionTitle.getPaint().setFakeBoldText(true);
			mBookName.getPaint().setFakeBoldText(true);
			mBookName.setText(data.getBookName());
			mBookAuthor.setText(data.getAuthor());
			mParticipateNum.setText(String.valueOf(data.getJoinNum()));
			mTotalNum.setText(String.valueOf(data.getPostNum()));
			// A null or whitespace-only summary shows the placeholder text instead.
			if( data.getSummary() == null || TextUtils.isEmpty(data.getSummary().trim())){
				mIntroduction.setText(getString(R.string.view_read_info_header_book_about_empty));
			}else{
				mIntroduction.setText(data.getSummary());
			}
			// Type 0 picks the leadbook badge pair, and any other type picks the readbook pair.
			if( data.getType() == 0){
				mFinishTag.setImageResource(R.drawable.leadbook_end);
				mReadTag.setImageResource(R.drawable.leadbook_tag);
			}else{
				mFinishTag.setImageResource(R.drawable.readbook_end);
				mReadTag.setImageResource(R.drawable.readbook_tag);
			}
			
			// Row 0 drops its top margin and later rows get community_graphic_padding. The margin
			// is written only when it is in the wrong state for this position, because a recycled
			// holder keeps the margin from its previous position.
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
			if( position == 0 && params.topMargin != 0 ){
				params.topMargin = 0;
			}else if(position != 0 && params.topMargin == 0){
				params.topMargin = getDimenPixel(R.dimen.community_graphic_padding);
			}
		}
		
	}
	
	
	/**
	 * Row for a reward or member transaction. Tapping anywhere opens the related user's profile,
	 * using the data stored by the last bind.
	 */
	class CommunityRewardHolder extends Holder<ExpenseCalendar> {

		@Bind(R.id.item_community_reward_user_icon)
		protected ImageView mUserIcon;
		@Bind(R.id.item_community_reward_user_name)
		protected TextView mUserName;
		@Bind(R.id.item_community_reward_number)
		protected TextView mRewardAmount;
		@Bind(R.id.item_community_reward_date)
		protected TextView mRewardDate;
		@Bind(R.id.item_community_reward_accreditation)
		protected ImageView mAccreditation;
		
		protected DisplayImageOptions mOptions;
		protected ExpenseCalendar mItemData;
		
		public CommunityRewardHolder(View rootView) {
			super(rootView);

			ButterKnife.bind(this, rootView);
			mOptions = Util.getLoadUserIconOption();
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtil.showUserInfo(getActivity(), mItemData.getRelateUserId());
				}
			});
		}

		@Override
		public void onBind(ExpenseCalendar data, int position) {
			mItemData = data;
			// The user type is passed along with the icon URL for loading.
			loadUserIcon(mItemData.getUserIcon(), mUserIcon, mItemData.getUserType());
			mUserName.setText(data.getUserName());
			mAccreditation.setVisibility(Util.isAccreditation(data.getUserType()) ? View.VISIBLE : View.GONE);
			// Only types 4 and 6 write this text; any other type leaves it unchanged.
			if( data.getType() == 4){ // 打赏
				mRewardAmount.setText("打赏了坑主" + data.getCarrot() + "个萝卜");
			}else if( data.getType() == 6){
				mRewardAmount.setText("收到了坑主送出的" + data.getCarrot() + "个萝卜");
			}
			mRewardDate.setText(Util.getItemDate(data.getCreateTime() ));
			
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
			if( position == 0 && params.topMargin != 0 ){
				params.topMargin = 0;
			}else if(position != 0 && params.topMargin == 0){
				params.topMargin = getDimenPixel(R.dimen.community_graphic_padding);
			}
		}
	}

	/**
	 * Placeholder row with a bare View for post kinds that the adapter does not render.
	 * onBindViewHolder never calls its onBind.
	 */
	class CommunityEmptyHolder extends Holder<CommunityPost> {

		public CommunityEmptyHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onBind(CommunityPost data, int position) {
			
		}
		
	}
	
	/**
	 * Excerpt card row. Every tap on the card first goes through CommunityClickEventIntercept for
	 * the membership check.
	 */
	class CommunityExcerptHolder extends ExcerptHolder{

		public CommunityExcerptHolder(ExcerptItemView excerptItemView) {
			super(excerptItemView);
			excerptItemView.setClickEventIntercept(new CommunityClickEventIntercept());
		}

		@Override
		protected void showMoreDialog() {
			// A select value of 1 marks the excerpt as already chosen as best. Only the community
			// owner, whose id matches the logged-in user, gets the dialog overload that takes this
			// flag.
			boolean isTop = mItemExcerpt.getIsSelect() == 1;
			if(  Util.getLoginUserId().equals(mCommunityItem.getUserId())){
				DialogUtil.showExcerptMoreDialog(getActivity(),
						mItemExcerpt.getUserId(), !TextUtils.isEmpty(mItemExcerpt.getBookId()),
						isTop, Util.isRePost(mItemExcerpt), new CommunityExcerptMoreListener(mEnvironment, mItemExcerpt, mBoardTag));
			}else{
				DialogUtil.showExcerptMoreDialog(getActivity(), 
						mItemExcerpt.getUserId(), !TextUtils.isEmpty(mItemExcerpt.getBookId()),
						Util.isRePost(mItemExcerpt), new CommunityExcerptMoreListener(mEnvironment, mItemExcerpt, mBoardTag));
			}
		}
		
		/**
		 * Shows the join tip and returns true when the tapped view is a limited action and the
		 * user is logged in but not a member. Otherwise it returns false.
		 */
		class CommunityClickEventIntercept implements ExcerptItemView.ClickEventIntercept{
			@Override
			public boolean isIntercept(View view) {
				if( isLimitAction( view.getId()) && isUserNotJoin()){
					ToastUtil.show(R.string.activity_community_join_tips);
					return true;
				}else{
					return false;
				}
			}

		}
		
		/**
		 * Every view except the user icon, the more button, the open control and the card itself
		 * counts as limited. Non-members can therefore still open profiles, the more menu and the
		 * card.
		 */
		private boolean isLimitAction(int id){
			return id != R.id.item_card_user_icon && id != R.id.item_excerpt_more 
					&& id != R.id.item_excerpt_open && id != R.id.item_excerpt_card;
		}
		
		class CommunityExcerptMoreListener extends BasicExcerptMoreListener{

			public CommunityExcerptMoreListener(Environment environment, Excerpt excerpt, String boardTag) {
				super(environment, excerpt, boardTag);
			}
			
			/**
			 * After the base handling, marks the excerpt as best locally, tells the listener and
			 * sends GetCommunitySelectMessage for this excerpt. It then posts a
			 * BusBestExcerptEvent carrying the excerpt.
			 */
			@Override
			public void onAddCommunityBest() {
				super.onAddCommunityBest();
				ToastUtil.show(getResources().getString(R.string.add_success));
				mItemExcerpt.setIsSelect(1);
				if(mOnChangeSelectNumListener !=null){
					mOnChangeSelectNumListener.add();
				}
				sendAutoCancelRequest(new GetCommunitySelectMessage(mCommunityId, mItemExcerpt.getId()));
				postChangeExcerptBestEvent();
			}

			/**
			 * Mirror of onAddCommunityBest: clears the select flag and calls delete instead of
			 * add.
			 */
			@Override
			public void onCancelCommunityBest() {
				super.onCancelCommunityBest();
				ToastUtil.show(getResources().getString(R.string.cancel_success));
				mItemExcerpt.setIsSelect(0);
				if(mOnChangeSelectNumListener != null){
					mOnChangeSelectNumListener.delete();
				}
				sendAutoCancelRequest(new GetCommunitySelectMessage(mCommunityId, mItemExcerpt.getId()));
				postChangeExcerptBestEvent();
			}

			/**
			 * Builds a UserInfo from the excerpt's author fields and opens the reward dialog for
			 * this community's id.
			 */
			@Override
			public void onReward() {
				UserInfo user = new UserInfo();
				user.setId(mExcerpt.getUserId());
				user.setUserName(mExcerpt.getUserName());
				user.setUserType(mExcerpt.getUserType());
				user.setUserIcon(mExcerpt.getUserIcon());
				DialogUtil.showRewardMembersDialog(getActivity(), user, mCommunityId);
			}
			
			private void postChangeExcerptBestEvent(){
				mEnvironment.postBusEvent(new BusBestExcerptEvent(mItemExcerpt));
			}
		}

	}
	
	/**
	 * Row for a graphic post. Six views share onClick, and the post's status decides whether the
	 * row is interactive or offers a resend.
	 */
	class CommunityGraphicHolder extends Holder<GraphicExcerpt> implements View.OnClickListener{

		@Bind(R.id.community_top_symbol)
		View topSymbol;
		@Bind(R.id.item_community_user_name)
		TextView userName;
		@Bind(R.id.item_community_date)
		TextView date;
		@Bind(R.id.item_community_user_icon)
		ImageView userIcon;
		@Bind(R.id.item_community_accreditation)
		ImageView accreditation;
		@Bind(R.id.item_community_more)
		View btnMore;
		@Bind(R.id.item_community_comments)
		CheckBox btnComment;
		@Bind(R.id.community_content)
		CommunityContentView contentView;

		@Bind(R.id.item_community_resend_container)
		ViewGroup resendContainer;
		@Bind(R.id.item_community_resend_progressbar)
		LoadProgressBar resendProgressBar;
		@Bind(R.id.item_community_resend_tips)
		View resendTips;
		
		@Bind(R.id.item_community_like_text)
		TextView btnLikeText;
		@Bind(R.id.item_community_comments_text)
		TextView btnCommentText;
		@Bind(R.id.item_community_like)
		CheckBox btnLike;
		
		GraphicExcerpt graphicExcerpt;
		/**
		 * Position captured at bind time. Pinning, deleting and recording the open comment row all
		 * use it.
		 */
		int itemPosition;
		/**
		 * Keeps the root view so onBind can adjust its padding.
		 */
		View itemView;

		public CommunityGraphicHolder(View rootView) {
			super(rootView);
			ButterKnife.bind(this, rootView);
			itemView = rootView;
			// The resend listener is attached once here; onBind only switches its enabled state.
			resendContainer.setOnClickListener( mResendListener );
		}

		@Override
		public void onBind(final GraphicExcerpt data, int position) {

			graphicExcerpt = data;
			itemPosition = position;
			
			topSymbol.setVisibility(data.isTop() ? View.VISIBLE : View.GONE );
			userName.setText(data.getUserName());
			
			btnLikeText.setText(Util.getExcerptInfoNumber(data.getLikeNum()) + " " + getString(R.string.btn_like_text));
			btnCommentText.setText(Util.getExcerptInfoNumber(data.getCommentNum()) + " " + getString(R.string.btn_comment_text));
			
			accreditation.setVisibility(Util.isAccreditation(data.getUserType()) ? View.VISIBLE : View.INVISIBLE);
			loadUserIcon(data.getUserIcon(), userIcon, data.getUserType());
			
			btnLike.setSelected(data.getIsLike() == 1);
			contentView.setGraphicContent(data);
			
			date.setText( Util.getItemDate(data.getCreateTime()));

			// 圈子第一个条目不能有padding-top
			if( position == 0 && itemView.getPaddingTop() != 0 ){
				// Padding is written only when it is in the wrong state for this position, so a
				// recycled holder moves correctly between row 0 and later rows.
				itemView.setPadding(itemView.getPaddingLeft(), 0, itemView.getPaddingRight(), itemView.getPaddingBottom());
			}else if( position != 0 && itemView.getPaddingTop() == 0 ){
				itemView.setPadding(itemView.getPaddingLeft(), getDimenPixel(R.dimen.community_graphic_padding), itemView.getPaddingRight(), itemView.getPaddingBottom());
			}
			setGraphicStatus(data);
		}
		
		/**
		 * Status 100 is a sent post with every control enabled. Any other status disables
		 * interaction and shows the resend area. Status 200 with the key still queued in
		 * SendGraphicExcerptManager shows progress. Status 200 that is not queued is rewritten to
		 * -100 and handled like any other failed status: the tip is shown and resend is enabled.
		 */
		private void setGraphicStatus(GraphicExcerpt excerpt){
			if( excerpt.getStatus() == 100 ){
				resendContainer.setVisibility(View.GONE);
				contentView.setAllChildViewEnable(true);
				btnLike.setEnabled(true);
				btnComment.setEnabled(true);
				userIcon.setEnabled(true);
			}else{
				resendContainer.setVisibility(View.VISIBLE);
				contentView.setAllChildViewEnable(false);
				btnLike.setEnabled(false);
				btnComment.setEnabled(false);
				userIcon.setEnabled(false);
				if( excerpt.getStatus() == 200){
					if( SendGraphicExcerptManager.getInstance().isSending(excerpt.getPrimaryKey())){
						resendProgressBar.start();
						resendTips.setVisibility(View.GONE);
						resendContainer.setEnabled(false);
					}else{ // 如果当前状态是正在发送但不在队列中
						// The model changes during binding, so later checks on this post see it as
						// failed.
						excerpt.setStatus(-100);
						resendProgressBar.stop();
						resendTips.setVisibility(View.VISIBLE);
						resendContainer.setEnabled(true);
					}
				}else{
					resendProgressBar.stop();
					resendTips.setVisibility(View.VISIBLE);
					resendContainer.setEnabled(true);
				}
			}
		}
		
		/**
		 * Disables the area at once to block repeat taps. It then rebuilds the create message from
		 * the stored post, marks the post 200, saves it through DbHelper and queues it. The next
		 * bind sees status 200 with a queued key and shows progress.
		 */
		private View.OnClickListener mResendListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resendContainer.setEnabled(false);
				CreateGraphicExcerptMessage message = new CreateGraphicExcerptMessage(mCommunityId, graphicExcerpt.getContent(), 
								graphicExcerpt.getCoverUrl(),graphicExcerpt.getBookLink(), graphicExcerpt.getBookId(),
								graphicExcerpt.getBookName(), graphicExcerpt.getAuthor(), graphicExcerpt.getBookDescript(),"");
				graphicExcerpt.setStatus(200);
				DbHelper.updateGraphicExcerpt(graphicExcerpt);
				SendGraphicExcerptManager.getInstance().put(graphicExcerpt, message);
			}
		};

		/**
		 * Every tap passes through restrictClick before it is dispatched by view id.
		 */
		@OnClick({R.id.item_community_user_icon, R.id.item_community_more, R.id.item_community_like_text, 
						R.id.item_community_comments_text, R.id.item_community_like, R.id.item_community_comments})
		@Override
		public void onClick(View v) {
			restrictClick(v);
			switch (v.getId()) {
			case R.id.item_community_user_icon:
				ActivityUtil.showUserInfo(getActivity(), graphicExcerpt.getUserId());
				break;
			case R.id.item_community_more:
				// The flag passed to the dialog is true only for a sent post that is not already
				// pinned.
				boolean isTop = !graphicExcerpt.isTop() && graphicExcerpt.getStatus() == 100;
				DialogUtil.showGraphicMoreDialog(getActivity(), mIsLeader, isTop, graphicExcerpt.getUserId(), moreListener);
				break;
			case R.id.item_community_comments_text:
			case R.id.item_community_comments:
				if( isUserNotJoin()){
					ToastUtil.show(R.string.activity_community_join_tips);
				}else{
					// Recorded so that updateCommentNum refreshes this row when a new count comes
					// back.
					mOpenCommentPosition = itemPosition;
					ActivityUtil.showCommunityComment(getActivity(), graphicExcerpt, null);
				}
				break;
			case R.id.item_community_like_text:
				if( isUserNotJoin()){
					ToastUtil.show(R.string.activity_community_join_tips);
				}else{
					ActivityUtil.showGraphicLikeList(getActivity(), graphicExcerpt.getId());
				}
				break;
			case R.id.item_community_like:
				if( isUserNotJoin()){
					ToastUtil.show(R.string.activity_community_join_tips);
				}else{
					clickLikeButton();
				}
				break;
			default:
				break;
			}
		}
		
		
		/**
		 * Flips the like locally before the request is sent. A liked post loses one like; an
		 * unliked post gains one and plays the frame animation. Example: 9 likes, not liked,
		 * becomes 10 and liked.
		 */
		protected void clickLikeButton(){
			if(Util.noLogin()){
				DialogUtil.showLogin(getActivity());
				return ;
			}
			if( btnLike.isSelected()){ // 如果当前已点赞了，再点赞就是取消
				btnLike.setSelected(false);
				graphicExcerpt.setIsLike(0);
				graphicExcerpt.setLikeNum(graphicExcerpt.getLikeNum()-1);
			}else{
				btnLike.setSelected(true);
				graphicExcerpt.setIsLike(1);
				graphicExcerpt.setLikeNum(graphicExcerpt.getLikeNum()+1);
				mClickLikeAnimation = (AnimationDrawable) Util.getDrawable(getActivity(), R.drawable.click_like_lbk);
				btnLike.setBackground(mClickLikeAnimation);
				mClickLikeAnimation.start();
				// The button stays disabled while the animation plays, so it cannot be restarted
				// midway. mLikeAnimCallback re-enables it afterwards.
				btnLike.setEnabled(false);
				addFrameAnimationCallback( mClickLikeAnimation, mLikeAnimCallback); // 动画结束回调 
			}
			btnLikeText.setText(Util.getExcerptInfoNumber(graphicExcerpt.getLikeNum()) + " " + getString(R.string.btn_like_text));
			sendLikeMessage();
		}
		
		// 注册AnimationDrawable动画播放完成 回调 ，因为他没有这个API
		protected void addFrameAnimationCallback(final AnimationDrawable anim, final Runnable callback) {
			// Sums every frame's duration to get the total play time, then posts the callback on
			// the app handler after that delay. Example: 10 frames of 40 ms give 400 ms.
			int totalDuration = 0;
			for (int i = 0; i < anim.getNumberOfFrames(); i++) {
				totalDuration += anim.getDuration(i);
			}
			MyAppContext.HANDLER.postDelayed(callback, totalDuration);
		}
		
		/**
		 * Runs after the animation ends: re-enables the button and puts back its selector
		 * background.
		 */
		private Runnable mLikeAnimCallback = new Runnable() {
			
			@Override
			public void run() {
				btnLike.setEnabled(true); // 重新设置由于播放动画禁用的按钮
				btnLike.setBackgroundResource(R.drawable.btn_community_like_selector);
			}
		};
		
		/**
		 * Sends the like toggle for this post id. The local state was already changed in
		 * clickLikeButton.
		 */
		protected void sendLikeMessage(){
			sendAutoCancelRequest( new LikeGraphicExcerptMessage(graphicExcerpt.getId()),
					new RequestErrorAlertListener<ProcessResult>(){
						public void success(ProcessResult result){ super.success(result);}
					});
		}
		
		/**
		 * Actions from the more dialog. Each one uses the graphicExcerpt and itemPosition from the
		 * last bind.
		 */
		CommunityGraphicItemMoreDialog.OnClickListener moreListener = new CommunityGraphicItemMoreDialog.OnClickListener() {
			
			@Override
			public void onTop() {
				// A graphic post always goes as graphicExcerptId, and the server flips its top
				// flag; the local flag becomes the opposite of the current one.
				setToTop(itemPosition, graphicExcerpt.getId(), true, !graphicExcerpt.isTop());
			}
			
			// The reward goes to the post's author, using the post's own community id rather than
			// mCommunityId.
			@Override
			public void onReward() {
				UserInfo user = new UserInfo();
				user.setId(graphicExcerpt.getUserId());
				user.setUserName(graphicExcerpt.getUserName());
				user.setUserType(graphicExcerpt.getUserType());
				user.setUserIcon(graphicExcerpt.getUserIcon());
				DialogUtil.showRewardMembersDialog(getActivity(), user, graphicExcerpt.getCommunityId());
			}
			
			@Override
			public void onReport() {
				// Reports the post. The success override only calls through to the base listener.
				sendAutoCancelRequest(new ReportCommunityContentMessage(graphicExcerpt.getId()), 
						new RequestErrorAlertListener<ProcessResult>(){
							@Override
							public void success(ProcessResult result) {
								super.success(result);
							}
						});
			}
			
			@Override
			public void onDelete() {
				AlterDialog.showDialog(getActivity(), getString(R.string.dialog_delete_title), new AlterDialog.Listener() {
					
					@Override
					public void onConfirm() {
						// The row is removed locally before the delete request is sent, without
						// waiting for the server. itemPosition must still index this post.
						getDataList().remove(itemPosition);
						notifyDataSetChanged();
						sendAutoCancelRequest(new DeleteCommunityContentMessage(graphicExcerpt.getId()));
					}
					
					@Override
					public void onCancel() {}
				});
			}
		};

	}

	/**
	 * Orders pinned posts first and the rest by creation time, newest first. Two pinned posts
	 * compare equal, so Collections.sort, being stable, keeps their relative order. Post kinds
	 * other than graphic and excerpt count as unpinned with time 0, so they sort last.
	 */
	static class CommunityCompare implements Comparator<CommunityPost>, Serializable{

		@Override
		public int compare(CommunityPost first, CommunityPost second) {
			long firstTime = 0;
			long secondTime = 0;
			
			boolean firstTop = false;
			boolean secondTop = false;
			if( first.getPostType() == CommunityPost.TYPE_GRAPHIC){
				firstTime = first.getGraphicExcerpt().getCreateTime();
				firstTop = first.getGraphicExcerpt().isTop();
			}else if( first.getPostType() == CommunityPost.TYPE_EXCERPT){
				firstTime = first.getExcerptVo().getCreateTime();
				firstTop = first.getExcerptVo().isTop();
			}
			
			if( second.getPostType() == CommunityPost.TYPE_GRAPHIC){
				secondTime = second.getGraphicExcerpt().getCreateTime();
				secondTop = second.getGraphicExcerpt().isTop();
			}else if( second.getPostType() == CommunityPost.TYPE_EXCERPT){
				secondTime = second.getExcerptVo().getCreateTime();
				secondTop = second.getExcerptVo().isTop();
			}
			
			if(firstTop){
				if(secondTop){
					return 0;
				}
				return -1;
			}else{
				if(secondTop){
					return 1;
				}else{
					return compareTime(firstTime, secondTime);
				}
			}
		}
		
		/**
		 * Compares instead of subtracting, which avoids overflow when two long times are narrowed
		 * to an int. A later time returns -1 and comes first; for example, 800 against 500 gives
		 * -1.
		 */
		private int compareTime( long firstTime, long secondTime){
			if(firstTime > secondTime){
				return -1;
			}else if(firstTime < secondTime){
				return 1;
			}else{
				return 0;
			}
		}
		
	}
}
