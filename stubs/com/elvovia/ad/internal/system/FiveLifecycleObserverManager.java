/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the observers of the activity lifecycle. Plain: shows no ad. */
package com.elvovia.ad.internal.system;

import com.elvovia.ad.internal.util.WeakReferenceList;
import java.lang.ref.WeakReference;

public final class FiveLifecycleObserverManager {
    public final WeakReferenceList<Object> observers = new WeakReferenceList<>();

    public void register(Object observer) {
        observers.references.add(new WeakReference<>(observer));
    }
}
