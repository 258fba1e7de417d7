/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a creative view could not be made. Plain: shows no ad. */
package com.elvovia.ad.internal.exception;

public class ViewCreationException extends Exception {
    public ViewCreationException(String message) {
        super(message);
    }
}
