/*
 * Shows one note's title, body and date label, and handles what the user does with it. The menu
 * shares, edits or deletes the note, and taps on the text open the editor through the touch
 * listener classes, which read singleTapEdit and longPressed from here. Editor results come back
 * with request code 1 and either delete the note or write the returned title and body to the views
 * and to NoteManager. In multi-pane mode events go out through NoteViewCallbacks, while in
 * single-pane mode deletion calls finish() on c(). The view-building method reads note, so
 * d(Bundle) must have loaded it first.
 */
package com.github.melrorio.plain_memo.view.notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.a.t;
import android.support.v7.a.u;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.melrorio.plain_memo.beta.R;
import com.github.melrorio.plain_memo.data.NoteManager;
import com.github.melrorio.plain_memo.model.Note;
import com.github.melrorio.plain_memo.util.RelativeDates;
import com.github.melrorio.plain_memo.view.NoteEditActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class NoteViewFragment extends android.support.v4.b.o {
    /**
     * The same long-click listener goes on the title, body and date views, so a long press on any
     * of them sets longPressed.
     */
    private final View.OnLongClickListener longClickListener =
            new NoteLongClickListener(this);
    private final View.OnTouchListener bodyTouchListener =
            new BodyTouchListener(this);
    private final View.OnTouchListener titleTouchListener =
            new TitleTouchListener(this);
    /**
     * True while the editor still has to be opened for a newly created note; j() clears it after
     * opening, and g(Bundle) saves it.
     */
    private boolean isNewNote;
    TextView titleView;
    TextView bodyView;
    boolean singleTapEdit;
    /**
     * Set by NoteLongClickListener and cleared by the next release seen by the title or body touch
     * listener, which then skips opening the editor.
     */
    boolean longPressed;
    private TextView dateView;
    Note note;
    /**
     * Assigned only in multi-pane mode in a(Context) and set to null in p(); the single-pane paths
     * never read it.
     */
    NoteViewCallbacks callbacks;

    /**
     * The key note_is_new is also used for saved state, and d(Bundle) prefers the saved value.
     */
    public static NoteViewFragment newInstance(UUID noteId, boolean newNote) {
        Bundle args = new Bundle();
        args.putSerializable("note_id", noteId);
        args.putBoolean("note_is_new", newNote);

        NoteViewFragment nvf = new NoteViewFragment();
        nvf.b(args);

        return nvf;
    }

    public Note getNote() {
        return note;
    }

    // Inflates the note view and sets up its text views
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_view,
                container, false);
        // Cleared on each new view so that a flag left from an earlier view cannot swallow the
        // first tap.
        longPressed = false;
        // Action bar adjustment for single-pane only
        if (!NoteManager.get(c()).isMultiPane()) {
            android.support.v7.a.a_2 ab;
            if ((ab = ((u) c()).g()) != null) {
                ab.b(false);
            }
        }

        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(c());
        // Defaults to true when the preference has never been set.
        singleTapEdit = pref.getBoolean(a(
                R.string.pref_appearance_single_tap_edit_key), true);
        // The size is stored as a string and parsed; with the default 18 the title gets 22 sp and
        // the date 14 sp. A stored value that is not an integer makes parseInt throw
        // NumberFormatException.
        float fontSize = Integer.parseInt(pref.getString(a(
                R.string.pref_appearance_font_size_key), String.valueOf(18)));

        // Set up title text view
        titleView = view.findViewById(R.id.note_title_text_view);
        titleView.setAllCaps(false);
        titleView.setText(note.getTitle());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                fontSize + 4.0F);
        titleView.setOnLongClickListener(longClickListener);
        titleView.setOnTouchListener(titleTouchListener);

        // Set up body text view
        bodyView = view.findViewById(R.id.note_body_text_view);
        bodyView.setAllCaps(false);
        bodyView.setText(note.getBody());
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        bodyView.setOnLongClickListener(longClickListener);
        bodyView.setOnTouchListener(bodyTouchListener);

        // Set up date view
        dateView = view.findViewById(R.id.note_date_text_view);
        dateView.setAllCaps(false);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                fontSize - 4.0F);
        dateView.setOnLongClickListener(longClickListener);
        // dateView must be assigned before this call, since updateDateLabel writes into it.
        updateDateLabel();

        return view;
    }

    // Handles the result returned by the note editor
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // A deletion request from the editor comes back with a cancelled result.
        if (resultCode == Activity.RESULT_CANCELED) {
            // Code 1 is the code openEditor passes, so only editor results are handled.
            if (requestCode == 1) {
                if (data.getBooleanExtra("com.github.melrorio.plain_memo.note_for_deletion",
                        false)) {
                    // Note is marked for deletion, proceed to delete it
                    NoteManager.get(c()).deleteNote(note);
                    if (!NoteManager.get(c()).isMultiPane()) {
                        // Single-pane: close the activity
                        c().finish();
                    } else {
                        // Multi-pane: notify the host
                        callbacks.onNoteDeleted();
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                final boolean newNote = data.getBooleanExtra("com.github.melrorio.plain_memo.note_is_new", false);
                // Reloads the note by id before applying the editor's values: index 0 is the title
                // and index 1 is the body.
                note = NoteManager.get(c()).getNote(note.getId());
                final String[]
                        values = data.getStringArrayExtra("com.github.melrorio.plain_memo.note_values");
                note.setTitle(values[0]);
                note.setBody(values[1]);
                // A new note keeps its dates as they are; only edits of an existing note set the
                // modified time to now.
                if (!newNote) {
                    note.setDateModified(Calendar.getInstance().getTime());
                }
                // The views are refreshed before the note is saved, so the label shows the new
                // modified time.
                titleView.setText(note.getTitle());
                bodyView.setText(note.getBody());
                updateDateLabel();

                NoteManager.get(c()).updateNote(note);
                Toast.makeText(c(), R.string.toast_note_save,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void a(Context context) {
        super.a(context);

        // In multi-pane mode the context must implement NoteViewCallbacks, otherwise the cast
        // throws ClassCastException.
        if (NoteManager.get(c()).isMultiPane()) {
            callbacks = (NoteViewCallbacks) context;
        }
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        // No menu is inflated in multi-pane mode; the host gets onHideMenuRequested instead.
        if (NoteManager.get(c()).isMultiPane()) {
            callbacks.onHideMenuRequested();
        } else {
            inflater.inflate(R.menu.menu_note_view, menu);
        }

    }

    @Override
    public boolean a(MenuItem item) {
        // Each of the three note actions first notifies the host and returns true; other items go
        // to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_item_share_note:
                notifyActionStarting();
                shareNote();
                break;
            case R.id.menu_item_edit_note:
                notifyActionStarting();
                openEditor(false, false, -1);
                break;
            case R.id.menu_item_delete_note:
                notifyActionStarting();
                confirmDelete();
                break;
            default:
                handled = super.a(item);
                break;
        }
        return handled;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        UUID noteId = (UUID) b().getSerializable("note_id");
        note = NoteManager.get(c()).getNote(noteId);
        b(true);

        // Saved state wins over the arguments: once j() has opened the editor and cleared
        // isNewNote, a restore reads false and the editor is not opened again.
        if (savedInstanceState != null) {
            // Restored from saved state
            isNewNote = savedInstanceState.getBoolean("note_is_new");
        } else {
            // Fresh display
            isNewNote = b().getBoolean("note_is_new");
        }
    }

    @Override
    public void g(Bundle outState) {
        super.g(outState);
        outState.putBoolean("note_is_new", isNewNote);
    }

    @Override
    public void j() {
        super.j();
        // If created by an action to add a new note, proceed and open editor
        // right away
        if (isNewNote) {
            openEditor(true, false, -1);
            // Cleared right after opening so that later calls of j() do not open the editor again.
            isNewNote = false;
        }
    }

    @Override
    public void p() {
        super.p();

        callbacks = null;
    }

    /**
     * Picks a date text for the last-modified date by its day category and wraps it with
     * buildDetailText.
     */
    private void updateDateLabel() {
        StringBuilder dateLabel;
        // Day category of the last change: 0 today, 1 yesterday
        switch (RelativeDates.getDayCategory(note.getDateModified())) {
            case 0:
                dateLabel = buildDetailText(a(R.string.today));
                break;
            case 1:
                dateLabel = buildDetailText(a(R.string.yesterday));
                break;
            // Categories 2 and 3 show an abbreviated month and day without the year; every other
            // category includes the year.
            case 2:
            case 3:
                dateLabel = buildDetailText(DateUtils.formatDateTime(
                        c(), note.getDateModified().getTime(),
                        DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR));
                break;
            default:
                dateLabel = buildDetailText(DateUtils.formatDateTime(
                        c(), note.getDateModified().getTime(),
                        DateUtils.FORMAT_ABBREV_MONTH));
                break;
        }
        dateView.setText(dateLabel.toString());
    }

    private void notifyActionStarting() {
        // Does nothing in single-pane mode, where callbacks is null.
        if (NoteManager.get(c()).isMultiPane()) {
            callbacks.onNoteActionStarting();
        }
    }

    /**
     * Shares "title. body" as plain text; for example, title Milk and body 2 liters give "Milk. 2
     * liters".
     */
    private void shareNote() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        StringBuilder noteDescription = new StringBuilder();
        noteDescription.append(note.getTitle())
                .append(". ")
                .append(note.getBody());

        // Get application context list that supports "send" intent
        PackageManager packageManager = c().getPackageManager();
        List<ResolveInfo> activitiesList =
                packageManager.queryIntentActivities(sendIntent, 0);

        final List<Intent> targetIntents = new ArrayList<>();

        if (!activitiesList.isEmpty()) {
            // Create a list of send intents without including this app
            for (ResolveInfo resInfo : activitiesList) {
                String packageName = resInfo.activityInfo.packageName;
                String className = resInfo.activityInfo.name;
                // Activities whose package name equals com.github.melrorio.plain_memo, ignoring
                // case, are left out; each other match gets its own explicit send intent.
                if (!"com.github.melrorio.plain_memo".equalsIgnoreCase(packageName)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage(packageName);
                    intent.setClassName(packageName, className);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT,
                            noteDescription.toString());
                    targetIntents.add(intent);
                }
            }

        }

        if (targetIntents.size() > 0) {
            // The last collected intent becomes the chooser's main target and the rest go in
            // EXTRA_INITIAL_INTENTS; with a single target that extra is an empty array.
            Intent shareIntent = Intent.createChooser(targetIntents.remove(targetIntents.size() - 1), d().getText(R.string.share_to));
            shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[]{}));
            a(shareIntent);
        } else {
            // No target outside the excluded package was found.
            Toast.makeText(c(), d().getString(R.string.share_no_app_found),
                    Toast.LENGTH_SHORT).show();
        }

    }

    private void confirmDelete() {
        // The message is the dialog body string followed by the title in quotes and a question
        // mark.
        String alertMessage = a(R.string.confirm_dialog_delete_body)
                + " \"" + note.getTitle() + "\"?";
        new t(c(), R.style.MyAlertDialogStyle)
                .a(R.string.confirm_dialog_delete_title)
                .b(alertMessage)
                .a(R.string.dialog_button_delete, new ConfirmDeleteListener(this))
                .b(android.R.string.cancel, new CancelDeleteListener(this))
                .b().show();
    }

    /**
     * Builds the full label from the abbreviated weekday of the modified date, the given relative
     * day and a date-time phrase. An edited note shows its modified time marked as edited;
     * otherwise it shows its created time marked as created.
     */
    private StringBuilder buildDetailText(String relativeDay) {
        String time = DateUtils.formatDateTime(c(), note.getDateModified().getTime(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
        String dateTimeEventString;
        if (note.isEdited()) {
            String customDateTime = RelativeDates.formatDateTime(c(), note.getDateModified());
            dateTimeEventString = a(R.string.note_date_time_format,
                    customDateTime, a(R.string.note_date_edited));
        } else {
            String customDateTime = RelativeDates.formatDateTime(c(), note.getDateCreated());
            dateTimeEventString = a(R.string.note_date_time_format,
                    customDateTime, a(R.string.note_date_created));
        }
        return new StringBuilder()
                .append(a(R.string.note_date_full_format, time,
                        relativeDay, dateTimeEventString));
    }

    /**
     * Starts the editor with request code 1, which the result handler checks. tapCharIndex is -1
     * from the menu and for new notes, and startAtBodyTap is true only from the body touch
     * listener.
     */
    void openEditor(boolean newNote, boolean startAtBodyTap, long tapCharIndex) {
        Intent noteEditIntent = NoteEditActivity
                .newIntent(c(), note.getId(), newNote, startAtBodyTap, tapCharIndex);
        a(noteEditIntent,
                1);
    }
}
