/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a value that may be absent. Plain: shows no ad. */
package com.elvovia.ad.internal.util;

import androidx.annotation.Nullable;

public final class OptionalValue {
    public final boolean present;
    @Nullable public final Object value;

    public OptionalValue(boolean present, @Nullable Object value) {
        this.present = present;
        this.value = value;
    }
}
