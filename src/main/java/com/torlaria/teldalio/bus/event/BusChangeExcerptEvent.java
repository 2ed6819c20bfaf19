/*
 * Tells list screens that an excerpt's like, favorite or comment count changed. The excerpt is
 * identified either by id or by a full Excerpt object, depending on which constructor is used. tag
 * and select let a receiver pick which list and which item to update. commentNum and select are
 * only set through setters after construction.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.Excerpt;

public class BusChangeExcerptEvent extends BaseEvent {

    private String excerptId;  //摘录ID
    private String tag;        // 用于唯一标识该摘录  ( 每个列表页添加该标签    例如 tag:ExcerptListFragment.class.getSimpleName()
    private int mode;          // 标识 点赞 收藏 评论回复
    private int commentNum;    // 评论数量
    private int select;        // 不同列表摘录传入列表下标位置  区别更新相应item数据
    private Excerpt excerpt;

    public static final int MODE_LIKE = 1;
    public static final int MODE_FAVORITE = 2;
    public static final int MODE_COMMENT_NUM = 3;

    /**
     * Leaves excerpt null, so receivers must match events built this way by getExcerptId.
     */
    public BusChangeExcerptEvent(String excerptId, String tag, int mode) {
        this.excerptId = excerptId;
        this.tag = tag;
        this.mode = mode;
    }
    /**
     * Leaves excerptId null, so getExcerptId returns null for events built this way.
     */
    public BusChangeExcerptEvent(Excerpt excerpt, String tag, int mode) {
        this.excerpt = excerpt;
        this.tag = tag;
        this.mode = mode;
    }

    /**
     * commentNum stays 0 unless this is called before the event is posted.
     */
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getExcerptId() {
        return excerptId;
    }

    public String getTag() {
        return tag;
    }

    public int getMode() {
        return mode;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getSelect() {
        return select;
    }

    /**
     * select defaults to 0, which is also a valid first list index, so an unset select cannot be
     * told apart from the first item.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    public Excerpt getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(Excerpt excerpt) {
        this.excerpt = excerpt;
    }
}
