/*
 * Carries four notification-related switch values as plain ints, with ON and OFF as the expected
 * codes. Note that ON is 0, so a freshly built instance reads as ON for every switch.
 */
package com.torlaria.teldalio.model;

/**
 * 推送开关设置，实际值是0和1
 * @see #ON
 * @see #OFF 
 */
public class PushSwitch {

    /** 开 */
    public final static int ON  = 0;
    
    /** 关 */
    public final static int OFF = 1;
    
    /**
     * Uses the same ON/OFF codes as the other switches; like them, the setter does no range check.
     */
    private int chatSwitch;
    /** 剪贴板开关 */
    private int clipboardSwitch;
    /** 评论推送 */
    private int commentSwitch;
    /** 新消息通知 */
    private int notifySwitch;
    
    public int getChatSwitch() {
        return chatSwitch;
    }
    public void setChatSwitch(int chatSwitch) {
        this.chatSwitch = chatSwitch;
    }
    public int getClipboardSwitch() {
        return clipboardSwitch;
    }
    public void setClipboardSwitch(int clipboardSwitch) {
        this.clipboardSwitch = clipboardSwitch;
    }
    public int getCommentSwitch() {
        return commentSwitch;
    }
    public void setCommentSwitch(int commentSwitch) {
        this.commentSwitch = commentSwitch;
    }
    public int getNotifySwitch() {
        return notifySwitch;
    }
    public void setNotifySwitch(int notifySwitch) {
        this.notifySwitch = notifySwitch;
    }
}
