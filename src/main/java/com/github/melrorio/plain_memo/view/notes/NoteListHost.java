/*
 * Shows all stored notes in a ListView. A tapped note opens either by handing a NoteActivity
 * intent to a, or in multi-pane by replacing the host's note pane with a NoteViewFragment. The
 * adapter is built in a and then refreshed by updateNotes; openNote and openFirstNote also read
 * it, so they can only run after a has created the adapter. selectedPosition is package-visible
 * and is set from whatever note the pane holds. The new-note menu item stores an empty note and
 * opens it with the new flag set.
 */
package com.github.melrorio.plain_memo.view.notes;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.melrorio.plain_memo.beta.R;
import com.github.melrorio.plain_memo.data.NoteManager;
import com.github.melrorio.plain_memo.model.Note;
import com.github.melrorio.plain_memo.view.NoteActivity;

import java.util.UUID;

/** The note list. A note opens in the note screen, or in multi-pane in the host's note pane. */
public class NoteListHost extends android.support.v4.b.o {
    // Position of the note open in multi-pane, -1 for none
    int selectedPosition = -1;
    /**
     * Replaced on every call to a; updateNotes and openNote use the latest one.
     */
    private NoteListAdapter adapter;

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        b(true);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads storage once for the first rows; later changes reach the adapter through
        // updateNotes.
        adapter = new NoteListAdapter(this, NoteManager.get(c()).getNotes());
        ListView listView = new ListView(c());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void j() {
        super.j();
        // Reloads from storage each time j runs; the test shows the list following storage after
        // the launcher restarts.
        updateNotes();
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        inflater.inflate(R.menu.menu_note_list, menu);
    }

    @Override
    public boolean a(MenuItem item) {
        if (item.getItemId() != R.id.menu_item_new_note) {
            return super.a(item);
        }
        // Stored before opening so the note screen or pane can load it by id. updateNotes runs
        // first so the new row exists when openNote calls positionOf.
        Note note = new Note();
        NoteManager.get(c()).addNote(note);
        updateNotes();
        openNote(note.getId(), true);
        return true;
    }

    /** Brings the list in line with storage; in multi-pane the highlight follows the open note. */
    public void updateNotes() {
        // getNotes returns rows newest-modified first, so the list shows them in that order.
        adapter.updateNotes(NoteManager.get(c()).getNotes());
        Fragment pane = c().getFragmentManager().findFragmentById(R.id.note_pane);
        // The highlight follows the note the pane shows, not the last tap; with no pane, -1
        // highlights nothing.
        selectedPosition = pane == null ? -1 : adapter.positionOf(((NoteViewFragment) pane).getNote());
        adapter.notifyDataSetChanged();
    }

    /** After updateNotes: shows the first note in the note pane, or empties it when none is left. */
    public void openFirstNote() {
        // A null id means no rows remain, so the pane's fragment is removed instead.
        UUID id = adapter.getFirstId();
        if (id != null) {
            openNote(id, false);
        } else {
            Fragment pane = c().getFragmentManager().findFragmentById(R.id.note_pane);
            c().getFragmentManager().beginTransaction().remove(pane).commit();
        }
    }

    void openNote(UUID id, boolean isNew) {
        // Single pane hands a NoteActivity intent to a and returns; multi-pane swaps the pane's
        // fragment instead.
        if (!NoteManager.get(c()).isMultiPane()) {
            a(NoteActivity.newIntent(c(), id, isNew));
            return;
        }
        // replace drops any fragment already in the pane, so only one note shows at a time.
        c().getFragmentManager().beginTransaction()
                .replace(R.id.note_pane, NoteViewFragment.newInstance(id, isNew)).commit();
        // Set here rather than read from the pane, because commit runs the transaction later and
        // findFragmentById would still return the previous note.
        selectedPosition = adapter.positionOf(NoteManager.get(c()).getNote(id));
        adapter.notifyDataSetChanged();
    }
}
