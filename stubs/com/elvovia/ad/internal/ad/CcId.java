/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the id of an ad creative in the cache. Plain: shows no ad. */
package com.elvovia.ad.internal.ad;

import java.util.Objects;

public class CcId {
    public final String value;

    public CcId(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CcId && Objects.equals(value, ((CcId) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
