// Stand-in for the Evernote API's page of found notes.
package com.evernote.edam.notestore;

import com.evernote.edam.type.Note;

import java.util.List;

public class NoteList {

    private final List<Note> mNotes;

    public NoteList(List<Note> notes) {
        mNotes = notes;
    }

    public List<Note> getNotes() {
        return mNotes;
    }
}
