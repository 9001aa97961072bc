package com.alsadex.models;

import com.alsadex.entities.VisitNote;

/**
 * Video note of a visit; its file is the blob azureBlob.
 */
public class MvLnsVideoNote implements VisitNote {

    protected String id;
    protected Long visitId;
    protected Long timestamp;
    protected String azureBlob;

    public MvLnsVideoNote() {
    }

    public MvLnsVideoNote(String id, Long visitId, Long timestamp, String azureBlob) {
        this.id = id;
        this.visitId = visitId;
        this.timestamp = timestamp;
        this.azureBlob = azureBlob;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getVisitId() {
        return visitId;
    }

    public void setVisitId(Long visitId) {
        this.visitId = visitId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAzureBlob() {
        return azureBlob;
    }

    public void setAzureBlob(String azureBlob) {
        this.azureBlob = azureBlob;
    }

    public void setVisit(MvLns visit) {
        visitId = visit == null ? null : visit.getId();
    }

    @Override
    public String getNoteType() {
        return "video";
    }
}
