/*
 * Abstract base of a leads settings row that Jackson can fill, ignoring unknown properties, and
 * that a greenDAO session attaches to. The foreign keys idFirst and idSecond back two to-one
 * links, which are loaded lazily. Each link caches the loaded object together with the key it was
 * loaded for, and reloads when the current key no longer matches. Setting a linked object writes
 * its id back into the key, so the object and the key stay in step. The session must be attached
 * through __setDaoSession before a getter needs to load.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

/**
 * Leads settings row. idFirst points to the scan tile settings, idSecond to the leads tile
 * settings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsSettingsBase {

    protected Long id;
    protected String mode;
    protected Boolean isOnline;
    protected Boolean isEnabled;
    protected Integer maxCount;
    protected String label;
    protected Long idFirst;
    protected Long idSecond;

    /**
     * Transient and ignored by Jackson; it stays null until the entity is attached, and the lazy
     * getters throw while it is null.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected LeadsSettingsScan leadsSettingsScan;
    /**
     * Records which idFirst the cached leadsSettingsScan was loaded for; null means nothing has
     * been resolved yet.
     */
    @JsonIgnore
    protected Long leadsSettingsScan__resolvedKey;

    @JsonIgnore
    protected LeadsSettingsLeads leadsSettingsLeads;
    /**
     * Records which idSecond the cached leadsSettingsLeads was loaded for; null means nothing has
     * been resolved yet.
     */
    @JsonIgnore
    protected Long leadsSettingsLeads__resolvedKey;

    public LeadsSettingsBase() {
    }

    public LeadsSettingsBase(Long id) {
        this.id = id;
    }

    public LeadsSettingsBase(Long id, String mode, Boolean isOnline, Boolean isEnabled, Integer maxCount, String label, Long idFirst, Long idSecond) {
        this.id = id;
        this.mode = mode;
        this.isOnline = isOnline;
        this.isEnabled = isEnabled;
        this.maxCount = maxCount;
        this.label = label;
        this.idFirst = idFirst;
        this.idSecond = idSecond;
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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getIdFirst() {
        return idFirst;
    }

    public void setIdFirst(Long idFirst) {
        this.idFirst = idFirst;
    }

    public Long getIdSecond() {
        return idSecond;
    }

    public void setIdSecond(Long idSecond) {
        this.idSecond = idSecond;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsScan getLeadsSettingsScan() {
        // Reloads when nothing has been resolved yet or when idFirst has changed since the last
        // load. For example, if the cache was loaded for 5 and idFirst is then set to 7, the next
        // call loads 7. When idFirst is null the resolved key stays null, so every call goes
        // through the session again.
        if (leadsSettingsScan__resolvedKey == null || !leadsSettingsScan__resolvedKey.equals(idFirst)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            leadsSettingsScan = daoSession.getLeadsSettingsScanDao().load(idFirst);
            leadsSettingsScan__resolvedKey = idFirst;
        }
        return leadsSettingsScan;
    }

    /**
     * Only changes fields in memory and needs no session. Passing null clears both the cached
     * object and idFirst.
     */
    public void setLeadsSettingsScan(LeadsSettingsScan leadsSettingsScan) {
        this.leadsSettingsScan = leadsSettingsScan;
        // If the object's id is still null, the key becomes null, so the next getLeadsSettingsScan
        // call queries the session again.
        idFirst = leadsSettingsScan == null ? null : leadsSettingsScan.getId();
        leadsSettingsScan__resolvedKey = idFirst;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsLeads getLeadsSettingsLeads() {
        // Follows the same reload rule as getLeadsSettingsScan, here keyed on idSecond.
        if (leadsSettingsLeads__resolvedKey == null || !leadsSettingsLeads__resolvedKey.equals(idSecond)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            leadsSettingsLeads = daoSession.getLeadsSettingsLeadsDao().load(idSecond);
            leadsSettingsLeads__resolvedKey = idSecond;
        }
        return leadsSettingsLeads;
    }

    /**
     * Only changes fields in memory; idSecond takes the object's id, or null when the object or
     * its id is null.
     */
    public void setLeadsSettingsLeads(LeadsSettingsLeads leadsSettingsLeads) {
        this.leadsSettingsLeads = leadsSettingsLeads;
        idSecond = leadsSettingsLeads == null ? null : leadsSettingsLeads.getId();
        leadsSettingsLeads__resolvedKey = idSecond;
    }
}
