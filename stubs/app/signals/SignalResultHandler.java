// Stand-in for Unity Ads' SCAR adapter (not served under these names): stores a signal result and leaves the dispatch group.
package app.signals;

import com.unity3d.scar.adapter.common.a_2;

public class SignalResultHandler<T> {
    private final a_2 group;
    private final SignalSource<T> source;
    private final SignalListener listener;

    public SignalResultHandler(a_2 group, SignalSource<T> source, SignalListener listener) {
        this.group = group;
        this.source = source;
        this.listener = listener;
    }

    public void onSuccess(String placementId, String signal, T info) {
        source.put(placementId, info);
        listener.addToSignalsMap(placementId, signal);
        group.leave();
    }

    public void onFailure(String errorMessage) {
        listener.setErrorMessage(errorMessage);
        group.leave();
    }
}
