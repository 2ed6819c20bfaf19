/*
 * Builds the paged request for the local excerpt update path, carrying the user ID and a cursor
 * that the constructor sets once.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 更新用户本地摘抄,获取卡片更新机制<br>
 * 主要是根据摘抄的版本更新本地摘抄，对比摘抄的版本如果有更新返回更新的摘抄集合更新本地，新产生的返回讲产生的摘抄返回
 * 返回的数据格式（image, title, id, excerptVersion）
 */
@RequestInfo(path = "http://app.example/appserver/excerpt/updateLocal", maxRetries = 1)
public class GetUserLocalExcerptMessage extends BaseMessage {

	private String userId;				//获取摘抄的用户ID
	private String pagecursor;			//分页的锚点

	/**
	 * Neither value is checked, and since there are no setters, each page needs a new message.
	 */
	public GetUserLocalExcerptMessage(String userId, String pagecursor) {
		super();
		this.userId = userId;
		this.pagecursor = pagecursor;
	}
}
