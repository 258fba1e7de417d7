/*
 * Produces ad query signals for a placement. requestSignal builds a default ad request and asks
 * QueryInfo to generate a signal, choosing the interstitial or rewarded format from the flag. The
 * result passes through a QuerySignalListener tied to the placement and a SignalResultHandler that
 * joins the shared signal source with the caller's listener. loadSignal receives no placement, so
 * it reports failure at once.
 */
package app.scar;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import app.signals.SignalListener;
import app.signals.SignalProvider;
import app.signals.SignalResultHandler;
import app.signals.SignalSource;

public class ScarSignalProvider extends SignalProvider {
    private SignalSource<QueryInfo> signalCallback;

    public ScarSignalProvider(SignalSource<QueryInfo> setSignalCallback) {
        signalCallback = setSignalCallback;
    }

    @Override
    public void loadSignal(@NonNull Context context, boolean isInterstitial, @NonNull com.unity3d.scar.adapter.common.a_2 failedListener, @NonNull SignalListener signalListener) {
        reportFailure("GMA v1950 - SCAR signal retrieval required a placementId", failedListener, signalListener);
    }

    @Override
    public void requestSignal(@NonNull Context context, @NonNull String placementId, boolean isInterstitial, @NonNull com.unity3d.scar.adapter.common.a_2 unityAdFormat, @NonNull SignalListener signalListener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // A fresh AdRequest and listener chain are built on every call, so concurrent requests for
        // different placements do not share state here.
        QueryInfo.generate(context, isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED, adRequest, new QuerySignalListener(placementId, new SignalResultHandler<>(unityAdFormat, signalCallback, signalListener)));
    }
}
