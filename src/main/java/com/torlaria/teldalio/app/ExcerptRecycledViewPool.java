package com.torlaria.teldalio.app;

import android.support.v7.widget.RecyclerView;

/**
 * 摘录卡片共享的View缓存池。卡片以背景id作为viewType, 每种卡片只缓存少量View, 以免占用过多内存。
 */
public class ExcerptRecycledViewPool extends RecyclerView.RecycledViewPool {

    private static final int MAX_CARD_VIEWS = 3;

    @Override
    public void putRecycledView(RecyclerView.ViewHolder scrap) {
        setMaxRecycledViews(scrap.getItemViewType(), MAX_CARD_VIEWS);
        super.putRecycledView(scrap);
    }
}
