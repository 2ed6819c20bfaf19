package com.torlaria.teldalio.model.result;

import com.torlaria.teldalio.model.DiscoverPost;

import com.torlaria.android.bean.ProcessResult;

/**
 * Parameters the server sets for the app. Lengths count a Chinese character as 2. The defaults hold
 * until the first sync.
 */
public class SyncParameterResult extends ProcessResult {

    private int contentLength = 2000;
    private int originalExcerptContentLength = 10000;
    private int perceptionLength = 1000;
    private int commentLength = 280;
    private int signatureLength = 20;
    private int bookNameLength = 60;
    /** a name is refused when nothing in it matches */
    private String bookNameReg = ".";
    private int authorLength = 40;
    private String authorReg = ".";
    /** longest side of an uploaded picture */
    private int imgResolution = 1280;
    /** JPEG quality of an uploaded picture */
    private int imgScale = 85;
    /** characters removed from notes */
    private String evernoteCharacter = "[\\x00-\\x08\\x0b\\x0c\\x0e-\\x1f]";
    private int evernoteCost;
    /** carrots for one yuan */
    private int carrotExchangeRate;
    /** ms before the link count of a new excerpt is asked */
    private int connectTime;
    /** default card */
    private int bgIdSelect;
    /** default card group */
    private String bgBlockIdSelect;
    /** 1-based start tab, 0 for the first */
    private int blockLocate;
    /** "on" uses the bundled fonts */
    private String fontSwitch;
    /** of uploaded pictures */
    private String urlPrefix;
    /** of uploaded voice notes */
    private String audioPrefix;
    /** of pictures sent in chats */
    private String teldalioIMPrefix;
    private String invitationUrl;
    private String longArticleUrl;
    private String shareExcerptListUrl;
    private String customerServiceId = "";
    /** the app's story, null when none */
    private DiscoverPost customBlock;
    private String identifyImage;
    /** script run in the web view to hide ads */
    private String adsRemove;

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public int getOriginalExcerptContentLength() {
        return originalExcerptContentLength;
    }

    public void setOriginalExcerptContentLength(int originalExcerptContentLength) {
        this.originalExcerptContentLength = originalExcerptContentLength;
    }

    public int getPerceptionLength() {
        return perceptionLength;
    }

    public void setPerceptionLength(int perceptionLength) {
        this.perceptionLength = perceptionLength;
    }

    public int getCommentLength() {
        return commentLength;
    }

    public void setCommentLength(int commentLength) {
        this.commentLength = commentLength;
    }

    public int getSignatureLength() {
        return signatureLength;
    }

    public void setSignatureLength(int signatureLength) {
        this.signatureLength = signatureLength;
    }

    public int getBookNameLength() {
        return bookNameLength;
    }

    public void setBookNameLength(int bookNameLength) {
        this.bookNameLength = bookNameLength;
    }

    public String getBookNameReg() {
        return bookNameReg;
    }

    public void setBookNameReg(String bookNameReg) {
        this.bookNameReg = bookNameReg;
    }

    public int getAuthorLength() {
        return authorLength;
    }

    public void setAuthorLength(int authorLength) {
        this.authorLength = authorLength;
    }

    public String getAuthorReg() {
        return authorReg;
    }

    public void setAuthorReg(String authorReg) {
        this.authorReg = authorReg;
    }

    public int getImgResolution() {
        return imgResolution;
    }

    public void setImgResolution(int imgResolution) {
        this.imgResolution = imgResolution;
    }

    public int getImgScale() {
        return imgScale;
    }

    public void setImgScale(int imgScale) {
        this.imgScale = imgScale;
    }

    public String getEvernoteCharacter() {
        return evernoteCharacter;
    }

    public void setEvernoteCharacter(String evernoteCharacter) {
        this.evernoteCharacter = evernoteCharacter;
    }

    public int getEvernoteCost() {
        return evernoteCost;
    }

    public void setEvernoteCost(int evernoteCost) {
        this.evernoteCost = evernoteCost;
    }

    public int getCarrotExchangeRate() {
        return carrotExchangeRate;
    }

    public void setCarrotExchangeRate(int carrotExchangeRate) {
        this.carrotExchangeRate = carrotExchangeRate;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
    }

    public int getBgIdSelect() {
        return bgIdSelect;
    }

    public void setBgIdSelect(int bgIdSelect) {
        this.bgIdSelect = bgIdSelect;
    }

    public String getBgBlockIdSelect() {
        return bgBlockIdSelect;
    }

    public void setBgBlockIdSelect(String bgBlockIdSelect) {
        this.bgBlockIdSelect = bgBlockIdSelect;
    }

    public int getBlockLocate() {
        return blockLocate;
    }

    public void setBlockLocate(int blockLocate) {
        this.blockLocate = blockLocate;
    }

    public String getFontSwitch() {
        return fontSwitch;
    }

    public void setFontSwitch(String fontSwitch) {
        this.fontSwitch = fontSwitch;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getAudioPrefix() {
        return audioPrefix;
    }

    public void setAudioPrefix(String audioPrefix) {
        this.audioPrefix = audioPrefix;
    }

    public String getTeldalioIMPrefix() {
        return teldalioIMPrefix;
    }

    public void setTeldalioIMPrefix(String teldalioIMPrefix) {
        this.teldalioIMPrefix = teldalioIMPrefix;
    }

    public String getInvitationUrl() {
        return invitationUrl;
    }

    public void setInvitationUrl(String invitationUrl) {
        this.invitationUrl = invitationUrl;
    }

    public String getLongArticleUrl() {
        return longArticleUrl;
    }

    public void setLongArticleUrl(String longArticleUrl) {
        this.longArticleUrl = longArticleUrl;
    }

    public String getShareExcerptListUrl() {
        return shareExcerptListUrl;
    }

    public void setShareExcerptListUrl(String shareExcerptListUrl) {
        this.shareExcerptListUrl = shareExcerptListUrl;
    }

    public String getCustomerServiceId() {
        return customerServiceId;
    }

    public void setCustomerServiceId(String customerServiceId) {
        this.customerServiceId = customerServiceId;
    }

    public DiscoverPost getCustomBlock() {
        return customBlock;
    }

    public void setCustomBlock(DiscoverPost customBlock) {
        this.customBlock = customBlock;
    }

    public String getIdentifyImage() {
        return identifyImage;
    }

    public void setIdentifyImage(String identifyImage) {
        this.identifyImage = identifyImage;
    }

    public String getAdsRemove() {
        return adsRemove;
    }

    public void setAdsRemove(String adsRemove) {
        this.adsRemove = adsRemove;
    }
}
