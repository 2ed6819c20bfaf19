package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.User;

import java.util.List;

/**
 * One page of followed users.
 */
public class GetFollowResult extends ProcessResult {

    private List<User> followerList;
    private String pagecursor;

    public List<User> getFollowerList() {
        return followerList;
    }

    public void setFollowerList(List<User> followerList) {
        this.followerList = followerList;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
