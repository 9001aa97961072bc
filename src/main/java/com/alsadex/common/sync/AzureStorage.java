package com.alsadex.common.sync;

import android.content.Context;

import com.alsadex.Application;
import com.alsadex.ssa.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.alsadex.logging.core.Logger;

/**
 * The blob storage of MyVisit notes, read over HTTP from the storage address setting ("settings"
 * preference "storage_url", default R.string.storage_url).
 */
public class AzureStorage {

    private static AzureStorage instance;

    public static synchronized AzureStorage getInstance() {
        if (instance == null) {
            instance = new AzureStorage();
        }
        return instance;
    }

    /**
     * Downloads the blob into its file in the app's files. An existing file is kept unless
     * overwrite is set. Returns the file, or null when the download failed.
     */
    public File download(AzureBlobPath path, boolean overwrite) {
        Context context = Application.getInstance();
        File file = path.getFile(context);
        if (file.exists() && !overwrite) {
            return file;
        }
        String storage = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("storage_url", context.getString(R.string.storage_url));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(storage + "/" + path.getBlobPath()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.warn("Blob %s not downloaded: HTTP %d", path.getBlobPath(), connection.getResponseCode());
                return null;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return file;
        } catch (IOException e) {
            Logger.error(e, "Cannot download blob %s", path.getBlobPath());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
