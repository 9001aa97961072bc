package com.alsadex.utils;

public final class NumberChecker {

    private NumberChecker() {
    }

    /** A number is valid when it is set and above zero. */
    public static boolean isValid(Integer number) {
        return number != null && number > 0;
    }

    public static long toPrimitive(Long number) {
        return number == null ? 0L : number;
    }
}
