/*
 * Drives the whole app in Robolectric: the launcher list, the note screen, the editor and the
 * multi-pane layout, with real storage through NoteManager. Helpers store notes directly and open
 * a note by clicking its row, then building NoteActivity from the intent the launcher recorded.
 * The editor is run by hand, and its result is fed back to the note screen with receiveResult,
 * since started intents are only recorded, not run. Helpers that read views first idle the main
 * looper, so posted work such as list layout and fragment commits has run.
 */
package com.github.melrorio.plain_memo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.melrorio.plain_memo.beta.R;
import com.github.melrorio.plain_memo.data.NoteManager;
import com.github.melrorio.plain_memo.model.Note;
import com.github.melrorio.plain_memo.view.notes.NoteViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class NoteAppTest {
    /**
     * The same shared instance the app uses, as long as the application context stays the same
     * object.
     */
    private final NoteManager manager = NoteManager.get(RuntimeEnvironment.getApplication());

    /**
     * Created and modified are the same instant, so each stored note counts as unedited.
     */
    private static Note store(String title, long modified) {
        Note note = new Note(UUID.randomUUID(), title, "body", new Date(modified), new Date(modified));
        NoteManager.get(RuntimeEnvironment.getApplication()).addNote(note);
        return note;
    }

    private static List<String> rows(ListView list) {
        // The ListView lays out its rows on the main looper; without idling, getChildCount may not
        // reflect the adapter yet.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * Clicks a button on the latest dialog, then idles so the click's handler has run before the
     * caller asserts.
     */
    private static void answerDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Activity launcher) {
        // In single pane the ListView is the first child of the content view, because
        // NoteListActivity adds the list there without a layout.
        return (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Stores a note "Title" and opens it from its row, as the launcher does. */
    private static Activity openNote(long modified) {
        store("Title", modified);
        Activity launcher = Robolectric.setupActivity(NoteListActivity.class);
        rows(list(launcher));
        // Row 0 is the note just stored, since each caller has no other note stored at this point.
        list(launcher).getChildAt(0).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The click only records an intent; building NoteActivity from it stands in for the system
        // starting it.
        return Robolectric.buildActivity(NoteActivity.class, started).setup().get();
    }

    /** Runs the editor that the note screen started and feeds its own result back. */
    private static void runEditor(Activity screen, boolean delete) {
        // The editor intent that the caller's action made the note screen start.
        Intent started = shadowOf(screen).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(NoteEditActivity.class, started).setup().get();
        // Delete returns RESULT_CANCELED with the deletion flag. The other branch changes the
        // title and presses back, which returns RESULT_OK with the values.
        if (delete) {
            shadowOf(editor).clickMenuItem(R.id.menu_item_delete_note);
        } else {
            ((EditText) editor.findViewById(R.id.note_title_edit_text)).setText("Changed");
            editor.onBackPressed();
        }
        // The editor's recorded result code and intent are handed to the screen as if the editor
        // had returned.
        shadowOf(screen).receiveResult(started, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
    }

    private static void tap(Activity screen, int viewId, boolean longPress) {
        View view = screen.findViewById(viewId);
        // A down and an up at the same point (5, 5), 10 ms apart, make a tap. A long click between
        // them turns it into a long press, which must not open the editor.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        if (longPress) {
            view.performLongClick();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static Note paneNote(Activity launcher) {
        // Idles first so the pane's pending fragment transaction has been committed.
        shadowOf(Looper.getMainLooper()).idle();
        return ((NoteViewFragment) launcher.getFragmentManager().findFragmentById(R.id.note_pane))
                .getNote();
    }

    private static List<Boolean> highlights(ListView list) {
        List<Boolean> highlights = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row counts as highlighted only when its background is exactly the highlight color;
            // setBackgroundColor leaves a ColorDrawable in both cases.
            highlights.add(((ColorDrawable) list.getChildAt(i).getBackground()).getColor()
                    == list.getContext().getColor(R.color.note_highlight));
        }
        return highlights;
    }

    private static TextView text(Activity screen, int viewId) {
        return screen.findViewById(viewId);
    }

    @Test
    public void launcherListsNotesLatestFirstAndFollowsStorageWhenBackInFront() {
        Note a = store("A", 1000);
        Note b = store("B", 2000);
        store("C", 3000);
        ActivityController<NoteListActivity> launcher =
                Robolectric.buildActivity(NoteListActivity.class).setup();
        // Modified times 3000, 2000 and 1000 give the order C, B, A.
        assertEquals(Arrays.asList("C", "B", "A"), rows(list(launcher.get())));

        // While the launcher is stopped, B is deleted, D is added at 4000 and A is moved to 5000;
        // after the restart the list must read A, D, C.
        launcher.pause().stop();
        manager.deleteNote(b);
        store("D", 4000);
        a.setDateModified(new Date(5000));
        manager.updateNote(a);
        launcher.restart().resume();
        assertEquals(Arrays.asList("A", "D", "C"), rows(list(launcher.get())));
    }

    @Test
    public void noteScreenShowsTheTappedNoteSizedFromThePreference() {
        // Modified now, so the date line reads Today.
        Activity screen = openNote(System.currentTimeMillis());
        assertEquals("Title", text(screen, R.id.note_title_text_view).getText().toString());
        assertEquals("body", text(screen, R.id.note_body_text_view).getText().toString());
        String date = text(screen, R.id.note_date_text_view).getText().toString();
        assertTrue(date, date.contains("Today") && date.contains("created"));
        // Sizes are compared in pixels: 22, 18 and 14 scaled pixels times scaledDensity, within
        // 0.01.
        float sp = screen.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(22 * sp, text(screen, R.id.note_title_text_view).getTextSize(), 0.01);
        assertEquals(18 * sp, text(screen, R.id.note_body_text_view).getTextSize(), 0.01);
        assertEquals(14 * sp, text(screen, R.id.note_date_text_view).getTextSize(), 0.01);
        // The action bar's title display option must be off.
        assertEquals(0, screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Test
    public void newNoteOpensTheEditorOnceAndKeepsItsCreationDate() {
        Activity launcher = Robolectric.setupActivity(NoteListActivity.class);
        // The new note is stored and opened with the new flag, and the note screen then starts the
        // editor that runEditor picks up.
        shadowOf(launcher).clickMenuItem(R.id.menu_item_new_note);
        ActivityController<NoteActivity> screen = Robolectric.buildActivity(
                NoteActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();

        runEditor(screen.get(), false);
        // Saved with the editor's title but not stamped: a brand-new note stays unedited after its
        // first save.
        Note saved = manager.getNotes().get(0);
        assertEquals("Changed", saved.getTitle());
        assertFalse(saved.isEdited());

        // After recreation the screen must not start the editor a second time.
        screen.recreate();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOpensTheEditorAtTheTappedCharacterUnlessALongPressEndsOrTheSettingIsOff() {
        Activity screen = openNote(1000);
        // A long press comes first and must start nothing.
        tap(screen, R.id.note_body_text_view, true);
        assertNull(shadowOf(screen).getNextStartedActivity());

        tap(screen, R.id.note_body_text_view, false);
        Intent started = shadowOf(screen).getNextStartedActivity();
        // -2 as the default tells a missing extra apart from -1, which the editor reads as no tap.
        long index = started.getLongExtra("com.github.melrorio.plain_memo.tap_char_index", -2);
        EditText body = Robolectric.buildActivity(NoteEditActivity.class, started).setup().get()
                .findViewById(R.id.note_body_edit_text);
        assertEquals("body", body.getText().toString());
        assertTrue(body.hasFocus());
        // The editor's cursor sits at the index the tap produced.
        assertEquals(index, body.getSelectionStart());

        // Scrolled by 10 px, the expected index comes from getOffsetForPosition at the same point,
        // so the scroll is taken into account.
        text(screen, R.id.note_body_text_view).scrollTo(10, 0);
        tap(screen, R.id.note_body_text_view, false);
        assertEquals(text(screen, R.id.note_body_text_view).getOffsetForPosition(5, 5), shadowOf(screen)
                .getNextStartedActivity().getLongExtra("com.github.melrorio.plain_memo.tap_char_index", -2));

        // A title tap sends false for the body flag; the default of true makes a missing extra
        // fail the check.
        tap(screen, R.id.note_title_text_view, false);
        assertFalse(shadowOf(screen).getNextStartedActivity()
                .getBooleanExtra("com.github.melrorio.plain_memo.start_at_body_tap", true));

        // With the single-tap setting off, a freshly opened screen must ignore taps. The old note
        // is deleted first so that row 0 is the new one.
        PreferenceManager.getDefaultSharedPreferences(screen).edit()
                .putBoolean("pref_appearance_single_tap_edit", false).commit();
        manager.deleteNote(manager.getNotes().get(0));
        screen = openNote(1000);
        tap(screen, R.id.note_body_text_view, false);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void editSavesAndStampsTheEditorsValuesAndItsDeleteRequestRemovesTheNote() {
        Activity screen = openNote(1000);
        // Saving an edit updates both the screen and storage and marks the note edited, unlike a
        // new note's first save.
        shadowOf(screen).clickMenuItem(R.id.menu_item_edit_note);
        runEditor(screen, false);
        assertEquals("Changed", text(screen, R.id.note_title_text_view).getText().toString());
        assertEquals("Changed", manager.getNotes().get(0).getTitle());
        assertTrue(manager.getNotes().get(0).isEdited());
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());

        shadowOf(screen).clickMenuItem(R.id.menu_item_edit_note);
        // The editor's delete request removes the note and finishes the screen.
        runEditor(screen, true);
        assertTrue(manager.getNotes().isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteAsksAndRemovesOnlyWhenConfirmed() {
        Activity screen = openNote(1000);
        shadowOf(screen).clickMenuItem(R.id.menu_item_delete_note);
        // Cancel keeps both the note and the screen; confirming deletes the note, finishes the
        // screen and shows a toast.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, manager.getNotes().size());
        assertFalse(screen.isFinishing());

        shadowOf(screen).clickMenuItem(R.id.menu_item_delete_note);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(manager.getNotes().isEmpty());
        assertTrue(screen.isFinishing());
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersOtherTextAppsOrToastsWhenThereIsNone() {
        Activity screen = openNote(1000);
        shadowOf(screen).clickMenuItem(R.id.menu_item_share_note);
        // With no other app able to take a text/plain send, share only shows a toast.
        assertEquals("No app found to share with", ShadowToast.getTextOfLatestToast());

        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.example.mail";
        other.activityInfo.name = "org.example.mail.Compose";
        // Registers another package's activity for plain-text sends. The started intent then
        // carries the target in EXTRA_INTENT, restricted to that package.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), other);
        shadowOf(screen).clickMenuItem(R.id.menu_item_share_note);
        Intent target = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.mail", target.getPackage());
        // The shared text joins title and body with a full stop and a space.
        assertEquals("Title. body", target.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void multiPaneShowsTheTappedNoteBesideTheListAndTheNextAfterADelete() {
        // The sw600dp qualifier gives the two-pane layout with list_pane and note_pane.
        store("A", 1000);
        store("B", 2000);
        store("C", 3000);
        Activity launcher = Robolectric.setupActivity(NoteListActivity.class);
        ListView list = (ListView) ((ViewGroup) launcher.findViewById(R.id.list_pane)).getChildAt(0);
        assertEquals(Arrays.asList("C", "B", "A"), rows(list));
        // Tapping the middle row opens B in the pane.
        list.getChildAt(1).performClick();
        assertEquals("B", paneNote(launcher).getTitle());
        // Lays the list out again so the rows show the new highlight.
        rows(list);
        assertEquals(Arrays.asList(false, true, false), highlights(list));
        // The pane's menu items appear in the launcher's menu once the pane holds a fragment.
        assertNotNull(shadowOf(launcher).getOptionsMenu().findItem(R.id.menu_item_delete_note));

        // Deleting from the pane makes the launcher refresh the list and open the first remaining
        // note, C, which then carries the highlight.
        shadowOf(launcher).clickMenuItem(R.id.menu_item_delete_note);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("C", "A"), rows(list));
        assertEquals("C", paneNote(launcher).getTitle());
        assertEquals(Arrays.asList(true, false), highlights(list));
    }
}
