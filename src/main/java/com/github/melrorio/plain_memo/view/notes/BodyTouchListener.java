package com.github.melrorio.plain_memo.view.notes;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * OnTouchListener for body text view.
 * Passes the event to onTouchEvent() first and never consumes it. On release,
 * opens the editor at the touched character unless the touch ended a long press.
 */
class BodyTouchListener implements View.OnTouchListener {
    final NoteViewFragment fragment;

    BodyTouchListener(NoteViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view handles the event first, so that long-click detection still runs.
        v.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (fragment.longPressed) {
                fragment.longPressed = false;
            } else {
                if (fragment.singleTapEdit) {
                    // getOffsetForPosition adds the view's scroll offsets itself.
                    long index = ((TextView) v).getOffsetForPosition(event.getX(), event.getY());
                    // Open editor and forward the index
                    fragment.openEditor(false, true, index);
                }
            }
        }

        // Returning false leaves the event unconsumed.
        return false;
    }
}
