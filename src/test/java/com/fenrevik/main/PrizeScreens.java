package com.fenrevik.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.fenrevik.R;

import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** What the result, registration and coupon tests share: the game-server stand-in and waiting for its replies. */
public final class PrizeScreens {

    private PrizeScreens() {
    }

    public static void startServer() throws Exception {
        GameServer.start(ApplicationProvider.getApplicationContext().getString(R.string.root_url));
    }

    /** Runs the main looper until the condition holds (server replies arrive there), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
