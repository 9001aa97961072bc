/*
 * Picasso transformation that blurs by downscaling eight times and upscaling with filtering, then
 * frees the intermediate and the source bitmaps.
 */
package com.alsadex.common.images;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs a picture by shrinking it eight times and scaling it back up with filtering.
 */
public class BlurTransformation implements Transformation {

    private static final int FACTOR = 8;

    @Override
    public Bitmap transform(Bitmap source) {
        // Math.max keeps each side at least 1 pixel, so a 100×5 source shrinks to 12×1.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / FACTOR),
                Math.max(1, source.getHeight() / FACTOR), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // createScaledBitmap may return its input, so a bitmap is recycled only when it is
        // distinct from the one kept.
        if (small != source) {
            small.recycle();
        }
        if (blurred != source) {
            source.recycle();
        }
        return blurred;
    }

    @Override
    public String key() {
        return "blur" + FACTOR;
    }
}
