/*
 * One value row attached to a greenDAO session. It links to an LnsEntity through entityId and to
 * an LnsFieldDescription through descriptionId, and both links are loaded lazily. Each link caches
 * the loaded object with the key it came from and reloads when the key changes. The setters for
 * the linked objects copy the object's id into the key, and the session must be attached before a
 * getter has to load.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

/**
 * One value of an entity. Its description gives the type; tags hold their ids in
 * stringArrayValue, separated by the group separator character.
 */
public class LnsField {

    protected Long id;
    protected String entityId;
    protected String descriptionId;
    protected String stringValue;
    /**
     * Stored as one string; nothing in this class splits it into ids.
     */
    protected String stringArrayValue;

    /**
     * Transient, so it stays null until the entity is attached, and the lazy getters throw while
     * it is null.
     */
    protected transient DaoSession daoSession;

    protected LnsEntity lnsEntity;
    /**
     * Compared with equals, so a different String object with the same content counts as the same
     * key and does not trigger a reload.
     */
    protected String lnsEntity__resolvedKey;

    protected LnsFieldDescription lnsFieldDescription;
    protected String lnsFieldDescription__resolvedKey;

    public LnsField() {
    }

    public LnsField(Long id, String entityId, String descriptionId, String stringValue, String stringArrayValue) {
        this.id = id;
        this.entityId = entityId;
        this.descriptionId = descriptionId;
        this.stringValue = stringValue;
        this.stringArrayValue = stringArrayValue;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public void setDescriptionId(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringArrayValue() {
        return stringArrayValue;
    }

    public void setStringArrayValue(String stringArrayValue) {
        this.stringArrayValue = stringArrayValue;
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getLnsEntity() {
        // Loads again when nothing has been resolved or entityId has changed. For example, if the
        // cache holds "a1" and entityId is then set to "b2", the next call loads "b2". A null
        // entityId leaves the resolved key null, so each call queries again.
        if (lnsEntity__resolvedKey == null || !lnsEntity__resolvedKey.equals(entityId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsEntity = daoSession.getLnsEntityDao().load(entityId);
            lnsEntity__resolvedKey = entityId;
        }
        return lnsEntity;
    }

    /**
     * Only changes memory, with no session needed. Passing null clears both the object and
     * entityId.
     */
    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;
        entityId = lnsEntity == null ? null : lnsEntity.getId();
        lnsEntity__resolvedKey = entityId;
    }

    /** To-one relationship, resolved on first access. */
    public LnsFieldDescription getLnsFieldDescription() {
        // Follows the same reload rule as getLnsEntity, here keyed on descriptionId.
        if (lnsFieldDescription__resolvedKey == null || !lnsFieldDescription__resolvedKey.equals(descriptionId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsFieldDescription = daoSession.getLnsFieldDescriptionDao().load(descriptionId);
            lnsFieldDescription__resolvedKey = descriptionId;
        }
        return lnsFieldDescription;
    }

    /**
     * Only changes memory; descriptionId takes the description's id, or null when the description
     * is null.
     */
    public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
        this.lnsFieldDescription = lnsFieldDescription;
        descriptionId = lnsFieldDescription == null ? null : lnsFieldDescription.getId();
        lnsFieldDescription__resolvedKey = descriptionId;
    }
}
