// Stand-in for androidx.databinding:databinding-adapters (not served on Maven Central): the colour
// conversions the bindings call when a colour is bound where a Drawable or ColorStateList is expected.
package androidx.databinding.adapters;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;

public class Converters {
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }

    public static ColorStateList convertColorToColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
