/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): third-party measurement settings of an ad. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.third_party;

public final class ThirdPartyInfo {
}
