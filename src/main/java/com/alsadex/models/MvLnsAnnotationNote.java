/*
 * Holds an annotation of a visit: the annotated text, an optional note on it and the stabilo flag,
 * with id, visit and timestamp kept by MvLnsNote.
 */
package com.alsadex.models;

/**
 * Annotation of a visit. stabilo marks a highlight without a note.
 */
public class MvLnsAnnotationNote extends MvLnsNote {

    protected String text;
    protected String note;
    /**
     * Boxed, so null stands apart from false; code that unboxes it must check for null first.
     */
    protected Boolean stabilo;

    public MvLnsAnnotationNote() {
    }

    /**
     * The first three arguments are stored by the MvLnsNote constructor, the last three here.
     */
    public MvLnsAnnotationNote(String id, Long visitId, Long timestamp, String text, String note, Boolean stabilo) {
        super(id, visitId, timestamp);
        this.text = text;
        this.note = note;
        this.stabilo = stabilo;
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
}
