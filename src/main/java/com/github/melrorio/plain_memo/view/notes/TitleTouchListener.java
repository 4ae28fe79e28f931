package com.github.melrorio.plain_memo.view.notes;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listener for the title. On release it opens the editor at the tapped character, unless the
 * touch ended a long press.
 */
class TitleTouchListener implements View.OnTouchListener {
    final NoteViewFragment fragment;

    TitleTouchListener(NoteViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (fragment.longPressed) {
                fragment.longPressed = false;
            } else {
                if (fragment.singleTapEdit) {
                    // Get the touched layout
                    Layout layout = ((TextView) v).getLayout();
                    float x = event.getX() + fragment.titleView.getScrollX();
                    // Character offset on the first line
                    long index = layout.getOffsetForHorizontal(0, x);

                    // Step back one character when the touch lies within the first line's text
                    if (index > 0 && x <= layout.getLineMax(0)) {
                        index--;
                    }

                    // Open editor and forward the index
                    fragment.openEditor(false, false, index);
                }
            }
        }
        return false;
    }
}
