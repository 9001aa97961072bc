/*
 * Plain holder for the registration form's submit label and its row id. The no-argument
 * constructor leaves both fields null.
 */
package com.alsadex.models;

/**
 * Texts of the registration form: the submit button label.
 */
public class AuthentRegistration {

    protected Long id;
    protected String submitLabel;

    public AuthentRegistration() {
    }

    public AuthentRegistration(Long id, String submitLabel) {
        this.id = id;
        this.submitLabel = submitLabel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubmitLabel() {
        return submitLabel;
    }

    public void setSubmitLabel(String submitLabel) {
        this.submitLabel = submitLabel;
    }
}
