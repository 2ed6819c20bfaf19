/*
 * Supplies ViewPager pages, one per excerpt, each a ShowFullCardView wrapping a card that
 * CardFactory builds for that excerpt. The page view itself is the key returned from
 * instantiateItem, which is why isViewFromObject compares identity and destroyItem just removes
 * that view. Tap and long-tap listeners are copied onto each card when its page is built. They
 * must therefore be set before pages are created, because pages already built keep the listeners
 * they had.
 */
package com.torlaria.teldalio.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.widget.ShowFullCardView;
import com.torlaria.teldalio.widget.card.BaseCardView;
import com.torlaria.teldalio.widget.card.CardFactory;

import java.util.List;

/**
 * 翻页的 Adapter
 *
 */
public class ExcerptSlideAdapter extends PagerAdapter{
    
    private Activity mActivity;
    private List<Excerpt> mDataList;
    private View.OnClickListener mTapCardListener;
    private View.OnLongClickListener mLongTapCardListener;

    public ExcerptSlideAdapter( Activity activity , List<Excerpt> dataList ){
        this.mActivity = activity;
        this.mDataList = dataList;
    }
    
    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mDataList == null  ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new card is built each time a page is instantiated; nothing is cached between visits.
        Excerpt excerpt = mDataList.get( position );
        ShowFullCardView layout = new ShowFullCardView(mActivity);
        layout.addCard(getCardView(excerpt));
        container.addView(layout);
        return layout;
    }

    /**
     * 获得创建好的卡片, 并设置点击和长按监听
     * @param excerpt
     * @return
     */
    private BaseCardView getCardView( Excerpt excerpt ){
        BaseCardView card = CardFactory.makeOpenCard( mActivity , excerpt);
        card.setOnClickListener(mTapCardListener);
        card.setOnLongClickListener( mLongTapCardListener );
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setTapCardListener(View.OnClickListener mTapCardListener) {
        this.mTapCardListener = mTapCardListener;
    }

    public void setLongTapCardListener(View.OnLongClickListener longTapCardListener) {
        this.mLongTapCardListener = longTapCardListener;
    }
}
