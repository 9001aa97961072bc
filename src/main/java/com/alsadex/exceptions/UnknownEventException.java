package com.alsadex.exceptions;

/**
 * The server does not know the event.
 */
public class UnknownEventException extends RuntimeException {

    public UnknownEventException(Throwable cause) {
        super(cause);
    }
}
