/*
 * Carries one page of people-discovery blocks and the cursor used to load more of them.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.DiscoverBlock;

import java.util.List;

/**
 * 获取人物发现结果 
 */
public class GetDiscoverResult extends ProcessResult{
	
	private List<DiscoverBlock> blockList;
	/**
	 * Null until set; pass it back to request the following blocks.
	 */
	private String pagecursor;//用来加载其它 人物列表
	
	public List<DiscoverBlock> getBlockList() {
		return blockList;
	}
	public void setBlockList(List<DiscoverBlock> blockList) {
		this.blockList = blockList;
	}
	public String getPagecursor() {
		return pagecursor;
	}
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
	

}
