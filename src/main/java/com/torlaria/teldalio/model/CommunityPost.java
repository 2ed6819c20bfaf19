/*
 * Wraps one kind of community feed entry. Each static factory builds a post, fills exactly one
 * payload field and sets postType to the matching constant, so a reader checks postType before
 * choosing which getter to use. The other payload fields stay null. A post made with the bare
 * constructor has postType 0, which matches none of the TYPE_ constants until setPostType is
 * called.
 */
package com.torlaria.teldalio.model;

public class CommunityPost{

    /** 摘录*/
    public static final int TYPE_EXCERPT = 1;
    /** 图片*/
    public static final int TYPE_GRAPHIC = 2;
    /** 打赏*/
    public static final int TYPE_REWARD_MANAGER = 3;
    /** 精读结束*/
    public static final int TYPE_READ_END = 4;
    /** 阅读团成员*/
    public static final int TYPE_READER_MEMBERS = 5;
    /** 提醒团长*/
    public static final int TYPE_REMIND_LEADER = 6;

    // 活动提醒
    private ActivityTip activityTip;
    private ReadEvent readActivity;
    private Excerpt excerptVo;
    private GraphicExcerpt graphicExcerpt;
    // 交易记录
    private ExpenseCalendar transactionRecord;

    /**
     * Holds one of the TYPE_ constants when the post is built through a factory. The setter
     * accepts any int.
     */
    private int postType;

    public ActivityTip getActivityTip() {
        return activityTip;
    }

    public void setActivityTip(ActivityTip activityTip) {
        this.activityTip = activityTip;
    }

    public ReadEvent getReadActivity() {
        return readActivity;
    }

    public void setReadActivity(ReadEvent readActivity) {
        this.readActivity = readActivity;
    }

    public Excerpt getExcerptVo() {
        return excerptVo;
    }

    public void setExcerptVo(Excerpt excerptVo) {
        this.excerptVo = excerptVo;
    }

    public GraphicExcerpt getGraphicExcerpt() {
        return graphicExcerpt;
    }

    public void setGraphicExcerpt(GraphicExcerpt graphicExcerpt) {
        this.graphicExcerpt = graphicExcerpt;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public ExpenseCalendar getTransactionRecord() {
        return transactionRecord;
    }

    public void setTransactionRecord(ExpenseCalendar transactionRecord) {
        this.transactionRecord = transactionRecord;
    }

    public static CommunityPost makeGraphicPost(GraphicExcerpt graphicExcerpt){
        CommunityPost communityPost = new CommunityPost();
        communityPost.setGraphicExcerpt(graphicExcerpt);
        communityPost.setPostType(TYPE_GRAPHIC);
        return communityPost;
    }

    public static CommunityPost makeExcerptPost(Excerpt excerpt){
        CommunityPost communityPost = new CommunityPost();
        communityPost.setExcerptVo(excerpt);
        communityPost.setPostType(TYPE_EXCERPT);
        return communityPost;
    }

    /**
     * Stores the record and takes the post type from it. A record whose getType() equals
     * ExpenseCalendar.REWARD_COMMUNITY_MASTER gives TYPE_REWARD_MANAGER, and every other record
     * type gives TYPE_READER_MEMBERS. A null record throws NullPointerException at the type check,
     * after the post object has already been created.
     */
    public static CommunityPost makeRewardPost(ExpenseCalendar expenseCalendar){
        CommunityPost communityPost = new CommunityPost();
        communityPost.setTransactionRecord(expenseCalendar);
        if(expenseCalendar.getType() == ExpenseCalendar.REWARD_COMMUNITY_MASTER){
            communityPost.setPostType(TYPE_REWARD_MANAGER);
        } else{
            communityPost.setPostType(TYPE_READER_MEMBERS);
        }
        return communityPost;
    }

    /**
     * Only readActivity is filled here, so getExcerptVo, getGraphicExcerpt and
     * getTransactionRecord return null for this post.
     */
    public static CommunityPost makeReadEnd(ReadEvent event){
        CommunityPost communityPost = new CommunityPost();
        communityPost.setReadActivity(event);
        communityPost.setPostType(TYPE_READ_END);
        return communityPost;
    }
}
