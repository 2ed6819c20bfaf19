package com.torlaria.teldalio.model.result;

import com.torlaria.teldalio.model.Excerpt;

import java.util.List;

/**
 * 获取某活动的摘抄返回bean 
 */
public class GetReadEventExcerptsResult extends StateResult {
	
	private List<Excerpt> excerptList;//摘抄列表
	private String pagecursor;//用来后续加载其它 摘抄列表
	/**
	 * Both text and audio excerpts share POST_TEXT, so telling them apart takes contentType
	 * together with each excerpt's audio.
	 */
	private int contentType;//ActivityDynamics.POST_TEXT 且 excerpt.getAudio() != null 纯音频摘抄
							//ActivityDynamics.POST_TEXT 且 excerpt.getAudio() == null 纯文字摘抄
							//ActivityDynamics.POST_IMG 图文摘抄
	
	//失败状态
	//状态码意思
	public static final int READ_EVENT_EMPTY = 1;//活动不存在
	/**
	 * These are failure codes. 1 and 2 mean the same as in GetLeadReadInfoResult, and 3 means the
	 * same as GetReadEventResult.NOT_MEMBER.
	 */
	public static final int COMMUNITY_EMPTY = 2; //社区不存在
	public static final int NON_MEMBER = 3;//用户不是领读成员
	
	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public List<Excerpt> getExcerptList() {
		return excerptList;
	}

	public void setExcerptList(List<Excerpt> excerptList) {
		this.excerptList = excerptList;
	}

	public String getPagecursor() {
		return pagecursor;
	}

	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
}
