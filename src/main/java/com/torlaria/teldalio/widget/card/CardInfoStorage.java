/*
 * Keeps an app-wide, in-memory map of card descriptions keyed by card id, plus a fixed default set
 * built in code. The map comes from CacheHelper on the first getInstance() call, and every put
 * edits only that in-memory copy until save() writes the whole wrapper back. Lookups filter the
 * cached or default entries by block id, and the cached button list is sorted by orderId.
 */
package com.torlaria.teldalio.widget.card;

import android.text.TextUtils;

import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CardInfoStorage {

	/**
	 * Wrapper loaded from and written back to CacheHelper; every instance method reads or writes
	 * through its map.
	 */
	private CacheCardInfoMap mCacheCardInfo;

	private static CardInfoStorage sStorage;

	private CardInfoStorage() {}

	public void putCardInfo(int cardTypeId, CardInfo cardInfo){
		mCacheCardInfo.getCardInfoMap().put(cardTypeId, cardInfo);
	}

	public CardInfo getCardInfo(int cardTypeId){
		return mCacheCardInfo.getCardInfoMap().get(cardTypeId);
	}

	public List<CardInfo> getCardInfoList(){
		// Returns a new list, so adding or removing items does not touch the map, though the
		// CardInfo objects are shared.
		return new ArrayList<>(mCacheCardInfo.getCardInfoMap().values());
	}

	public List<CardInfo> getCardInfoList(String blockId){
		List<CardInfo> list = new ArrayList<>();
		// A null or empty blockId yields an empty list rather than every card.
		if(!TextUtils.isEmpty(blockId)) {
			Collection<CardInfo> cardInfos = mCacheCardInfo.getCardInfoMap().values();
			for (CardInfo cardInfo : cardInfos) {
				if (blockId.equals(cardInfo.getBlockId())) {
					list.add(cardInfo);
				}
			}
		}
		return list;
	}

	public String getDefaultCardTypeId(int cardTypeId){
		// Looks the id up in the default set, not the cached map; an unknown id falls back to the
		// first default entry's block. For example, 15 gives "2" and an unlisted 99 gives the
		// block of entry 10, "1".
		Collection<CardInfo> cardInfos = getDefaultCardInfoMap().values();
		for (CardInfo cardInfo : cardInfos) {
			if (cardInfo.getId() == cardTypeId) {
				return cardInfo.getBlockId();
			}
		}
		if(Util.noEmpty(cardInfos)){ // 未匹配时返回第一个默认卡片的分组
			return cardInfos.iterator().next().getBlockId();
		}
		return "";
	}

	/**
	 * 添加参数列表
	 * @param cardInfos
	 */
	public void putCardInfoList(List<CardInfo> cardInfos){
		// Entries are keyed by getId(), so a duplicate id overwrites the earlier entry and the
		// later item wins.
		if(Util.noEmpty(cardInfos)){
			for (CardInfo cardInfo : cardInfos) {
				mCacheCardInfo.getCardInfoMap().put(cardInfo.getId(), cardInfo);
			}
		}
	}

	/**
	 * 保存
	 */
	public void save(){
		CacheHelper.putCardInfoMap(mCacheCardInfo);
	}

	/**
	 * 获得实例对象
	 * @return
	 */
	public synchronized static CardInfoStorage getInstance(){
		// Lazy creation under the class lock; the cached map is attached here, so every other
		// method needs getInstance() to have run first.
		if(sStorage == null){
			sStorage = new CardInfoStorage();
			sStorage.mCacheCardInfo = CacheHelper.getCardInfoMap();
		}
		return sStorage;
	}

	public static Map<Integer, CardInfo> getDefaultCardInfoMap(){
		// A new map on every call, so callers may modify it. LinkedHashMap keeps insertion order,
		// which sets the fallback entry above and the order of default buttons.
		Map<Integer, CardInfo> map = new LinkedHashMap<>();
		map.put(10, new CardInfo(10, 1, "1"));
		map.put(11, new CardInfo(11, 1, "1"));
		map.put(20, new CardInfo(20, 1, "1"));
		map.put(15, new CardInfo(15, 0, "2"));
		map.put(4, new CardInfo(4, 0, "2"));
		map.put(5, new CardInfo(5, 0, "2"));
		map.put(6, new CardInfo(6, 0, "2"));
		map.put(23, new CardInfo(23, 0, "3"));
		map.put(22, new CardInfo(22, 0, "3"));
		map.put(14, new CardInfo(14, 0, "3"));
		map.put(1, new CardInfo(1, 0, "3"));
		map.put(2, new CardInfo(2, 0, "3"));
		map.put(3, new CardInfo(3, 0, "3"));
		map.put(7, new CardInfo(7, 0, "3"));
		map.put(12, new CardInfo(12, 0, "3"));
		map.put(21, new CardInfo(21, 3, "4"));
		map.put(17, new CardInfo(17, 2, "4"));
		map.put(18, new CardInfo(18, 2, "4"));
		map.put(19, new CardInfo(19, 2, "4"));
		map.put(16, new CardInfo(16, 0, "4"));
		map.put(13, new CardInfo(13, 0, "4"));
		map.put(8, new CardInfo(8, 0, "4"));
		map.put(9, new CardInfo(9, 0, "4"));
		return map;
	}

	public static List<CardInfo> getDefaultButtonData(String cardTypeId){
		List<CardInfo> list = new ArrayList<>();
		Collection<CardInfo> cardInfos = getDefaultCardInfoMap().values();
		for (CardInfo cardInfo : cardInfos) {
			// Matches the argument against each default entry's block id, in insertion order; no
			// match gives an empty list.
			if(cardInfo.getBlockId().equals(cardTypeId)){
				list.add(cardInfo);
			}
		}
		return list;
	}

	public static boolean isDefaultCardTypeId(String cardTypeId){
		return "1".equals(cardTypeId) || "2".equals(cardTypeId) || "3".equals(cardTypeId) || "4".equals(cardTypeId);
	}

	public static  List<CardInfo> getCacheCardButtonData(String cardTypeId){
		List<CardInfo> dynamicCardInfos = getInstance().getCardInfoList(cardTypeId);
		// Sorted ascending by orderId; Collections.sort is stable, so ties keep map iteration
		// order.
		Collections.sort(dynamicCardInfos, new CardInfoComparator());
		return dynamicCardInfos;
	}

	/** 排序 */
	static class CardInfoComparator implements Comparator<CardInfo> {
		@Override
		public int compare(CardInfo o1, CardInfo o2) {
			if (o1.getOrderId() > o2.getOrderId()) {
				return 1;
			}
			if (o1.getOrderId() < o2.getOrderId()) {
				return -1;
			}
			return 0;
		}
	}

	/** 缓存类型 */
	public static class CacheCardInfoMap {
		private Map<Integer,CardInfo> mCardInfoMap;

		public Map<Integer,CardInfo> getCardInfoMap(){
			return mCardInfoMap;
		}

		public void setCardInfoMap(Map<Integer,CardInfo> cardInfoMap){
			this.mCardInfoMap = cardInfoMap;
		}
	}

}
