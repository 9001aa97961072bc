/*
 * Collects SyncLeads entries under the "leads" key for both Jackson and Gson. The add and remove
 * helpers act directly on the stored list, which the constructor keeps by reference.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SyncLeadsList {
    @JsonProperty("leads")
    @SerializedName("leads")
    List<SyncLeads> syncLeadsList = new ArrayList<>();

    @JsonCreator
    public SyncLeadsList(ArrayList<SyncLeads> syncLeadsList) {
        this.syncLeadsList = syncLeadsList;
    }

    @JsonCreator
    public SyncLeadsList() {
        this(new ArrayList<SyncLeads>());
    }

    public List<SyncLeads> getSyncLeadsList() {
        return syncLeadsList;
    }

    public void addSyncLeads(SyncLeads syncLeads) {
        syncLeadsList.add(syncLeads);
    }

    /**
     * SyncLeads does not override equals, so this removes only that exact instance, not a copy
     * with the same values; the int overload removes by position instead.
     */
    public void deleteSyncLeads(SyncLeads syncLeads) {
        syncLeadsList.remove(syncLeads);
    }

    public void deleteSyncLeadsByIndex(int index) {
        syncLeadsList.remove(index);
    }
}
