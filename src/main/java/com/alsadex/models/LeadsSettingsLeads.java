package com.alsadex.models;

/**
 * Leads tile of the leads home. comments is the number of comment fields a lead's details show.
 */
public class LeadsSettingsLeads extends LeadsSettingsTile {

    protected Integer comments;

    public LeadsSettingsLeads() {
    }

    public LeadsSettingsLeads(Long id, String name, String color, String background, Boolean enabled, Integer comments) {
        super(id, name, color, background, enabled);
        this.comments = comments;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }
}
