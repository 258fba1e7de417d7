/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): opens links. Plain: shows no ad. */
package com.elvovia.ad.internal.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class ViewUtils {
    public static void openBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
