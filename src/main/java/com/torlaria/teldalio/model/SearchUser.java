package com.torlaria.teldalio.model;

/**
 * A user found by search.
 */
public class SearchUser extends User {

    private int fansNum;

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }
}
