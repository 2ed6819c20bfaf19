/*
 * Request message bound to the community/edit path that holds a community's editable fields. The
 * static make factory normally fills it from a CommunityItem, and the setters can then adjust it.
 * make copies the id, cover, introduction, name, type and carrot from the item. It takes the two
 * excerpt counts from its arguments and flattens the item's tag list into one comma-joined string.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.util.Util;

/**
 * 编辑社区
 */
@RequestInfo(path = "http://app.example/server/community/edit")
public class EditCommunityMessage extends BaseMessage{

	public int getCommunityType() {
		return communityType;
	}
	public void setCommunityType(int communityType) {
		this.communityType = communityType;
	}

	public String getCommunityId() {
		return communityId;
	}
	public void setCommunityId(String communityId) {
		this.communityId = communityId;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getMemberExcerpt() {
		return memberExcerpt;
	}
	public void setMemberExcerpt(int memberExcerpt) {
		this.memberExcerpt = memberExcerpt;
	}
	public int getOwnerExcerpt() {
		return ownerExcerpt;
	}
	public void setOwnerExcerpt(int ownerExcerpt) {
		this.ownerExcerpt = ownerExcerpt;
	}

	private int memberExcerpt; // 最新组员摘抄数量

	private int ownerExcerpt; // 最新组主摘抄数量

	private String tag; // 社区的标签，以逗号分隔
	
	private int carrot;	// 是否开启
	
	public int getCarrot() {
		return carrot;
	}
	public void setCarrot(int carrot) {
		this.carrot = carrot;
	}
	private int communityType;

	private String name;

	private String introduction;

	private String coverUrl;

	private String communityId;
	
	/**
	 * The two int arguments go into memberExcerpt and ownerExcerpt unchanged. The tag field stays
	 * unset unless Util.noEmpty accepts the item's tag list.
	 */
	public static EditCommunityMessage make(CommunityItem item, int memberRecommendState, int ownerRecommendState){
		EditCommunityMessage message = new EditCommunityMessage();
		message.communityId = item.getId();
		message.coverUrl = item.getCoverUrl();
		message.introduction = item.getIntroduction();
		message.name = item.getName();
		message.memberExcerpt = memberRecommendState;
		message.ownerExcerpt = ownerRecommendState;
		message.communityType = item.getCommunityType();
		message.carrot = item.getCarrot();
		if(Util.noEmpty(item.getTagList())){
			StringBuilder builder = new StringBuilder();
			for(String tag : item.getTagList()){
				builder.append(tag).append(",");
			}
			// Drops the separator appended after the last tag: tags a and b build "a,b," of length
			// 4, and substring(0, 3) gives "a,b". The length check yields an empty string if
			// nothing was appended.
			String tagString = builder.length()>0?builder.substring(0, builder.length()-",".length()):"";
			message.tag = tagString;
		}
		return message;
	}
}
