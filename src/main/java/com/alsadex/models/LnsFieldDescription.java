package com.alsadex.models;

/**
 * Describes a field of a structure: its type, how it is displayed and, for links and tags, the module its ids belong to.
 */
public class LnsFieldDescription {

    protected String id;
    protected String type;
    protected String displayType;
    protected String targetModule;

    public LnsFieldDescription() {
    }

    public LnsFieldDescription(String id, String type, String displayType, String targetModule) {
        this.id = id;
        this.type = type;
        this.displayType = displayType;
        this.targetModule = targetModule;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getTargetModule() {
        return targetModule;
    }

    public void setTargetModule(String targetModule) {
        this.targetModule = targetModule;
    }
}
