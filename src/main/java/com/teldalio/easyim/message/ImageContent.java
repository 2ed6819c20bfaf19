package com.teldalio.easyim.message;

/**
 * Outgoing images start with the local path and get the URL once uploaded; received images
 * carry only the URL.
 */
public class ImageContent extends IMContent {

    /**
     * 图片URL
     */
    private String imageUrl;

    /**
     * 图片本地路径
     */
    private String localPath;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
