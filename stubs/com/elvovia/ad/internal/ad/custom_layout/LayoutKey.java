/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the key of a view built for a layout component. Plain: shows no ad. */
package com.elvovia.ad.internal.ad.custom_layout;

public final class LayoutKey {
}
