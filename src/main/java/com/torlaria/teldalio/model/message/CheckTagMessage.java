/*
 * Request message carrying one tag string, set in the constructor, for validating a tag while a
 * community is edited.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 课堂编辑标签时校验
 */
@RequestInfo(path = "http://api.example/appserver/community/tagCheck")
public class CheckTagMessage extends BaseMessage {

    private String tag;
    public CheckTagMessage(String tag) {
        super();
        this.tag = tag;
    }
}
