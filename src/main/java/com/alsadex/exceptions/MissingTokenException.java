package com.alsadex.exceptions;

/**
 * A call needs the signed-in user's token and there is none.
 */
public class MissingTokenException extends RuntimeException {

    public MissingTokenException(Throwable cause) {
        super(cause);
    }
}
