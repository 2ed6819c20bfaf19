/*
 * Request message bound to the statistic/error path. It reports an error text together with a type
 * code, which is one of the three type constants declared here.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 不需要处理返回的BaseMessage，统计百度识别文字错误内容
 */
@RequestInfo(path = "http://app.example/server/statistic/error")
public class ErrorStatisticMessage extends BaseMessage {
	
	public static final int BAI_DU_CHARACTER_RECOGNITION_ERROR = 1; // 百度文字识别错误
	public static final int HX_IM_ERROR = 2;	// 环信错误
	public static final int EVER_NOTE = 3;		// 印象笔记错误
	
	public ErrorStatisticMessage(String content, int type) {
		this.content = content;
		this.type = type;
	}

	private String content;
	
	private int type;
}
