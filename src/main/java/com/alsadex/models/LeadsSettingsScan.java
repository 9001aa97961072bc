package com.alsadex.models;

/**
 * Scan tile of the leads home.
 */
public class LeadsSettingsScan extends LeadsSettingsTile {

    public LeadsSettingsScan() {
    }

    public LeadsSettingsScan(Long id, String name, String color, String background, Boolean enabled) {
        super(id, name, color, background, enabled);
    }
}
