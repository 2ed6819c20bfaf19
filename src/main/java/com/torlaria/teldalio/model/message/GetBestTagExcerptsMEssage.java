/*
 * Paged request for one tag's excerpts on the excerpt/tagExcerpt path, with the minId argument
 * stored as lastcursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取精选标签摘抄
 */
@RequestInfo(path = "http://app.example/server/excerpt/tagExcerpt", maxRetries = 1)
public class GetBestTagExcerptsMEssage extends BaseMessage {
	
	public GetBestTagExcerptsMEssage(String tagId, String pageCursor, String minId, String entrance){
		this.tagId = tagId;
		this.pagecursor = pageCursor;
		this.lastcursor = minId;
		this.entrance = entrance;
	}
	
	private String tagId;
	
	private String pagecursor;
	
	private String lastcursor;
	
	private String entrance;
	
	/**
	 * Value callers can pass as the entrance argument; the constructor accepts any string.
	 */
	public static final String REQUEST_ENTRANCE = "1"; // 请求入口字段值
}
