/*
 * Edits a note's title and body and reports the outcome through its activity result rather than
 * writing to storage. onCreate loads the note by the id extra, and if the tap index is zero or
 * more it puts the cursor in the tapped field. Back returns RESULT_OK with both texts and the
 * new-note flag. The Delete item returns RESULT_CANCELED carrying only a deletion flag. The id
 * extra must name a stored note: getNote returns null otherwise, and onCreate reads its title at
 * once.
 */
package com.github.melrorio.plain_memo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.u;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.github.melrorio.plain_memo.beta.R;
import com.github.melrorio.plain_memo.data.NoteManager;
import com.github.melrorio.plain_memo.model.Note;

import java.util.UUID;

/** Edits a note: back returns its values, the Delete item a delete request. */
public class NoteEditActivity extends u {
    /**
     * Package-visible so NoteActivity packs its intent under the same keys this activity reads.
     */
    static final String EXTRA_NOTE_ID = "com.github.melrorio.plain_memo.note_id";
    static final String EXTRA_NOTE_IS_NEW = "com.github.melrorio.plain_memo.note_is_new";
    /**
     * True puts the cursor in the body field, false in the title field.
     */
    private static final String EXTRA_START_AT_BODY_TAP = "com.github.melrorio.plain_memo.start_at_body_tap";
    /**
     * Character offset of the tap in the shown text; a negative value leaves focus where the
     * layout puts it.
     */
    private static final String EXTRA_TAP_CHAR_INDEX = "com.github.melrorio.plain_memo.tap_char_index";
    private EditText titleField;
    private EditText bodyField;

    public static Intent newIntent(Context context, UUID noteId, boolean newNote,
                                   boolean startAtBodyTap, long tapCharIndex) {
        return new Intent(context, NoteEditActivity.class)
                .putExtra(EXTRA_NOTE_ID, noteId)
                .putExtra(EXTRA_NOTE_IS_NEW, newNote)
                .putExtra(EXTRA_START_AT_BODY_TAP, startAtBodyTap)
                .putExtra(EXTRA_TAP_CHAR_INDEX, tapCharIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_edit);
        // The note view reads the returned intent without a null check.
        setResult(RESULT_CANCELED, new Intent());
        titleField = findViewById(R.id.note_title_edit_text);
        bodyField = findViewById(R.id.note_body_edit_text);
        // On recreation the EditTexts restore their own text, so the note is reloaded only on the
        // first start and edits not yet returned are kept.
        if (savedInstanceState == null) {
            Note note = NoteManager.get(this).getNote(
                    (UUID) getIntent().getSerializableExtra(EXTRA_NOTE_ID));
            titleField.setText(note.getTitle());
            bodyField.setText(note.getBody());
            // -1 when the extra is absent, which skips placing the cursor.
            long tapCharIndex = getIntent().getLongExtra(EXTRA_TAP_CHAR_INDEX, -1);
            if (tapCharIndex >= 0) {
                EditText field = getIntent().getBooleanExtra(EXTRA_START_AT_BODY_TAP, false)
                        ? bodyField : titleField;
                field.requestFocus();
                // Clamped to the field's length before the int cast: for example, an index of 10
                // in a 4-character body puts the cursor at 4.
                field.setSelection((int) Math.min(tapCharIndex, field.length()));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_item_delete_note) {
            return super.onOptionsItemSelected(item);
        }
        // RESULT_CANCELED with no values: edits made so far are dropped, and only the deletion
        // flag goes back.
        setResult(RESULT_CANCELED, new Intent()
                .putExtra("com.github.melrorio.plain_memo.note_for_deletion", true));
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both texts go back in one two-element array, title first; the new-note flag is copied
        // from the starting intent so the receiver learns how the note began.
        setResult(RESULT_OK, new Intent()
                .putExtra("com.github.melrorio.plain_memo.note_values", new String[]{
                        titleField.getText().toString(), bodyField.getText().toString()})
                .putExtra(EXTRA_NOTE_IS_NEW, getIntent().getBooleanExtra(EXTRA_NOTE_IS_NEW, false)));
        // setResult comes first because super finishes the activity, and a result has to be set
        // before the activity finishes.
        super.onBackPressed();
    }
}
