/*
 * Request message for creating an image-and-text excerpt. The constructor fixes all nine fields.
 * imgJson is the only field with a getter and setter, so it is the only one that can be replaced
 * after construction.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 新建图文书摘.
 */
@RequestInfo(path = "http://api.example/appserver/graphicExcerpt/create")
public class CreateGraphicExcerptMessage extends BaseMessage {

    /**
     * 图文集合
     */
    private String imgJson;

    /**
     * 关联课堂
     */
    private String communityId;

    /**
     * 书摘内容
     */
    private String content;

    /**
     * 封面图URL(播放前)
     */
    private String coverUrl;


    /**
     * 书籍链接地址
     */
    private String bookLink;

    /**
     * 所选择 的书的id
     */
    private String bookId;

    /**
     * 新建书籍时的书籍名称
     */
    private String bookName;

    /**
     * 作者
     */
    private String author;

    /**
     * 新建书籍时的简介
     */
    private String bookDescript;
    /**
     * Parameters run community id, content, cover URL, book link, book id, book name, author,
     * description and finally imgJson, which is not the field order. All are strings, so arguments
     * passed in the wrong order still compile.
     */
    public CreateGraphicExcerptMessage(String communityId, String content, String coverUrl, String bookLink, String bookId, String bookName, String author, String bookDescript, String imgJson) {
        super();
        this.communityId = communityId;
        this.content = content;
        this.coverUrl = coverUrl;
        this.bookLink = bookLink;
        this.bookId = bookId;
        this.bookName = bookName;
        this.author = author;
        this.bookDescript = bookDescript;
        this.imgJson = imgJson;
    }

    public String getImgJson() {
        return imgJson;
    }

    public void setImgJson(String imgJson) {
        this.imgJson = imgJson;
    }
}
