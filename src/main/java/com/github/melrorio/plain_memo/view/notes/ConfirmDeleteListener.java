/*
 * Deletes the fragment's note through NoteManager when the delete dialog's confirm button is
 * pressed. In single-pane mode it then calls finish() on c(); in multi-pane mode it tells the host
 * through the fragment's callbacks. Either way it shows a deletion toast. This is the same branch
 * the fragment runs when the editor returns a deletion request.
 */
package com.github.melrorio.plain_memo.view.notes;

import android.content.DialogInterface;
import android.widget.Toast;

import com.github.melrorio.plain_memo.beta.R;
import com.github.melrorio.plain_memo.data.NoteManager;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final NoteViewFragment fragment;

    ConfirmDeleteListener(NoteViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Delete the note
        NoteManager.get(fragment.c()).deleteNote(fragment.note);
        if (!NoteManager.get(fragment.c()).isMultiPane()) {
            // Single-pane: close the activity
            fragment.c().finish();
        } else {
            // Multi-pane: notify the host
            fragment.callbacks.onNoteDeleted();
        }
        Toast.makeText(fragment.c(), R.string.toast_note_deletion, Toast.LENGTH_SHORT).show();
    }
}
