package com.torlaria.teldalio.model;

/**
 * The body of a chat record of the chat history download.
 */
public class ChatContent {

    /** text of a text message */
    private String content;
    /** voice file */
    private String fileUrl;
    private String imageUri;
    private Ext extra;

    /**
     * Sender and shared-book details carried with a message.
     */
    public static class Ext {

        private String userName;
        private String userIcon;
        private String gender;
        private int userType;
        private String communityId;
        private String communityName;
        private String communityCover;
        private String bookId;
        private String bookName;
        private String author;
        private String summary;
        private String coverUrl;
        private String bookLink;
        private int duration;
        private String type;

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

        public String getCommunityId() {
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getBookLink() {
            return bookLink;
        }

        public void setBookLink(String bookLink) {
            this.bookLink = bookLink;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public Ext getExtra() {
        return extra;
    }

    public void setExtra(Ext extra) {
        this.extra = extra;
    }
}
