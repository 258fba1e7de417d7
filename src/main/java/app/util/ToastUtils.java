package app.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenrevik.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** A play time in seconds as the puzzle screen shows it: m:ss, or h:mm:ss from one hour on. */
    public static String getTimeInString(int seconds, Context context) {
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int rest = seconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.US, "%d:%02d", minutes, rest);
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

    /** The dark flag picks no other style here: the platform toast is the same in both themes. */
    public static void showToast(Context context, String message, int duration, boolean isDark) {
        Toast.makeText(context, message, duration).show();
    }

    public static String formatPlaytime(int seconds, Context context) {
        return getTimeInString(seconds, context);
    }

    /** Sets the text with each run of digits enlarged by scale, in the colour and typeface style given. */
    public static void setEmphasizedText(Activity activity, String text, TextView view, float scale, int color,
            int style) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new RelativeSizeSpan(scale), matcher.start(), matcher.end(), 0);
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), 0);
            spannable.setSpan(new StyleSpan(style), matcher.start(), matcher.end(), 0);
        }
        view.setText(spannable);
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

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /** How many prizes the user has applied for with points (puzzle store "apply_count_point"). */
    public static int getPointCount(Context context) {
        return PreferenceStore.getPuzzleStore(context).getInt("apply_count_point", 0);
    }

    /** A successful application with points: one more in "apply_count_all" and "apply_count_point". */
    public static void countPointApply(Context context) {
        PreferenceStore store = PreferenceStore.getPuzzleStore(context);
        store.putInt("apply_count_all", store.getInt("apply_count_all") + 1);
        store.putInt("apply_count_point", getPointCount(context) + 1);
    }
}
