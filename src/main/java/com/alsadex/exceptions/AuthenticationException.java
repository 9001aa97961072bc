package com.alsadex.exceptions;

/**
 * The server refused the signed-in user's session.
 */
public class AuthenticationException extends RuntimeException {

    public AuthenticationException(Throwable cause) {
        super(cause);
    }
}
