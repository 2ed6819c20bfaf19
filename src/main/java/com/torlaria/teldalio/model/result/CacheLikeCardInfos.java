/*
 * Keeps the ids of liked cards in one list and maps them back to CardInfo objects through
 * CardInfoStorage. After each add or remove it passes itself to CacheHelper.putLikeCardInfo. The
 * list may be null when left unset or set to null. contain, add and remove first create an empty
 * list, while getLikeCardInfoList just returns an empty result.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.card.CardInfoStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地缓存记录卡片喜欢状态的文件
 */
public class CacheLikeCardInfos{
    
    private List<Integer> mLikeBgIdList;

    public List<Integer> getmLikeBgIdList(){
        return mLikeBgIdList;
    }

    public void setmLikeBgIdList(List<Integer> mLikeBgIdList){
        this.mLikeBgIdList = mLikeBgIdList;
    }

    /**
     * Builds a new list on each call, skipping ids that CardInfoStorage does not resolve: with ids
     * [3, 9] where only 9 is known, the result holds one card.
     */
    public List<CardInfo> getLikeCardInfoList(){
        List<CardInfo> cards = new ArrayList<>();
        if( Util.noEmpty(mLikeBgIdList) ){
            for( Integer bgId : mLikeBgIdList ){
                final CardInfo cardInfo = CardInfoStorage.getInstance().getCardInfo(bgId);
                if( cardInfo != null ) cards.add(cardInfo);
            }
        }
        return cards;
    }

    public boolean contain(CardInfo cardInfo){
        if( mLikeBgIdList == null ) mLikeBgIdList = new ArrayList<>();
        return mLikeBgIdList.contains(cardInfo.getId())?true:false;
    }

    /**
     * 喜欢一个卡片，缓存
     */
    public void add(CardInfo cardInfo){
        // A null card returns at once, so neither the list nor the cache is touched.
        if(cardInfo == null) return;
        if( mLikeBgIdList == null ) mLikeBgIdList = new ArrayList<>();
        if( !mLikeBgIdList.contains(cardInfo.getId()) ){
            mLikeBgIdList.add(cardInfo.getId());
        }
        // Runs even when the id was already present, so liking a card twice still writes the
        // cache.
        CacheHelper.putLikeCardInfo(this);
    }

    /**
     * 取消喜欢一个卡片，更新缓存
     */
    public void remove(CardInfo cardInfo){
        if( mLikeBgIdList == null ) mLikeBgIdList = new ArrayList<>();
        Iterator<Integer> iterator = mLikeBgIdList.iterator();
        // The scan continues past a match, so duplicate ids set through setmLikeBgIdList are all
        // dropped; iterator.remove avoids a ConcurrentModificationException.
        while( iterator.hasNext() ){
            if( iterator.next() == cardInfo.getId() ){
                iterator.remove();
            }
        }
        CacheHelper.putLikeCardInfo(this);
    }
}
