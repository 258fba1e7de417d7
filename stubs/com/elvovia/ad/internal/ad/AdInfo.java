/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a slot's ad settings. Plain: shows no ad. */
package com.elvovia.ad.internal.ad;

import androidx.annotation.Nullable;

public final class AdInfo {
    @Nullable public final AdConfig adConfig;
    @Nullable public final Long timeoutMillis;
    /** The slot's name in Ad.overlays. */
    public final String formatId;

    public AdInfo(@Nullable AdConfig adConfig, @Nullable Long timeoutMillis, String formatId) {
        this.adConfig = adConfig;
        this.timeoutMillis = timeoutMillis;
        this.formatId = formatId;
    }
}
