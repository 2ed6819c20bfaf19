package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 解锁印象笔记限制。
 */
@RequestInfo(path="http://app.example/appserver/purchase/evernote")
public class UnlockEvernoteMessage extends BaseMessage{

}
