/*
 * Holds the parameters a notification can pass to the activity it opens, and moves them between
 * components through Parcel. The nested TYPE enum turns the numeric notification type into the
 * activity class to launch. The message id is bound to the JSON key "m" through a fastjson
 * annotation. writeToParcel and CREATOR must handle the same fields in the same order, or every
 * value after the first mismatch lands in the wrong field.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.torlaria.teldalio.activity.ChatActivity;
import com.torlaria.teldalio.activity.CustomerServiceActivity;
import com.torlaria.teldalio.activity.GroupChatActivity;
import com.torlaria.teldalio.activity.LongArticleActivity;
import com.torlaria.teldalio.activity.MainActivity;
import com.torlaria.teldalio.activity.PushOpenMessageActivity;
import com.torlaria.teldalio.activity.WebActivity;

/**
 * 从通知点击打开的activity可能会包含的参数
 */
public class PayLoad implements Parcelable {

    // 静默通知
    public final static int SILENT_PUSH = 1;
    // 是否推送打开铃声
    public final static int SWITH_ON = 1;

    /**
     * 通知类型
     */
    public static enum TYPE {
        /**
         * Codes 1 to 15 are each used once, but several codes share PushOpenMessageActivity, and
         * both App and SystemMessage open MainActivity, so the class alone does not identify the
         * type.
         */
        App(1, MainActivity.class), // 打开App
        UserInfo(2, PushOpenMessageActivity.class), // 用户主页
        Comment(3, PushOpenMessageActivity.class), // 评论
        LikeList(4, PushOpenMessageActivity.class), // 互相喜欢列表
        Message(5, PushOpenMessageActivity.class), // 消息
        Community(6, PushOpenMessageActivity.class), // 群频道
        LongArticle(7, LongArticleActivity.class), // 长文详情
        GraphicExcerptComment(8, PushOpenMessageActivity.class), // 图文摘录评论
        SystemMessage(9, MainActivity.class), // 官方推送，跳主页
        Html(10, WebActivity.class), // html页面
        GraphicExcerptlikList(11, PushOpenMessageActivity.class), // 图文摘录赞列表
        GraphicExcerptCommentlist(12,PushOpenMessageActivity.class),// 图文摘录评论列表
        Chat(13, ChatActivity.class), // 聊天消息
        GroupChat(14,GroupChatActivity.class),// 群聊
        CustomerService(15, CustomerServiceActivity.class);// 平台客服

        public final int type;
        public final Class<?> clazz;

        TYPE(int type, Class<?> clazz) {
            this.type = type;
            this.clazz = clazz;
        }

        /**
         * Linear scan over values(); an unknown code such as 0 or 16 returns Message rather than
         * null, so callers always get an activity class to open.
         */
        public static TYPE getType(int type) {
            for (TYPE t : values()) {
                if (t.type == type) {
                    return t;
                }
            }
            return Message;
        }
    }

    public int getVibration() {
        return vibration;
    }

    public void setVibration(int vibration) {
        this.vibration = vibration;
    }

    /**
     * 摘录id
     */
    private String excerptId;
    public String getExcerptId() {
        return excerptId;
    }

    public void setExcerptId(String excerptId) {
        this.excerptId = excerptId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    private String commentId;
    private String communityId;
    private String l;
    private String s;

    /**
     * 通知标题
     */
    private String title;

    /**
     * 通知内容
     */
    private String text;

    /**
     * 是否发出铃声
     */
    private int sound;

    /**
     * 是否开启震动
     */
    private int vibration;

    /**
     * 通知类型
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }


    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sound and vibration are int flags rather than booleans; the class constant SWITH_ON holds 1
     * as the on value.
     */
    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    /**
     * Raw code as received; TYPE.getType turns it into the activity to open and falls back to
     * Message.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The class constant SILENT_PUSH is 1, the value that marks a silent notification.
     */
    public int getContentAvailable() {
        return contentAvailable;
    }

    public void setContentAvailable(int contentAvailable) {
        this.contentAvailable = contentAvailable;
    }

    /**
     * 是否是静默通知
     */
    private int contentAvailable;

    /**
     * Reads the 20 values in exactly the order writeToParcel writes them: eight strings, four
     * ints, seven strings, then userType. Reordering either side without the other shifts every
     * later value into the wrong field.
     */
    public static final Creator<PayLoad> CREATOR = new Creator<PayLoad>() {
        @Override
        public PayLoad createFromParcel(Parcel source) {
            PayLoad payLoad = new PayLoad();

            payLoad.excerptId = source.readString();
            payLoad.commentId = source.readString();
            payLoad.communityId = source.readString();
            payLoad.text = source.readString();
            payLoad.msgId = source.readString();
            payLoad.l = source.readString();
            payLoad.s = source.readString();
            payLoad.title = source.readString();
            payLoad.type = source.readInt();
            payLoad.sound = source.readInt();
            payLoad.vibration = source.readInt();
            payLoad.contentAvailable = source.readInt();
            payLoad.groupId = source.readString();
            payLoad.communityName = source.readString();
            payLoad.communityCover = source.readString();
            payLoad.userId = source.readString();
            payLoad.userName = source.readString();
            payLoad.userCover = source.readString();
            payLoad.gender = source.readString();
            payLoad.userType = source.readInt();

            return payLoad;
        }

        @Override
        public PayLoad[] newArray(int size) {
            return new PayLoad[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel order here differs from declaration order, e.g. communityName is written before
     * communityCover. Any new field must be added to this method and to createFromParcel at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(excerptId);
        dest.writeString(commentId);
        dest.writeString(communityId);
        dest.writeString(text);
        dest.writeString(msgId);
        dest.writeString(l);
        dest.writeString(s);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeInt(sound);
        dest.writeInt(vibration);
        dest.writeInt(contentAvailable);
        dest.writeString(groupId);
        dest.writeString(communityName);
        dest.writeString(communityCover);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userCover);
        dest.writeString(gender);
        dest.writeInt(userType);

    }

    /**
     * 消息id
     */
    @JSONField(name = "m")
    private String msgId;

    /**
     * This field is read and written in JSON under the key "m" through the fastjson annotation on
     * it.
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * 群组id
     */
    private String groupId;
    /**
     * 群组头像
     */
    private String communityCover;

    /**
     * 群组昵称
     */
    private String communityName;
    /**
     * 用户头像
     */
    private String userCover;

    /**
     * 用户昵称
     */
    private String userName;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 用户类型
     */
    private int userType;

    /**
     * 用户的gender
     */
    private String gender;


    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCommunityCover() {
        return communityCover;
    }

    public void setCommunityCover(String communityCover) {
        this.communityCover = communityCover;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getUserCover() {
        return userCover;
    }

    public void setUserCover(String userCover) {
        this.userCover = userCover;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

}
