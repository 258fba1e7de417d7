/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the base of what presents an ad (AdController). Plain: shows no ad. */
package com.elvovia.ad;

public abstract class AdDialog {
}
