package com.alsadex.exceptions;

/**
 * The server refused a leads call because leads are disabled for the event.
 */
public class LeadsDisabledException extends RuntimeException {

    public LeadsDisabledException(Throwable cause) {
        super(cause);
    }
}
