// Stand-in for Unity Ads' SCAR adapter (not served under these names): the base of the signal providers.
package app.signals;

import android.content.Context;
import androidx.annotation.NonNull;
import com.unity3d.scar.adapter.common.a_2;

public abstract class SignalProvider {
    public abstract void loadSignal(@NonNull Context context, boolean isInterstitial, @NonNull a_2 group, @NonNull SignalListener listener);

    public abstract void requestSignal(@NonNull Context context, @NonNull String placementId, boolean isInterstitial, @NonNull a_2 group, @NonNull SignalListener listener);

    public void reportFailure(String errorMessage, a_2 group, SignalListener listener) {
        listener.setErrorMessage(errorMessage);
        group.leave();
    }
}
