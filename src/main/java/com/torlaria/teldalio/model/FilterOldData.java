/*
 * Plain holder of per-category counts, time states and community or book ids for three kinds of
 * excerpt: release, repost and collection. The class note names these as request parameters for
 * deleting local data. It has no logic: every field is an int defaulting to 0 or a String
 * defaulting to null, read and written only through its getter and setter.
 */
package com.torlaria.teldalio.model;

/**
 * 本地删除数据请求参数键值
 *
 */
public class FilterOldData {
    /**发布数量*/
    private int releaseAllNum;
    /**转载数量*/
    private int repostAllNum;
    /**收藏数量*/
    private int collectionAllNum;


    /**发布原创数量*/
    private int releaseOriginNum;
    /**转载原创数量*/
    private int repostOriginNum;
    /**收藏原创数量*/
    private int collectionOriginNum;


    /**发布公开数量*/
    private int releasePublicNum;
    /**转载公开数量*/
    private int repostPublicNum;


    /**发布私密数量*/
    private int releasePrivateNum;


    /**发布时间状态*/
    private int releaseState;
    /**转载时间状态*/
    private int repostState;
    /**收藏时间状态*/
    private int collectionState;


    /**发布摘录的社区ID*/
    private String releaseCommunityId;
    /**转载摘录的社区ID*/
    private String repostCommunityId;


    /**发布摘录的书ID*/
    private String releaseBookId;
    /**转载摘录的书ID*/
    private String repostBookId;
    /**收藏摘录的书ID*/
    private String collectionBookId;

    /**
     * The *AllNum counts cover every excerpt of a kind; release, repost and collection each have
     * one.
     */
    public int getReleaseAllNum() {
        return releaseAllNum;
    }

    public void setReleaseAllNum(int releaseAllNum) {
        this.releaseAllNum = releaseAllNum;
    }

    public int getRepostAllNum() {
        return repostAllNum;
    }

    public void setRepostAllNum(int repostAllNum) {
        this.repostAllNum = repostAllNum;
    }

    public int getCollectionAllNum() {
        return collectionAllNum;
    }

    public void setCollectionAllNum(int collectionAllNum) {
        this.collectionAllNum = collectionAllNum;
    }

    /**
     * The *OriginNum counts are the original-only subset of each kind, again one per kind.
     */
    public int getReleaseOriginNum() {
        return releaseOriginNum;
    }

    public void setReleaseOriginNum(int releaseOriginNum) {
        this.releaseOriginNum = releaseOriginNum;
    }

    public int getRepostOriginNum() {
        return repostOriginNum;
    }

    public void setRepostOriginNum(int repostOriginNum) {
        this.repostOriginNum = repostOriginNum;
    }

    public int getCollectionOriginNum() {
        return collectionOriginNum;
    }

    public void setCollectionOriginNum(int collectionOriginNum) {
        this.collectionOriginNum = collectionOriginNum;
    }

    /**
     * Public counts exist for release and repost only, and a private count for release only, so
     * collection cannot be split by visibility in this object.
     */
    public int getReleasePublicNum() {
        return releasePublicNum;
    }

    public void setReleasePublicNum(int releasePublicNum) {
        this.releasePublicNum = releasePublicNum;
    }

    public int getRepostPublicNum() {
        return repostPublicNum;
    }

    public void setRepostPublicNum(int repostPublicNum) {
        this.repostPublicNum = repostPublicNum;
    }

    public int getReleasePrivateNum() {
        return releasePrivateNum;
    }

    public void setReleasePrivateNum(int releasePrivateNum) {
        this.releasePrivateNum = releasePrivateNum;
    }

    /**
     * The three *State ints are time states, one per kind. No constants for their values are
     * defined in this class, so any int is stored as given.
     */
    public int getReleaseState() {
        return releaseState;
    }

    public void setReleaseState(int releaseState) {
        this.releaseState = releaseState;
    }

    public int getRepostState() {
        return repostState;
    }

    public void setRepostState(int repostState) {
        this.repostState = repostState;
    }

    public int getCollectionState() {
        return collectionState;
    }

    public void setCollectionState(int collectionState) {
        this.collectionState = collectionState;
    }

    /**
     * Community ids exist for release and repost, and they stay null until set.
     */
    public String getReleaseCommunityId() {
        return releaseCommunityId;
    }

    public void setReleaseCommunityId(String releaseCommunityId) {
        this.releaseCommunityId = releaseCommunityId;
    }

    public String getRepostCommunityId() {
        return repostCommunityId;
    }

    public void setRepostCommunityId(String repostCommunityId) {
        this.repostCommunityId = repostCommunityId;
    }


    /**
     * Book ids exist for all three kinds; an unset id reads as null.
     */
    public String getReleaseBookId() {
        return releaseBookId;
    }

    public void setReleaseBookId(String releaseBookId) {
        this.releaseBookId = releaseBookId;
    }

    public String getRepostBookId() {
        return repostBookId;
    }

    public void setRepostBookId(String repostBookId) {
        this.repostBookId = repostBookId;
    }

    public String getCollectionBookId() {
        return collectionBookId;
    }

    /**
     * collectionBookId is the only id on the collection side, since collection has no community id
     * field.
     */
    public void setCollectionBookId(String collectionBookId) {
        this.collectionBookId = collectionBookId;
    }
}
