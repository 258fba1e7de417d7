/*
 * Writes a Bitmap to a file by compressing it into a FileOutputStream. The two shorter overloads
 * build the target file, default to PNG at quality 100 and delegate to saveBitmapWithFormat. That
 * method returns the compress result, or false for a null bitmap or an IOException while opening,
 * compressing or flushing. The stream is closed on every exit path where it was opened, and close
 * errors are only printed.
 */
package app.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class BitmapSaver {
    public static void saveBitmap(Bitmap bitmap, String name, File directory) {
        // The boolean result of the save is discarded here, so callers of this overload cannot
        // tell whether it worked.
        saveBitmap(bitmap, new File(directory, name));
    }

    public static boolean saveBitmap(Bitmap bitmap, File outputFile) {
        return saveBitmapWithFormat(bitmap, outputFile, Bitmap.CompressFormat.PNG, 100);
    }

    public static boolean saveBitmapWithFormat(Bitmap bitmap, File outputFile, Bitmap.CompressFormat format, int quality) {
        FileOutputStream fileOutputStream = null;
        try {
            if (bitmap != null) {
                Timber.d("start to output file.", new Object[0]);
                fileOutputStream = new FileOutputStream(outputFile);
                // compress reports whether encoding succeeded. The result is held so the flush and
                // close still run before it is returned.
                boolean compressed = bitmap.compress(format, quality, fileOutputStream);
                fileOutputStream.flush();
                Timber.d("file outputted.  %s", outputFile.toString());
                // A failure on close is only logged. The save still returns the compress result.
                try {
                    fileOutputStream.close();
                    Timber.d("file output isCompleted.", new Object[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return compressed;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                    Timber.d("file output isCompleted.", new Object[0]);
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                    Timber.d("file output isCompleted.", new Object[0]);
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw th;
        }
    }
}
