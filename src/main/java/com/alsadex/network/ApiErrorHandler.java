package com.alsadex.network;

import com.alsadex.exceptions.AuthenticationException;
import com.alsadex.exceptions.LeadsDisabledException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.ServerErrorException;
import com.alsadex.exceptions.UnknownEventException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Turns the server's refusals (HTTP statuses) into the app's runtime exceptions. Network and
 * conversion failures stay RetrofitErrors.
 */
public class ApiErrorHandler implements ErrorHandler {

    private final boolean hasToken;

    public ApiErrorHandler(boolean hasToken) {
        this.hasToken = hasToken;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        if (cause.getKind() != RetrofitError.Kind.HTTP || cause.getResponse() == null) {
            return cause;
        }
        switch (cause.getResponse().getStatus()) {
            case 401:
                // The call needs a signed-in user: without a token it could not be made.
                return hasToken ? new AuthenticationException(cause) : new MissingTokenException(cause);
            case 403:
                return new LeadsDisabledException(cause);
            case 404:
                return new UnknownEventException(cause);
            default:
                return new ServerErrorException(cause);
        }
    }
}
