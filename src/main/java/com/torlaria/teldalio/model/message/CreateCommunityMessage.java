/*
 * Request message for creating a community. make builds it from a CommunityItem plus the two
 * excerpt counts, and setters can adjust it afterwards. Its one derived field is tag, which joins
 * the item's tag list into a single comma-separated string.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.util.Util;

/**
 * 创建课堂.
 */
@RequestInfo(path = "http://api.example/appserver/community/create")
public class CreateCommunityMessage extends BaseMessage {
	
	private String coverUrl;
	private String introduction;
	private int memberExcerpt;
	private String name;
	private int ownerExcerpt;
	private int communityType;
	private int carrot;
	private String tag;
	/**
	 * item must be non-null. memberExcerpt and ownerExcerpt come from the caller, not from the
	 * item.
	 */
	public static CreateCommunityMessage make(CommunityItem item, int memberExcerpt, int ownerExcerpt) {
		CreateCommunityMessage msg = new CreateCommunityMessage();
        msg.coverUrl = item.getCoverUrl();
        msg.introduction = item.getIntroduction();
        msg.name = item.getName();
        msg.memberExcerpt = memberExcerpt;
        msg.ownerExcerpt = ownerExcerpt;
        msg.communityType = item.getCommunityType();
        msg.carrot = item.getCarrot();
        
        // When Util.noEmpty rejects the tag list, tag stays null rather than becoming an empty
        // string.
        if(Util.noEmpty(item.getTagList())){
        	StringBuilder sb = new StringBuilder();
        	for(String s : item.getTagList()){
        		sb.append(s).append(",");
        	}
        	// Each tag is appended with a trailing comma, so the last comma is cut off. For
        	// example, tags a and b build "a,b," and end as "a,b". Tags are joined as given, with
        	// no escaping.
        	String tag = sb.length() > 0 ? sb.substring(0, sb.length() - ",".length()) : "";
        	msg.tag = tag;
        }
        
        return msg;
    }
	public int getCommunityType() {
		return communityType;
	}
	public void setCommunityType(int communityType) {
		this.communityType = communityType;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public int getMemberExcerpt() {
		return memberExcerpt;
	}
	public void setMemberExcerpt(int memberExcerpt) {
		this.memberExcerpt = memberExcerpt;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getOwnerExcerpt() {
		return ownerExcerpt;
	}
	public void setOwnerExcerpt(int ownerExcerpt) {
		this.ownerExcerpt = ownerExcerpt;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getCarrot() {
		return carrot;
	}
	public void setCarrot(int carrot) {
		this.carrot = carrot;
	}
}
