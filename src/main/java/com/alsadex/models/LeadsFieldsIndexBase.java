/*
 * Holds the persisted state of a lead field index: a Long id and eleven nullable Integer
 * positions, with getters and setters. An entity is attached when __setDaoSession gives it a
 * session, from which it takes its own LeadsFieldsIndexDao. delete, update and refresh forward to
 * that DAO and throw DaoException while it is detached. updateNotNull merges another instance into
 * this one field by field and leaves the fields the input lacks untouched.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsFieldsIndexDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsFieldsIndexBase extends AbstractPojo{

    /**
     * Row key; it is null on instances made with the no-argument constructor.
     */
    protected Long id;
    /**
     * Each position is nullable, and null means no value; the static getters of LeadsFieldsIndex
     * turn that into -1.
     */
    protected Integer badgeIndex;
    protected Integer lastnameIndex;
    protected Integer firstnameIndex;
    protected Integer functionIndex;
    protected Integer companyIndex;
    protected Integer mailIndex;
    protected Integer phoneIndex;
    protected Integer countryIndex;
    protected Integer regionIndex;
    protected Integer signIndex;
    protected Integer storeCodeIndex;

    @JsonIgnore
protected transient DaoSession daoSession;

    @JsonIgnore
protected transient LeadsFieldsIndexDao myDao;

    public LeadsFieldsIndexBase() {
    }

    public LeadsFieldsIndexBase(Long id) {
        this.id = id;
    }

    /**
     * Fields are taken in the order id, badge, last name, first name, function, company, mail,
     * phone, country, region, sign, store code. All eleven positions share one type, so swapping
     * two arguments still compiles and silently stores a position under the wrong field.
     */
    public LeadsFieldsIndexBase(Long id, Integer badgeIndex, Integer lastnameIndex, Integer firstnameIndex, Integer functionIndex, Integer companyIndex, Integer mailIndex, Integer phoneIndex, Integer countryIndex, Integer regionIndex, Integer signIndex, Integer storeCodeIndex) {
        this.id = id;
        this.badgeIndex = badgeIndex;
        this.lastnameIndex = lastnameIndex;
        this.firstnameIndex = firstnameIndex;
        this.functionIndex = functionIndex;
        this.companyIndex = companyIndex;
        this.mailIndex = mailIndex;
        this.phoneIndex = phoneIndex;
        this.countryIndex = countryIndex;
        this.regionIndex = regionIndex;
        this.signIndex = signIndex;
        this.storeCodeIndex = storeCodeIndex;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update and refresh throw; a
        // non-null session fixes the DAO those methods use.
        myDao = daoSession != null ? daoSession.getLeadsFieldsIndexDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getBadgeIndex() {
        return badgeIndex;
    }

    public void setBadgeIndex(Integer badgeIndex) {
        this.badgeIndex = badgeIndex;
    }

    public Integer getLastnameIndex() {
        return lastnameIndex;
    }

    public void setLastnameIndex(Integer lastnameIndex) {
        this.lastnameIndex = lastnameIndex;
    }

    public Integer getFirstnameIndex() {
        return firstnameIndex;
    }

    public void setFirstnameIndex(Integer firstnameIndex) {
        this.firstnameIndex = firstnameIndex;
    }

    public Integer getFunctionIndex() {
        return functionIndex;
    }

    public void setFunctionIndex(Integer functionIndex) {
        this.functionIndex = functionIndex;
    }

    public Integer getCompanyIndex() {
        return companyIndex;
    }

    public void setCompanyIndex(Integer companyIndex) {
        this.companyIndex = companyIndex;
    }

    public Integer getMailIndex() {
        return mailIndex;
    }

    public void setMailIndex(Integer mailIndex) {
        this.mailIndex = mailIndex;
    }

    public Integer getPhoneIndex() {
        return phoneIndex;
    }

    public void setPhoneIndex(Integer phoneIndex) {
        this.phoneIndex = phoneIndex;
    }

    public Integer getCountryIndex() {
        return countryIndex;
    }

    public void setCountryIndex(Integer countryIndex) {
        this.countryIndex = countryIndex;
    }

    public Integer getRegionIndex() {
        return regionIndex;
    }

    public void setRegionIndex(Integer regionIndex) {
        this.regionIndex = regionIndex;
    }

    public Integer getSignIndex() {
        return signIndex;
    }

    public void setSignIndex(Integer signIndex) {
        this.signIndex = signIndex;
    }

    public Integer getStoreCodeIndex() {
        return storeCodeIndex;
    }

    public void setStoreCodeIndex(Integer storeCodeIndex) {
        this.storeCodeIndex = storeCodeIndex;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast succeeds only when the runtime object is a LeadsFieldsIndex; any other subclass
        // gets a ClassCastException here and in update and refresh.
        myDao.delete((LeadsFieldsIndex)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsFieldsIndex)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's values from the stored row with the same id, dropping setter
        // changes that were never saved.
        myDao.refresh((LeadsFieldsIndex)this);
    }

    /**
     * Only non-null input values replace this object's, so a null in input never clears a field.
     * Example: this has badgeIndex 2 and mailIndex 5 and input has badgeIndex 7 and mailIndex
     * null; afterwards badgeIndex is 7 and mailIndex stays 5. The id is copied too, which changes
     * the row a later update targets. A null input throws NullPointerException at the first field
     * read.
     */
    public void updateNotNull(LeadsFieldsIndex input) {
        // Merging an object into itself is skipped, since every copy would leave the value
        // unchanged.
        if(this != input) {
            if (input.id != null) {
                this.id = input.id;
            }
            if (input.badgeIndex != null) {
                this.badgeIndex = input.badgeIndex;
            }
            if (input.lastnameIndex != null) {
                this.lastnameIndex = input.lastnameIndex;
            }
            if (input.firstnameIndex != null) {
                this.firstnameIndex = input.firstnameIndex;
            }
            if (input.functionIndex != null) {
                this.functionIndex = input.functionIndex;
            }
            if (input.companyIndex != null) {
                this.companyIndex = input.companyIndex;
            }
            if (input.mailIndex != null) {
                this.mailIndex = input.mailIndex;
            }
            if (input.phoneIndex != null) {
                this.phoneIndex = input.phoneIndex;
            }
            if (input.countryIndex != null) {
                this.countryIndex = input.countryIndex;
            }
            if (input.regionIndex != null) {
                this.regionIndex = input.regionIndex;
            }
            if (input.signIndex != null) {
                this.signIndex = input.signIndex;
            }
            if (input.storeCodeIndex != null) {
                this.storeCodeIndex = input.storeCodeIndex;
            }
        }
    }


    public void onBeforeSave(){

    }
}
