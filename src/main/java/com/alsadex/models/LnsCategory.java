/*
 * Plain row keyed by a string id that points to its module only through the string moduleId. It
 * holds no session and no lookup logic.
 */
package com.alsadex.models;

/**
 * A category of a module. With display "date" the name holds a timestamp in milliseconds.
 */
public class LnsCategory {

    protected String id;
    protected String moduleId;
    /**
     * The name is always stored as text, whatever display says, so for a date category the caller
     * has to parse it into a number before using it as time.
     */
    protected String name;
    protected String icon;
    /**
     * Nothing in this class reads display; it only decides how callers treat name.
     */
    protected String display;
    /**
     * Stored as given, with no check that a sort with this id exists.
     */
    protected String defaultSortId;

    public LnsCategory() {
    }

    public LnsCategory(String id, String moduleId, String name, String icon, String display, String defaultSortId) {
        this.id = id;
        this.moduleId = moduleId;
        this.name = name;
        this.icon = icon;
        this.display = display;
        this.defaultSortId = defaultSortId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getDefaultSortId() {
        return defaultSortId;
    }

    public void setDefaultSortId(String defaultSortId) {
        this.defaultSortId = defaultSortId;
    }
}
