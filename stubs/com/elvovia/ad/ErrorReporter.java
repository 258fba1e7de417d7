/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the SDK's error report; here it goes to the log. Plain: shows no ad. */
package com.elvovia.ad;

import android.util.Log;
import java.util.Map;

public final class ErrorReporter {
    public static void report(Throwable t) {
        Log.w("elvovia", "error", t);
    }

    public static void reportThrowable(Throwable t) {
        report(t);
    }

    public static void reportParameters(Map parameters) {
        Log.w("elvovia", "report " + parameters);
    }
}
