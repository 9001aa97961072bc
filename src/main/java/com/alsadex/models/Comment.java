/*
 * Plain holder for one comment, linked to its entity only by the entityId string.
 * LnsDataProvider.getComments selects rows by that id.
 */
package com.alsadex.models;

/**
 * A comment left on an entity.
 */
public class Comment {

    /**
     * Row key; getComments sorts on it ascending, so it sets the display order of an entity's
     * comments.
     */
    protected Long id;
    protected String entityId;
    protected String author;
    protected String text;

    public Comment() {
    }

    public Comment(Long id, String entityId, String author, String text) {
        this.id = id;
        this.entityId = entityId;
        this.author = author;
        this.text = text;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
