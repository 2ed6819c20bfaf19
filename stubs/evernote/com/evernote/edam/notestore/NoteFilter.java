// Stand-in for the Evernote API's note search filter.
package com.evernote.edam.notestore;

public class NoteFilter {

    private String mNotebookGuid;
    private String mWords;

    public String getNotebookGuid() {
        return mNotebookGuid;
    }

    public void setNotebookGuid(String notebookGuid) {
        mNotebookGuid = notebookGuid;
    }

    public String getWords() {
        return mWords;
    }

    public void setWords(String words) {
        mWords = words;
    }
}
