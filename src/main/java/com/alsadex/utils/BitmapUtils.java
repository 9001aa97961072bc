package com.alsadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alsadex.logging.core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Saves the bitmap as a JPEG file in the app's cache; returns its uri, or null on failure. */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        try {
            File file = File.createTempFile("bitmap", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return Uri.fromFile(file);
                }
            }
        } catch (IOException e) {
            Logger.error(e, "Cannot save bitmap");
        }
        return null;
    }
}
