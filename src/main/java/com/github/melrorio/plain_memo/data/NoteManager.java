/*
 * Stores notes as rows of one SQLite table and hands them back as Note objects. The constructor
 * opens the database, creating the table on first use, and get keeps one shared instance per
 * application context. Every read goes through query, which orders rows newest-modified first.
 * Every write goes through valuesOf, which maps a Note's fields onto the same columns. Rows are
 * keyed by the note's UUID as text, so getNote, updateNote and deleteNote all select by that
 * string.
 */
package com.github.melrorio.plain_memo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.melrorio.plain_memo.beta.R;
import com.github.melrorio.plain_memo.model.Note;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** The app's notes, kept in an SQLite database. */
public class NoteManager {
    /**
     * Shared by get; replaced whenever the caller's application context is a different object from
     * the one it was built with.
     */
    private static NoteManager instance;
    private final Context context;
    private final SQLiteDatabase database;

    NoteManager(Context context) {
        // Holding the application context rather than the caller's keeps an activity from being
        // retained by the shared instance, and gives get one object to compare by identity.
        this.context = context.getApplicationContext();
        // getWritableDatabase runs onCreate on the first open, so the table exists before any
        // other method runs; only the database handle is kept, not the helper.
        database = new SQLiteOpenHelper(this.context, "notes.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Column order matters: query reads columns by index, 0 to 4, as uuid, title,
                // body, created, modified.
                db.execSQL("CREATE TABLE notes (uuid TEXT PRIMARY KEY, title TEXT NOT NULL,"
                        + " body TEXT NOT NULL, created INTEGER NOT NULL, modified INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** The manager of this application. */
    public static synchronized NoteManager get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NoteManager(context);
        }
        return instance;
    }

    /** True on a wide screen, where the list and the note are shown side by side. */
    public boolean isMultiPane() {
        return context.getResources().getBoolean(R.bool.multi_pane);
    }

    /** All notes, the latest modified first. */
    public List<Note> getNotes() {
        return query(null, null);
    }

    /** The note with this id, or null. */
    public Note getNote(UUID id) {
        // uuid is the primary key, so at most one row matches; an empty list means the note is not
        // stored.
        List<Note> notes = query("uuid = ?", new String[]{id.toString()});
        return notes.isEmpty() ? null : notes.get(0);
    }

    public void addNote(Note note) {
        // Expects a uuid not yet stored, since uuid is the primary key; changing an existing note
        // goes through updateNote.
        database.insert("notes", null, valuesOf(note));
    }

    public void updateNote(Note note) {
        // All five columns are rewritten, including created, which a Note never changes.
        database.update("notes", valuesOf(note), "uuid = ?", new String[]{note.getId().toString()});
    }

    public void deleteNote(Note note) {
        database.delete("notes", "uuid = ?", new String[]{note.getId().toString()});
    }

    private List<Note> query(String selection, String[] args) {
        List<Note> notes = new ArrayList<>();
        // try-with-resources closes the cursor even if a row fails to convert; a null selection
        // and null args return every row.
        try (Cursor cursor = database.query("notes", null, selection, args, null, null,
                "modified DESC")) {
            while (cursor.moveToNext()) {
                // A null column list selects the columns in declared order, which these indexes
                // follow; created and modified come back from epoch milliseconds into Dates.
                notes.add(new Note(UUID.fromString(cursor.getString(0)), cursor.getString(1),
                        cursor.getString(2), new Date(cursor.getLong(3)), new Date(cursor.getLong(4))));
            }
        }
        return notes;
    }

    private static ContentValues valuesOf(Note note) {
        ContentValues values = new ContentValues();
        values.put("uuid", note.getId().toString());
        values.put("title", note.getTitle());
        values.put("body", note.getBody());
        // Dates are stored as epoch milliseconds, so equal instants read back as equal Dates,
        // which Note.isEdited depends on.
        values.put("created", note.getDateCreated().getTime());
        values.put("modified", note.getDateModified().getTime());
        return values;
    }
}
