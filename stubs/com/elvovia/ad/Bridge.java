/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the link between a creative and what shows it. Plain: shows no ad. */
package com.elvovia.ad;

public final class Bridge {
    public interface Host {
    }
}
