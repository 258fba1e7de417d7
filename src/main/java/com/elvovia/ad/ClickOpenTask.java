/*
 * Opens an ad's click destination in two stages. execute builds the click URL from the beacon and
 * wraps it in a VIEW intent, then posts a second runnable to the controller's handler, which does
 * the opening. That runnable picks a route from the ad's click type: start the intent, open a
 * browser from the current activity, only fire the beacon, or try the ad's app URL with the
 * browser as fallback. Unless the ad is dismissed on finish, an UpdateTask is then posted to the
 * ad handler.
 */
package com.elvovia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.AdHandler;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.UpdateTask;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.beacon.Beacon;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.util.OptionalValue;
import com.elvovia.ad.internal.view.ViewUtils;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

// Task for opening the landing page.
public final class ClickOpenTask extends SafeRunnable {
    @NonNull public final AdController controller;
    @NonNull public final Beacon beacon;
    @NonNull public final AdContext context;
    public final boolean dismissOnFinish;

    public ClickOpenTask(@NonNull AdController controller,
                  @NonNull Beacon beacon,
                  @NonNull AdContext context,
                  boolean dismissOnFinish) {
        this.controller = controller;
        this.beacon = beacon;
        this.context = context;
        this.dismissOnFinish = dismissOnFinish;
    }

    @Override
    public final void execute() {
        // The pending flag is cleared before the URL is built; only type 3, and type 4 with an app
        // URL, set it back to true before firing the beacon.
        beacon.pending = false;
        final String url = controller.environment.urlBuilder.build(beacon);
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because controller.context may not be an Activity, and Android
        // requires this flag to start an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final SafeRunnable openTask = new SafeRunnable() {
            @Override
            public final void execute() {
                Ad ad = context.ad;
                switch (ad.clickType) {
                    case 1: {
                        startActivityWithTracking(controller.context, intent);
                        break;
                    }
                    case 2: {
                        OptionalValue activity = controller.getActivity();
                        if (activity.present) {
                            ViewUtils.openBrowser((Activity) activity.value, url);
                        } else {
                            startActivityWithTracking(controller.context, intent);
                        }
                        break;
                    }
                    case 3: {
                        // No activity is started for this type; firing the beacon is the whole
                        // action.
                        beacon.pending = true;
                        controller.fireBeacon(beacon);
                        break;
                    }
                    case 4: {
                        String appUrl = ad.appUrl;
                        // With no app URL, this type behaves like type 1.
                        if (appUrl != null) {
                            beacon.pending = true;
                            controller.fireBeacon(beacon);
                            try {
                                Intent appUrlIntent = Intent.parseUri(appUrl, Intent.URI_INTENT_SCHEME);
                                appUrlIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // Requiring BROWSABLE and clearing the component and selector stop
                                // the parsed intent from naming a specific target, so it resolves
                                // only by its action, data and categories.
                                appUrlIntent.setComponent(null);
                                appUrlIntent.setSelector(null);
                                startActivityWithTracking(controller.context, appUrlIntent);
                            } catch (Exception e) {
                                String message = "failed to open appUrl: " +
                                        appUrl + ", fallback to redirect in browser...";
                                controller.environment.logger.logMessage(String.format(
                                        "DetailedErrorCode: %s, information: %s, exception: %s, cause: %s",
                                        ErrorCode.F2.name(), String.valueOf(message),
                                        Log.getStackTraceString(e), "null"));
                                startActivityWithTracking(controller.context, intent);
                            }
                        } else {
                            startActivityWithTracking(controller.context, intent);
                        }
                        break;
                    }
                }
                // Click types outside 1 to 4 open nothing but still reach this step.
                if (! dismissOnFinish) {
                    AdHandler adHandler = controller.adHandler;
                    adHandler.handler.post(new UpdateTask(adHandler));
                }
            }
        };
        // The opening runs later on the controller's handler, not inside this execute call.
        controller.handler.post(openTask);
    }

    // Starts the activity after reporting the click to SafeDK.
    private static void startActivityWithTracking(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped after the log line, so nothing is reported or started.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.elvovia.ad");
        context.startActivity(intent);
    }
}
