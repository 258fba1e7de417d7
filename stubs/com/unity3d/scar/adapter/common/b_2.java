// Stand-in for Unity Ads' SCAR adapter (not served under these names): a GMA ads error.
package com.unity3d.scar.adapter.common;

public class b_2 extends l_2 {
    public b_2(String message) {
        super(message);
    }

    /** The ad for placement was not found. */
    public static b_2 f(String placement, String adUnitId, String message) {
        return new b_2(message + " (placement " + placement + ", ad unit " + adUnitId + ")");
    }
}
