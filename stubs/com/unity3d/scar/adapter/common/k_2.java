// Stand-in for Unity Ads' SCAR adapter (not served under these names): runs a task on the main thread.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public final class k_2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void a(Runnable task) {
        MAIN.post(task);
    }
}
