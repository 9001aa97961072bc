package com.alsadex.models;

/**
 * Texts of the profile screen for a visitor who is not signed in: title, description, sign-in
 * button label and the message shown on locked content.
 */
public class AuthNotLogged {

    protected Long id;
    protected String title;
    protected String description;
    protected String button;
    protected String locked;

    public AuthNotLogged() {
    }

    public AuthNotLogged(Long id, String title, String description, String button, String locked) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.button = button;
        this.locked = locked;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }
}
