// Stand-in for Unity Ads' SCAR adapter (not served under these names): an ads error.
package com.unity3d.scar.adapter.common;

public class l_2 {
    public final String message;

    public l_2(String message) {
        this.message = message;
    }
}
