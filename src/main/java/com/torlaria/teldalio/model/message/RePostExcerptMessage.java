/*
 * Builds the repost request, carrying the target community list as a single String, the excerpt ID
 * and an int home page flag.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/excerpt/repost")
public class RePostExcerptMessage extends BaseMessage{

	public static final int HOME_PAGE                   = 1;
	public static final int NO_HOME_PAGE                = 0;
	private String communityIdList;
	private String excerptId;
	private int homePage;

	/**
	 * The constants HOME_PAGE (1) and NO_HOME_PAGE (0) sit beside homePage, but any int is stored
	 * without a check.
	 */
	public RePostExcerptMessage(String communityIdList, String excerptId, int homePage) {
		this.communityIdList = communityIdList;
		this.excerptId = excerptId;
		this.homePage = homePage;
	}
}
