/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): names of cached-ad operations. Plain: shows no ad. */
package com.elvovia.ad.internal.ad;

public final class ErrorHandler {
    public static String operationName(int operationType) {
        switch (operationType) {
            case 1: return "PLAY";
            case 2: return "CLICK";
            case 3: return "EXPIRE";
            default: return "UNKNOWN(" + operationType + ")";
        }
    }
}
