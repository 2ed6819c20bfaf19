/*
 * Excerpt-creation message that adds a community list, a content type, and home-page and book-page
 * markers to the fields of BaseSendExcerptMessage. make copies an Excerpt field by field through
 * the setters. The inherited equals and hashCode ignore the fields added here, so two messages
 * that differ only in homePage or contentType compare equal.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.util.Util;

/**
 * 新建书摘.
 * <br />
 * 当首页（常用页+30%）创建书摘，homePage：1 加入（“加入课堂”默认为全部课堂。“不加入课堂”时，homePage：0 加入）
 * bookPage：1 为首页，2 为序言页
 * <br />
 * contentType:内容类型，1文字 ，2视频，3录音.
 */
@RequestInfo(path = "http://api.example/appserver/excerpt/create")
public class CreateExcerptMessage extends BaseSendExcerptMessage {

    /**
     * 摘自首页
     */
    public static final int HOME_PAGE = 1;

    /**
     * 非首页或已经创建过首页了
     */
    public static final int NO_HOME_PAGE = 0;

    /**
     * 默认五颜六色样式
     */
    public static final int NEIL_BORDEN = 1;

    /**
     * 序言
     */
    public static final int PREFACE = 2;

    /**
     * 正文
     */
    public static final int MAIN_BODY = 3;

    /**
     * 后记
     */
    public static final int POSTSCRIPT = 4;

    /**
     * 附录
     */
    public static final int APPENDIX = 5;

    /**
     * 多课堂标识 为1则加入全部课堂，为0则不加入任何课堂
     */
    private String communityIdList;
    /**
     * Declared in this class rather than the base, so it plays no part in equals or hashCode.
     */
    private int contentType;
    /**
     * 是否摘自首页
     */
    private int homePage;
    /**
     * 摘自哪一页 1为首页 2 为序言页
     */
    private int bookPage;
    public String getCommunityIdList() {
        return communityIdList;
    }

    public void setCommunityIdList(String communityIdList) {
        this.communityIdList = communityIdList;
    }

    public int getHomePage() {
        return homePage;
    }

    public void setHomePage(int homePage) {
        this.homePage = homePage;
    }

    public int getBookPage() {
        return bookPage;
    }

    public void setBookPage(int bookPage) {
        this.bookPage = bookPage;
    }

    /**
     * excerpt must be non-null. Every value is copied as it is, except the community id list,
     * which passes through Util.convertString. homePage and bookPage are taken from the excerpt,
     * not chosen from this class's constants.
     */
    public static CreateExcerptMessage make(Excerpt excerpt){
        CreateExcerptMessage msg = new CreateExcerptMessage();
        msg.setExcerptListId(excerpt.getExcerptListId());
        msg.setBookName(excerpt.getBookName());
        msg.setAuthor(excerpt.getAuthor());
        msg.setBgId(excerpt.getBgid());
        msg.setContent(excerpt.getContent());
        msg.setPreception(excerpt.getPreception());
        msg.setSignature(excerpt.getSignature());
        msg.setPublish(excerpt.getPublish());
        msg.setCommunityId(excerpt.getCommunityId());
        msg.setBookId(excerpt.getBookId());
        msg.setContentLayout(excerpt.getContentLayout());
        msg.setBookPage(excerpt.getBookPage());
        // Turns the excerpt's community id list into the single string that communityIdList holds.
        msg.setCommunityIdList(Util.convertString(excerpt.getCommunityIdList()));
        msg.setHomePage(excerpt.getHomePage());
        msg.setAudioUri(excerpt.getAudioUri());
        msg.setPointcut(excerpt.getPointcut());
        msg.setDuration(excerpt.getDuration());
        msg.setContentType(excerpt.getContentType());
        return msg;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
