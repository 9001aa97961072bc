/*
 * Stores a visit's free text in writtenNote beside the id, visit and timestamp of MvLnsNote; it
 * has no blob and no getNoteType of its own.
 */
package com.alsadex.models;

/**
 * Written note of a visit.
 */
public class MvLnsWrittenNote extends MvLnsNote {

    protected String writtenNote;

    public MvLnsWrittenNote() {
    }

    public MvLnsWrittenNote(String id, Long visitId, Long timestamp, String writtenNote) {
        super(id, visitId, timestamp);
        this.writtenNote = writtenNote;
    }

    public String getWrittenNote() {
        return writtenNote;
    }

    public void setWrittenNote(String writtenNote) {
        this.writtenNote = writtenNote;
    }
}
