package com.torlaria.teldalio.model;

import java.util.List;

/**
 * The user the login answers with.
 */
public class LoginUser extends User {

    /** liked card backgrounds */
    private List<Integer> likeBgIdList;
    private List<Integer> bindPlatformList;
    private int evernote;
    private String teldalioIMPwd;

    public List<Integer> getLikeBgIdList() {
        return likeBgIdList;
    }

    public void setLikeBgIdList(List<Integer> likeBgIdList) {
        this.likeBgIdList = likeBgIdList;
    }

    public List<Integer> getBindPlatformList() {
        return bindPlatformList;
    }

    public void setBindPlatformList(List<Integer> bindPlatformList) {
        this.bindPlatformList = bindPlatformList;
    }

    public int getEvernote() {
        return evernote;
    }

    public void setEvernote(int evernote) {
        this.evernote = evernote;
    }

    public String getTeldalioIMPwd() {
        return teldalioIMPwd;
    }

    public void setTeldalioIMPwd(String teldalioIMPwd) {
        this.teldalioIMPwd = teldalioIMPwd;
    }
}
