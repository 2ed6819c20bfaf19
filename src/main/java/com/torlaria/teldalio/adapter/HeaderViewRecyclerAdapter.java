package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its items and footer views after them. Each
 * header and footer has its own view type; the wrapped adapter's changes are passed on with the
 * header count added to their positions.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_HEADER = Integer.MIN_VALUE;
	private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

	private final RecyclerView.Adapter mWrappedAdapter;
	private final List<View> mHeaderViews = new ArrayList<>();
	private final List<View> mFooterViews = new ArrayList<>();

	private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
			notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
		}

		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			int headers = getHeaderCount();
			for (int i = 0; i < itemCount; i++) {
				notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
			}
		}
	};

	public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
		mWrappedAdapter = adapter;
		mWrappedAdapter.registerAdapterDataObserver(mObserver);
	}

	public void addHeaderView(View view) {
		mHeaderViews.add(view);
		notifyItemInserted(mHeaderViews.size() - 1);
	}

	public void addFooterView(View view) {
		mFooterViews.add(view);
		notifyItemInserted(getItemCount() - 1);
	}

	public int getHeaderCount() {
		return mHeaderViews.size();
	}

	public int getWrappedItemCount() {
		return mWrappedAdapter.getItemCount();
	}

	@Override
	public int getItemCount() {
		return mHeaderViews.size() + mWrappedAdapter.getItemCount() + mFooterViews.size();
	}

	@Override
	public int getItemViewType(int position) {
		int headers = mHeaderViews.size();
		if (position < headers) {
			return TYPE_HEADER + position;
		}
		int wrapped = mWrappedAdapter.getItemCount();
		if (position < headers + wrapped) {
			return mWrappedAdapter.getItemViewType(position - headers);
		}
		return TYPE_FOOTER + position - headers - wrapped;
	}

	@Override
	@SuppressWarnings("unchecked")
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
			view = mHeaderViews.get(viewType - TYPE_HEADER);
		} else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
			view = mFooterViews.get(viewType - TYPE_FOOTER);
		} else {
			return mWrappedAdapter.onCreateViewHolder(parent, viewType);
		}
		// A view added without layout params spans a vertical list's row, as a ListView header does.
		RecyclerView.LayoutManager layout = ((RecyclerView) parent).getLayoutManager();
		if (view.getLayoutParams() == null && layout.canScrollVertically()) {
			RecyclerView.LayoutParams params = layout.generateDefaultLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			view.setLayoutParams(params);
		}
		return new FixedViewHolder(view);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof FixedViewHolder) {
			return;
		}
		mWrappedAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		if (!(holder instanceof FixedViewHolder)) {
			mWrappedAdapter.onViewRecycled(holder);
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		mWrappedAdapter.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		mWrappedAdapter.onDetachedFromRecyclerView(recyclerView);
	}

	/**
	 * Holds one header or footer view; the view is shown as given and never bound. It is kept out
	 * of the recycled pool, which lists may share, so the view never lands in another list.
	 */
	private static class FixedViewHolder extends RecyclerView.ViewHolder {
		FixedViewHolder(View itemView) {
			super(itemView);
			setIsRecyclable(false);
		}
	}
}
