package app.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.fenrevik.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers shared by the screens and repositories.
 */
public class ToastUtils {
    /** Stored dates are local time in this form, so they sort as text. */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private ToastUtils() {
    }

    /** True while a service of this app with the given class runs. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** A user who had the app before: the main data has been downloaded once (post_timestamp). */
    public static boolean isExistingUser(PreferenceStore store) {
        return store.contains("post_timestamp");
    }

    /** True when the device has a connected network. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String convertDateToString(Calendar calendar) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    public static Calendar convertStringToDate(String text) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text));
            return calendar;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int message) {
        showToast(context, context.getString(message));
    }

    public static void show(Context context, int message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessage(Context context, int message) {
        showToast(context, message);
    }

    /** The request failed; try again later. */
    public static void showError(Context context) {
        showToast(context, R.string.toast_error);
    }

    public static void showGenericError(Context context) {
        showError(context);
    }

    public static void showNetworkError(Context context) {
        showToast(context, R.string.toast_network_error);
    }

    /** The server answered 503. */
    public static void showServiceUnavailable(Context context) {
        showToast(context, R.string.toast_service_unavailable);
    }

    public static void showErrorToast(Context context) {
        showError(context);
    }

    /** Opens the app's page in the store app, or in the browser without one. */
    public static void openAppPage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** How many prizes the user has applied for with points (puzzle store "apply_count_point"). */
    public static int getPointCount(Context context) {
        return PreferenceStore.getPuzzleStore(context).getInt("apply_count_point", 0);
    }
}
