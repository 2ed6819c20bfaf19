/*
 * Lists discover posts in a RecyclerView. Each row shows a post's cover image and title, and
 * tapping anywhere on the row opens that post. Each ItemHolder registers itself as the click
 * listener on its whole row. It also keeps the post from its most recent onBind, so a click acts
 * on the post the row currently shows.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.DiscoverPost;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class HistoryDiscoverListAdapter extends BaseRecyclerViewAdapter<DiscoverPost, HistoryDiscoverListAdapter.ItemHolder> {

	public HistoryDiscoverListAdapter(Environment environment, List<DiscoverPost> list) {
		super(environment, list);
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ItemHolder(inflater(R.layout.item_history_discover, parent, false));
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position) {
		// Only the post is passed, because the holder does not need its position.
		holder.onBind(getItem(position));
	}

	class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@Bind(R.id.item_history_discover_icon)
		protected ImageView mIcon ;

		@Bind(R.id.item_history_discover_content)
		protected TextView mContent ;

		private DisplayImageOptions mOptions;

		private DiscoverPost mDiscoverPost;

		public ItemHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// The whole row is the click target, not just the icon or the text.
			itemView.setOnClickListener(this);
			// Each holder gets its own cover display options when it is created.
			mOptions = Util.getCoverLoaderOption();
		}

		void onBind(DiscoverPost data){
			mDiscoverPost = data ;
			// The cover URL goes through the user icon loader, with the cover options and 0 as the
			// user type argument.
			Util.loadUserIcon(data.getCoverUrl(), mIcon, mOptions, 0);
			mContent.setText(data.getTitle());
		}

		@Override
		public void onClick(View v) {
			restrictClick(v);
			// mDiscoverPost is set in onBind, so the screen that opens is for the post this
			// recycled row shows now.
			ActivityUtil.showDiscoverBlock(getActivity(), mDiscoverPost);
		}
	}
}
