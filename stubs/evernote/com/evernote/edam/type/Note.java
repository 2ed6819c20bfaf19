// Stand-in for the Evernote API's note.
package com.evernote.edam.type;

public class Note {

    private String mGuid;
    private String mTitle;
    private String mContent;
    private String mNotebookGuid;

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getNotebookGuid() {
        return mNotebookGuid;
    }

    public void setNotebookGuid(String notebookGuid) {
        mNotebookGuid = notebookGuid;
    }
}
