package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One typed entry of a vCard lead, such as ("work", "+33 1 23 45 67 89").
 */
public class SyncLeadsTypeData {

    @JsonProperty("type")
    public String type;
    @JsonProperty("data")
    public String data;

    public SyncLeadsTypeData() {
    }

    public SyncLeadsTypeData(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The stored form: type, the record separator (char 30), then data. */
    @Override
    public String toString() {
        return type + (char) 30 + data;
    }
}
