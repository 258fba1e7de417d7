/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): kinds of creatives. Plain: shows no ad. */
package com.elvovia.ad;

public enum CreativeType {
    MOVIE(1),
    IMAGE(2);

    public final int value;

    CreativeType(int value) {
        this.value = value;
    }
}
