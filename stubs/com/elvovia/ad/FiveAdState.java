/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): states of an ad. Plain: shows no ad. */
package com.elvovia.ad;

public enum FiveAdState {
    NOT_LOADED,
    LOADED,
    SHOWING,
    CLOSED,
    ERROR
}
