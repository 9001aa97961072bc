/*
 * Describes one field of a QR code layout: a type, a label and three flags for inclusion in the
 * code, editing and display. The field is linked to its parent LeadsQRCode through idLeadsQRCode.
 * Once __setDaoSession attaches a session, the parent row is loaded lazily and cached against the
 * key it came from. The child LeadsQRCodeFieldsList rows are queried by this entity's id and
 * cached until resetLeadsQRCodeFieldsListList clears them. delete, update and refresh forward to
 * the entity's own DAO, and updateNotNull merges another instance's non-null values and relations.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeFieldsDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQRCodeFieldsBase {

    protected Long id;
    /**
     * Key of the parent LeadsQRCode; getLeadsQRCode compares it with leadsQRCode__resolvedKey to
     * decide whether to reload.
     */
    protected Long idLeadsQRCode;
    @JsonProperty("type")
    protected String type;
    @JsonProperty("label")
    protected String label;
    @JsonProperty("isInQrcode")
    protected Boolean isInQrcode;
    @JsonProperty("isEditable")
    protected Boolean isEditable;
    @JsonProperty("isDisplayed")
    protected Boolean isDisplayed;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient LeadsQRCodeFieldsDao myDao;

    @JsonIgnore
    protected LeadsQRCode leadsQRCode;
    @JsonIgnore
    protected Long leadsQRCode__resolvedKey;

    /**
     * Cached child rows; null means the list has not been queried yet or was reset, so the next
     * getter call runs the query.
     */
    @JsonIgnore
    protected List<LeadsQRCodeFieldsList> leadsQRCodeFieldsListList;

    public LeadsQRCodeFieldsBase() {
    }

    public LeadsQRCodeFieldsBase(Long id) {
        this.id = id;
    }

    public LeadsQRCodeFieldsBase(Long id, Long idLeadsQRCode, String type, String label, Boolean isInQrcode, Boolean isEditable, Boolean isDisplayed) {
        this.id = id;
        this.idLeadsQRCode = idLeadsQRCode;
        this.type = type;
        this.label = label;
        this.isInQrcode = isInQrcode;
        this.isEditable = isEditable;
        this.isDisplayed = isDisplayed;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsQRCodeFieldsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdLeadsQRCode() {
        return idLeadsQRCode;
    }

    public void setIdLeadsQRCode(Long idLeadsQRCode) {
        this.idLeadsQRCode = idLeadsQRCode;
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

    public Boolean getIsInQrcode() {
        return isInQrcode;
    }

    public void setIsInQrcode(Boolean isInQrcode) {
        this.isInQrcode = isInQrcode;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public Boolean getIsDisplayed() {
        return isDisplayed;
    }

    public void setIsDisplayed(Boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsQRCode getLeadsQRCode() {
        // Example: idLeadsQRCode 3 loads parent 3 once and then serves the cache; changing the key
        // to 4 through setIdLeadsQRCode forces a load of 4 on the next call.
        if (leadsQRCode__resolvedKey == null || !leadsQRCode__resolvedKey.equals(idLeadsQRCode)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            leadsQRCode = daoSession.getLeadsQRCodeDao().load(idLeadsQRCode);
            leadsQRCode__resolvedKey = idLeadsQRCode;
        }
        return leadsQRCode;
    }

    public void setLeadsQRCode(LeadsQRCode leadsQRCode) {
        this.leadsQRCode = leadsQRCode;
        idLeadsQRCode = leadsQRCode == null ? null : leadsQRCode.getId();
        leadsQRCode__resolvedKey = idLeadsQRCode;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LeadsQRCodeFieldsList> getLeadsQRCodeFieldsListList() {
        // This method and the reset method are synchronized on the same object, so a reset cannot
        // fall between the null test and the assignment. Children are selected by this entity's
        // id, so the id must be set before the first call, and later id changes go unseen until a
        // reset.
        if (leadsQRCodeFieldsListList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            leadsQRCodeFieldsListList = daoSession.getLeadsQRCodeFieldsListDao()._queryLeadsQRCodeFields_LeadsQRCodeFieldsListList(id);
        }
        return leadsQRCodeFieldsListList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLeadsQRCodeFieldsListList() {
        // Rows added or removed through the child DAO show up in the list only after this is
        // called.
        leadsQRCodeFieldsListList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs the runtime object to be a LeadsQRCodeFields.
        myDao.delete((LeadsQRCodeFields) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQRCodeFields) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQRCodeFields) this);
    }

    /**
     * Non-null input values win, nulls leave fields alone, and an input identical to this object
     * is skipped. The parent is copied through setLeadsQRCode, which rewrites idLeadsQRCode to the
     * parent's id. Reading input's relations can load them, so an input with no session throws
     * DaoException unless its parent is cached for its current key and its child list is already
     * loaded.
     */
    public void updateNotNull(LeadsQRCodeFields input) {
        if(this != input) {
            if (input.id != null) {
                this.id = input.id;
            }
            if (input.idLeadsQRCode != null) {
                this.idLeadsQRCode = input.idLeadsQRCode;
            }
            if (input.type != null) {
                this.type = input.type;
            }
            if (input.label != null) {
                this.label = input.label;
            }
            if (input.isInQrcode != null) {
                this.isInQrcode = input.isInQrcode;
            }
            if (input.isEditable != null) {
                this.isEditable = input.isEditable;
            }
            if (input.isDisplayed != null) {
                this.isDisplayed = input.isDisplayed;
            }
            if (input.getLeadsQRCode() != null) {
                this.setLeadsQRCode(input.getLeadsQRCode());
            }
            if (input.getLeadsQRCodeFieldsListList() != null) {
                // Assigns input's list object itself, so both entities share one list, and a
                // change made to it through either one is seen by the other.
                this.leadsQRCodeFieldsListList = input.getLeadsQRCodeFieldsListList();
            }
        }
    }


    public void onBeforeSave(){

    }
}
