/*
 * CommunityItem is a Parcelable value object describing one community: id, cover URL, name,
 * introduction, creator id, creation time, tag list, and counts for posts, members, reposts,
 * current users, member limit and carrot. It holds no logic beyond getters and setters.
 * writeToParcel and the Parcel constructor walk the fields in the same fixed order, which does not
 * follow declaration order, so a new field must be added at matching positions in both.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
* 用于存储圈内信息
*/
public class CommunityItem implements Parcelable {

    /**
     * Marker values for post-count handling; postNum holds the actual count, and this class does
     * not compare the two.
     */
    public static final int NOT_RETURN_POST_NUM = -1;//未返回圈内帖子个数
    public static final int RETURN_POST_NUM = 1;//返回圈内帖子个数

    /**
     * 圈ID
     */
    private String id;

    /**
     * 圈子头像地址
     */
    private String coverUrl;

    /**
     * 圈名
     */
    private String name;

    /**
     * 介绍
     */
    private String introduction;

    /**
     * 创建者Id
     */
    private String userId;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 标签列表
     */
    private List<String> tagList;

    /**
     * 总帖子数
     */
    private int postNum;

    /**
     * 圈子类型
     */
    private int communityType;

    /**
     * 圈子当前用户数
     */
    private int curruntUserNum;

    //圈子成员上限
    private int memberLimit;

    /**
     * Written and read right after member in the parcel.
     */
    private int repostNum;

    //创建圈子燃料
    private int carrot;

    public int getRepostNum() {
        return repostNum;
    }

    public void setRepostNum(int repostNum) {
        this.repostNum = repostNum;
    }

    public int getCommunityType() {
        return communityType;
    }

    public void setCommunityType(int communityType) {
        this.communityType = communityType;
    }

    /**
     * The member field is declared below these accessors and is parcelled between communityType
     * and repostNum.
     */
    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    //成员数
    private int member;

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getCurruntUserNum() {
        return curruntUserNum;
    }

    public void setCurruntUserNum(int curruntUserNum) {
        this.curruntUserNum = curruntUserNum;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }


    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    /**
     * Leaves all numbers at 0 and all strings and tagList at null.
     */
    public CommunityItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, not declaration order, defines the parcel layout; the constructor below must
        // read the same sequence.
        dest.writeString(this.id);
        dest.writeString(this.coverUrl);
        dest.writeString(this.name);
        dest.writeString(this.introduction);
        dest.writeString(this.userId);
        dest.writeLong(this.createTime);
        // writeStringList paired with createStringArrayList brings a null list back as null and a
        // non-null list back as a new ArrayList.
        dest.writeStringList(this.tagList);
        dest.writeInt(this.postNum);
        dest.writeInt(this.communityType);
        dest.writeInt(this.member);
        dest.writeInt(this.repostNum);
        // carrot is written before curruntUserNum and memberLimit, even though its accessors
        // appear at the end of the class.
        dest.writeInt(this.carrot);
        dest.writeInt(this.curruntUserNum);
        dest.writeInt(this.memberLimit);
    }

    /**
     * Each read must match the type and position of the corresponding write; reading readInt where
     * a long was written would misalign every later field.
     */
    protected CommunityItem(Parcel in) {
        this.id = in.readString();
        this.coverUrl = in.readString();
        this.name = in.readString();
        this.introduction = in.readString();
        this.userId = in.readString();
        this.createTime = in.readLong();
        this.tagList = in.createStringArrayList();
        this.postNum = in.readInt();
        this.communityType = in.readInt();
        this.member = in.readInt();
        this.repostNum = in.readInt();
        this.carrot = in.readInt();
        this.curruntUserNum = in.readInt();
        this.memberLimit = in.readInt();
    }

    /**
     * Used by the Parcelable contract to rebuild a CommunityItem and to allocate typed arrays.
     */
    public static final Parcelable.Creator<CommunityItem> CREATOR = new Parcelable.Creator<CommunityItem>() {
        public CommunityItem createFromParcel(Parcel source) {
            return new CommunityItem(source);
        }

        public CommunityItem[] newArray(int size) {
            return new CommunityItem[size];
        }
    };

    public int getCarrot() {
        return carrot;
    }

    public void setCarrot(int carrot) {
        this.carrot = carrot;
    }
}
