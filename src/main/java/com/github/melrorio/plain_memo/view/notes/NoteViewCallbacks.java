/*
 * Host hooks the note fragment calls only in multi-pane mode.
 */
package com.github.melrorio.plain_memo.view.notes;

public interface NoteViewCallbacks {
    void onNoteDeleted();

    void onNoteActionStarting();

    void onHideMenuRequested();
}
