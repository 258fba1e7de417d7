/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): an SDK error carrying its ErrorCode. Plain: shows no ad. */
package com.elvovia.ad.internal;

import com.elvovia.ad.ErrorReporter;

public class AdException extends Exception {
    public final ErrorCode errorCode;

    public AdException(ErrorCode errorCode) {
        this(errorCode, null, null, null);
    }

    public AdException(ErrorCode errorCode, Throwable cause) {
        this(errorCode, null, cause, null);
    }

    public AdException(ErrorCode errorCode, String message, Throwable cause, String detail) {
        super(errorCode + (message == null ? "" : ": " + message) + (detail == null ? "" : " (" + detail + ")"), cause);
        this.errorCode = errorCode;
    }

    public void report() {
        ErrorReporter.report(this);
    }
}
