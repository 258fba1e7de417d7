// Stand-in for Unity Ads' SCAR adapter (not served under these names): an error handler.
package com.unity3d.scar.adapter.common;

public interface d_2<T> {
    void handleError(T error);
}
