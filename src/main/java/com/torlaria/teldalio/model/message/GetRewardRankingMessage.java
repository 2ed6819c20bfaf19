/*
 * Builds the ranking request for one community, carrying the community ID, an int ranking type and
 * a page cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/community/rewardRanking")
public class GetRewardRankingMessage extends BaseMessage{

	private String communityId;	//社区ID

	private String pagecursor;	//锚点描点

	private int type;	//日榜/周榜

	/**
	 * The parameters run community, type, cursor, which differs from the field order, and the type
	 * int is stored without a check.
	 */
	public GetRewardRankingMessage(String communityId, int type, String pagecursor) {
		this.communityId = communityId;
		this.pagecursor = pagecursor;
		this.type = type;
	}
}
