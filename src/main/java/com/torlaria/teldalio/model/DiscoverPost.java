/*
 * Carries one discover entry through an Android Parcel. writeToParcel writes eight strings and
 * then two ints, and the Parcel constructor reads them back in the same order; CREATOR calls that
 * constructor when the object is rebuilt. discoverType picks which id field matters, with values 1
 * to 5 matching TYPE_LONG through TYPE_WEB. A field added later must be written and read at the
 * same position in both methods, or every value after it lands in the wrong field.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoverPost implements Parcelable{

    /**
     * The values 1 to 5 are the same codes listed in the comment on discoverType.
     */
    public static final int TYPE_LONG = 1;
    public static final int TYPE_EXCERPT_LIST = 2;
    public static final int TYPE_USER = 3;
    public static final int TYPE_COMMUNITY = 4;
    public static final int TYPE_WEB = 5;

    /** 封面网址*/
    private String coverUrl;
    /** 文章id*/
    private String longArticleId;
    private String excerptListId;
    private String communityId;
    private String userId;

    private String title;
    private String blockId;

    private String linkUrl;

    /** 1: 长文 2:摘录锦囊 3:用户 4:社区 5:网页*/
    private int discoverType;
    /** 社区类型*/
    private int communityType;

    /**
     * Empty constructor for building a post by hand; all strings start as null and both ints as 0.
     */
    public DiscoverPost(){}

    /**
     * Reads fields in exactly the order writeToParcel wrote them. For example, swapping the
     * coverUrl and longArticleId reads would put each value into the other field.
     */
    protected DiscoverPost(Parcel in) {
        coverUrl = in.readString();
        longArticleId = in.readString();
        excerptListId = in.readString();
        communityId = in.readString();
        userId = in.readString();
        title = in.readString();
        blockId = in.readString();
        linkUrl = in.readString();
        discoverType = in.readInt();
        communityType = in.readInt();
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getCommunityType() {
        return communityType;
    }

    public void setCommunityType(int communityType) {
        this.communityType = communityType;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getDiscoverType() {
        return discoverType;
    }

    public void setDiscoverType(int discoverType) {
        this.discoverType = discoverType;
    }

    public String getExcerptListId() {
        return excerptListId;
    }

    public void setExcerptListId(String excerptListId) {
        this.excerptListId = excerptListId;
    }

    public String getLongArticleId() {
        return longArticleId;
    }

    public void setLongArticleId(String longArticleId) {
        this.longArticleId = longArticleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    /**
     * Static field that Parcelable needs to rebuild objects; newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Creator<DiscoverPost> CREATOR = new Creator<DiscoverPost>() {
        @Override
        public DiscoverPost createFromParcel(Parcel in) {
            return new DiscoverPost(in);
        }

        @Override
        public DiscoverPost[] newArray(int size) {
            return new DiscoverPost[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverUrl);
        dest.writeString(longArticleId);
        dest.writeString(excerptListId);
        dest.writeString(communityId);
        dest.writeString(userId);
        dest.writeString(title);
        dest.writeString(blockId);
        dest.writeString(linkUrl);
        dest.writeInt(discoverType);
        dest.writeInt(communityType);
    }
}
