/*
 * Plain row keyed by a string id, holding texts, an icon, a time range, a structure key and a
 * highlight flag. It has no session and no links of its own. LnsField rows refer to it through
 * entityId and MvLns rows through entId, so those classes find an entity, while an entity cannot
 * list its fields.
 */
package com.alsadex.models;

import java.util.Date;

/**
 * An entity of the event (exhibitor, session, person...). The signed-in visitor's profile is the
 * entity with id "myProfileId".
 */
public class LnsEntity {

    protected String id;
    protected String title;
    protected String name;
    /**
     * name2 and description2 are separate columns next to name and description; no getter here
     * combines or falls back between them.
     */
    protected String name2;
    protected String description;
    protected String description2;
    protected String icon;
    /**
     * The getters return the stored Date objects themselves, so a caller that mutates the returned
     * Date also changes this entity.
     */
    protected Date startDate;
    /**
     * Nothing here checks that endDate is after startDate or that either date is set.
     */
    protected Date endDate;
    /**
     * The underscore in the name carries through to getStructure_id and setStructure_id.
     */
    protected String structure_id;
    /**
     * This is a boxed Boolean that may be null; unlike LnsModule, there is no helper that reads
     * null as false.
     */
    protected Boolean highlight;

    public LnsEntity() {
    }

    public LnsEntity(String id, String title, String name, String name2, String description, String description2, String icon, Date startDate, Date endDate, String structure_id, Boolean highlight) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.name2 = name2;
        this.description = description;
        this.description2 = description2;
        this.icon = icon;
        this.startDate = startDate;
        this.endDate = endDate;
        this.structure_id = structure_id;
        this.highlight = highlight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStructure_id() {
        return structure_id;
    }

    public void setStructure_id(String structure_id) {
        this.structure_id = structure_id;
    }

    public Boolean getHighlight() {
        return highlight;
    }

    public void setHighlight(Boolean highlight) {
        this.highlight = highlight;
    }
}
