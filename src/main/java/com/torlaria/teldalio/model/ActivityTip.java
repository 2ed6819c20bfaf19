package com.torlaria.teldalio.model;

import java.util.List;

/**
 * A leader-read reminder shown in a community's content list.
 */
public class ActivityTip {

    /** id of this tip */
    private String id;
    private String readActivityId;
    private String bookName;
    /** 1 once this member has reminded the leader, else 0 */
    private int status;
    private int remindNum;
    /** members who reminded the leader */
    private List<User> userList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReadActivityId() {
        return readActivityId;
    }

    public void setReadActivityId(String readActivityId) {
        this.readActivityId = readActivityId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRemindNum() {
        return remindNum;
    }

    public void setRemindNum(int remindNum) {
        this.remindNum = remindNum;
    }

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }
}
