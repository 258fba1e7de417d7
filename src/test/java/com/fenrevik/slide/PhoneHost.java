package com.fenrevik.slide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fenrevik.service.SoundService;
import com.google.firebase.provider.FirebaseInitProvider;

import java.lang.reflect.Field;

import api.AccountApi;
import api.ServerAccessClient;
import gameserver.GameServer;

import org.robolectric.Robolectric;

/**
 * What a phone gives the app and Robolectric, its host here, does not by itself: the manifest's
 * Firebase provider run, the game-server stand-in on root_url, the sound service bound, and Retrofit
 * answering on the main thread (on this JVM it finds no Dalvik VM and answers on OkHttp's threads).
 */
public final class PhoneHost {
    private PhoneHost() {
    }

    public static void prepare(Application app) throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fenrevik.slide.firebaseinitprovider");
        GameServer.start(app.getString(R.string.root_url));
        bindSoundService(app);
        Field service = AccountApi.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(null, AccountApi.createRetrofit(app.getString(R.string.refresh_tokens), null).newBuilder()
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build().create(ServerAccessClient.class));
    }

    /** Robolectric binds no service by itself: hands the activities' music service its binder. */
    public static void bindSoundService(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundService.class),
                Robolectric.setupService(SoundService.class).onBind(new Intent()));
    }
}
