/*
 * Starts the app with NoteListHost. On a wide screen it uses the two-pane layout, with a note pane
 * beside the list. It relays the note pane's callbacks to the list fragment; after a deletion it
 * refreshes the list and opens the first remaining note.
 */
package com.github.melrorio.plain_memo.view;

import android.os.Bundle;
import android.support.v7.a.u;
import android.view.Menu;

import com.github.melrorio.plain_memo.beta.R;
import com.github.melrorio.plain_memo.data.NoteManager;
import com.github.melrorio.plain_memo.view.notes.NoteListHost;
import com.github.melrorio.plain_memo.view.notes.NoteViewCallbacks;

/** The launcher: the note list, and on a wide screen the note pane beside it. */
public class NoteListActivity extends u implements NoteViewCallbacks {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from a resource boolean, so the device configuration decides the layout.
        boolean multiPane = NoteManager.get(this).isMultiPane();
        if (multiPane) {
            setContentView(R.layout.activity_note_list_two_pane);
        }
        // After a rotation the framework restores the fragments itself.
        if (savedInstanceState == null) {
            // list_pane exists only in the two-pane layout; single pane sets no layout, so the
            // list goes straight into android.R.id.content.
            getFragmentManager().beginTransaction()
                    .add(multiPane ? R.id.list_pane : android.R.id.content, new NoteListHost())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the multi-pane layout has a note pane.
        if (getFragmentManager().findFragmentById(R.id.note_pane) != null) {
            // The note pane's fragment handles these items when they are selected.
            getMenuInflater().inflate(R.menu.menu_note_view, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onNoteDeleted() {
        // Order matters: openFirstNote reads the adapter's first id, so updateNotes must run first
        // to drop the deleted note from the adapter.
        NoteListHost listHost = listHost();
        listHost.updateNotes();
        listHost.openFirstNote();
    }

    @Override
    public void onNoteActionStarting() {
        // The highlight marks the note the action is on.
        listHost().updateNotes();
    }

    @Override
    public void onHideMenuRequested() {
        // The pane's items live in this menu: an open one is hidden while it is rebuilt.
        closeOptionsMenu();
    }

    /**
     * Returns null in single pane, where the list sits in the content view rather than in
     * list_pane.
     */
    private NoteListHost listHost() {
        return (NoteListHost) getFragmentManager().findFragmentById(R.id.list_pane);
    }
}
