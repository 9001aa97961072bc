/*
 * Blob note holding audio; getNoteType returns "audio" to tell it apart from the photo and video
 * blob notes.
 */
package com.alsadex.models;

/**
 * Audio note of a visit.
 */
public class MvLnsAudioNote extends MvLnsBlobNote {

    public MvLnsAudioNote() {
    }

    public MvLnsAudioNote(String id, Long visitId, Long timestamp, String azureBlob) {
        super(id, visitId, timestamp, azureBlob);
    }

    @Override
    public String getNoteType() {
        return "audio";
    }
}
