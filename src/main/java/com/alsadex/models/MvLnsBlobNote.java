package com.alsadex.models;

import com.alsadex.entities.VisitNote;

/**
 * A note of a visit whose file is the blob azureBlob.
 */
public abstract class MvLnsBlobNote extends MvLnsNote implements VisitNote {

    protected String azureBlob;

    public MvLnsBlobNote() {
    }

    public MvLnsBlobNote(String id, Long visitId, Long timestamp, String azureBlob) {
        super(id, visitId, timestamp);
        this.azureBlob = azureBlob;
    }

    public String getAzureBlob() {
        return azureBlob;
    }

    public void setAzureBlob(String azureBlob) {
        this.azureBlob = azureBlob;
    }
}
