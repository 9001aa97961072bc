package com.alsadex.entities;

import android.os.Parcelable;

/**
 * Base of the models that travel in a Parcel.
 */
public abstract class AbstractPojo implements Parcelable {
}
