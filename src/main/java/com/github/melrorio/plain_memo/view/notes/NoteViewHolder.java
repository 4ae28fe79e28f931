/*
 * Binds a Note to one row view. bind records the note for the click listener and shows its title.
 * setHighlighted paints the row's background.
 */
package com.github.melrorio.plain_memo.view.notes;

import android.graphics.Color;
import android.support.v7.widget.ep;
import android.view.View;
import android.widget.TextView;

import com.github.melrorio.plain_memo.beta.R;
import com.github.melrorio.plain_memo.model.Note;

/** A row of the note list: shows the title and opens the note when tapped. */
class NoteViewHolder extends ep {
    private Note note;

    NoteViewHolder(NoteListHost host, View itemView) {
        super(itemView);
        // The listener reads the note field when clicked, so a rebound row opens the note bound
        // last.
        itemView.setOnClickListener(v -> host.openNote(note.getId(), false));
    }

    void bind(Note note) {
        this.note = note;
        ((TextView) itemView).setText(note.getTitle());
    }

    void setHighlighted(boolean highlighted) {
        // Unhighlighted rows are set to transparent explicitly, since a reused row view may still
        // carry the highlight.
        itemView.setBackgroundColor(highlighted
                ? itemView.getResources().getColor(R.color.note_highlight, null) : Color.TRANSPARENT);
    }
}
