/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the size of a custom layout. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.custom_layout;

public final class CustomLayout {
    public final int width;
    public final int height;

    public CustomLayout(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
