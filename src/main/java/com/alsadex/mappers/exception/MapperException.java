package com.alsadex.mappers.exception;

/**
 * A server response that a mapper cannot apply.
 */
public class MapperException extends Exception {

	public MapperException(String message) {
		super(message);
	}

	public MapperException(Throwable cause) {
		super(cause);
	}
}
