package com.torlaria.teldalio.model;

/**
 * A recommended user with their reading counts.
 */
public class Recommend extends User {

    private int readBookNum;
    private int postNum;

    public int getReadBookNum() {
        return readBookNum;
    }

    public void setReadBookNum(int readBookNum) {
        this.readBookNum = readBookNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }
}
