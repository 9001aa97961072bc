package com.alsadex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats a start and end as "dd/MM/yyyy HH:mm - HH:mm", with the end's day too when it differs
 * from the start's, in the time zone given (the device's by default).
 */
public class DateRangeFormatter {

    private TimeZone timeZone = TimeZone.getDefault();
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat timeFormat;

    public DateRangeFormatter withTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public DateRangeFormatter build() {
        dayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        dayFormat.setTimeZone(timeZone);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        timeFormat.setTimeZone(timeZone);
        return this;
    }

    public String format(Date start, Date end) {
        String startDay = dayFormat.format(start);
        String endDay = dayFormat.format(end);
        String endText = startDay.equals(endDay) ? timeFormat.format(end) : endDay + " " + timeFormat.format(end);
        return startDay + " " + timeFormat.format(start) + " - " + endText;
    }
}
