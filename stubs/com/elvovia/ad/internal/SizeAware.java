/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a view told its size. Plain: shows no ad. */
package com.elvovia.ad.internal;

public interface SizeAware {
    void setSize(int widthPx, int heightPx);
}
