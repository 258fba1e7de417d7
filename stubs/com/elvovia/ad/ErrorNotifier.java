/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): tells the app about an error. Plain: shows no ad. */
package com.elvovia.ad;

import android.content.Context;
import android.util.Log;
import androidx.annotation.Nullable;

public final class ErrorNotifier {
    public static void notifyError(@Nullable Context context, @Nullable AdError error) {
        Log.w("elvovia", "ad error: " + error);
    }
}
