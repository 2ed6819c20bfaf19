// Stand-in for the Evernote SDK's search helper: a search holds its note filter.
package com.evernote.client.android.asyncclient;

import com.evernote.edam.notestore.NoteFilter;

public class EvernoteSearchHelper {

    public static class Search {

        private NoteFilter mNoteFilter;

        public Search setNoteFilter(NoteFilter noteFilter) {
            mNoteFilter = noteFilter;
            return this;
        }
    }
}
