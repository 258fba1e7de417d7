/*
 * Static helpers that pack event data into a Bundle and log it through the Firebase Analytics
 * instance for the given context. The view-item helpers use Firebase's standard event and
 * parameter names, while the other helpers take names from the caller. No state is kept between
 * calls.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

@SuppressWarnings({"unused"})
public class AnalyticsLogger {
    public static void logViewItem(Context context, String itemName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public static void logViewItemWithId(Context context, String itemName, String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    public static void logEvent(Context context, String eventName) {
        // Passes a null bundle, so the event is logged with no parameters.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, null);
    }

    public static void logEventParam(Context context, String eventName, String paramName, String paramValue) {
        Bundle bundle = new Bundle();
        bundle.putString(paramName, paramValue);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    public static void logEventParams(Context context, String eventName, @NonNull HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        // Every value is sent as a string: other types go through toString, so an Integer 5
        // becomes "5". A null value is skipped, so its key is absent from the bundle rather than
        // empty.
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value != null) {
                bundle.putString(key, value.toString());
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }
}
