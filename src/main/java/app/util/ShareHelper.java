/*
 * Shares an image with other apps. It finds the activities that accept an image/png send intent,
 * grants each URI permissions on the content URI, then opens a chooser with the message as text
 * and the image as stream. shareFile first turns a file into a FileProvider URI under the given
 * authority, and getShareDir supplies a "share" folder in the app cache.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.List;

import timber.log.Timber;

public class ShareHelper {
    public static File getShareDir(Context context) {
        File shareDir = new File(context.getCacheDir(), "share");
        // Returns null when the folder is missing and cannot be created. mkdir makes only this one
        // level under the cache directory.
        if (!shareDir.exists() && !shareDir.mkdir()) {
            return null;
        }
        return shareDir;
    }

    public static boolean shareImage(String message, Uri imageUri, Context context) {
        Timber.d("start share puzzle.\nmessage:" + message + "\nuri:" + imageUri.getPath(), new Object[0]);
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/png");
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 65536);
        // When no activity matches, nothing is granted or started and false is returned.
        if (resInfos.isEmpty()) {
            return false;
        }
        for (ResolveInfo resolveInfo : resInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, imageUri, 3);
            Timber.d("package:%s", packageName);
        }
        // The chooser gets a copy of the lookup intent, so the URI, text and added flag go only
        // onto the copy.
        Intent intent = (Intent) shareIntent.clone();
        intent.addFlags(1);
        intent.putExtra("android.intent.extra.TEXT", message);
        intent.putExtra("android.intent.extra.STREAM", imageUri);
        // setDataAndType keeps the image/png type; setData alone would clear it.
        intent.setDataAndType(imageUri, "image/png");
        startActivitySafely(context, Intent.createChooser(intent, null));
        // true means the chooser was started, not that sharing finished.
        return true;
    }

    public static boolean shareFile(String message, File file, String authority, Context context) {
        return ShareHelper.shareImage(message, FileProvider.getUriForFile(context, authority, file), context);
    }

    // Logs the call through SafeDK, then starts the activity unless the intent is null.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
