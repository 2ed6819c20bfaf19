/*
 * Response bean for the excerpts to share: it groups a BookData, the User, one page of Excerpt
 * items, the pagecursor for that page and an int pageNum. Fields are filled only through the
 * setters, and the object references read null until then.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.User;

import java.util.List;

/**
 * 获取分享到evernote的摘录
 */
public class GetShareToEvernoteExcerptResult extends ProcessResult {

    private BookData book;

    private List<Excerpt> excerptList;

    private String pagecursor;

    private User user;
    /**
     * Plain int with no range check; reads 0 until setPageNum runs.
     */
    private int pageNum;

    public BookData getBook() {
        return book;
    }

    public void setBook(BookData book) {
        this.book = book;
    }

    public List<Excerpt> getExcerptList() {
        return excerptList;
    }

    public void setExcerptList(List<Excerpt> excerptList) {
        this.excerptList = excerptList;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
