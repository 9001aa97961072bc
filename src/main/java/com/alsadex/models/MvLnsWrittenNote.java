package com.alsadex.models;

/**
 * Written note of a visit.
 */
public class MvLnsWrittenNote {

    protected String id;
    protected Long visitId;
    protected Long timestamp;
    protected String writtenNote;

    public MvLnsWrittenNote() {
    }

    public MvLnsWrittenNote(String id, Long visitId, Long timestamp, String writtenNote) {
        this.id = id;
        this.visitId = visitId;
        this.timestamp = timestamp;
        this.writtenNote = writtenNote;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getVisitId() {
        return visitId;
    }

    public void setVisitId(Long visitId) {
        this.visitId = visitId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getWrittenNote() {
        return writtenNote;
    }

    public void setWrittenNote(String writtenNote) {
        this.writtenNote = writtenNote;
    }

    public void setVisit(MvLns visit) {
        visitId = visit == null ? null : visit.getId();
    }
}
