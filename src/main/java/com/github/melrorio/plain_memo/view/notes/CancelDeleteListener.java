/*
 * Closes the delete confirmation dialog by cancelling it when its cancel button is pressed,
 * leaving the note as it is.
 */
package com.github.melrorio.plain_memo.view.notes;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final NoteViewFragment fragment;

    CancelDeleteListener(NoteViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
