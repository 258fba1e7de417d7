/*
 * Records one ad play against a daily cap: it lazily fills the controller's database, asks the
 * daily-cap DAO to update the entry for the controller's cap id, and, for type 1 only, stores an
 * incremented play count in preferences.
 */
package com.mbridge.msdk.reward.dailycap;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.db.DailyPlayCapDao;
import com.mbridge.msdk.foundation.db.DatabaseManager;
import com.mbridge.msdk.foundation.tools.LogUtils;
import com.mbridge.msdk.foundation.tools.PreferenceUtils;

final class DailyPlayCapRunnable implements Runnable {

    final RewardVideoController controller;
    final int type;

    DailyPlayCapRunnable(final RewardVideoController controller, final int type) {
        this.controller = controller;
        this.type = type;
    }

    @Override
    public final void run() {
            try {
                // The database is fetched only when missing and kept on the controller, so later
                // runs reuse it.
                if (controller.database == null) {
                    controller.database = DatabaseManager.getInstance(SdkController.getInstance().getContext());
                }

                DailyPlayCapDao dao = DailyPlayCapDao.getInstance(controller.database);
                if (dao != null) {
                    dao.updatePlayCap(controller.capId);
                }
            } catch (Throwable e) {
                LogUtils.d("RewardVideoController", "can't find DailyPlayCapDao");
            }

            if (type == 1) {
                // For example, unitId "u1" with playCount 2 stores 3 under key "u1_1".
                PreferenceUtils.put(controller.context, controller.unitId + "_" + type, controller.playCount + 1);
            }

    }
}
