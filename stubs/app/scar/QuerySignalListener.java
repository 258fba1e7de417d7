// Stand-in for Unity Ads' SCAR adapter (not served under these names): hands a GMA query result to its SignalResultHandler.
package app.scar;

import app.signals.SignalResultHandler;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

public class QuerySignalListener extends QueryInfoGenerationCallback {
    private final String placementId;
    private final SignalResultHandler<QueryInfo> handler;

    public QuerySignalListener(String placementId, SignalResultHandler<QueryInfo> handler) {
        this.placementId = placementId;
        this.handler = handler;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        handler.onSuccess(placementId, queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String errorMessage) {
        handler.onFailure(errorMessage);
    }
}
