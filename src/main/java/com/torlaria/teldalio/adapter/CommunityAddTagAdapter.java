/*
 * Lists hot tags, each shown by a CommunityHotTag with its add button visible. Every row is a
 * FrameLayout built in code rather than inflated, wrapping one tag view sized to its content. All
 * tag views share the add listener given to the adapter, which handles the add itself. Binding
 * only changes the tag's text.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.widget.CommunityHotTag;

import java.util.List;

/**
 * 描述：圈子展示热门标签的 Adapter
 */
public class CommunityAddTagAdapter extends BaseRecyclerViewAdapter<String, CommunityAddTagAdapter.Holder> {
    
    private CommunityHotTag.OnAddListener mAddListener;

    public CommunityAddTagAdapter(Environment environment, List<String> dataList, CommunityHotTag.OnAddListener addListener) {
        super(environment, dataList);
        this.mAddListener = addListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row starts as an empty FrameLayout; the Holder constructor adds the tag view and
        // sets the padding.
        return new Holder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position));
    }


    class Holder extends RecyclerView.ViewHolder {

        private CommunityHotTag mTagView;

        /**
         * The tag view's listener is fixed here from the adapter's field, so every row reports
         * adds to the same listener for its whole life.
         */
        public Holder(FrameLayout view) {
            super(view);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mTagView = new CommunityHotTag(view.getContext());
            mTagView.showAddButton(true);
            mTagView.setOnAddListener(mAddListener);
            mTagView.setLayoutParams(layoutParams);

            view.addView(mTagView);

            // 设置四周 padding
            view.setPadding(0,
                    getDimenPixel(R.dimen.activity_community_tag_margin_half) ,
                    getDimenPixel(R.dimen.activity_community_tag_margin) ,
                    getDimenPixel(R.dimen.activity_community_tag_margin_half));

        }

        public void onBind(String hotTag){
            mTagView.setText(hotTag);
        }

    }

}
