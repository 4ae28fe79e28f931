/*
 * Keeps its own list of notes for a list view and rebuilds it into a new ordered list in three
 * passes. removeAbsent drops notes missing from the new list, insertNew adds the new ones at their
 * target index, and moveExisting moves the rest into place. Each change goes through removeNote,
 * insertNote or moveNote, which edit the list first and then pass the affected indices on.
 */
package com.github.melrorio.plain_memo.view.notes;

import android.support.v7.widget.dp;
import android.support.v7.widget.ep;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.melrorio.plain_memo.beta.R;
import com.github.melrorio.plain_memo.data.NoteManager;
import com.github.melrorio.plain_memo.model.Note;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class NoteListAdapter extends dp {

    private List<Note> notes;
    private final boolean multiPane;
    final NoteListHost host;

    public NoteListAdapter(NoteListHost host, List<Note> notes) {
        this.host = host;
        this.notes = new ArrayList<>(notes);
        this.multiPane = NoteManager.get(host.c()).isMultiPane();
    }

    /**
     * Runs from the end so that removing index i never shifts entries that are still to be
     * checked.
     */
    private void removeAbsent(List<Note> notes) {
        for (int i = this.notes.size() - 1; i >= 0; i--) {
            Note note = this.notes.get(i);
            if (!notes.contains(note)) {
                removeNote(i);
            }
        }
    }

    /**
     * Inserting at i stays in range: after removeAbsent every kept note is in the new list, and
     * new notes 0..i-1 are all present by now, so the list holds at least i entries.
     */
    private void insertNew(List<Note> notes) {
        for (int i = 0, s = notes.size(); i < s; i++) {
            Note note = notes.get(i);
            if (!this.notes.contains(note)) {
                insertNote(i, note);
            }
        }
    }

    /**
     * Places notes from the last index down; for old [A,B,C] and new [C,A,B], B moves from 1 to 2
     * giving [A,C,B], then A moves from 0 to 1 giving [C,A,B].
     */
    private void moveExisting(List<Note> notes) {
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note note = notes.get(i);
            // note contained in notes?
            int oldPosition = this.notes.indexOf(note);
            if (oldPosition >= 0) {
                if (oldPosition != i) {
                    moveNote(oldPosition, i);
                }
            }
        }
    }

    // Number of items in the list
    @Override
    public int a() {
        return notes.size();
    }

    /**
     * Matches by id rather than equals, and returns -1 when no note has that id.
     */
    public int positionOf(Note note) {
        int pos = -1;
        for (int i = 0; i < notes.size(); i++) {
            Note n = notes.get(i);
            if (n.getId().equals(note.getId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public ep a(ViewGroup parent, int index) {
        return this.createViewHolder(parent, index);
    }

    public void insertNote(int index, Note note) {
        notes.add(index, note);
        d(index);
    }

    @Override
    public void a(ep holder, int position) {
        this.bindItem((NoteViewHolder) holder, position);
    }

    public void moveNote(int oldIndex, int newIndex) {
        Note note = notes.remove(oldIndex);
        notes.add(newIndex, note);
        a(oldIndex, newIndex);
    }

    public void updateNotes(List<Note> notes) {
        removeAbsent(notes);
        insertNew(notes);
        moveExisting(notes);
    }

    /**
     * Stores the given list itself, unlike the constructor's copy, and makes no per-item calls.
     */
    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public NoteViewHolder createViewHolder(ViewGroup parent, int index) {
        View itemView = LayoutInflater.from(host.c()).inflate(R.layout.list_item_note, parent, false);
        return new NoteViewHolder(host, itemView);
    }

    public void bindItem(NoteViewHolder holder, int position) {
        holder.bind(notes.get(position));
        if (multiPane) {
            holder.setHighlighted(host.selectedPosition == position);
        }
    }

    /**
     * Null when the list is empty.
     */
    public UUID getFirstId() {
        return a() > 0 ? notes.get(0).getId() : null;
    }

    public Note removeNote(int index) {
        Note note = notes.remove(index);
        e(index);
        return note;
    }
}
