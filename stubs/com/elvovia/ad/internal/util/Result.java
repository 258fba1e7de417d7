/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a value or an error. Plain: shows no ad. */
package com.elvovia.ad.internal.util;

import androidx.annotation.Nullable;
import com.elvovia.ad.AdError;

public final class Result {
    public final boolean success;
    @Nullable public final AdError error;
    @Nullable public final Object value;

    private Result(boolean success, @Nullable AdError error, @Nullable Object value) {
        this.success = success;
        this.error = error;
        this.value = value;
    }

    public static Result ok(@Nullable Object value) {
        return new Result(true, null, value);
    }

    public static Result fail(AdError error) {
        return new Result(false, error, null);
    }
}
