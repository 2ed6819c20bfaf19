package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 乐播推荐列表message Bean
 * Class Name:GetRecommendMessage
 */
@RequestInfo(path = "http://app.example/appserver/recommend/official", maxRetries = 1)
public class GetRecommendMessage extends BaseMessage {
}
