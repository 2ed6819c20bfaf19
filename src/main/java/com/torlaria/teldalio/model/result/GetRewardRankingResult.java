/*
 * Response bean holding one page of RewardRankingInfo entries together with the pagecursor string
 * that goes with that page.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.RewardRankingInfo;

import java.util.List;

public class GetRewardRankingResult extends ProcessResult{
	private String pagecursor;
	private List<RewardRankingInfo> rankingList;
	
	public String getPagecursor() {
		return pagecursor;
	}
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
	/**
	 * Returns the stored list itself rather than a copy, so changes made by the caller show up
	 * here; null until set.
	 */
	public List<RewardRankingInfo> getRankingList() {
		return rankingList;
	}
	public void setRankingList(List<RewardRankingInfo> rankingList) {
		this.rankingList = rankingList;
	}
}
