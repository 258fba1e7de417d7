/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a movie player could not be made. Plain: shows no ad. */
package com.elvovia.ad.internal.exception;

import com.elvovia.ad.internal.ErrorCode;

public class MovieException extends ViewCreationException {
    public final ErrorCode errorCode;

    public MovieException(ErrorCode errorCode, String message) {
        super(errorCode + " " + message);
        this.errorCode = errorCode;
    }
}
