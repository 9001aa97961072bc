package com.alsadex.models;

/**
 * Leads tile of the leads home. comments is the number of comment fields a lead's details show.
 */
public class LeadsSettingsLeads {

    protected Long id;
    protected String name;
    protected String color;
    protected String background;
    protected Boolean enabled;
    protected Integer comments;

    public LeadsSettingsLeads() {
    }

    public LeadsSettingsLeads(Long id, String name, String color, String background, Boolean enabled, Integer comments) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.background = background;
        this.enabled = enabled;
        this.comments = comments;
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

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }
}
