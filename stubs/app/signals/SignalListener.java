// Stand-in for Unity Ads' SCAR adapter (not served under these names): collects signals by placement, or the error.
package app.signals;

import java.util.HashMap;
import java.util.Map;

public class SignalListener {
    public final Map<String, String> signals = new HashMap<>();
    public String errorMessage;

    public void addToSignalsMap(String placementId, String signal) {
        signals.put(placementId, signal);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
