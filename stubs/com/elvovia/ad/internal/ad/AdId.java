/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the cc id an Ad carries (one id with CcId). Plain: shows no ad. */
package com.elvovia.ad.internal.ad;

public final class AdId extends CcId {
    public AdId(String value) {
        super(value);
    }
}
