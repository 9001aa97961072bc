package com.alsadex.models;

/**
 * One input of the registration form: field id sent to the server, type (text, email or
 * password) and label.
 */
public class AuthField {

    protected Long id;
    protected String fdid;
    protected String tp;
    protected String label;

    public AuthField() {
    }

    public AuthField(Long id, String fdid, String tp, String label) {
        this.id = id;
        this.fdid = fdid;
        this.tp = tp;
        this.label = label;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFdid() {
        return fdid;
    }

    public void setFdid(String fdid) {
        this.fdid = fdid;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
