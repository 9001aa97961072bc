package com.alsadex.entities;

/**
 * A MyVisit note whose content is a blob in the storage.
 */
public interface VisitNote {

    String getId();

    String getAzureBlob();

    void setAzureBlob(String azureBlob);

    String getNoteType();
}
