// Stand-in for Unity Ads' SCAR adapter (not served under these names): an interstitial load listener.
package com.unity3d.scar.adapter.common;

public interface g {
}
