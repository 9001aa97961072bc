package com.alsadex.common.sync;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * A MyVisit note's blob: its path in the event's storage container and the file it is
 * downloaded to in the app's files (myvisit/{event}/{note type}/{note id}).
 */
public class AzureBlobPath {

    private final long evtId;
    private final String blobName;
    private final String noteId;
    private final String noteType;

    private AzureBlobPath(long evtId, String blobName, String noteId, String noteType) {
        this.evtId = evtId;
        this.blobName = blobName;
        this.noteId = noteId;
        this.noteType = noteType;
    }

    public static AzureBlobPath create(long evtId, String blobName, String noteId, String noteType) {
        return new AzureBlobPath(evtId, blobName, noteId, noteType);
    }

    public String getBlobPath() {
        return evtId + "/" + Uri.encode(blobName, "/");
    }

    public File getFile(Context context) {
        return new File(context.getFilesDir(), "myvisit/" + evtId + "/" + noteType + "/" + noteId);
    }
}
