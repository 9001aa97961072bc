package com.alsadex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats a day as dd/MM/yyyy in a given time zone.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String formatDate(Date date, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(date);
    }
}
