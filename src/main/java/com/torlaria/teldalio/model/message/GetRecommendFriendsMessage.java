package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 推荐好友的请求Message Bean
 * 
 */
@RequestInfo(path = "http://app.example/appserver/recommend/list", maxRetries = 1)
public class GetRecommendFriendsMessage extends BaseMessage{
	
	//newPhoneList[] 	隐项 	新增手机号列表
	private String newPhoneList;
	//dropPhoneList[]	忽略 	减少手机号列表
	private String dropPhoneList;
	//newContact  		忽略  	新的联系人 获取联系人   0 获取所有 1 查询最新
	private int newContact;
	
	/**
	 * Both phone lists are single String values, not arrays, so a list must arrive already joined
	 * into one string; nothing is validated.
	 */
	public GetRecommendFriendsMessage(String newPhoneList, String dropPhoneList, int newContact) {
		super();
		this.newPhoneList = newPhoneList;
		this.dropPhoneList = dropPhoneList;
		this.newContact = newContact;
	}

}
