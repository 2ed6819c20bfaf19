/*
 * Shows past search strings, one TextView per row, and reports a tapped string to a single
 * adapter-level OnClickSearchListener. Each Holder keeps the string it was last bound to, so a
 * click reports that text without looking the position up again.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;

import java.util.List;

public class SearchRecordsListAdapter extends BaseRecyclerViewAdapter<String, SearchRecordsListAdapter.Holder> {

    private OnClickSearchListener mListener;

    public SearchRecordsListAdapter(Environment environment, List<String> items) {
        super(environment,items);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater(R.layout.item_search_records,parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position), position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView mRecordsText;
        /**
         * Kept beside the TextView so the click hands back the bound string itself; it is
         * overwritten on each rebind.
         */
        private String mSearchContent;

        public Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mRecordsText = (TextView) itemView.findViewById(R.id.search_record_text);
        }

        public void onBind(String itemData, int position) {
            mSearchContent = itemData;
            mRecordsText.setText(itemData);
        }

        @Override
        public void onClick(View v) {
            // If no listener has been set, taps do nothing.
            if (mListener != null) {
                mListener.onSearch(mSearchContent);
            }
        }
    }

    public void setOnClickSearchListener(OnClickSearchListener l) {
        mListener = l;
    }

    public interface OnClickSearchListener {
        void onSearch(String searchContent);
    }
}
