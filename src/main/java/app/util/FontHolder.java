/*
 * Caches the app's two typefaces in static fields and maps a style number to one of them.
 * loadFonts must run first, or getTypeface returns null.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.fenrevik.R;

public class FontHolder {
    private static Typeface mediumFont;
    private static Typeface regularFont;

    public static Typeface getTypeface(int style) {
        // Styles 1 and 3 give the medium font. 2 and any other value, including 0, give the
        // regular one.
        switch (style) {
            case 1:
                return mediumFont;
            case 2:
                return regularFont;
            case 3:
                return mediumFont;
            default:
                return regularFont;
        }
    }

    public static void loadFonts(Context context) {
        try {
            regularFont = ResourcesCompat.getFont(context, R.font.mplus_2c_regular);
            mediumFont = ResourcesCompat.getFont(context, R.font.mplus_2c_medium);
        } catch (Exception e) {
            regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/mplus_2c_regular.ttf");
            mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/mplus_2c_medium.ttf");
        }
    }
}
