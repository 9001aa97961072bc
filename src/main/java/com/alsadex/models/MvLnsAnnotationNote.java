package com.alsadex.models;

/**
 * Annotation of a visit. stabilo marks a highlight without a note.
 */
public class MvLnsAnnotationNote {

    protected String id;
    protected Long visitId;
    protected Long timestamp;
    protected String text;
    protected String note;
    protected Boolean stabilo;

    public MvLnsAnnotationNote() {
    }

    public MvLnsAnnotationNote(String id, Long visitId, Long timestamp, String text, String note, Boolean stabilo) {
        this.id = id;
        this.visitId = visitId;
        this.timestamp = timestamp;
        this.text = text;
        this.note = note;
        this.stabilo = stabilo;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Boolean getStabilo() {
        return stabilo;
    }

    public void setStabilo(Boolean stabilo) {
        this.stabilo = stabilo;
    }

    public void setVisit(MvLns visit) {
        visitId = visit == null ? null : visit.getId();
    }
}
