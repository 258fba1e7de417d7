// Stand-in for the Mintegral SDK (not served on Maven Central): the reward-video controller, with the fields DailyPlayCapRunnable reads.
package com.mbridge.msdk.reward.dailycap;

import android.content.Context;
import com.mbridge.msdk.foundation.db.DatabaseManager;

public final class RewardVideoController {
    DatabaseManager database;
    final String capId;
    final Context context;
    final String unitId;
    final int playCount;

    public RewardVideoController(Context context, String unitId, String capId, int playCount) {
        this.context = context;
        this.unitId = unitId;
        this.capId = capId;
        this.playCount = playCount;
    }
}
