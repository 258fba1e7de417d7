/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): a list of weak references. Plain: shows no ad. */
package com.elvovia.ad.internal.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class WeakReferenceList<T> {
    public List<WeakReference<T>> references = new ArrayList<>();

    public WeakReferenceList() {
    }
}
