package com.alsadex.exceptions;

/**
 * The server failed or refused a call for another reason.
 */
public class ServerErrorException extends RuntimeException {

    public ServerErrorException(Throwable cause) {
        super(cause);
    }
}
