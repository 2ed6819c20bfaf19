package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.Excerpt;

import java.util.List;

/**
 * An excerpt collection of the discover page.
 */
public class GetDiscoverExcerptListResult extends ProcessResult {

    private String bookName;
    private String author;
    private String shareTitle;
    /** "1" shows the send button */
    private String excerptListExpand;
    private int share;
    private List<Excerpt> excerptList;
    private String pagecursor;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getExcerptListExpand() {
        return excerptListExpand;
    }

    public void setExcerptListExpand(String excerptListExpand) {
        this.excerptListExpand = excerptListExpand;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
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
}
