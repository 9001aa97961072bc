/*
 * Blob note holding a photo; getNoteType returns "photo" to tell it apart from the audio and video
 * blob notes.
 */
package com.alsadex.models;

/**
 * Photo note of a visit.
 */
public class MvLnsPhotoNote extends MvLnsBlobNote {

    public MvLnsPhotoNote() {
    }

    public MvLnsPhotoNote(String id, Long visitId, Long timestamp, String azureBlob) {
        super(id, visitId, timestamp, azureBlob);
    }

    @Override
    public String getNoteType() {
        return "photo";
    }
}
