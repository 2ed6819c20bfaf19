/*
 * Shows a block's posts as items in a horizontal list. Each item gets the post's title, its cover
 * image, and a symbol for one community type, and a click opens the post. onCreateViewHolder
 * inflates one layout for every item, and onBindViewHolder passes the post at that position to the
 * holder.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发现页面的论坛列表
 */
public class DiscoverGalleryAdapter extends BaseRecyclerViewAdapter<DiscoverPost, DiscoverGalleryAdapter.Holder> {

    public DiscoverGalleryAdapter(Environment env, List<DiscoverPost> data) {
        super(env, data);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater(R.layout.item_discover_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position), position);
    }

    // ItemView Holder
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The post bound most recently, read by onClick. The click listener is set only once in
         * the constructor, so it always opens the current post.
         */
        DiscoverPost mItemData;
        View itemView;
        @Bind(R.id.discover_gallery_item_container)
        View view;
        @Bind(R.id.id_index_gallery_item_image)
        ImageView mItemIcon;
        @Bind(R.id.id_index_gallery_item_text)
        TextView mItemName;
        @Bind(R.id.item_gallery_privacy_symbol)
        View privacySymbol;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
        }

        public void onBind(DiscoverPost data, int pos) {
            mItemData = data;
            mItemName.setText(mItemData.getTitle());
            //判断是不是私密圈
            if(2 == mItemData.getCommunityType()){
                privacySymbol.setVisibility(View.VISIBLE);
            }else {
                privacySymbol.setVisibility(View.GONE);
            }
            // The view's plain tag holds the last URL loaded. A null tag or a changed URL clears
            // the old bitmap and loads the new cover, while a rebind with the same URL leaves the
            // image as it is.
            if(mItemIcon.getTag() == null || !mItemIcon.getTag().equals(mItemData.getCoverUrl())) {
                mItemIcon.setTag(mItemData.getCoverUrl());
                mItemIcon.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(mItemData.getCoverUrl(),
                        mItemIcon, Util.getImageLoaderOption());
            }
        }

        @Override
        public void onClick(View v) {
           ActivityUtil.showDiscoverBlock(getActivity(), mItemData);
        }
    }
}
