package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.User;

import java.util.List;

/**
 * One page of fans.
 */
public class GetFansResult extends ProcessResult {

    private List<User> fansList;
    private String pagecursor;

    public List<User> getFansList() {
        return fansList;
    }

    public void setFansList(List<User> fansList) {
        this.fansList = fansList;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
