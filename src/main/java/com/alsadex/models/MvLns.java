/*
 * MyVisit state of one entity, attached to a greenDAO session. The setters only change memory, and
 * update() writes the whole row through the session's MvLns DAO, so changes are persisted only
 * when update is called on an attached entity. Each flag has its own timestamp, but the setters
 * never touch them, so a caller that changes a flag must set its timestamp as well.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

/**
 * MyVisit state of one entity: checked and favourite flags, the rating (note5), each with the
 * timestamp of its last change.
 */
public class MvLns {

    protected Long id;
    /**
     * The entity's string id; nothing here loads the LnsEntity it refers to.
     */
    protected String entId;
    protected Boolean checked;
    /**
     * The timestamps are stored as raw Long values; no unit is applied or checked here.
     */
    protected Long timestampChecked;
    protected Boolean favorite;
    protected Long timestampFavorite;
    /**
     * The rating is stored unchecked, so null or any integer is kept as given.
     */
    protected Integer note5;
    protected Long timestampNote5;

    /**
     * Transient; update throws while it is null.
     */
    protected transient DaoSession daoSession;

    public MvLns() {
    }

    public MvLns(Long id, String entId, Boolean checked, Long timestampChecked, Boolean favorite, Long timestampFavorite, Integer note5, Long timestampNote5) {
        this.id = id;
        this.entId = entId;
        this.checked = checked;
        this.timestampChecked = timestampChecked;
        this.favorite = favorite;
        this.timestampFavorite = timestampFavorite;
        this.note5 = note5;
        this.timestampNote5 = timestampNote5;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Long getTimestampChecked() {
        return timestampChecked;
    }

    public void setTimestampChecked(Long timestampChecked) {
        this.timestampChecked = timestampChecked;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Long getTimestampFavorite() {
        return timestampFavorite;
    }

    public void setTimestampFavorite(Long timestampFavorite) {
        this.timestampFavorite = timestampFavorite;
    }

    public Integer getNote5() {
        return note5;
    }

    public void setNote5(Integer note5) {
        this.note5 = note5;
    }

    public Long getTimestampNote5() {
        return timestampNote5;
    }

    public void setTimestampNote5(Long timestampNote5) {
        this.timestampNote5 = timestampNote5;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public void update() {
        // A detached entity throws before anything is written, so none of the in-memory changes
        // reach the store.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every column of this row, not only the ones that changed.
        daoSession.getMvLnsDao().update((MvLns) this);
    }
}
