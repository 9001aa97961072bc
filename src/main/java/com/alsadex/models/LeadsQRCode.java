/*
 * Holds one QR code configuration row that Jackson can fill from JSON and that a greenDAO session
 * attaches to. Unknown JSON properties are ignored, and the session and the field list are never
 * serialised. Each static helper runs a fresh query through the session for the current event,
 * takes the last row of the result and reads one column from it. The field rows are fetched lazily
 * through the attached session, so __setDaoSession must have been called before
 * getLeadsQRCodeFieldsList is first used.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * QR code configuration of the leads module: the code type ("custom" or "vcard"), its encoding,
 * prefix, field separator and field count. The static helpers read the last stored row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCode {

    /**
     * Key of this row; getLeadsQRCodeFieldsList passes it to the to-many query to select the field
     * rows.
     */
    protected Long id;
    protected String type;
    protected String encode;
    protected String prefix;
    protected String separator;
    protected Integer fieldsCount;
    protected Boolean hasLandingPage;

    /**
     * Transient and ignored by Jackson, so it stays null until the session attaches the entity.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Cached result of the to-many query; null means it has not been loaded yet.
     */
    @JsonIgnore
    protected List<LeadsQRCodeFields> leadsQRCodeFieldsList;

    public LeadsQRCode() {
    }

    public LeadsQRCode(Long id, String type, String encode, String prefix, String separator, Integer fieldsCount, Boolean hasLandingPage) {
        this.id = id;
        this.type = type;
        this.encode = encode;
        this.prefix = prefix;
        this.separator = separator;
        this.fieldsCount = fieldsCount;
        this.hasLandingPage = hasLandingPage;
    }

    /** Returns the last stored QR code. */
    public static LeadsQRCode getLeadsQRCode() {
        // No orderBy is added, so "last" means the last row in whatever order the query returns
        // its rows.
        List<LeadsQRCode> codes = Application.getInstance().getDaoSession(Application.getInstance().getCurrentEventId()).getLeadsQRCodeDao().queryBuilder().build().list();
        // With three rows this returns index 2; with an empty table the index is -1 and get throws
        // IndexOutOfBoundsException.
        return codes.get(codes.size() - 1);
    }

    /**
     * Each of these helpers calls getLeadsQRCode again, so reading several columns runs several
     * queries, and they may see different rows if the table changes between calls.
     */
    public static String getQRCodeType() {
        return getLeadsQRCode().getType();
    }

    public static String getQRCodeEncode() {
        return getLeadsQRCode().getEncode();
    }

    public static String getQRCodePrefix() {
        return getLeadsQRCode().getPrefix();
    }

    public static String getQrCodeSeparator() {
        return getLeadsQRCode().getSeparator();
    }

    /**
     * The result is a boxed Integer that may be null, and unboxing it into an int would then
     * throw.
     */
    public static Integer getQRCodeFieldsCount() {
        return getLeadsQRCode().getFieldsCount();
    }

    public static Boolean getQRCodeHasLandingPage() {
        return getLeadsQRCode().getHasLandingPage();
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public Integer getFieldsCount() {
        return fieldsCount;
    }

    public void setFieldsCount(Integer fieldsCount) {
        this.fieldsCount = fieldsCount;
    }

    public Boolean getHasLandingPage() {
        return hasLandingPage;
    }

    public void setHasLandingPage(Boolean hasLandingPage) {
        this.hasLandingPage = hasLandingPage;
    }

    /** To-many relationship, resolved on first access. */
    public synchronized List<LeadsQRCodeFields> getLeadsQRCodeFieldsList() {
        // The list is loaded only once; after that the cached list is returned, so rows added or
        // removed later are not seen.
        if (leadsQRCodeFieldsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Selects the field rows whose owner key equals this row's id and keeps them for later
            // calls.
            leadsQRCodeFieldsList = daoSession.getLeadsQRCodeFieldsDao()._queryLeadsQRCode_LeadsQRCodeFieldsList(id);
        }
        return leadsQRCodeFieldsList;
    }
}
