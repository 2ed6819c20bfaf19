// Stand-in for the Evernote SDK's note store client. Notebooks and notes are kept in memory;
// every answer is posted to the main thread. Without a logged-in session a call fails with
// AUTH_EXPIRED.
package com.evernote.client.android.asyncclient;

import android.os.Handler;
import android.os.Looper;

import com.evernote.client.android.EvernoteSession;
import com.evernote.edam.error.EDAMErrorCode;
import com.evernote.edam.error.EDAMUserException;
import com.evernote.edam.notestore.NoteFilter;
import com.evernote.edam.notestore.NoteList;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.Notebook;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class EvernoteNoteStoreClient {

    private final EvernoteSession mSession;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Notebook> mNotebooks = new ArrayList<Notebook>();
    private final List<Note> mNotes = new ArrayList<Note>();

    public EvernoteNoteStoreClient(EvernoteSession session) {
        mSession = session;
    }

    public void listNotebooksAsync(EvernoteCallback<List<Notebook>> callback) {
        if (!refused(callback)) {
            answer(callback, new ArrayList<Notebook>(mNotebooks));
        }
    }

    public void createNotebookAsync(Notebook notebook, EvernoteCallback<Notebook> callback) {
        if (!refused(callback)) {
            notebook.setGuid(UUID.randomUUID().toString());
            mNotebooks.add(notebook);
            answer(callback, notebook);
        }
    }

    /** A note matches when it is in the filter's notebook and holds every word of the filter. */
    public void findNotesAsync(NoteFilter filter, int offset, int maxNotes, EvernoteCallback<NoteList> callback) {
        if (refused(callback)) {
            return;
        }
        String[] words = filter.getWords() == null ? new String[0]
                : filter.getWords().trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<Note> found = new ArrayList<Note>();
        for (Note note : mNotes) {
            if (filter.getNotebookGuid() != null && !filter.getNotebookGuid().equals(note.getNotebookGuid())) {
                continue;
            }
            String text = (note.getTitle() + " " + note.getContent()).toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String word : words) {
                match &= text.contains(word);
            }
            if (match) {
                found.add(note);
            }
        }
        int from = Math.min(offset, found.size());
        answer(callback, new NoteList(new ArrayList<Note>(found.subList(from, Math.min(from + maxNotes, found.size())))));
    }

    public void createNoteAsync(Note note, EvernoteCallback<Note> callback) {
        if (!refused(callback)) {
            note.setGuid(UUID.randomUUID().toString());
            mNotes.add(note);
            answer(callback, note);
        }
    }

    public void updateNoteAsync(Note note, EvernoteCallback<Note> callback) {
        if (refused(callback)) {
            return;
        }
        for (int i = 0; i < mNotes.size(); i++) {
            if (mNotes.get(i).getGuid().equals(note.getGuid())) {
                mNotes.set(i, note);
            }
        }
        answer(callback, note);
    }

    private boolean refused(final EvernoteCallback<?> callback) {
        if (mSession.isLoggedIn()) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onException(new EDAMUserException(EDAMErrorCode.AUTH_EXPIRED));
            }
        });
        return true;
    }

    private <T> void answer(final EvernoteCallback<T> callback, final T result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }
}
