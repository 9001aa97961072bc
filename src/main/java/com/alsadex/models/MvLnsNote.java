package com.alsadex.models;

/**
 * Columns every note of a visit has: its id, its visit and the timestamp of its last change.
 */
public abstract class MvLnsNote {

    protected String id;
    protected Long visitId;
    protected Long timestamp;

    public MvLnsNote() {
    }

    public MvLnsNote(String id, Long visitId, Long timestamp) {
        this.id = id;
        this.visitId = visitId;
        this.timestamp = timestamp;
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

    public void setVisit(MvLns visit) {
        visitId = visit == null ? null : visit.getId();
    }
}
