/*
 * Reads the stored lead field positions for the current event and hands them out as plain ints.
 * getLeadsFieldsIndex asks the session that Application returns for its current event id for all
 * LeadsFieldsIndex rows and keeps the last one. When no row exists it falls back to a new
 * instance. Each getField method reads one position through it and maps null to -1. writeToParcel
 * flattens the id and the eleven positions into a Parcel in a fixed order.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsFieldsIndex extends LeadsFieldsIndexBase{

    public LeadsFieldsIndex() {
    }

    public LeadsFieldsIndex(Long id) {
        super(id);
    }

    public LeadsFieldsIndex(Long id, Integer badgeIndex, Integer lastnameIndex, Integer firstnameIndex, Integer functionIndex, Integer companyIndex, Integer mailIndex, Integer phoneIndex, Integer countryIndex, Integer regionIndex, Integer signIndex, Integer storeCodeIndex) {
        super(id, badgeIndex, lastnameIndex, firstnameIndex, functionIndex, companyIndex, mailIndex, phoneIndex, countryIndex, regionIndex, signIndex, storeCodeIndex);
    }

    /** Returns the last stored index, or an empty one when none is stored. */
    public static LeadsFieldsIndex getLeadsFieldsIndex() {
        // The query has no ordering or filter, so "last" means the final element in list() order;
        // with three rows stored, element 2 is returned. Nothing is cached, so each call runs the
        // query again.
        List<LeadsFieldsIndex> storedIndexes = Application.getInstance().getDaoSession(Application.getInstance().getCurrentEventId()).getLeadsFieldsIndexDao().queryBuilder().build().list();
        return storedIndexes.size() > 0 ? storedIndexes.get(storedIndexes.size()-1) : new LeadsFieldsIndex();
    }

    /**
     * Like every getField method, this calls getLeadsFieldsIndex once for the null test and again
     * for the value, so a set position costs two queries. Example: badgeIndex 4 returns 4; no
     * stored row or a null badgeIndex returns -1, which callers must check for before using the
     * result as a position.
     */
    public static int getFieldBadgeIndex() {
        return (getLeadsFieldsIndex().getBadgeIndex() != null) ? getLeadsFieldsIndex().getBadgeIndex() : -1;
    }

    public static int getFieldLastnameIndex() {
        return (getLeadsFieldsIndex().getLastnameIndex() != null) ? getLeadsFieldsIndex().getLastnameIndex() : -1;
    }

    public static int getFieldFirstnameIndex() {
        return (getLeadsFieldsIndex().getFirstnameIndex() != null) ? getLeadsFieldsIndex().getFirstnameIndex() : -1;
    }

    public static int getFieldFunctionIndex() {
        return (getLeadsFieldsIndex().getFunctionIndex() != null) ? getLeadsFieldsIndex().getFunctionIndex() : -1;
    }

    public static int getFieldCompanyIndex() {
        return (getLeadsFieldsIndex().getCompanyIndex() != null) ? getLeadsFieldsIndex().getCompanyIndex() : -1;
    }

    public static int getFieldMailIndex() {
        return (getLeadsFieldsIndex().getMailIndex() != null) ? getLeadsFieldsIndex().getMailIndex() : -1;
    }

    public static int getFieldPhoneIndex() {
        return (getLeadsFieldsIndex().getPhoneIndex() != null) ? getLeadsFieldsIndex().getPhoneIndex() : -1;
    }

    public static int getFieldCountryIndex() {
        return (getLeadsFieldsIndex().getCountryIndex() != null) ? getLeadsFieldsIndex().getCountryIndex() : -1;
    }

    public static int getFieldRegionIndex() {
        return (getLeadsFieldsIndex().getRegionIndex() != null) ? getLeadsFieldsIndex().getRegionIndex() : -1;
    }

    public static int getFieldSignIndex() {
        return (getLeadsFieldsIndex().getSignIndex() != null) ? getLeadsFieldsIndex().getSignIndex() : -1;
    }

    public static int getFieldStoreCodeIndex() {
        return (getLeadsFieldsIndex().getStoreCodeIndex() != null) ? getLeadsFieldsIndex().getStoreCodeIndex() : -1;
    }

    @Override
    public int describeContents() {
        // Nothing such as a file descriptor is written, so 0 is the content flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null Integers survive the trip. Code that
        // rebuilds this object must read the id first and then the eleven positions in exactly
        // this order, or values land in the wrong fields.
        dest.writeValue(this.id);
        dest.writeValue(this.badgeIndex);
            dest.writeValue(this.lastnameIndex);
            dest.writeValue(this.firstnameIndex);
            dest.writeValue(this.functionIndex);
            dest.writeValue(this.companyIndex);
            dest.writeValue(this.mailIndex);
            dest.writeValue(this.phoneIndex);
            dest.writeValue(this.countryIndex);
            dest.writeValue(this.regionIndex);
            dest.writeValue(this.signIndex);
            dest.writeValue(this.storeCodeIndex);
    }
}
