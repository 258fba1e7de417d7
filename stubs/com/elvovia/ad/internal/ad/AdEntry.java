/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): an ad entry of a slot. Plain: shows no ad. */
package com.elvovia.ad.internal.ad;

public final class AdEntry {
}
