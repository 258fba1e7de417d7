/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): ad formats. Plain: shows no ad. */
package com.elvovia.ad;

public enum FiveAdFormat {
    CUSTOM_LAYOUT,
    VIDEO_REWARD
}
