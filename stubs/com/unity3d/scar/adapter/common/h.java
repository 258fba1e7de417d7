// Stand-in for Unity Ads' SCAR adapter (not served under these names): a rewarded load listener.
package com.unity3d.scar.adapter.common;

public interface h {
}
