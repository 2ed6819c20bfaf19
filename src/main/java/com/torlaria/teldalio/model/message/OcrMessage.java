package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 用于将一个图片进行分析并返回相应文字
 * 
 */
@RequestInfo(path = "http://app.example/appserver/excerpt/recognize")
public class OcrMessage extends BaseMessage{
}
