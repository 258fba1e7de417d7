/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): how an ad is shown in one format. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.format_config;

import androidx.annotation.Nullable;

public final class FormatConfig {
    public final Integer id;
    @Nullable public final Object view;
    @Nullable public final Completion completion;

    public FormatConfig(Integer id, @Nullable Object view, @Nullable Completion completion) {
        this.id = id;
        this.view = view;
        this.completion = completion;
    }

    /** What happens when the movie ends. */
    public static final class Completion {
        public final int action;

        public Completion(int action) {
            this.action = action;
        }
    }
}
