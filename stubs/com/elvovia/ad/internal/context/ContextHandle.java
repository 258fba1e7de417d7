/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): one ad slot that an ad is loaded for. Plain: shows no ad. */
package com.elvovia.ad.internal.context;

import com.elvovia.ad.FiveAdFormat;

public final class ContextHandle {
    public final String slotId;
    public final FiveAdFormat format;
    public final boolean autoClose;

    public ContextHandle(String slotId, FiveAdFormat format, boolean autoClose) {
        this.slotId = slotId;
        this.format = format;
        this.autoClose = autoClose;
    }
}
