/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): one piece of ad content, named by its url. Plain: shows no ad. */
package com.elvovia.ad.internal.ad;

import java.util.Objects;

public final class AdContent {
    public final String url;

    public AdContent(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdContent && Objects.equals(url, ((AdContent) o).url);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(url);
    }
}
