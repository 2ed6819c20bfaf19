/*
 * Request message bound to the book/collect path that adds or removes one book. The operate field
 * is ADD (0) or DELETE (1).
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 收藏、删除收藏书
 */
@RequestInfo(path = "http://app.example/server/book/collect")
public class EditCustomMessage extends BaseMessage {

	public static final int ADD = 0;
	public static final int DELETE = 1;
	
	public EditCustomMessage() {
	}
	
	public EditCustomMessage(String bookId, int operate) {
		this.bookId = bookId;
		this.operate = operate;
	}
	
	/**
	 * makeAdd and makeDelete differ only in the operate code they set. Both store the book id
	 * exactly as given, null included.
	 */
	public static EditCustomMessage makeDelete(String deleteBookId) {
		EditCustomMessage message = new EditCustomMessage();
		message.bookId = deleteBookId;
		message.operate = DELETE;
		return message;
	}
	
	public static EditCustomMessage makeAdd(String addBookId) {
		EditCustomMessage message = new EditCustomMessage();
		message.bookId = addBookId;
		message.operate = ADD;
		return message;
	}
	
	private String bookId;
	
	private int operate;

}
