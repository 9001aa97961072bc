package com.alsadex.utils;

public final class FlagUtils {

	private FlagUtils() {
	}

	/** A stored flag is set only when it is true; null counts as unset. */
	public static boolean isTrue(Boolean flag) {
		return flag != null && flag;
	}
}
