/*
 * Holds one lead entry keyed by badge id, in one of two forms: comments plus a SyncLeadsContent
 * payload, or a deletion marker carrying the delete flag. The setters replace null input with
 * empty values: an empty string, a new list, new content, or false for delete.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SyncLeads {

    @JsonProperty("badge_id")
    public String badge_id;
    @JsonProperty("comments")
    public List<String> comments = new ArrayList<>();
    @JsonProperty("delete")
    public Boolean delete;
    /**
     * Gson and Jackson both map this field to the "content" key; the other fields keep their own
     * field names under Gson.
     */
    @JsonProperty("content")
    @SerializedName("content")
    public SyncLeadsContent syncLeadsContent = new SyncLeadsContent();

    public SyncLeads(String badge_id, List<String> comments, SyncLeadsContent syncLeadsContent) {
        this.badge_id = badge_id;
        this.comments = comments;
        this.syncLeadsContent = syncLeadsContent;
    }

    /**
     * The deletion form leaves comments and content at their empty field initializers.
     * SyncLeads(boolean) reuses it with an empty badge id.
     */
    public SyncLeads(String badge_id, boolean delete) {
        this.badge_id = badge_id;
        this.delete = delete;
    }

    public SyncLeads() {
        this("", new ArrayList<String>(), new SyncLeadsContent());
    }

    public SyncLeads(boolean delete) {
        this("", delete);
    }

    public String getBadgeId() {
        return badge_id;
    }

    public void setBadgeId(String badge_id) {
        if (!TextUtils.isEmpty(badge_id)) {
            this.badge_id = badge_id;
        } else {
            this.badge_id = "";
        }
    }

    public List<String> getComments() {
        return comments;
    }

    /**
     * Appends rather than replaces, turning null into "" so this path never adds a null entry. The
     * indexed overload inserts at index, which must lie between 0 and the current size or List.add
     * throws.
     */
    public void setComment(String field) {
        String value = "";
        if (field != null) {
            value = field;
        }
        comments.add(value);
    }

    public void setComment(String field, int index) {
        String value = "";
        if (field != null) {
            value = field;
        }
        comments.add(index, value);
    }

    public void setComments(ArrayList<String> comments) {
        if (comments != null) {
            this.comments = comments;
        } else {
            this.comments = new ArrayList<>();
        }
    }

    /**
     * When content is null, a new empty object is returned but not stored, so changes made to it
     * never reach this lead.
     */
    public SyncLeadsContent getSyncLeadsContent() {
        return syncLeadsContent != null ? syncLeadsContent : new SyncLeadsContent();
    }

    public void setSyncLeadsContent(SyncLeadsContent syncLeadsContent) {
        if (syncLeadsContent != null) {
            this.syncLeadsContent = syncLeadsContent;
        } else {
            this.syncLeadsContent = new SyncLeadsContent();
        }
    }

    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(Boolean delete) {
        if (delete != null) {
            this.delete = delete;
        } else {
            this.delete = false;
        }
    }
}
