/*
 * Plain row keyed by a string id that belongs to a structure through idStructure. It holds no
 * session. The only logic is isSocialBarActivated, which gives a primitive answer for the nullable
 * flag.
 */
package com.alsadex.models;

/**
 * A module of entities (exhibitors, sessions...) of one structure, with its social bar settings.
 */
public class LnsModule {

    protected String id;
    protected String type;
    protected String name;
    protected String idStructure;
    protected Boolean socialBarActivated;
    /**
     * Kept as a single string; nothing here parses it or reads it together with the flag.
     */
    protected String socialBarParams;

    public LnsModule() {
    }

    public LnsModule(String id, String type, String name, String idStructure, Boolean socialBarActivated, String socialBarParams) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.idStructure = idStructure;
        this.socialBarActivated = socialBarActivated;
        this.socialBarParams = socialBarParams;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    /**
     * Returns the raw value, which may be null; callers that need a primitive should use
     * isSocialBarActivated.
     */
    public Boolean getSocialBarActivated() {
        return socialBarActivated;
    }

    public void setSocialBarActivated(Boolean socialBarActivated) {
        this.socialBarActivated = socialBarActivated;
    }

    public String getSocialBarParams() {
        return socialBarParams;
    }

    public void setSocialBarParams(String socialBarParams) {
        this.socialBarParams = socialBarParams;
    }

    public boolean isSocialBarActivated() {
        // Reads null as false: null and FALSE give false, and only TRUE gives true, so this never
        // throws on a missing value.
        return Boolean.TRUE.equals(socialBarActivated);
    }
}
