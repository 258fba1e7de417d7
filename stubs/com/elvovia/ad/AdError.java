/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): an error told to the app. Plain: shows no ad. */
package com.elvovia.ad;

import com.elvovia.ad.internal.ErrorCode;

public final class AdError {
    public final ErrorCode code;
    public final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
