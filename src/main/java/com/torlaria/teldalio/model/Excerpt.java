package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlaria.teldalio.util.Util;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.util.ArrayList;
import java.util.List;

/**
 * An excerpt or an original piece (no book id), as the feeds show it and as the local table keeps
 * the user's own, collected and reposted ones. Status: 100 sent, 200 sending, -100 and -200 drafts
 * or failed sends.
 */
@Table(name = "excerpt")
public class Excerpt implements Parcelable, Cloneable {

    @Id(column = "primaryKey")
    private volatile int primaryKey = -1;
    private String id;
    private String userId;
    private String userName;
    private String userIcon;
    private String userSign;
    private String gender;
    private int userType;
    /** the reader's Relation to the author */
    private int relation;
    private String bookId;
    private String bookName;
    private String author;
    private String isbn;
    private String coverUrl;
    private String buyUrl;
    private int bookPage;
    /** page number type chosen with the page */
    private int contentType;
    private int bookPostNum;
    private String content;
    /** the writer's thought */
    private String preception;
    private String signature;
    private int contentLayout;
    private int invaildChar;
    /** card background */
    private int bgid;
    private long createTime;
    private long updateTime;
    /** createTime in seconds */
    private long sectTime;
    /** stamp of the pending send */
    private String timestamp;
    private int status;
    /** "1" public */
    private String publish;
    /** 1 shown on the followers' feed */
    private int homePage;
    private String communityId;
    private String excerptListId;
    private String shareLink;
    private String audioUri;
    /** seconds */
    private int duration;
    /** fragment times of the voice note */
    private String pointcut;
    private int likeNum;
    private int commentNum;
    private int forwardNum;
    private int collectNum;
    private int connectNum;
    private int isLike;
    private int isCollect;
    /** 1 a community's best excerpt */
    private int isSelect;
    private String collectUserId;
    private String repostUserId;
    @Transient
    private boolean top;
    @Transient
    private boolean togetherExcerpt;
    @Transient
    private boolean showMoreTips;
    @Transient
    private List<String> communityIdList;
    @Transient
    private ExcerptRepost repostInfo;
    @Transient
    private List<User> likeList;

    /** Cards every user may use; the first is the default. */
    public static final int[] NORMAL_CARD_ARRAY = {1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 13, 14, 15, 16, 22, 23};
    /** Cards of verified users. */
    public static final int[] ATTEST_CARD_ARRAY = {10, 11, 20};

    /**
     * A new excerpt for the editor: no id and no local row yet, written now.
     */
    public static Excerpt makeEmptyExcerpt() {
        Excerpt excerpt = new Excerpt();
        excerpt.id = "";
        excerpt.createTime = System.currentTimeMillis();
        excerpt.sectTime = excerpt.createTime / 1000l;
        return excerpt;
    }

    /**
     * A new original piece: like an empty excerpt, with the signed-in user as its author.
     */
    public static Excerpt makeEmptyOrigin() {
        Excerpt excerpt = makeEmptyExcerpt();
        if (Util.isLogin()) {
            excerpt.author = Util.getAccount().getUserName();
        }
        return excerpt;
    }

    /**
     * Takes every value of another copy of this excerpt. The local row's key and owners, the
     * repost info and the view flags stay as they are.
     */
    public void update(Excerpt other) {
        id = other.id;
        userId = other.userId;
        userName = other.userName;
        userIcon = other.userIcon;
        userSign = other.userSign;
        gender = other.gender;
        userType = other.userType;
        relation = other.relation;
        bookId = other.bookId;
        bookName = other.bookName;
        author = other.author;
        isbn = other.isbn;
        coverUrl = other.coverUrl;
        buyUrl = other.buyUrl;
        bookPage = other.bookPage;
        contentType = other.contentType;
        bookPostNum = other.bookPostNum;
        content = other.content;
        preception = other.preception;
        signature = other.signature;
        contentLayout = other.contentLayout;
        invaildChar = other.invaildChar;
        bgid = other.bgid;
        createTime = other.createTime;
        updateTime = other.updateTime;
        sectTime = other.sectTime;
        timestamp = other.timestamp;
        status = other.status;
        publish = other.publish;
        homePage = other.homePage;
        communityId = other.communityId;
        excerptListId = other.excerptListId;
        shareLink = other.shareLink;
        audioUri = other.audioUri;
        duration = other.duration;
        pointcut = other.pointcut;
        likeNum = other.likeNum;
        commentNum = other.commentNum;
        forwardNum = other.forwardNum;
        collectNum = other.collectNum;
        connectNum = other.connectNum;
        isLike = other.isLike;
        isCollect = other.isCollect;
        isSelect = other.isSelect;
        communityIdList = other.communityIdList;
        likeList = other.likeList;
    }

    /**
     * Takes the repost info of another copy of this excerpt.
     */
    public void updateExcerptRepost(Excerpt other) {
        repostInfo = other.repostInfo;
    }

    /**
     * The lists and the repost info are copied, so the clone can change them alone.
     */
    @Override
    public Excerpt clone() throws CloneNotSupportedException {
        Excerpt excerpt = (Excerpt) super.clone();
        if (communityIdList != null) {
            excerpt.communityIdList = new ArrayList<String>(communityIdList);
        }
        if (likeList != null) {
            excerpt.likeList = new ArrayList<User>(likeList);
        }
        if (repostInfo != null) {
            excerpt.repostInfo = repostInfo.clone();
        }
        return excerpt;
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

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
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

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public int getBookPage() {
        return bookPage;
    }

    public void setBookPage(int bookPage) {
        this.bookPage = bookPage;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getBookPostNum() {
        return bookPostNum;
    }

    public void setBookPostNum(int bookPostNum) {
        this.bookPostNum = bookPostNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPreception() {
        return preception;
    }

    public void setPreception(String preception) {
        this.preception = preception;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getContentLayout() {
        return contentLayout;
    }

    public void setContentLayout(int contentLayout) {
        this.contentLayout = contentLayout;
    }

    public int getInvaildChar() {
        return invaildChar;
    }

    public void setInvaildChar(int invaildChar) {
        this.invaildChar = invaildChar;
    }

    public int getBgid() {
        return bgid;
    }

    public void setBgid(int bgid) {
        this.bgid = bgid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getSectTime() {
        return sectTime;
    }

    public void setSectTime(long sectTime) {
        this.sectTime = sectTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public int getHomePage() {
        return homePage;
    }

    public void setHomePage(int homePage) {
        this.homePage = homePage;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getExcerptListId() {
        return excerptListId;
    }

    public void setExcerptListId(String excerptListId) {
        this.excerptListId = excerptListId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getAudioUri() {
        return audioUri;
    }

    public void setAudioUri(String audioUri) {
        this.audioUri = audioUri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPointcut() {
        return pointcut;
    }

    public void setPointcut(String pointcut) {
        this.pointcut = pointcut;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getConnectNum() {
        return connectNum;
    }

    public void setConnectNum(int connectNum) {
        this.connectNum = connectNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getCollectUserId() {
        return collectUserId;
    }

    public void setCollectUserId(String collectUserId) {
        this.collectUserId = collectUserId;
    }

    public String getRepostUserId() {
        return repostUserId;
    }

    public void setRepostUserId(String repostUserId) {
        this.repostUserId = repostUserId;
    }

    public boolean isTop() {
        return top;
    }

    public void setIsTop(boolean top) {
        this.top = top;
    }

    public boolean isTogetherExcerpt() {
        return togetherExcerpt;
    }

    public void setTogetherExcerpt(boolean togetherExcerpt) {
        this.togetherExcerpt = togetherExcerpt;
    }

    public boolean isShowMoreTips() {
        return showMoreTips;
    }

    public void setShowMoreTips(boolean showMoreTips) {
        this.showMoreTips = showMoreTips;
    }

    public List<String> getCommunityIdList() {
        return communityIdList;
    }

    public void setCommunityIdList(List<String> communityIdList) {
        this.communityIdList = communityIdList;
    }

    public ExcerptRepost getRepostInfo() {
        return repostInfo;
    }

    public void setRepostInfo(ExcerptRepost repostInfo) {
        this.repostInfo = repostInfo;
    }

    public List<User> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<User> likeList) {
        this.likeList = likeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.primaryKey);
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeString(this.userSign);
        dest.writeString(this.gender);
        dest.writeInt(this.userType);
        dest.writeInt(this.relation);
        dest.writeString(this.bookId);
        dest.writeString(this.bookName);
        dest.writeString(this.author);
        dest.writeString(this.isbn);
        dest.writeString(this.coverUrl);
        dest.writeString(this.buyUrl);
        dest.writeInt(this.bookPage);
        dest.writeInt(this.contentType);
        dest.writeInt(this.bookPostNum);
        dest.writeString(this.content);
        dest.writeString(this.preception);
        dest.writeString(this.signature);
        dest.writeInt(this.contentLayout);
        dest.writeInt(this.invaildChar);
        dest.writeInt(this.bgid);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.sectTime);
        dest.writeString(this.timestamp);
        dest.writeInt(this.status);
        dest.writeString(this.publish);
        dest.writeInt(this.homePage);
        dest.writeString(this.communityId);
        dest.writeString(this.excerptListId);
        dest.writeString(this.shareLink);
        dest.writeString(this.audioUri);
        dest.writeInt(this.duration);
        dest.writeString(this.pointcut);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.forwardNum);
        dest.writeInt(this.collectNum);
        dest.writeInt(this.connectNum);
        dest.writeInt(this.isLike);
        dest.writeInt(this.isCollect);
        dest.writeInt(this.isSelect);
        dest.writeString(this.collectUserId);
        dest.writeString(this.repostUserId);
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        dest.writeByte(this.togetherExcerpt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMoreTips ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.communityIdList);
        dest.writeParcelable(this.repostInfo, flags);
        dest.writeTypedList(this.likeList);
    }

    public Excerpt() {
    }

    protected Excerpt(Parcel in) {
        this.primaryKey = in.readInt();
        this.id = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.userSign = in.readString();
        this.gender = in.readString();
        this.userType = in.readInt();
        this.relation = in.readInt();
        this.bookId = in.readString();
        this.bookName = in.readString();
        this.author = in.readString();
        this.isbn = in.readString();
        this.coverUrl = in.readString();
        this.buyUrl = in.readString();
        this.bookPage = in.readInt();
        this.contentType = in.readInt();
        this.bookPostNum = in.readInt();
        this.content = in.readString();
        this.preception = in.readString();
        this.signature = in.readString();
        this.contentLayout = in.readInt();
        this.invaildChar = in.readInt();
        this.bgid = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.sectTime = in.readLong();
        this.timestamp = in.readString();
        this.status = in.readInt();
        this.publish = in.readString();
        this.homePage = in.readInt();
        this.communityId = in.readString();
        this.excerptListId = in.readString();
        this.shareLink = in.readString();
        this.audioUri = in.readString();
        this.duration = in.readInt();
        this.pointcut = in.readString();
        this.likeNum = in.readInt();
        this.commentNum = in.readInt();
        this.forwardNum = in.readInt();
        this.collectNum = in.readInt();
        this.connectNum = in.readInt();
        this.isLike = in.readInt();
        this.isCollect = in.readInt();
        this.isSelect = in.readInt();
        this.collectUserId = in.readString();
        this.repostUserId = in.readString();
        this.top = in.readByte() != 0;
        this.togetherExcerpt = in.readByte() != 0;
        this.showMoreTips = in.readByte() != 0;
        this.communityIdList = in.createStringArrayList();
        this.repostInfo = in.readParcelable(ExcerptRepost.class.getClassLoader());
        this.likeList = in.createTypedArrayList(User.CREATOR);
    }

    public static final Parcelable.Creator<Excerpt> CREATOR = new Parcelable.Creator<Excerpt>() {
        @Override
        public Excerpt createFromParcel(Parcel source) {
            return new Excerpt(source);
        }

        @Override
        public Excerpt[] newArray(int size) {
            return new Excerpt[size];
        }
    };
}
