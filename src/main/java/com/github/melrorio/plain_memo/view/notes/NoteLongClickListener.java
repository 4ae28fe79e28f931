/*
 * Marks a long press on the fragment, so the touch listeners' next release clears the flag instead
 * of opening the editor.
 */
package com.github.melrorio.plain_memo.view.notes;

import android.view.View;

class NoteLongClickListener implements View.OnLongClickListener {
    final NoteViewFragment fragment;

    NoteLongClickListener(NoteViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.longPressed = true;
        return true;
    }
}
