/*
 * Plain holder for the sign-in pager texts and their row id. The no-argument constructor leaves
 * every field null.
 */
package com.alsadex.models;

/**
 * Texts of the sign-in pager: the login page title and the register page label.
 */
public class AuthLogin {

    /**
     * This is a Long rather than a long, so it stays null on an object built without arguments.
     */
    protected Long id;
    protected String title;
    protected String signupLabel;

    public AuthLogin() {
    }

    public AuthLogin(Long id, String title, String signupLabel) {
        this.id = id;
        this.title = title;
        this.signupLabel = signupLabel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSignupLabel() {
        return signupLabel;
    }

    public void setSignupLabel(String signupLabel) {
        this.signupLabel = signupLabel;
    }
}
