/*
 * Overrides both cursor accessors of SearchBookResult so the cursor lives in this class's own
 * private pagecursor field.
 */
package com.torlaria.teldalio.model.result;

/**
 * 搜索自定义书籍回复实体
 * 
 *
 */
public class SearchCustomBookResult extends SearchBookResult {
	/**
	 * 页面游标
	 */
	private String pagecursor;

	@Override
	public String getPagecursor() {
		return pagecursor;
	}

	@Override
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}

}
