/*
 * A Picasso transformation that draws the source bitmap onto a new bitmap of the same size,
 * through a shader so the drawn shape clips it. It draws either a circle on the shorter side or
 * the whole rectangle. An optional colour string, parsed with Color.parseColor, tints every opaque
 * pixel and colours the border. The source is recycled, and key tells Picasso's cache apart for
 * each set of options.
 */
package com.alsadex.modules.profile.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Profile pictures and icons: cropped to a circle or kept square, tinted with a colour when one is
 * given, and framed by a border of that colour (white without one) when the width is above 0.
 */
public class ProfileImageTransformation implements Transformation {

    /**
     * In pixels; 0 or less draws no border.
     */
    private final int borderWidth;
    private final boolean circle;
    /**
     * A colour string for Color.parseColor, or null for no tint and a white border.
     */
    private final String color;

    /** A circle crop with a white border of the given width. */
    public ProfileImageTransformation(int borderWidth) {
        this(borderWidth, true, null);
    }

    public ProfileImageTransformation(int borderWidth, boolean circle, String color) {
        this.borderWidth = borderWidth;
        this.circle = circle;
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels, but the shapes drawn never reach past the source's
        // bounds.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        if (color != null) {
            // SRC_IN keeps each pixel's alpha and replaces its colour, so the picture becomes a
            // one-colour silhouette.
            paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));
        }
        // Half of the shorter side: for a 200 by 100 source the circle has radius 50 around (100,
        // 50), and the sides of the longer dimension are left transparent.
        float radius = Math.min(width, height) / 2f;
        if (circle) {
            canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        } else {
            canvas.drawRect(0, 0, width, height, paint);
        }
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(color != null ? Color.parseColor(color) : Color.WHITE);
            // A stroke straddles its path, so the path is moved in by half the width to keep the
            // whole border inside the bitmap. For example, width 4 and radius 50 draw the circle
            // at radius 48, filling from 46 to 50.
            float half = borderWidth / 2f;
            if (circle) {
                canvas.drawCircle(width / 2f, height / 2f, radius - half, border);
            } else {
                canvas.drawRect(half, half, width - half, height - half, border);
            }
        }
        // Picasso expects a transformation that returns a new bitmap to recycle the source.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so each combination of width, shape and colour gets its own
        // cached result.
        return "profile(" + borderWidth + "," + circle + "," + color + ")";
    }
}
