/*
 * Plain data row tying an action to a structure through the string key structureId. It holds no
 * session and resolves no links, so callers match actions to structures themselves.
 */
package com.alsadex.models;

/**
 * An action of a structure's details screen, on level 1, 2 or 3; its type names the kind of field it opens.
 */
public class LnsAction {

    protected Long id;
    protected String structureId;
    /**
     * The level is stored unchecked, so null or any value outside 1 to 3 is kept exactly as given.
     */
    protected Integer level;
    /**
     * The type is a free string; nothing here limits it to known field kinds.
     */
    protected String type;
    protected String label;

    public LnsAction() {
    }

    public LnsAction(Long id, String structureId, Integer level, String type, String label) {
        this.id = id;
        this.structureId = structureId;
        this.level = level;
        this.type = type;
        this.label = label;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStructureId() {
        return structureId;
    }

    public void setStructureId(String structureId) {
        this.structureId = structureId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
