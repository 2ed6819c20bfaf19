package com.teldalio.easyim.message;

public class TextContent extends IMContent {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
