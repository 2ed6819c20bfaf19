/*
 * Row type for locally stored repost data: an excerpt key plus a data string. afinal's @Id
 * annotation marks primaryKey as the column named primaryKey.
 */
package com.torlaria.teldalio.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 摘录转载信息表, 用于本地存储转载给好友和社区的信息
 */
public class ExcerptRepostData {

    /**
     * primaryKey starts at this value, -1, until a value is set through setPrimaryKey.
     */
    public static final int NO_PRIMARY_KEY = -1;

    // BEGIN 默认属性
    @Id(column = "primaryKey")
    private volatile int primaryKey = NO_PRIMARY_KEY;
    /**摘录主键*/
    private int excerptKey;
    /**json*/
    private String data;
    // END 默认属性

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public int getExcerptKey() {
        return excerptKey;
    }

    public void setExcerptKey(int excerptKey) {
        this.excerptKey = excerptKey;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
