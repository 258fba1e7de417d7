/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): receives custom-layout actions. Plain: shows no ad. */
package com.elvovia.ad.internal;

import androidx.annotation.NonNull;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutEvent;

public interface CustomLayoutListener {
    void handleAction(@NonNull CustomLayoutEvent event, int position);
}
