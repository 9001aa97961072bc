/*
 * Abstract holder shared by LeadsSettingsScan and LeadsSettingsLeads. Values arrive through the
 * full constructor or the setters, and the class holds no session and no logic.
 */
package com.alsadex.models;

/**
 * A tile of the leads home: its label, text colour, background colour and whether it shows.
 */
public abstract class LeadsSettingsTile {

    protected Long id;
    protected String name;
    /**
     * The colour strings are stored as given; nothing here parses or checks them.
     */
    protected String color;
    protected String background;
    /**
     * This is a boxed Boolean that may be null, so a caller that unboxes it in a condition throws
     * when it is null.
     */
    protected Boolean enabled;

    public LeadsSettingsTile() {
    }

    public LeadsSettingsTile(Long id, String name, String color, String background, Boolean enabled) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.background = background;
        this.enabled = enabled;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
