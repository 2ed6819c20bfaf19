/*
 * Carries the number of connected communities, which reads 0 if never set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

/**
 * 获取已连接社区数量返回bean 
 */
public class GetLinkNumResult extends ProcessResult{
	
	private int connectNum;//已连接社区数量

	public int getConnectNum() {
		return connectNum;
	}

	public void setConnectNum(int connectNum) {
		this.connectNum = connectNum;
	}
}
