/*
 * Forwards error messages, under the key "wa", and exceptions to ErrorReporter.
 */
package com.elvovia.ad;

import java.util.HashMap;

public final class ErrorLogger {
    public static void logMessage(String message) {
        HashMap data = new HashMap<>();
        data.put("wa", message);
        ErrorReporter.reportParameters(data);
    }
    public static void logException(Exception e) {
        ErrorReporter.reportThrowable(e);
    }
}
