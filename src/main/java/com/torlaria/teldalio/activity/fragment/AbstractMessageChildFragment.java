/*
 * A base fragment for message lists that can share a recycled view pool with sibling lists.
 * `setItemViewPool` has to be called before `initMessageList` for the pool to take effect.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torlaria.teldalio.adapter.MessageAdapter;

import java.util.ArrayList;

public abstract class AbstractMessageChildFragment extends BaseFragment {

    private RecyclerView.RecycledViewPool mItemViewPool;

    protected MessageAdapter createMessageAdapter() {
        // The adapter starts with an empty list; the capacity of 1 only sizes the backing array.
        return new MessageAdapter(this, new ArrayList<>(1));
    }

    protected void initMessageList(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if(mItemViewPool != null){
            recyclerView.setRecycledViewPool(mItemViewPool);
            // Recycling children on detach sends this list's item views back into the shared pool
            // when it detaches, so other lists using the pool can reuse them.
            layoutManager.setRecycleChildrenOnDetach(true);
        }
    }

    public void setItemViewPool(RecyclerView.RecycledViewPool itemViewPool){
        this.mItemViewPool = itemViewPool;
    }
}
