/*
 * Uploads a photobooth picture to the event's server as a sync task. execute downscales the image
 * to fit a 900-pixel box and saves the copy. It falls back to the original uri when decoding
 * yields nothing or memory keeps running out, then resolves a MIME type and posts the file with
 * the module id, layer and timestamp. The returned code is 1 on success, 3 for a timeout or lost
 * connection, 4 for a missing token and 2 for other failures.
 */
package com.alsadex.common.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.common.images.ImageLoader;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.NetworkUtils;

import java.net.SocketTimeoutException;

import com.alsadex.logging.core.Logger;
import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class PhotoboothUploadTask extends SyncTask {

    @JsonProperty("filePath")
    private String filePath;

    @JsonProperty("layer")
    private String layer;

    @JsonProperty("moduleId")
    private String moduleId;

    /**
     * Serialised under timestampPhotoTaken and passed unchanged to the upload call.
     */
    @JsonProperty("timestampPhotoTaken")
    private long timestamp;

    public PhotoboothUploadTask() {
        super();
    }

    public PhotoboothUploadTask(long eventId, String moduleId, String filePath, String layer, long timestamp) {
        super(eventId, false);
        this.filePath = filePath;
        this.layer = layer;
        this.moduleId = moduleId;
        this.timestamp = timestamp;
    }

    @Override
    public int execute(Context context) {
        Logger.debug("Uploading photobooth picture");
        int result = 1;

        Uri originalUri = Uri.parse(filePath);
        Uri realUri = null;
        Bitmap bitmap = null;

        boolean success = false;
        // Each OOM doubles sampleSize, shrinking the target box from 900 to 450, 225 and 112 px.
        // Reaching 16 ends the loop without another decode, and the original uri is uploaded
        // unchanged.
        int sampleSize = 1;
        while (!success) {
            try {
                bitmap = ImageLoader.with(context).load(originalUri)
                        .resize(900 / sampleSize, 900 / sampleSize)
                        .centerInside()
                        .get();
                // A null bitmap leaves realUri null, and the check below turns it into the
                // original uri.
                if (bitmap == null) {
                    Logger.warn("Error while decoding uri %s", originalUri);
                }
                else {
                    realUri = BitmapUtils.saveBitmap(context, bitmap);
                }
                if (realUri == null) {
                    realUri = originalUri;
                }
                success = true;
            } catch (OutOfMemoryError e) {
                // OOM with this sampleSize, try again with an increased sampleSize
                Logger.info("OOM with sampleSize %d, increasing sampleSize", sampleSize);
                sampleSize *= 2;
                success = sampleSize >= 16;
                if (success) {
                    realUri = originalUri;
                }
            } catch (Exception e) {
                Logger.error(e, "Error while decoding uri %s", originalUri);
                return 2;
            }
        }

        // The content resolver's type is tried first; when it is empty, the type is guessed from
        // the file extension of the path and is null for an unknown extension.
        String type = Application.getInstance().getContentResolver().getType(realUri);
        if (TextUtils.isEmpty(type)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(realUri.getPath());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        TypedFile file = new TypedFile(type, FileUtils.getFile(Application.getInstance().getContentResolver(), realUri));

        try {
            Application.getInstance().getApi(getEventId()).uploadPhotoboothPicture(moduleId, file, layer, timestamp);
            Logger.debug("Photobooth picture successfully uploaded");
        } catch (RetrofitError e) {
            // Only a network error caused by a socket timeout, or seen while disconnected, gives
            // 3; any other RetrofitError gives 2.
            if (e.isNetworkError() &&
                (e.getCause() instanceof SocketTimeoutException || !NetworkUtils.isConnected())) {
                Logger.info("Network error while sending photobooth image, trying again later");
                result = 3;
            }
            else {
                Logger.error(e, "Error while sending picture, msgError is : " + e.getMessage());
                result = 2;
            }
        } catch (MissingTokenException e) {
            Logger.error(e, "Missing token sending photobooth image... aborting.");
            result = 4;
        } catch (Exception e) {
            Logger.error(e, "Error while sending picture");
            result = 2;
        }

        return result;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotoboothUploadTask task = (PhotoboothUploadTask) o;

        if (filePath != null ? !filePath.equals(task.filePath) : task.filePath != null) return false;
        return getEventId() == task.getEventId();
    }

    @Override
    public String toString() {
        return "PhotoboothPictureUploadTask{" +
                "mFilePath='" + filePath + '\'' +
                ", mLayer='" + layer + '\'' +
                ", super=" + super.toString() +
                '}';
    }
}
