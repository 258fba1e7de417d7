/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): maps the ad definition's event and action codes to the values the views switch on; the codes are used as they are. Plain: shows no ad. */
package com.elvovia.ad.internal;

public final class ValueMapper {
    public static int map(int value) {
        return value;
    }

    public static int toActionType(int action) {
        return action;
    }
}
