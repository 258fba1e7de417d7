package com.fenrevik.slide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fenrevik.service.SoundService;
import com.fenrevik.slide.database.AppDatabase;
import com.fenrevik.slide.repository.MainDataRepository;
import com.fenrevik.slide.repository.PuzzleImageRepository;
import com.fenrevik.slide.repository.PuzzleRepository;
import com.fenrevik.slide.repository.SynchronizationRepository;
import com.fenrevik.slide.repository.UserRepository;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import api.AccountApi;
import api.ServerAccessClient;
import app.filter.PuzzleFilterRepository;
import app.util.PreferenceStore;
import gameserver.GameServer;

import org.robolectric.Robolectric;

/**
 * What a phone gives the app and Robolectric, its host here, does not by itself: a fresh process
 * (no singleton left by an earlier test's application), the manifest's Firebase provider run, the game-server stand-in on root_url, the sound service bound, and Retrofit
 * answering on the main thread (on this JVM it finds no Dalvik VM and answers on OkHttp's threads).
 */
public final class PhoneHost {
    private PhoneHost() {
    }

    public static void prepare(Application app) throws Exception {
        freshSingletons();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fenrevik.slide.firebaseinitprovider");
        GameServer.start(app.getString(R.string.root_url));
        bindSoundService(app);
        Field service = AccountApi.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(null, AccountApi.createRetrofit(app.getString(R.string.refresh_tokens), null).newBuilder()
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build().create(ServerAccessClient.class));
    }

    /** Starts the launcher activity from the launcher's intent, as the phone does, and lets its start settle. */
    public static MainActivity launch(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle();
        return activity;
    }

    /** Lets 3 s pass on the main looper, with time for the server's replies to come back. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Drops the singletons (database, stores, repositories, remote config) an earlier test in this JVM left. */
    public static void freshSingletons() throws IllegalAccessException {
        for (Class<?> c : new Class<?>[] {AppDatabase.class, PreferenceStore.class, PuzzleFilterRepository.class,
                UserRepository.class, SynchronizationRepository.class, PuzzleRepository.class, PuzzleImageRepository.class,
                MainDataRepository.class, FirebaseRemoteConfig.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Robolectric binds no service by itself: hands the activities' music service its binder. */
    public static void bindSoundService(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundService.class),
                Robolectric.setupService(SoundService.class).onBind(new Intent()));
    }
}
