package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.BookData;

import java.util.List;

/**
 * One page of found books.
 */
public class SearchBookResult extends ProcessResult {

    private List<BookData> bookList;
    private String pagecursor;

    public List<BookData> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookData> bookList) {
        this.bookList = bookList;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
