/*
 * RecyclerView adapter that shows communities as filter choices: each row has the name, a cover
 * image and one count. setFilterType chooses the count: post count for SED_FILTER, repost count
 * otherwise. The value is read at bind time, so rows already bound keep their old count until they
 * are rebound. Tapping a row's background image reports the community id and name to the listener
 * set through setOnAdapterListener.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.CommunityItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommunityFilterAdapter extends BaseRecyclerViewAdapter<CommunityItem, CommunityFilterAdapter.Holder> {

    //显示结构 类型 社群投稿数或者转贴数
    //0为投稿,1为转帖
    public static final int SED_FILTER = 0;
    /**
     * Any filter value other than SED_FILTER (0) is shown as a repost count.
     */
    public static final int REPOST_FILTER = 1;

    /**
     * Covers are cached on disk and in memory and decoded as RGB_565, which uses two bytes per
     * pixel and has no alpha.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    private CommunityFilterClickListener listener;
    /**
     * Defaults to 0, which is SED_FILTER, so post counts show until setFilterType is called.
     */
    private int mFilterTag;

    public CommunityFilterAdapter(Environment environment, List<CommunityItem> data) {
        super(environment, data);
    }

    public void setFilterType(int filterType){
        mFilterTag = filterType;
    }
    @Override
    public CommunityFilterAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater(R.layout.item_community_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind( getItem(position) );
    }

    public void setOnAdapterListener(CommunityFilterClickListener listener) {
        this.listener = listener;
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView ivHole;
        ImageView ivBackGround;
        TextView tvHoleName;
        TextView excerptNum;
        CommunityItem itemData;

        public Holder(View itemView) {
            super(itemView);
            ivBackGround = (ImageView) itemView.findViewById(R.id.iv_background);
            ivHole = (ImageView) itemView.findViewById(R.id.iv_hole);
            tvHoleName = (TextView) itemView.findViewById(R.id.tv_hole_name);
            excerptNum = (TextView)itemView.findViewById(R.id.community_excerpt_num_filter);

            // Only the background image is clickable, not the whole row.
            ivBackGround.setOnClickListener(this);
        }

        public void onBind(CommunityItem itemData){
            this.itemData = itemData;

            tvHoleName.setText(itemData.getName());
            // An empty cover clears both the bitmap and the tag, so a recycled row doesn't keep
            // another community's cover.
            if( TextUtils.isEmpty( itemData.getCoverUrl() ) ){
                ivHole.setImageBitmap(null);
                ivHole.setTag(null);
            } else if( !itemData.getCoverUrl().equals(ivHole.getTag()) ){
                ivHole.setTag(itemData.getCoverUrl());

                ImageLoader.getInstance().displayImage(itemData.getCoverUrl(), ivHole, mOptions);
            }
            // For example, with postNum 12 and repostNum 3, SED_FILTER shows "12" and
            // REPOST_FILTER shows "3".
            if(mFilterTag == SED_FILTER){
                excerptNum.setText(String.valueOf(this.itemData.getPostNum()));
            }else{
                excerptNum.setText(String.valueOf(this.itemData.getRepostNum())) ;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_background:
                    // With no listener registered, taps are ignored.
                    if(listener != null){
                        listener.onClick(itemData.getId(),itemData.getName());
                    }
                    break;
            }
        }
    }

    public interface CommunityFilterClickListener{
        void onClick(String communityId, String communityName);
    }
}
