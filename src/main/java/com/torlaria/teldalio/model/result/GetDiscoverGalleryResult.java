package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.DiscoverPost;

import java.util.List;

/**
 * One page of the discover gallery.
 */
public class GetDiscoverGalleryResult extends ProcessResult {

    private List<DiscoverPost> discoverPostList;
    private String pagecursor;

    public List<DiscoverPost> getDiscoverPostList() {
        return discoverPostList;
    }

    public void setDiscoverPostList(List<DiscoverPost> discoverPostList) {
        this.discoverPostList = discoverPostList;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
