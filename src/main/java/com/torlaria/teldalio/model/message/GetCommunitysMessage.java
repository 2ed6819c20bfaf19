/*
 * Paged request on the user/community path for one user's communities, filtered by the type code.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取用户的社区
 */
@RequestInfo(path = "http://app.example/server/user/community", maxRetries = 1)
public class GetCommunitysMessage extends BaseMessage {

	public GetCommunitysMessage(String pagecursor, String userId, int type) {
		this.pagecursor = pagecursor;
		this.userId = userId;
		this.type = type;
	}
	
	private String pagecursor;
	
	// 用户id
	private String userId;
	
	// 类型:0,全部 1,创建,2,加入
	private int type;
	
	/**
	 * Values for type that match the field comment: 0 all, 1 created, 2 joined. The constructor
	 * stores any int without checking it.
	 */
	public static final int ALL_TYPE = 0;
	public static final int CREATE_TYPE = 1;
	public static final int JOIN_TYPE = 2;
}
