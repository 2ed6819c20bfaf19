/*
 * Adapter for excerpt lists inside a community whose "more" menu lets the community owner mark or
 * unmark an excerpt as best. Each holder opens the dialog through one of two DialogUtil overloads,
 * depending on whether the logged-in user owns mCommunityItem. The listener's add and cancel
 * callbacks run the base handling, flip the excerpt's select flag, send a
 * GetCommunitySelectMessage for this community and excerpt, and post a BusBestExcerptEvent.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.bus.event.BusBestExcerptEvent;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.GetCommunitySelectMessage;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.card.ExcerptItemView;

import java.util.List;

public class CommunityBestExcerptListAdapter extends ExcerptListAdapter{

	/**当前社群对象
	 * */
	private CommunityItem mCommunityItem ;
	public CommunityBestExcerptListAdapter(RecyclerView recycler, Environment environment,
			List<Excerpt> dataList, String boardTag , CommunityItem communityItem ) {
		super(recycler, environment, dataList , boardTag);
		mCommunityItem = communityItem ;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CommunityBestExcerptHolder(new ExcerptItemView(getActivity(), viewType));
	}
	class CommunityBestExcerptHolder extends ExcerptHolder{

		public CommunityBestExcerptHolder(ExcerptItemView excerptView) {
			super(excerptView);
		}

		@Override
		protected void showMoreDialog() {
			// A select value of 1 means the excerpt is currently marked best; any other value
			// counts as not best.
			boolean  isBest = mItemExcerpt.getIsSelect() == 1 ;
			
			// Only the community owner gets the overload that takes isBest, so only the owner's
			// dialog knows the current best state.
			if( Util.getLoginUserId().equals(mCommunityItem.getUserId())){
				DialogUtil.showExcerptMoreDialog(getActivity(), mItemExcerpt.getUserId(), 
					!TextUtils.isEmpty(mItemExcerpt.getBookId()), isBest,Util.isRePost(mItemExcerpt),
					new CommunityExcerptMoreListener(mEnvironment, mItemExcerpt, mBoardTag));
			}else{
				// Non-owners get the overload without a best flag.
				DialogUtil.showExcerptMoreDialog(getActivity(), mItemExcerpt.getUserId(), 
					!TextUtils.isEmpty(mItemExcerpt.getBookId()),Util.isRePost(mItemExcerpt),
					new CommunityExcerptMoreListener(mEnvironment, mItemExcerpt, mBoardTag));
			}
		}


		class CommunityExcerptMoreListener extends BasicExcerptMoreListener{
			public CommunityExcerptMoreListener(Environment environment,
					Excerpt itemExcerpt, String brdTag) {
				super(environment, itemExcerpt, brdTag);
			}
			@Override
			public void onAddCommunityBest() {
				super.onAddCommunityBest();
				// 提示成功
				ToastUtil.show(getResources().getString(R.string.add_success) );
				
				// The local flag is set before the request is sent, and the toast is shown first,
				// so the row already reads as best whatever the request's outcome.
				mItemExcerpt.setIsSelect(1);
				sendAutoCancelRequest( new GetCommunitySelectMessage(mCommunityItem.getId(), mItemExcerpt.getId()) );
				
				// The event carries the same, already updated excerpt object, so subscribers read
				// the new select flag from it.
				postChangeExcerptBestEvent();
			}
			@Override
			public void onCancelCommunityBest() {
				super.onCancelCommunityBest();
				// 提示成功
				ToastUtil.show(getResources().getString(R.string.cancel_success) );
				
				mItemExcerpt.setIsSelect( 0 );
				// Cancelling sends the same message type as adding; only the local flag differs (0
				// here, 1 when adding).
				sendAutoCancelRequest( new GetCommunitySelectMessage(mCommunityItem.getId(), mItemExcerpt.getId()) );
				
				postChangeExcerptBestEvent();
			}
			private void postChangeExcerptBestEvent(){
				mEnvironment.postBusEvent( new BusBestExcerptEvent(mItemExcerpt) );
			}
		}
	}
	
}
