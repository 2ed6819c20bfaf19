/*
 * Chat is a chat message record that is stored in the afinal "chat" table and is Parcelable, built
 * by two static make overloads from either an RCChatMessage or an IMMessage. Each make fills in
 * the conversation partner, the group and community fields, the sender profile fields, and a
 * display text chosen by the kind of message body, then stamps the cached login id as
 * createUserId. makeSendChat and makeReceiverChat wrap the IMMessage overload and then override
 * direction, send status and read status. writeToParcel and the Parcel constructor must keep the
 * same field order, because the reader takes values by position.
 */
package com.torlaria.teldalio.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.Util;
import com.teldalio.easyim.message.AudioContent;
import com.teldalio.easyim.message.IMMessage;
import com.teldalio.easyim.message.ImageContent;
import com.teldalio.easyim.message.TextContent;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息实体类
 */
@Table(name = "chat")
public class Chat implements Parcelable {

    //消息内容类型，消息id
    public static final String MESSAGE_BODY_TEXT = "RC:TxtMsg";

    /**
     * make(Context, RCChatMessage) compares the message class name against this value to pick the
     * voice branch, which reads a file URL and a duration from the extra.
     */
    public static final String MESSAGE_BODY_AUDIO = "RC:FileMsg";

    /**
     * Matching this class name takes the image branch, which uses the content's image URI for both
     * the original and the thumbnail path.
     */
    public static final String MESSAGE_BODY_IMG = "RC:ImgMsg";


    /**
     * Both make methods compare an image message's type with the literal "excerpt" to choose the
     * excerpt prompt; any other non-empty type gets the origin prompt.
     */
    public static final String TYPE_ORIGIN = "origin";
    public static final String TYPE_EXCERPT = "excerpt";

    /**
     * Only RC_GROUP_CHAT is tested, against the RCChatMessage target type; any other target type,
     * including the two others declared here, follows the private-chat branch.
     */
    public static final String RC_CHAT = "1";
    public static final String RC_GROUP_CHAT = "3";
    public static final String RC_CUSTOMER_SERVICE = "5";

    /**
     * Values for direct: make(RCChatMessage) picks one from the sender id, and makeSendChat and
     * makeReceiverChat set one explicitly.
     */
    public final static int SEND = 0;
    public final static int RECEIVE = 1;


    /**
     * makeSendChat sets SENDING and makeReceiverChat sets SUCCESS; the field itself starts at
     * SUCCESS.
     */
    public static final int SEND_STATUS_SUCCESS = 0;
    public static final int SEND_STATUS_SENDING = 1;
    public static final int SEND_STATUS_FAILURE = 2;

    //读取状态
    public static final int READ_STATUS_READ = 1;
    public static final int READ_STATUS_UNREAD = 0;

    /**
     * 是否重新发送
     */
    public static final int RESEND_STATUS_SEND = 0;
    /**
     * No make method sets the resend status, so a freshly built Chat keeps RESEND_STATUS_SEND.
     */
    public static final int RESEND_STATUS_RESEND = 1;

    //消息类型，聊天
    public static final int TYPE_CHAT = 0;

    //消息类型，群聊
    public static final int TYPE_GROUP_CHAT = 1;

    /**
     * String labels for conversation kinds; the int field type uses TYPE_CHAT and TYPE_GROUP_CHAT
     * instead.
     */
    public static final String GROUP_CHAT = "groupchat";

    public static final String CHAT = "chat";

    /**
     * Stays RECEIVE unless set, and make(IMMessage) never sets it, so callers of that overload get
     * RECEIVE unless they override it.
     */
    private int direct = Chat.RECEIVE;

    @Id
    private volatile int primaryKey;

    /**
     * 消息去人id
     */
    private String emMessageId;

    /**
     * 自己发给好友的为对方ID,自己给自己发的为对方ID
     */
    private String userId;

    /**
     * 发送者名字
     */
    private String userName;

    /**
     * 用户头像
     */
    private String userIcon;

    /**
     * 性别
     */
    private String userGender;

    /**
     * 最后的消息的内容
     */
    private String textContent;

    /**
     * 图片原图地址
     */
    private String imagePath;

    /**
     * 图片缩略图地址
     */
    private String imageThumbnailPath;

    /**
     * 图片原图高
     */
    private int imageHeight;

    /**
     * 图片原图宽
     */
    private int imageWidth;

    /**
     * 发送（阅读）状态
     */
    private int sendStatus = SEND_STATUS_SUCCESS;

    /**
     * 读取状态
     */
    private int readStatus = Chat.READ_STATUS_UNREAD;

    /**
     * 是否重新发送
     */
    private int resendStatus = Chat.RESEND_STATUS_SEND;

    /**
     * 类型：聊天
     * 群聊
     */
    private int type = TYPE_CHAT;

    /**
     * 语音总时长
     */
    private int voiceDuration;

    /**
     * 语音路径
     */
    private String voicePath;

    /**
     * 创建消息的用户ID
     */
    private String createUserId;

    /**
     * 最后消息的时间
     */
    private long createTime;

    /**
     * 用户类型
     */
    private int userType;

    /**
     * 群消息id
     */
    private String groupId;

    /**
     * 社区id
     */
    private String communityId;

    /**
     * 社区名字
     */
    private String communityName;

    /**
     * 社区封面
     */
    private String communityCover;

    /**
     * Book card fields are filled only for text messages that carry a non-empty bookId, and in
     * that case textContent is rebuilt from bookName and bookAuthor.
     */
    private String bookId;
    private String bookCover;
    private String bookName;
    private String bookAuthor;
    private String bookSummary;
    private String bookLink;

    @Transient
    private String excerptType;

    /**
     * No make method sets this; it is written last in the parcel and read last in the Parcel
     * constructor.
     */
    private String messageUId;

    /**
     * Leaves every field at its declared default: RECEIVE, SEND_STATUS_SUCCESS, unread,
     * RESEND_STATUS_SEND and TYPE_CHAT.
     */
    public Chat() {
    }

    public String getMessageUId() {
        return messageUId;
    }

    public void setMessageUId(String messageUId) {
        this.messageUId = messageUId;
    }

    public String getExcerptType() {
        return excerptType;
    }

    public void setExcerptType(String excerptType) {
        this.excerptType = excerptType;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getEmMessageId() {
        return emMessageId;
    }

    public void setEmMessageId(String messageId) {
        this.emMessageId = messageId;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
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

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageThumbnailPath() {
        return imageThumbnailPath;
    }

    public void setImageThumbnailPath(String imageThumbnailPath) {
        this.imageThumbnailPath = imageThumbnailPath;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * 获得阅读状态
     * @return
     */
    public int getReadStatus() {
        return readStatus;
    }

    /**
     * 设置读取状态
     * @param status
     */
    public void setReadStatus(int status) {
        this.readStatus = status;
    }

    public int getResendStatus() {
        return resendStatus;
    }

    public void setResendStatus(int resendStatus) {
        this.resendStatus = resendStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    /**
     * 制造一个对方的聊天信息实体
     * @param context
     * @param temp
     * @return
     */
    public static Chat make(Context context, RCChatMessage temp) {
        //创建消息的用户ID
        String userId = CacheBean.getInstance().getLoginUserId();

        // Direction comes from the sender alone, and in a private chat the partner is whichever
        // side is not the login id. Logged in as A, a message from B to A gives userId B and
        // RECEIVE; a message from A to B gives userId B and SEND.
        Chat chat = new Chat();

        //消息体的字段集
        ChatContent.Ext extra = temp.getContent().getExtra();

        //是群聊
        if (RC_GROUP_CHAT.equals(temp.getTargetType())) {
            //群聊id
            chat.groupId = temp.getGroupId();

            //自己发给好友的为对方ID,自己给自己发的为对方ID
            chat.userId = temp.getFromUserId();

            // With no extra, the community fields stay null; when there is one, they are read
            // through temp.getContent().getExtra() rather than through the local extra.
            if (extra != null) {
                //社区信息
                //社区id
                chat.communityId = temp.getContent().getExtra().getCommunityId();
                //社区名字
                chat.communityName = temp.getContent().getExtra().getCommunityName();
                //社区封面
                chat.communityCover = temp.getContent().getExtra().getCommunityCover();
            }

            // Group messages keep the sender as userId and store the conversation id separately in
            // groupId.
            chat.type = TYPE_GROUP_CHAT;
        } else {  //是聊天

            //表明自己发的私聊
            if (Util.getLoginUserId().equals(temp.getTargetId())) {
                //给对方id
                chat.userId = temp.getFromUserId();
            } else { //接受别人的私聊
                //来自对方id
                chat.userId = temp.getTargetId();
            }

            //消息类型，聊天
            chat.type = TYPE_CHAT;
        }

        //接受方向
        if (Util.getLoginUserId().equals(temp.getFromUserId())) {
            // Sent when the sender equals the login id, even in a group chat.
            chat.setDirect(SEND);
        } else {
            chat.setDirect(RECEIVE);
        }


        //时间戳
        chat.createTime = temp.getDateTime();

        //消息去人id
        chat.emMessageId = temp.getMsgUID();
        // Profile and bookId come only from the extra, so a missing extra leaves them null and
        // userType at 0.
        if (extra != null) {
            //用户头像
            chat.userIcon = extra.getUserIcon();

            //用户名字
            chat.userName = extra.getUserName();

            //性别
            chat.userGender = extra.getGender();

            //用户类型
            chat.userType = extra.getUserType();

            //添加摘录书籍id
            chat.bookId = extra.getBookId();
        }

        // The class name string chooses the body branch; any name that matches none of the three
        // constants falls through to an empty text.
        String classname = temp.getClassname();
        // 文本
        if (MESSAGE_BODY_TEXT.equals(classname)) {
            chat.textContent = temp.getContent().getContent();
            // For a shared book, the raw content is replaced with "《" + bookName + a string
            // resource + bookAuthor; for example, bookName X and author Y give "《X", then the
            // resource text, then "Y".
            if (!TextUtils.isEmpty(chat.bookId) && extra != null){  //书籍所以+摘录内容组成
                chat.bookCover = extra.getCoverUrl();
                chat.bookName = extra.getBookName();
                chat.bookAuthor = extra.getAuthor();
                chat.bookSummary = extra.getSummary();
                chat.bookLink = extra.getBookLink();
                chat.textContent = "《"+chat.getBookName() + MyAppContext.get()
                        .getString(R.string.excerpts_share_dialog_conten_right) + chat.getBookAuthor();
            }

        }
        // 语音
        else if (MESSAGE_BODY_AUDIO.equals(classname)) {
            chat.voicePath = temp.getContent().getFileUrl();
            // A missing extra stores -1 instead of a real duration.
            chat.voiceDuration = (extra == null ? -1 : extra.getDuration());
            // The preview text is the voice placeholder resource, not the file location.
            chat.textContent = context.getString(R.string.chat_voice_text);
        }
        //图片
        else if (MESSAGE_BODY_IMG.equals(classname)) {
            chat.imagePath = temp.getContent().getImageUri();
            // Both paths receive the same URI; no separate thumbnail is derived.
            chat.imageThumbnailPath = temp.getContent().getImageUri();

            // A null extra or an empty type gives the generic image text, the type "excerpt" gives
            // the excerpt prompt, and any other value gives the origin prompt.
            if (extra == null || TextUtils.isEmpty(extra.getType())){
                chat.textContent = context.getString(R.string.chat_image_text);
            }else {
                if("excerpt".equals(extra.getType())){
                    chat.textContent = context.getString(R.string.chat_send_excerpt_prompt);
                }else {
                    chat.textContent = context.getString(R.string.chat_send_origin_prompt);
                }
            }
        }
        // 其它
        else {
            // Unknown body kinds store an empty string as the preview text.
            chat.textContent = "";
        }
        // Every message built from an RCChatMessage is marked read, whereas make(IMMessage) marks
        // it unread.
        chat.readStatus = READ_STATUS_READ;

        // createUserId is the logged-in owner of the record taken from CacheBean, not the message
        // sender.
        chat.createUserId = userId;

        return chat;
    }

    /**
     * 制造一个对方的聊天信息实体
     * @param context
     * @param message
     * @return
     */
    public static Chat make(Context context, IMMessage message) {
        //创建消息的用户ID
        String userId = CacheBean.getInstance().getLoginUserId();

        Chat chat = new Chat();

        //消息去人id
        chat.emMessageId = message.getMessageId();

        //是群聊
        if (message.getConversation() == IMMessage.Conversation.GROUP) {
            //群聊id
            chat.groupId = message.getTo();

            //自己发给好友的为对方ID,自己给自己发的为对方ID
            chat.userId = message.getFrom();

            // In a group, getTo() is the group id, and the community fields come from string
            // attributes rather than a nested extra.
            chat.type = TYPE_GROUP_CHAT;

            //社区信息
            //社区id
            chat.communityId = message.getStringAttr("communityId");

            //社区名字
            chat.communityName = message.getStringAttr("communityName");

            //社区封面
            chat.communityCover = message.getStringAttr("communityCover");

        }
        //是聊天
        else {
            //表明自己发的私聊
            if (Util.getLoginUserId().equals(message.getFrom())) {
                //给对方id
                chat.userId = message.getTo();
            } else { //接受别人的私聊
                //来自对方id
                chat.userId = message.getFrom();
            }

            //消息类型，聊天
            chat.type = TYPE_CHAT;
        }

        //用户头像
        chat.userIcon = message.getStringAttr("userIcon");

        //用户名字
        chat.userName = message.getStringAttr("userName");

        //性别
        chat.userGender = message.getStringAttr("gender");

        //用户类型
        chat.userType = message.getIntAttr("userType");

        //文本消息体
        if (message.getContent() instanceof TextContent) {
            // Text body is taken as is unless a non-empty bookId attribute turns it into a book
            // card below.
            chat.textContent = ((TextContent) message.getContent()).getContent();

            // bookId is read only when the attribute exists; when it exists but is empty, bookId
            // becomes empty and the text stays unchanged.
            if (message.hasAttr("bookId")) {
                chat.bookId = message.getStringAttr("bookId");
                if (!TextUtils.isEmpty(chat.bookId)){  //书籍所以+摘录内容组成
                    chat.bookCover = message.getStringAttr("coverUrl");
                    chat.bookName = message.getStringAttr("bookName");
                    chat.bookAuthor = message.getStringAttr("author");
                    chat.bookSummary = message.getStringAttr("summary");
                    chat.bookLink = message.getStringAttr("bookLink");
                    chat.textContent = "《"+chat.getBookName() + MyAppContext.get()
                            .getString(R.string.excerpts_share_dialog_conten_right) + chat.getBookAuthor();
                }


            }
        }
        //语音消息体
        else if (message.getContent() instanceof AudioContent) {
            // Duration comes straight from the int attribute, with no -1 fallback as in the other
            // overload.
            chat.voiceDuration = message.getIntAttr("duration");
            AudioContent audioContent = (AudioContent) message.getContent();
            // Outgoing audio points at the local recording, while incoming audio uses the remote
            // URL.
            chat.voicePath = message.getDirect() == IMMessage.Direction.SEND ? audioContent.getLocalPath()
                    : audioContent.getAudioUrl();
            chat.textContent = context.getString(R.string.chat_voice_text);
        }
        //图片消息体
        else if (message.getContent() instanceof ImageContent) {
            // The image type is kept in excerptType, which drives the prompt choice below and is
            // not stored in the table.
            chat.excerptType = message.getStringAttr("type");
            ImageContent imageContent = (ImageContent) message.getContent();
            chat.imagePath = message.getDirect() == IMMessage.Direction.SEND ? "file://" + imageContent.getLocalPath()
                    : imageContent.getImageUrl();
            if (TextUtils.isEmpty(chat.getExcerptType())){
                chat.textContent = context.getString(R.string.chat_image_text);
            }else {
                if("excerpt".equals(chat.getExcerptType())){
                    chat.textContent = context.getString(R.string.chat_send_excerpt_prompt);
                }else {
                    chat.textContent = context.getString(R.string.chat_send_origin_prompt);
                }
            }
        }
        // 其它
        else {
            chat.textContent = "";
        }

        // Messages start unread; the next step replaces a time of 0 with the current clock so
        // createTime is never 0.
        chat.readStatus = READ_STATUS_UNREAD;

        //最后消息的时间
        chat.createTime = message.getTime() == 0 ? System.currentTimeMillis() : message.getTime();

        chat.createUserId = userId;

        return chat;
    }

    /**
     * 自己给对方发送
     *
     * @param context
     * @param message
     * @return
     */
    public static Chat makeSendChat(Context context, Object message) {

        // The argument must be an IMMessage, or the cast throws ClassCastException. The message is
        // then forced to SEND, SENDING and read, overriding make's RECEIVE and unread.
        Chat chat = make(context, (IMMessage) message);
        chat.setDirect(SEND);
        chat.setSendStatus(SEND_STATUS_SENDING);

        //聊天信息为已读
        chat.setReadStatus(Chat.READ_STATUS_READ);
        return chat;
    }

    /**
     * 对方发给自己
     *
     * @param context
     * @param message
     * @return
     */
    public static Chat makeReceiverChat(Context context, Object message) {
        // Sets RECEIVE, SUCCESS and unread explicitly, the same values make(IMMessage) and the
        // field defaults already give.
        Chat chat = make(context, (IMMessage) message);
        chat.setDirect(RECEIVE);
        chat.setSendStatus(SEND_STATUS_SUCCESS);

        //设置信息为未读状态
        chat.setReadStatus(Chat.READ_STATUS_UNREAD);
        return chat;
    }

    /**
     * A missing key returns "" instead of letting JSONObject.getString throw.
     */
    private static String jsonGetString(JSONObject object, String name) throws JSONException {
        if (object.has(name)) {
            return object.getString(name);
        }
        return "";
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor exactly, because a parcel has no
        // field names; adding a field means adding it at the same position in both.
        dest.writeInt(this.primaryKey);
        dest.writeInt(this.direct);
        dest.writeInt(this.readStatus);
        dest.writeInt(this.sendStatus);
        dest.writeInt(this.resendStatus);
        dest.writeInt(this.type);
        dest.writeString(this.emMessageId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeString(this.userGender);
        dest.writeString(this.textContent);
        dest.writeString(this.imagePath);
        dest.writeString(this.imageThumbnailPath);
        dest.writeInt(this.imageHeight);
        dest.writeInt(this.imageWidth);
        dest.writeString(this.voicePath);
        dest.writeInt(this.voiceDuration);
        dest.writeString(this.createUserId);
        dest.writeLong(this.createTime);
        dest.writeInt(this.userType);
        dest.writeString(this.groupId);
        dest.writeString(this.communityId);
        dest.writeString(this.communityName);
        dest.writeString(this.communityCover);
        dest.writeString(this.bookId);
        dest.writeString(this.bookCover);
        dest.writeString(this.bookName);
        dest.writeString(this.bookAuthor);
        dest.writeString(this.bookSummary);
        dest.writeString(this.bookLink);
        // excerptType is parcelled even though it is @Transient for the database.
        dest.writeString(this.excerptType);
        dest.writeString(this.messageUId);
    }

    /**
     * Reads each value in the same order writeToParcel writes it; any mismatch shifts every later
     * field.
     */
    protected Chat(Parcel in) {
        this.primaryKey = in.readInt();
        this.direct = in.readInt();
        this.readStatus = in.readInt();
        this.sendStatus = in.readInt();
        this.resendStatus = in.readInt();
        this.type = in.readInt();
        this.emMessageId = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.userGender = in.readString();
        this.textContent = in.readString();
        this.imagePath = in.readString();
        this.imageThumbnailPath = in.readString();
        this.imageHeight = in.readInt();
        this.imageWidth = in.readInt();
        this.voicePath = in.readString();
        this.voiceDuration = in.readInt();
        this.createUserId = in.readString();
        this.createTime = in.readLong();
        this.userType = in.readInt();
        this.groupId = in.readString();
        this.communityId = in.readString();
        this.communityName = in.readString();
        this.communityCover = in.readString();
        this.bookId = in.readString();
        this.bookCover = in.readString();
        this.bookName = in.readString();
        this.bookAuthor = in.readString();
        this.bookSummary = in.readString();
        this.bookLink = in.readString();
        this.excerptType = in.readString();
        this.messageUId = in.readString();
    }

    /**
     * The Parcelable contract uses this creator to rebuild a Chat from a parcel and to size typed
     * arrays.
     */
    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        public Chat createFromParcel(Parcel source) {
            return new Chat(source);
        }

        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityCover() {
        return communityCover;
    }

    public void setCommunityCover(String communityCover) {
        this.communityCover = communityCover;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public static final int VOICE_MAX_DURATION = 60;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookSummary() {
        return bookSummary;
    }

    public void setBookSummary(String bookSummary) {
        this.bookSummary = bookSummary;
    }

    public String getBookLink() {
        return bookLink;
    }

    public void setBookLink(String bookLink) {
        this.bookLink = bookLink;
    }

    @Override
    public String toString() {
        // Includes only the key, message id, book id, text, image path and send status; every
        // other field is left out.
        return "primaryKey=" + primaryKey + " messageId=" + emMessageId + " bookId=" + bookId + " textContent="
                + textContent + " imagePath=" + imagePath + " sendStatus=" + sendStatus;
    }
}
