package util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.fenrevik.base.ListItem;

import java.util.List;

import function.Condition;

/**
 * Small helpers of the prize list: a drawable by id, and the position of the first item that
 * passes a condition.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** The first matching position, or -1; an item whose test throws counts as no match. */
    public static int indexOf(List<ListItem> items, Condition<ListItem> condition) {
        for (int i = 0; i < items.size(); i++) {
            try {
                if (condition.test(items.get(i))) {
                    return i;
                }
            } catch (Exception ignored) {
                // not a match
            }
        }
        return -1;
    }
}
