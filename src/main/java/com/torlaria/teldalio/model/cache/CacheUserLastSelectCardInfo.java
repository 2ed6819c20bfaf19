/*
 * Holds a CardInfo kept for next time and an int card id, both reached only through accessors; the
 * id reads 0 until it is set.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.CardInfo;

public class CacheUserLastSelectCardInfo {
	
	private CardInfo mNextTimeCardInfo;
	private int mSelectCardId;
	

	public CardInfo getNextTimeCardInfo() {
		return mNextTimeCardInfo;
	}

	public void setNextTimeCardInfo(CardInfo mNextTimeCardInfo) {
		this.mNextTimeCardInfo = mNextTimeCardInfo;
	}

	public int getSelectCardId() {
		return mSelectCardId;
	}

	public void setSelectCardId(int mSelectCardId) {
		this.mSelectCardId = mSelectCardId;
	}
}
