/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): an event of a custom layout component. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.Nullable;

public final class CustomLayoutEvent {
    public final int type;
    public final int action;
    @Nullable public final String url;

    public CustomLayoutEvent(int type, int action, @Nullable String url) {
        this.type = type;
        this.action = action;
        this.url = url;
    }
}
