/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the container a movie view is laid out in. Plain: shows no ad. */
package com.elvovia.ad.internal.view;

public interface ViewSettings {
}
