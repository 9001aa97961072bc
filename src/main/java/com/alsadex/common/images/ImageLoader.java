/*
 * Static entry point to Picasso's shared instance. load returns a request that the caller
 * completes with transformations and a target.
 */
package com.alsadex.common.images;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * The app's image loader, over Picasso.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }

    public static RequestCreator load(Context context, String url) {
        return with(context).load(url);
    }
}
