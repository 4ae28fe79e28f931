/*
 * Checks a round trip through storage on a Robolectric application. Two notes are stored, and one
 * is updated so it sorts first. The other is deleted, and the survivor is read back through a
 * freshly built manager on the same database file.
 */
package com.github.melrorio.plain_memo.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.github.melrorio.plain_memo.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NoteManagerTest {
    @Test
    public void notesReadBackAsStoredLatestModifiedFirstAndOutliveTheManager() {
        Context context = RuntimeEnvironment.getApplication();
        NoteManager manager = NoteManager.get(context);
        Note first = new Note();
        Note second = new Note();
        manager.addNote(first);
        manager.addNote(second);

        first.setTitle("First");
        first.setBody("one");
        // second was created after first, so first sorts first only once its modified time is
        // ahead: second's time plus 1000 ms.
        first.setDateModified(new Date(second.getDateModified().getTime() + 1000));
        manager.updateNote(first);
        assertEquals("First", manager.getNotes().get(0).getTitle());
        assertEquals("one", manager.getNotes().get(0).getBody());
        assertEquals(2, manager.getNotes().size());

        manager.deleteNote(second);
        assertNull(manager.getNote(second.getId()));
        // A new NoteManager opens notes.db again instead of reusing get's instance, which shows
        // the rows live in the database, not in a manager object.
        assertEquals(first.getId(), new NoteManager(context).getNotes().get(0).getId());
    }
}
