/*
 * Request message for building the book filter, with all seven fields fixed by the constructor.
 * The block comment above the fields lists the codes, and the annotation sets maxRetries to 1.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 创建我的图书的筛选器
 * 
 */
@RequestInfo(path="http://api.example/appserver/excerpt/bookFilter" , maxRetries = 1)
public class CreateBookFilterMessage  extends BaseMessage{
    /**
     * section: 1:查询我发表的 2：我收藏的 3：我转摘的
     * whole: 1：发表和转摘的 ；2：收藏和转摘的
     * excerptSort: 1：创建时间升序 2：创建时间降序 ;3：阅读时间升序 4：阅读时间降序 
     *              5：好评时间升序 6：好评时间降序
     *              7：转藏时间升序 8：转藏时间降序
     * contentType : 1：文字 2：视频
     */

    private String bookId;
    private String userId;
    private String pagecursor;
    private int section;
    private int whole;
    /**
     * Sort codes come in pairs: an odd code is ascending and the next even code is descending on
     * the same time field. For example, 3 and 4 sort by reading time.
     */
    private int excerptSort;
    private int contentType;
    
    
    public CreateBookFilterMessage(String bookId, String userId,
			String pagecursor, int section, int whole, int excerptSort, int contentType) {
		super();
		this.bookId = bookId;
		this.userId = userId;
		this.pagecursor = pagecursor;
		this.section = section;
		this.whole = whole;
		this.excerptSort = excerptSort;
		this.contentType = contentType;
	}
}
