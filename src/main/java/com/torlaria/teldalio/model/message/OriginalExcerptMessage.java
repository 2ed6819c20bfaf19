/*
 * Builds the request for publishing an original excerpt. The make method copies an Excerpt's
 * values onto a new message, and the inherited setters cover the fields this class does not
 * declare.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.util.Util;

@RequestInfo(path = "http://app.example/appserver/excerpt/original")
public class OriginalExcerptMessage extends BaseSendExcerptMessage{

	/****request****/
	
	private String communityIdList;			//所在社区ID  必填
	/**
	 * The home page flag is kept as an int and copied straight from the Excerpt in make.
	 */
	private int homePage;                  	//是否首页
	
	public int getHomePage() {
		return homePage;
	}
	public void setHomePage(int homePage) {
		this.homePage = homePage;
	}
	
	public String getCommunityIdList() {
		return communityIdList;
	}
	public void setCommunityIdList(String communityIdList) {
		this.communityIdList = communityIdList;
	}
	
	/**
	 * It creates a new message with the implicit no-argument constructor and copies each value
	 * across. A null excerpt throws a NullPointerException at the first getter.
	 */
	public static OriginalExcerptMessage make(Excerpt excerpt){
		OriginalExcerptMessage message = new OriginalExcerptMessage();
		
		message.setCommunityId(excerpt.getCommunityId());
		message.setPublish(excerpt.getPublish());
		message.setBookName(excerpt.getBookName());
		message.setAuthor(excerpt.getAuthor());
		message.setBgId(excerpt.getBgid());
		message.setContent(excerpt.getContent());
		message.setContentLayout(excerpt.getContentLayout());
		// The list goes through Util.convertString before it is stored, because this field holds a
		// String; both communityId and communityIdList get set.
		message.setCommunityIdList(Util.convertString(excerpt.getCommunityIdList()));
		message.setHomePage(excerpt.getHomePage());
		message.setExcerptListId(excerpt.getExcerptListId());
		message.setAudioUri(excerpt.getAudioUri());
		message.setPointcut(excerpt.getPointcut());
		message.setDuration(excerpt.getDuration());
		
		return message;
	}
}
