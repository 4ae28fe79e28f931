/*
 * Holds one note in memory: a fixed id and creation time, plus a title, body and modification time
 * that callers change. A new note starts with empty text and identical created and modified
 * instants. isEdited reads such a note as unedited until setDateModified gives it a different
 * time.
 */
package com.github.melrorio.plain_memo.model;

import java.util.Date;
import java.util.UUID;

public class Note {
    private final UUID id;
    private String title;
    private String body;
    private final Date dateCreated;
    private Date dateModified;

    /** A new, empty note, created and modified now. */
    public Note() {
        // One Date object serves as both created and modified, so a fresh note starts unedited.
        this(UUID.randomUUID(), new Date());
    }

    private Note(UUID id, Date now) {
        this(id, "", "", now, now);
    }

    public Note(UUID id, String title, String body, Date dateCreated, Date dateModified) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.dateCreated = dateCreated;
        this.dateModified = dateModified;
    }

    public UUID getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    /** Whether the note was changed after it was created. */
    public boolean isEdited() {
        // Compares exact instants, not days: a modified time just 1 ms after creation already
        // counts as edited.
        return !dateModified.equals(dateCreated);
    }
}
