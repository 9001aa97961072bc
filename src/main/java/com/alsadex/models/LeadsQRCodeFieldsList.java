/*
 * Plain row that links to its owner only through the key idLeadsQRCodeFields; it holds no DAO
 * session and has no accessor that resolves the owner object.
 */
package com.alsadex.models;

/**
 * Row of the to-many list owned by a LeadsQRCodeFields.
 */
public class LeadsQRCodeFieldsList {

    protected Long id;
    protected Long idLeadsQRCodeFields;

    public LeadsQRCodeFieldsList() {
    }

    public LeadsQRCodeFieldsList(Long id, Long idLeadsQRCodeFields) {
        this.id = id;
        this.idLeadsQRCodeFields = idLeadsQRCodeFields;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdLeadsQRCodeFields() {
        return idLeadsQRCodeFields;
    }

    public void setIdLeadsQRCodeFields(Long idLeadsQRCodeFields) {
        this.idLeadsQRCodeFields = idLeadsQRCodeFields;
    }
}
