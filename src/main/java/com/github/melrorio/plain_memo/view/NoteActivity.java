/*
 * Shows a single note full screen by hosting NoteViewFragment in the content view. newIntent packs
 * the note id and a new-note flag under the editor's extra keys, and onCreate reads them back to
 * build the fragment, so both methods must use the same keys.
 */
package com.github.melrorio.plain_memo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.u;

import com.github.melrorio.plain_memo.view.notes.NoteViewFragment;

import java.util.UUID;

/** The note screen of single-pane. */
public class NoteActivity extends u {
    public static Intent newIntent(Context context, UUID noteId, boolean newNote) {
        return new Intent(context, NoteActivity.class)
                .putExtra(NoteEditActivity.EXTRA_NOTE_ID, noteId)
                .putExtra(NoteEditActivity.EXTRA_NOTE_IS_NEW, newNote);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a rotation the framework restores the fragment itself.
        if (savedInstanceState == null) {
            // Cast back from the Serializable extra that newIntent stored.
            UUID noteId = (UUID) getIntent().getSerializableExtra(NoteEditActivity.EXTRA_NOTE_ID);
            // Defaults to false when the extra is missing, treating the note as an existing one.
            boolean newNote = getIntent().getBooleanExtra(NoteEditActivity.EXTRA_NOTE_IS_NEW, false);
            // Using android.R.id.content as the container means no layout is set; the fragment
            // fills the screen.
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, NoteViewFragment.newInstance(noteId, newNote))
                    .commit();
        }
    }
}
