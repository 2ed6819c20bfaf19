// Stand-in for the Evernote SDK's client factory: hands out the session's note store.
package com.evernote.client.android;

import com.evernote.client.android.asyncclient.EvernoteNoteStoreClient;

public class EvernoteClientFactory {

    private final EvernoteNoteStoreClient mNoteStoreClient;

    EvernoteClientFactory(EvernoteSession session) {
        mNoteStoreClient = new EvernoteNoteStoreClient(session);
    }

    public EvernoteNoteStoreClient getNoteStoreClient() {
        return mNoteStoreClient;
    }
}
