package com.alsadex.utils;

import android.os.Build;

public final class DeviceUtils {

	private DeviceUtils() {
	}

	/** True from Android 3.0, where the system bars can be hidden. */
	public static boolean isHoneycombOrAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
