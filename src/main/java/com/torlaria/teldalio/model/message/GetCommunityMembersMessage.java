/*
 * Paged request on the community/member path for a community's members, sorted by the memberSort
 * code.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取社区成员
 */
@RequestInfo(path = "http://app.example/server/community/member", maxRetries = 1)
public class GetCommunityMembersMessage extends BaseMessage {

	public GetCommunityMembersMessage(String communityId, int memberSort, String pagecursor) {
		this.communityId = communityId;
		this.memberSort = memberSort;
		this.pagecursor = pagecursor;
	}
	
	// 社区id
	private String communityId;
		
	// 排序方式
	private int memberSort;
	
	/**
	 * Sort codes for memberSort: DATE 0, ACTIVE 1, PUBLISH 2. The constructor takes any int and
	 * does not check it against these.
	 */
	public static final int DATE = 0;
	
	public static final int ACTIVE = 1;
	
	public static final int PUBLISH = 2;
	
	// 分页游标
	private String pagecursor;
}
