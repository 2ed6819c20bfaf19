package com.torlaria.teldalio.model;

import com.teldalio.easyim.message.IMMessage;
import com.torlaria.teldalio.app.MyAppContext;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.util.List;

/**
 * An entry of the messages tab: a like, comment or notice from the server, or the latest message of
 * a chat.
 */
@Table(name = "excerpt_message")
public class ExcerptMessage {

    @Id(column = "primaryKey")
    private volatile int primaryKey = -1;
    /** server id; for a chat the other user's id or the group id */
    private String id;
    private int msgtype;
    /** 0 unread, 1 read, 2 deleted */
    private int status;
    /** the signed-in user the entry belongs to */
    private String belongTo;
    private String userId;
    private String userName;
    private String userIcon;
    private int userType;
    private String content;
    private long createTime;
    /** Relation's values as text */
    private String relation;
    /** "0" waiting, "1" passed, "2" rejected */
    private String permit;
    private String postscript;
    private String carrot;
    private int likeNum;
    private String communityId;
    /** community, event or article name */
    private String name;
    private String coverUrl;
    private String excerptId;
    private String graphicExcerptId;
    private String longArticleId;
    private String readActivityId;
    private String shortLink;
    private String bookName;
    private String author;
    private String buyUrl;
    @Transient
    private DiscoverPost discoverPost;
    /** users merged into one like entry */
    @Transient
    private List<User> userList;

    /** Message types of the comments list. */
    public static final int[] COMMENT_ARRAYS = {2, 3, 16, 17, 21};
    /** Message types of the notifications list. */
    public static final int[] NOTIFY_ARRAYS = {1, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 18, 19, 20, 22, 23, 24, 25, 31, 32,
            111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, 127, 128, 129};
    /** Message types of the chats list. */
    public static final int[] CHAT_ARRAYS = {100, 101};

    /**
     * The chat entry for a message the user sent to another user. It counts as read.
     */
    public static ExcerptMessage makeSendChatExcerptMessage(Chat chat, User user) {
        ExcerptMessage message = new ExcerptMessage();
        message.msgtype = 100;
        message.id = user.getId();
        message.userId = user.getId();
        message.userName = user.getUserName();
        message.userIcon = user.getUserIcon();
        message.userType = user.getUserType();
        message.content = chat.getTextContent();
        message.createTime = System.currentTimeMillis();
        message.status = 1;
        return message;
    }

    /**
     * The chat entry for a message the user sent to a community's group. It counts as read.
     */
    public static ExcerptMessage makeSendGroupChatExcerptMessage(Chat chat, CommunityItem community, String groupId) {
        ExcerptMessage message = new ExcerptMessage();
        message.msgtype = 101;
        message.id = groupId;
        message.communityId = community.getId();
        message.name = community.getName();
        message.coverUrl = community.getCoverUrl();
        message.userName = chat.getUserName();
        message.content = chat.getTextContent();
        message.createTime = System.currentTimeMillis();
        message.status = 1;
        return message;
    }

    /**
     * The chat entry for a received chat, unread. A group chat (type 1) is keyed by its group id.
     */
    public static ExcerptMessage makeReceiverChatExcerptMessage(Chat chat) {
        ExcerptMessage message = new ExcerptMessage();
        if (chat.getType() == Chat.TYPE_GROUP_CHAT) {
            message.msgtype = 101;
            message.id = chat.getGroupId();
            message.communityId = chat.getCommunityId();
            message.name = chat.getCommunityName();
            message.coverUrl = chat.getCommunityCover();
        } else {
            message.msgtype = 100;
            message.id = chat.getUserId();
            message.userId = chat.getUserId();
            message.userIcon = chat.getUserIcon();
            message.userType = chat.getUserType();
        }
        message.userName = chat.getUserName();
        message.content = chat.getTextContent();
        message.createTime = chat.getCreateTime();
        message.status = 0;
        return message;
    }

    public static ExcerptMessage makeReceiverChatExcerptMessage(IMMessage message) {
        return makeReceiverChatExcerptMessage(Chat.makeReceiverChat(MyAppContext.get(), message));
    }

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPermit() {
        return permit;
    }

    public void setPermit(String permit) {
        this.permit = permit;
    }

    public String getPostscript() {
        return postscript;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public String getCarrot() {
        return carrot;
    }

    public void setCarrot(String carrot) {
        this.carrot = carrot;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getExcerptId() {
        return excerptId;
    }

    public void setExcerptId(String excerptId) {
        this.excerptId = excerptId;
    }

    public String getGraphicExcerptId() {
        return graphicExcerptId;
    }

    public void setGraphicExcerptId(String graphicExcerptId) {
        this.graphicExcerptId = graphicExcerptId;
    }

    public String getLongArticleId() {
        return longArticleId;
    }

    public void setLongArticleId(String longArticleId) {
        this.longArticleId = longArticleId;
    }

    public String getReadActivityId() {
        return readActivityId;
    }

    public void setReadActivityId(String readActivityId) {
        this.readActivityId = readActivityId;
    }

    public String getShortLink() {
        return shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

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

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public DiscoverPost getDiscoverPost() {
        return discoverPost;
    }

    public void setDiscoverPost(DiscoverPost discoverPost) {
        this.discoverPost = discoverPost;
    }

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }
}
