package com.fenrevik.main;

import android.os.Looper;

import androidx.room.Room;

import com.fenrevik.base.BaseApplication;
import com.fenrevik.main.settings.detail.account.AccountViewModel;
import com.fenrevik.slide.database.AppDatabase;
import com.fenrevik.slide.repository.UserRepository;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import account.User;
import api.AccountApi;
import app.settings.account.AccountLinkViewModel;
import app.util.PreferenceStore;
import gameserver.GameServer;
import sound.BackgroundMusic;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application of the prize, result, registration and coupon tests while the app's own
 * application is not in the build: a BaseApplication whose user lives in an in-memory database and
 * talks to the game-server stand-in.
 */
public class PrizeTestApp extends BaseApplication {
    private static String serverUrl;
    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        AccountApi.initialize(serverUrl());
    }

    @Override
    public synchronized User getUser() {
        if (user == null) {
            resetSingleton(UserRepository.class);
            AppDatabase db = Room.inMemoryDatabaseBuilder(this, AppDatabase.class).allowMainThreadQueries().build();
            user = UserRepository.Companion.getInstance(db.getUserDao(), this, AccountApi.getService(),
                    PreferenceStore.getInstance(this));
        }
        return user;
    }

    /**
     * The stand-in runs on a free port of this machine rather than root_url's, so tests of other
     * checkouts running at the same time don't meet it.
     */
    private static synchronized String serverUrl() {
        if (serverUrl == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                serverUrl = "http://localhost:" + socket.getLocalPort() + "/";
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            GameServer.start(serverUrl);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return serverUrl;
    }

    private static void resetSingleton(Class<?> type) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    @Override
    public void migratePuzzleData(String id, @NotNull AccountLinkViewModel.MigrationListener listener) {
    }

    @Override
    public void sync() {
    }

    @Override
    public boolean isNeededSync() {
        return false;
    }

    @Override
    public void setNeedSync() {
    }

    @Override
    public void postCampaign(boolean isCassetDryFalling) {
    }

    @Override
    public void removeUserData(AccountViewModel.Completion completion) {
    }

    @Override
    public String getApplicationSpecificShortString() {
        return "slide";
    }

    @Override
    public void startMusic(BackgroundMusic.BgmType2 bgmType) {
    }

    @Override
    public void stopMusicIfBackground(BackgroundMusic.BgmType2 bgmType) {
    }
}
