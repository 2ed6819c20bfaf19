// Stand-in for the Evernote API's notebook.
package com.evernote.edam.type;

public class Notebook {

    private String mGuid;
    private String mName;

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
