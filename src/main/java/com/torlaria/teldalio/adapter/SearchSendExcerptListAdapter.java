/*
 * Lists Excerpt search results as ExcerptItemView cards in send mode, with forwarding turned off,
 * and reports a send tap through OnExcerptClickListener. Each excerpt's background id is used as
 * its view type, so a card created for one type is only recycled for excerpts with the same
 * background. Open or closed state is kept in the adapter by excerpt id. The card's open and close
 * callbacks record it, and onBind reapplies it, so the state survives holders being recycled.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.widget.card.ExcerptItemView;

import java.util.ArrayList;
import java.util.List;

public class SearchSendExcerptListAdapter extends BaseUserInfoViewAdapter<Excerpt, SearchSendExcerptListAdapter.SearchHolder>{

    private OnExcerptClickListener mExcerptClickListener;

    /**
     * Ids of excerpts whose cards were opened; this is the only record of that state, because card
     * views are reused for other excerpts.
     */
    private List<String> mOpenList;

    public SearchSendExcerptListAdapter(Environment environment, List<Excerpt> items, OnExcerptClickListener excerptClickListener) {
        super(environment, items);
        mExcerptClickListener = excerptClickListener;
        mOpenList = new ArrayList<>();
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHolder(new ExcerptItemView(getActivity(), viewType, ExcerptItemView.MODE_SEND));
    }

    @Override
    public int getItemViewType(int position) {
        // Each distinct background id becomes its own view type; for example, excerpts with bgid 2
        // and 5 get separately created card views.
        return getItem(position).getBgid();
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        holder.onBind(getItem(position));
    }

    class SearchHolder extends RecyclerView.ViewHolder{

        ExcerptItemView mItemView;
        Excerpt mItemData;

        public SearchHolder(ExcerptItemView itemView) {
            super(itemView);
            mItemView = itemView;
            mItemView.isEnableForward(false);
            mItemView.setOnItemClickListener(mItemClickListener);
        }

        ExcerptItemView.OnItemClickListener mItemClickListener
                = new ExcerptItemView.OnItemClickListener() {
            @Override
            public void onClickSend() {
                if (mExcerptClickListener != null) {
                    // The item is looked up by the current layout position at click time rather
                    // than taken from mItemData.
                    mExcerptClickListener.onExcerptClick(getItem(getLayoutPosition()));
                }
            }

            @Override
            public void onClickClose() {
                mOpenList.remove(mItemData.getId());
            }

            @Override
            public void onClickOpen() {
                mOpenList.add(mItemData.getId());
            }
        };

        public void onBind(Excerpt itemData) {
            mItemData = itemData;
            // Only the row at layout position 0 passes false for both the leading-space flag and
            // the divider flag.
            mItemView.setSpace(getLayoutPosition() != 0,true);
            mItemView.setDivider(getLayoutPosition() != 0);
            mItemView.setContent(itemData);
            // Reapplied on every bind in both directions, since a recycled card may still be open
            // from the excerpt it showed before.
            if (mOpenList.contains(itemData.getId())) {
                mItemView.open();
            } else {
                mItemView.close();
            }
        }

    }

    public interface OnExcerptClickListener {
        void onExcerptClick(Excerpt itemData);
    }

}
