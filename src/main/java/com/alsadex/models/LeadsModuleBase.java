/*
 * Holds a module's id, type, name and availability together with the keys of one LeadsSettings row
 * and one LeadsQRCode row. Both related rows are loaded lazily through the DaoSession given by
 * __setDaoSession. Each is cached against the key it was loaded for, so changing idSettings or
 * idQRCode makes the next getter load again. delete, update and refresh forward to the module's
 * own DAO, and updateNotNull merges the scalar fields first and then the relations of another
 * module.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsModuleBase {

    @JsonProperty("id")
    protected String id;
    /**
     * Incoming JSON names this value tp, not type.
     */
    @JsonProperty("tp")
    protected String type;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("isAvailable")
    protected Boolean isAvailable;
    protected Long idSettings;
    protected Long idQRCode;

    @JsonIgnore
protected transient DaoSession daoSession;

    @JsonIgnore
protected transient LeadsModuleDao myDao;

    /**
     * The cached related row and the idSettings value it was loaded for travel together, so
     * getLeadsSettings can tell a stale cache from a current one.
     */
    @JsonIgnore
protected LeadsSettings leadsSettings;
    @JsonIgnore
    protected Long leadsSettings__resolvedKey;

    @JsonIgnore
protected LeadsQRCode leadsQRCode;
    @JsonIgnore
    protected Long leadsQRCode__resolvedKey;

    public LeadsModuleBase() {
    }

    public LeadsModuleBase(String id) {
        this.id = id;
    }

    public LeadsModuleBase(String id, String type, String name, Boolean isAvailable, Long idSettings, Long idQRCode) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isAvailable = isAvailable;
        this.idSettings = idSettings;
        this.idQRCode = idQRCode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsModuleDao() : null;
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

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public Long getIdQRCode() {
        return idQRCode;
    }

    public void setIdQRCode(Long idQRCode) {
        this.idQRCode = idQRCode;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettings getLeadsSettings() {
        // Example: with idSettings 5 and no cache, row 5 is loaded and key 5 recorded, and a
        // second call returns the cached object. After setIdSettings(7) the keys differ, so the
        // next call loads row 7. While idSettings is null the recorded key stays null, so every
        // call goes back to the DAO.
        if (leadsSettings__resolvedKey == null || !leadsSettings__resolvedKey.equals(idSettings)) {
            // The session is checked only when a load is needed, so a detached entity can still
            // return a relation that is cached or was set through the setter.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            leadsSettings = daoSession.getLeadsSettingsDao().load(idSettings);
            leadsSettings__resolvedKey = idSettings;
        }
        return leadsSettings;
    }

    public void setLeadsSettings(LeadsSettings leadsSettings) {
        this.leadsSettings = leadsSettings;
        // Keeps the key in step with the object and marks it resolved, so the next getter returns
        // this object without a load; passing null clears idSettings.
        idSettings = leadsSettings == null ? null : leadsSettings.getId();
        leadsSettings__resolvedKey = idSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsQRCode getLeadsQRCode() {
        // Follows the same caching rule as getLeadsSettings, keyed on idQRCode.
        if (leadsQRCode__resolvedKey == null || !leadsQRCode__resolvedKey.equals(idQRCode)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            leadsQRCode = daoSession.getLeadsQRCodeDao().load(idQRCode);
            leadsQRCode__resolvedKey = idQRCode;
        }
        return leadsQRCode;
    }

    public void setLeadsQRCode(LeadsQRCode leadsQRCode) {
        this.leadsQRCode = leadsQRCode;
        idQRCode = leadsQRCode == null ? null : leadsQRCode.getId();
        leadsQRCode__resolvedKey = idQRCode;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be a LeadsModule.
        myDao.delete((LeadsModule)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsModule)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsModule)this);
    }

    /**
     * Scalars are copied first, then the relations, and a related object from input overwrites
     * idSettings or idQRCode with its own id. Reading input's relations may load them, so an input
     * with no session throws DaoException unless both relations are cached for its current keys.
     * Each relation getter also runs twice, once for the test and once for the value.
     */
    public void updateNotNull(LeadsModule input) {
        if(this != input) {
            if (input.id != null) {
                this.id = input.id;
            }
            if (input.type != null) {
                this.type = input.type;
            }
            if (input.name != null) {
                this.name = input.name;
            }
            if (input.isAvailable != null) {
                this.isAvailable = input.isAvailable;
            }
            if (input.idSettings != null) {
                this.idSettings = input.idSettings;
            }
            if (input.idQRCode != null) {
                this.idQRCode = input.idQRCode;
            }
            if (input.getLeadsSettings() != null) {
                this.setLeadsSettings(input.getLeadsSettings());
            }
            if (input.getLeadsQRCode() != null) {
                this.setLeadsQRCode(input.getLeadsQRCode());
            }
        }
    }


    public void onBeforeSave(){

    }
}
