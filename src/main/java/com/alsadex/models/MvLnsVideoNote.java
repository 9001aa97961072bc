/*
 * Blob note holding a video; getNoteType returns "video" to tell it apart from the audio and photo
 * blob notes.
 */
package com.alsadex.models;

/**
 * Video note of a visit.
 */
public class MvLnsVideoNote extends MvLnsBlobNote {

    public MvLnsVideoNote() {
    }

    public MvLnsVideoNote(String id, Long visitId, Long timestamp, String azureBlob) {
        super(id, visitId, timestamp, azureBlob);
    }

    @Override
    public String getNoteType() {
        return "video";
    }
}
