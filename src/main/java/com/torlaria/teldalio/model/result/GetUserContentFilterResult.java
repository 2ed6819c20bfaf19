/*
 * Response bean for a filtered view of a user's content: three counts (excerptNum, totalNum,
 * oeNum), one page of UserInfoBook entries and the pagecursor for that page.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.UserInfoBook;

import java.util.List;

public class GetUserContentFilterResult extends ProcessResult {
    
    private int excerptNum;
    
    /**
     * Stored apart from excerptNum and oeNum; nothing here computes it from them or checks that
     * they add up.
     */
    private int totalNum;
    
    private int oeNum;
    
    private List<UserInfoBook> bookList;
    
    private String pagecursor;

    public int getExcerptNum() {
        return excerptNum;
    }

    public void setExcerptNum(int excerptNum) {
        this.excerptNum = excerptNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getOeNum() {
        return oeNum;
    }

    public void setOeNum(int oeNum) {
        this.oeNum = oeNum;
    }

    /**
     * Returns the stored list itself, null until set.
     */
    public List<UserInfoBook> getBookList() {
        return bookList;
    }

    public void setBookList(List<UserInfoBook> bookList) {
        this.bookList = bookList;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
